/*
 * Screen that lists legislators for the side chosen on the take-action screen and lets the user
 * dial one. onCreate reads the side id and a JSON-encoded issue from the launching intent, sets up
 * the toolbar and an empty RepAdapter, and then calls fetchReps. fetchReps requests
 * representatives for the cached user and side and appends them to the adapter's list. Tapping a
 * row logs an analytics event with the issue's id and name, then opens a dialer chooser with that
 * representative's phone number. fetchReps fills the adapter's list, and RepHolder's click handler
 * reads from that same list by position.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.model.Representative;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;
import org.sybero.hearmyvoice.utility.SyberoUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallRepActivity extends AppCompatActivity
{
    /**
     * Holds this activity so the inner adapter can inflate rows and size images.
     */
    private Context context;
    private RepAdapter repAdapter;
    /**
     * Set to -1 when the launching intent carries no SIDE_ID extra.
     */
    private int sideId;
    /**
     * Decoded from the ISSUE extra and read only by the row click handler for its analytics event.
     */
    private IssueResponse.IssueDetails issue;

    @Bind(R.id.loading) MaterialProgressBar loading;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.rep_list) RecyclerView repList;
    @Bind(R.id.snack_bar) CoordinatorLayout snackbar;
    @Bind(R.id.notice) TextView notice;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_rep);
        context = this;

        // Must run before the toolbar or any other bound field is used, since they stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.call_legislator);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        // getSupportActionBar returns this toolbar only after this call, so the up-button setup
        // below depends on this order.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        repList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        repList.setLayoutManager(layoutManager);

        // Starts empty; fetchReps later appends to this same list instance through getReps.
        repAdapter = new RepAdapter(new ArrayList<Representative>());
        repList.setAdapter(repAdapter);

        this.sideId = getIntent().getIntExtra(TakeActionActivity.SIDE_ID, -1);
        this.issue = new Gson().fromJson(getIntent().getStringExtra(TakeActionActivity.ISSUE), IssueResponse.IssueDetails.class);

        notice.setText(R.string.call_leg_notice);

        fetchReps();
    }


    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen; the item is
        // still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    private void fetchReps()
    {
        // Shown here and hidden at the top of both callbacks, so it clears however the request
        // ends.
        loading.setVisibility(View.VISIBLE);

        HmvApiImpl.getRepresentatives(UserCache.getUserIfExists(this), sideId, new Callback<List<Representative>>()
        {
            @Override
            public void onResponse(Call<List<Representative>> call, Response<List<Representative>> response)
            {
                loading.setVisibility(View.GONE);
                Log.i("CallRepActivity", response.code() + " code");

                if (response.isSuccessful())
                {
                    // Appends to the adapter's own list rather than replacing it, so repeated
                    // fetches accumulate rows; notifyDataSetChanged then redraws the whole list.
                    repAdapter.getReps().addAll(response.body());
                    repAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Unlike the presenters, this code does not treat a 401 separately; every
                    // unsuccessful status shows the server's error text in a long Snackbar.
                    String message = HmvApiImpl.getError(response);
                    Snackbar.make(snackbar, message, Snackbar.LENGTH_LONG).show();
                }
            }


            @Override public void onFailure(Call<List<Representative>> call, Throwable t)
            {
                loading.setVisibility(View.GONE);
                t.printStackTrace();
                // Only a transport failure opens the no-representatives dialog; an empty
                // successful list just leaves the list empty.
                displayNoRepsMessage();
            }
        });
    }


    private void displayNoRepsMessage()
    {
        // White is used for the title, content and button text against the buttonColor4
        // background.
        int textColor = ContextCompat.getColor(this, R.color.white);

        new MaterialDialog.Builder(this)
                .backgroundColor(ContextCompat.getColor(this, R.color.buttonColor4))
                .title("Sorry")
                .titleColor(textColor)
                .content("We could not find any representatives for you at this time.")
                .contentColor(textColor)
                .positiveColor(textColor)
                .positiveText("Okay")
                .show();
    }

    /**
     * Adapter over a list it does not copy; getReps exposes that same list so outside code can
     * fill it.
     */
    private class RepAdapter extends RecyclerView.Adapter<RepHolder>
    {
        List<Representative> reps;


        public RepAdapter(List<Representative> reps)
        {
            this.reps = reps;
        }


        @Override public RepHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.row_rep, parent, false);
            return new RepHolder(view);
        }


        @Override public void onBindViewHolder(RepHolder holder, final int position)
        {
            // Image box of 100 by 120 dp, converted to pixels and rounded to whole ints for
            // Picasso's resize.
            final int width = Math.round(SyberoUtility.convertDpToPixel(100, context));
            final int height = Math.round(SyberoUtility.convertDpToPixel(120, context));

            Representative rep = reps.get(position);
            holder.repName.setText(rep.getName());
            holder.repTitle.setText(rep.getTitle());
            holder.repOrganization.setText(rep.getOrganization());
            holder.repPhone.setText(rep.getPhoneNumber());

            // centerInside scales the image to fit inside the box without cropping, and the
            // empty_state drawable shows until the image loads.
            Picasso.with(context)
                    .load(rep.getImageUrl())
                    .resize(width, height)
                    .centerInside()
                    .placeholder(R.drawable.empty_state)
                    .into(holder.repImage);
        }


        @Override public int getItemCount()
        {
            return reps.size();
        }


        public List<Representative> getReps()
        {
            return reps;
        }
    }

    private class RepHolder extends RecyclerView.ViewHolder
    {
        ImageView repImage;
        TextView repName;
        TextView repTitle;
        TextView repOrganization;
        TextView repPhone;

        public RepHolder(final View v)
        {
            super(v);

            repImage = (ImageView) v.findViewById(R.id.rep_image);
            repName = (TextView) v.findViewById(R.id.rep_name);
            repTitle = (TextView) v.findViewById(R.id.rep_title);
            repOrganization = (TextView) v.findViewById(R.id.rep_organization);
            repPhone = (TextView) v.findViewById(R.id.rep_phone);

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Position is read when the row is clicked rather than captured when it is
                    // bound, so it reflects the list as it is at that moment.
                    int item = getAdapterPosition();

                    // The analytics event is sent before dialing, using the issue passed in
                    // through the intent.
                    SegmentAnalytics.userTappedLegislatorToCall(getApplicationContext(), issue.getId(), issue.getName());

                    String phoneNumber = repAdapter.getReps().get(item).getPhoneNumber();
                    // ACTION_DIAL opens a dialer with the number filled in but does not place the
                    // call, and the chooser lets the user pick which dialer app to use.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    startActivity(Intent.createChooser(callIntent, "Dial with"));
                }
            });
        }
    }
}
