/*
 * Shows a list of representatives for one side of an issue and opens a tweet draft addressed to
 * the one the user taps. onCreate binds views, sets up the toolbar and an empty adapter, reads the
 * side id from the launching intent and then calls fetchReps. The fetch callback appends the
 * results to the adapter's list, which the adapter and the row holders read by position. Each row
 * shows a handle cut from the representative's Twitter URL, and the click handler reuses that
 * handle to prefill the tweet.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.model.Representative;
import org.sybero.hearmyvoice.utility.SyberoUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TweetCongressActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rep_list)
    RecyclerView repList;
    @Bind(R.id.snack_bar)
    CoordinatorLayout snackbar;
    @Bind(R.id.loading)
    MaterialProgressBar loading;
    @Bind(R.id.notice)
    TextView notice;
    /**
     * Created once in onCreate over an empty list; fetchReps later fills that same list in place,
     * so the adapter is never replaced.
     */
    private RepAdapter repAdapter;
    /**
     * The activity itself, kept so the inner adapter and holder can inflate layouts, load images
     * and build the tweet composer.
     */
    private Context context;
    /**
     * Side id from the launching intent, or -1 when the extra is missing; it is passed unchanged
     * to the representatives request.
     */
    private int sideId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_rep);

        context = this;

        // Must run after setContentView and before any bound field is touched below.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.tweet_legislator);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        repList.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        repList.setLayoutManager(linearLayoutManager);
        repAdapter = new RepAdapter(new ArrayList<>());
        repList.setAdapter(repAdapter);

        Intent receivedIntent = getIntent();
        sideId = receivedIntent.getIntExtra(TakeActionActivity.SIDE_ID, -1);

        notice.setText(R.string.tweet_notice);

        // Runs last so that sideId has already been read from the intent when the request is
        // built.
        fetchReps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private String getTwitterHandleFromUrl(String twitterUrl) {
        String[] splitUrl = twitterUrl.split("\\/");
        if (splitUrl.length > 0) {
            int urlLength = splitUrl.length;
            return "@" + splitUrl[urlLength - 1];
        }
        return null;
    }

    /**
     * Used only when the representatives request fails outright; Okay is its only button.
     */
    private void displayNoRepsMessage() {
        int color = ContextCompat.getColor(this, R.color.white);

        new MaterialDialog.Builder(this)
                .backgroundColor(ContextCompat.getColor(this, R.color.buttonColor4))
                .title("Sorry")
                .titleColor(color)
                .content("We could not find any representatives for you at this time.")
                .contentColor(color)
                .positiveColor(color)
                .positiveText("Okay")
                .show();
    }

    /**
     * The progress bar stays visible until one of the callbacks runs, and both callbacks hide it
     * first. A non-success HTTP reply shows the API's error text in a snackbar, while a
     * network-level failure shows the dialog instead.
     */
    private void fetchReps() {
        loading.setVisibility(View.VISIBLE);
        HmvApiImpl.getRepresentatives(UserCache.getUserIfExists(this), sideId, new Callback<List<Representative>>() {
            private static final String TAG = "CallRepActivity";

            @Override
            public void onResponse(Call<List<Representative>> call, Response<List<Representative>> response) {
                loading.setVisibility(View.GONE);
                Log.i(TAG, response.code() + " code");
                if (response.isSuccessful()) {
                    // Appends to the list the adapter already holds rather than replacing it, then
                    // refreshes every row.
                    repAdapter.getReps().addAll(response.body());
                    repAdapter.notifyDataSetChanged();
                } else {
                    String error = HmvApiImpl.getError(response);
                    Snackbar.make(snackbar, error, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Representative>> call, Throwable e) {
                loading.setVisibility(View.GONE);
                e.printStackTrace();
                displayNoRepsMessage();
            }
        });
    }

    /**
     * Holds the representatives list by reference; getReps exposes that same list, so the fetch
     * callback and row clicks share it.
     */
    private class RepAdapter extends RecyclerView.Adapter<RepHolder> {

        List<Representative> reps;

        public RepAdapter(List<Representative> reps) {
            this.reps = reps;
        }

        @Override
        public RepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_tweet_rep, parent, false);
            return new RepHolder(view);
        }

        @Override
        public void onBindViewHolder(RepHolder holder, int position) {
            // Converts a 100 by 120 dp box to pixels for the current screen, so Picasso scales the
            // photo to fit inside it and shows the placeholder while it loads.
            int imageWidth = Math.round(SyberoUtility.convertDpToPixel(100, context));
            int imageHeight = Math.round(SyberoUtility.convertDpToPixel(120, context));

            Representative rep = reps.get(position);
            holder.repName.setText(rep.getName());
            holder.repTitle.setText(rep.getTitle());
            holder.repOrganization.setText(rep.getOrganization());

            Picasso.with(context)
                    .load(rep.getImageUrl())
                    .resize(imageWidth, imageHeight)
                    .centerInside()
                    .placeholder(R.drawable.empty_state)
                    .into(holder.repImage);

            String twitterUrl = rep.getSocial().getTwitter();
            String twitterHandle = getTwitterHandleFromUrl(twitterUrl);

            // The handle is null only when the URL splits into no pieces; the row then shows a
            // fallback message.
            if (twitterHandle != null) {
                holder.repTwitter.setText(twitterHandle);
            } else {
                holder.repTwitter.setText("Cannot find Twitter handle.");
            }

        }

        @Override
        public int getItemCount() {
            return reps.size();
        }

        public List<Representative> getReps() {
            return reps;
        }

    }

    private class RepHolder extends RecyclerView.ViewHolder {

        ImageView repImage;
        TextView repName;
        TextView repTitle;
        TextView repOrganization;
        TextView repTwitter;

        public RepHolder(View itemView) {
            super(itemView);

            repImage = (ImageView) itemView.findViewById(R.id.rep_image);
            repName = (TextView) itemView.findViewById(R.id.rep_name);
            repTitle = (TextView) itemView.findViewById(R.id.rep_title);
            repOrganization = (TextView) itemView.findViewById(R.id.rep_organization);
            repTwitter = (TextView) itemView.findViewById(R.id.rep_twitter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows the row if the list changes.
                    int position = getAdapterPosition();
                    Representative rep = repAdapter.getReps().get(position);
                    String twitterUrl = rep.getSocial().getTwitter();
                    String twitterHandle = getTwitterHandleFromUrl(twitterUrl);
                    // The draft text is the handle followed by a space, ready for the user's
                    // message.
                    TweetComposer.Builder builder = new TweetComposer.Builder(context)
                            .text(twitterHandle + " ");
                    builder.show();
                }
            });

        }

    }

}
