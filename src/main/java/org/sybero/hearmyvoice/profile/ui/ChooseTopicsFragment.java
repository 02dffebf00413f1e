/*
 * Shows the presenter's topics as a list with two cells per row, where tapping a cell flips
 * whether the user follows that topic, and sends the edited list to the presenter when the menu's
 * done item is pressed. onCreate builds the presenter with the cached user and this fragment as
 * its view, and the from-profile flag picks its constructor. onCreateView binds views, sets up the
 * list and asks the presenter for topics, which come back through setTopics and create the
 * adapter. Taps change the Topic objects in the adapter's list in place, so addTopics receives
 * that same list carrying the user's choices. The view methods then open the main screen, go back,
 * broadcast a feed update, re-enable done, show a message, or clear the user and open the launch
 * screen when not authorized.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.commit451.nativestackblur.NativeStackBlur;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.presenters.FeedPresenter;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.misc.SetTitle;
import org.sybero.hearmyvoice.model.Topic;
import org.sybero.hearmyvoice.profile.impls.ChooseTopicsPresenterImpl;
import org.sybero.hearmyvoice.profile.presenters.ChooseTopicsPresenter;
import org.sybero.hearmyvoice.profile.views.ChooseTopicsView;

public class
ChooseTopicsFragment extends Fragment implements ChooseTopicsView,
        Authorizer
{
    private static final String TAG = "ChooseTopicsFragment";
    /**
     * Holds the first entry of the inflated menu, taken in onCreateOptionsMenu, and stays null
     * until that has run.
     */
    private MenuItem done;
    /**
     * Created in onCreate, which runs before onCreateView and the menu handlers use it.
     */
    private ChooseTopicsPresenter chooseTopicsPresenter;
    /**
     * Null until setTopics runs; the done handler checks for that and does nothing while no topics
     * have arrived.
     */
    private TopicsAdapter topicsAdapter;
    /**
     * Set only by fromProfile(), and kept in the saved state when the fragment is rebuilt. It
     * decides which presenter constructor onCreate uses, and a plain new instance keeps false.
     */
    private Boolean fromProfile = false;

    /**
     * Sets the flag straight on the new instance before the framework calls onCreate, so onCreate
     * picks the presenter constructor that takes true as a third argument.
     */
    public static ChooseTopicsFragment
    fromProfile()
    {
        ChooseTopicsFragment chooseTopicsFragment = new ChooseTopicsFragment();
        chooseTopicsFragment.fromProfile = true;
        return chooseTopicsFragment;
    }

    /**
     * These fields are not private so the binder class in the same package can assign them when
     * onCreateView calls ButterKnife.bind.
     */
    @Bind(R.id.topics_list)
    RecyclerView topicsRecyclerView;
    @Bind(R.id.snack_bar) CoordinatorLayout snackbar;

    /**
     * Caches the views of one row, which holds two topic cells numbered 1 and 2, each with a
     * background, icon, title, frame, toggle mark and four border images that are visible only
     * while the topic is followed.
     */
    private class
    TopicsViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView background1;
        ImageView background2;
        ImageView icon1;
        ImageView icon2;
        TextView topicTitle1;
        TextView topicTitle2;
        ViewGroup topicFrame1;
        ViewGroup topicFrame2;
        ImageView toggle1;
        ImageView toggle2;
        ImageView topFrame1;
        ImageView bottomFrame1;
        ImageView leftFrame1;
        ImageView rightFrame1;
        ImageView topFrame2;
        ImageView bottomFrame2;
        ImageView leftFrame2;
        ImageView rightFrame2;

        public
        TopicsViewHolder(
                View view)
        {
            // The lookups run once per inflated row, so binding a recycled row never searches the
            // view tree again.
            super(view);
            background1 = (ImageView) view.findViewById(R.id.background1);
            background2 = (ImageView) view.findViewById(R.id.background2);
            icon1 = (ImageView) view.findViewById(R.id.topic_icon1);
            icon2 = (ImageView) view.findViewById(R.id.topic_icon2);
            topicTitle1 = (TextView) view.findViewById(R.id.topic_name1);
            topicTitle2 = (TextView) view.findViewById(R.id.topic_name2);
            topicFrame1 = (ViewGroup) view.findViewById(R.id.topic_frame1);
            topicFrame2 = (ViewGroup) view.findViewById(R.id.topic_frame2);
            toggle1 = (ImageView) view.findViewById(R.id.toggled1);
            toggle2 = (ImageView) view.findViewById(R.id.toggled2);
            topFrame1 = (ImageView) view.findViewById(R.id.top_frame1);
            bottomFrame1 = (ImageView) view.findViewById(R.id.bottom_frame1);
            leftFrame1 = (ImageView) view.findViewById(R.id.left_frame1);
            rightFrame1 = (ImageView) view.findViewById(R.id.right_frame1);
            topFrame2 = (ImageView) view.findViewById(R.id.top_frame2);
            bottomFrame2 = (ImageView) view.findViewById(R.id.bottom_frame2);
            leftFrame2 = (ImageView) view.findViewById(R.id.left_frame2);
            rightFrame2 = (ImageView) view.findViewById(R.id.right_frame2);
        }

        // Picasso holds a Target weakly, so the holder keeps the one loading for it, and a rebind
        // cancels it before the cell shows another topic.
        Target target1;
        Target target2;
    }

    // Each row shows two topics side by side.
    private class
    TopicsAdapter
            extends RecyclerView.Adapter<TopicsViewHolder>
    {
        /**
         * The same list object passed to setTopics, stored as given; taps change its Topic objects
         * in place and getTopics returns it for saving.
         */
        List<Topic> topics;

        public
        TopicsAdapter(
                List<Topic> topics)
        {
            this.topics = topics;
        }

        /**
         * Inflates a row without attaching it to the parent, because the RecyclerView adds the row
         * itself.
         */
        @Override
        public TopicsViewHolder
        onCreateViewHolder(
                ViewGroup parent,
                int viewType)
        {
            View topicRow = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                            R.layout.topics_row,
                            parent,
                            false);
            return new TopicsViewHolder(topicRow);
        }

        /**
         * Row n shows topics 2n and 2n+1. For example, row 2 of a five-topic list shows topic 4
         * and hides the second cell, because there is no index 5.
         */
        @Override
        public void onBindViewHolder(
                final TopicsViewHolder holder,
                final int position)
        {
            // The click listeners below capture this value and rebuild their indexes from it when
            // tapped.
            final int adapterPosition = holder.getAdapterPosition();
            Topic topic1 = topics.get(adapterPosition * 2);
            // Covers an odd count. With 3 topics, row 1 checks 3 > 3, which is false, so topic2 is
            // null.
            Topic topic2 =
                topics.size() > adapterPosition * 2 + 1
                ?
                topics.get(adapterPosition * 2 + 1)
                :
                null;
            // Both earlier loads aimed at this recycled cell are cancelled first, so a late image
            // for the topic it showed before cannot land on the new one.
            Picasso.with(getActivity()).cancelRequest(holder.background1);
            if (holder.target1 != null)
            {
                Picasso.with(getActivity()).cancelRequest(holder.target1);
            }
            // A followed topic gets a blurred background through a custom Target. The image
            // drawable is cleared first so it does not cover the background set when the bitmap
            // arrives.
            if (topic1.getFollowing())
            {
                holder.background1.setImageDrawable(null);
                holder.target1 = new Target()
                {
                    @Override
                    public void
                    onPrepareLoad(
                            Drawable placeholder)
                    {
                    }

                    @Override
                    public void
                    onBitmapLoaded(
                            Bitmap bitmap,
                            Picasso.LoadedFrom from)
                    {
                        // The loaded bitmap is blurred into a new bitmap at radius 25, which
                        // becomes the view's background drawable, with the fragment's resources
                        // supplying its density.
                        Bitmap blurryBm = NativeStackBlur.process(bitmap, 25);
                        holder.background1.setBackground(
                                new BitmapDrawable(
                                        getResources(),
                                        blurryBm));
                    }

                    @Override
                    public void
                    onBitmapFailed(
                            Drawable errorDrawable)
                    {
                    }
                };

                // fit() is left out here because it needs an ImageView to measure, and this load
                // goes to a Target.
                Picasso.with(getActivity())
                        .load(topic1.getImage().getThumb())
                        .into(holder.target1);
                // While a topic is followed, its border images show and the toggle becomes a
                // tinted check; the else branch hides the borders and shows an untinted add icon.
                holder.topFrame1.setVisibility(View.VISIBLE);
                holder.bottomFrame1.setVisibility(View.VISIBLE);
                holder.leftFrame1.setVisibility(View.VISIBLE);
                holder.rightFrame1.setVisibility(View.VISIBLE);
                holder.toggle1.setImageResource(
                        R.drawable.ic_done_white_24dp);
                holder.toggle1.setColorFilter(
                        Color.argb(255, 54, 181, 213));
            }
            else
            {
                // An unfollowed topic loads its plain thumbnail straight into the ImageView,
                // scaled to the view's size.
                Picasso.with(getActivity())
                        .load(topic1.getImage().getThumb())
                        .fit()
                        .into(holder.background1);
                holder.topFrame1.setVisibility(View.GONE);
                holder.bottomFrame1.setVisibility(View.GONE);
                holder.leftFrame1.setVisibility(View.GONE);
                holder.rightFrame1.setVisibility(View.GONE);
                holder.toggle1.setImageResource(
                        R.drawable.ic_add_white_24dp);
                holder.toggle1.setColorFilter(null);
            }
            // The icon and title are set the same way whether the topic is followed or not.
            Picasso.with(getActivity())
                    .load(topic1.getImageIcon().getFull())
                    .into(holder.icon1);
            holder.topicTitle1.setText(topic1.getName());
            // A tap flips the following flag on the Topic and redraws the cell at once; nothing is
            // sent to the presenter until done is pressed.
            holder.topicFrame1.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View v)
                    {
                        v.setClickable(false);
                        // The index comes from the position captured at bind time, so the tap acts
                        // on whatever topic the list holds at that index.
                        Topic topic = topics.get(adapterPosition * 2);
                        if (topic.getFollowing())
                        {
                            Picasso.with(getActivity())
                                    .load(topic.getImage().getThumb())
                                    .fit()
                                    .into(holder.background1);
                            // The flag changes on the shared Topic object, so a later rebind of
                            // this row and the list sent on done both see the new state.
                            topic.setFollowing(false);
                            holder.topFrame1.setVisibility(View.GONE);
                            holder.bottomFrame1.setVisibility(View.GONE);
                            holder.leftFrame1.setVisibility(View.GONE);
                            holder.rightFrame1.setVisibility(View.GONE);
                            holder.toggle1.setImageResource(
                                    R.drawable.ic_add_white_24dp);
                            holder.toggle1.setColorFilter(null);
                        }
                        else
                        {
                            // On a tap to follow, the blur comes from Picasso's BlurTransformation
                            // loading into the ImageView itself, not from the Target path used
                            // while binding.
                            Picasso.with(getContext())
                                    .load(topic.getImage().getThumb())
                                    .fit()
                                    .transform(new BlurTransformation(getContext()))
                                    .into(holder.background1);
                            topic.setFollowing(true);
                            holder.topFrame1.setVisibility(View.VISIBLE);
                            holder.bottomFrame1.setVisibility(View.VISIBLE);
                            holder.leftFrame1.setVisibility(View.VISIBLE);
                            holder.rightFrame1.setVisibility(View.VISIBLE);
                            holder.toggle1.setImageResource(
                                    R.drawable.ic_done_white_24dp);
                            holder.toggle1.setColorFilter(
                                    Color.argb(255, 54, 181, 213));
                        }
                        v.setClickable(true);
                    }
                }
            );
            // With an odd count the last row has no second topic. The cell is made invisible but
            // keeps its space, and the return skips all cell-2 setup, including its click
            // listener.
            if(topic2 == null)
            {
                holder.topicFrame2.setVisibility(View.INVISIBLE);
                return;
            }
            // Made visible again because a recycled holder may have hidden this cell for a shorter
            // last row.
            holder.topicFrame2.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).cancelRequest(holder.background2);
            if (holder.target2 != null)
            {
                Picasso.with(getActivity()).cancelRequest(holder.target2);
            }
            // The second cell repeats the first cell's bind steps with its own views and its own
            // Target.
            if (topic2.getFollowing())
            {
                holder.background2.setImageDrawable(null);
                holder.target2 = new Target()
                {
                    @Override
                    public void
                    onPrepareLoad(
                            Drawable placeholder)
                    {
                    }

                    @Override
                    public void
                    onBitmapLoaded(
                            Bitmap bitmap,
                            Picasso.LoadedFrom from)
                    {
                        Bitmap blurryBm = NativeStackBlur.process(bitmap, 25);
                        holder.background2.setBackground(
                                new BitmapDrawable(
                                        getResources(),
                                        blurryBm));
                    }

                    @Override
                    public void
                    onBitmapFailed(
                            Drawable errorDrawable)
                    {
                    }
                };

                Picasso.with(getActivity())
                        .load(topic2.getImage().getThumb())
                        .into(holder.target2);
                holder.topFrame2.setVisibility(View.VISIBLE);
                holder.bottomFrame2.setVisibility(View.VISIBLE);
                holder.leftFrame2.setVisibility(View.VISIBLE);
                holder.rightFrame2.setVisibility(View.VISIBLE);
                holder.toggle2.setImageResource(
                        R.drawable.ic_done_white_24dp);
                holder.toggle2.setColorFilter(
                        Color.argb(255, 54, 181, 213));
            }
            else
            {
                Picasso.with(getActivity())
                        .load(topic2.getImage()
                                .getThumb())
                        .fit()
                        .into(holder.background2);
                holder.topFrame2.setVisibility(View.GONE);
                holder.bottomFrame2.setVisibility(View.GONE);
                holder.leftFrame2.setVisibility(View.GONE);
                holder.rightFrame2.setVisibility(View.GONE);
                holder.toggle2.setImageResource(
                        R.drawable.ic_add_white_24dp);
                holder.toggle2.setColorFilter(null);
            }
            // Unlike the first cell's icon, this one shows a placeholder while it loads.
            Picasso.with(getActivity())
                    .load(topic2.getImageIcon().getFull())
                    .placeholder(R.drawable.splash_logo)
                    .into(holder.icon2);
            holder.topicTitle2.setText(topic2.getName());
            holder.topicFrame2.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            View v)
                    {
                        // Looked up again at tap time through the captured position, and it
                        // shadows the topic2 read during binding.
                        Topic topic2 = topics.get(adapterPosition * 2 + 1);
                        v.setClickable(false);
                        if(topic2.getFollowing())
                        {
                            Picasso.with(getActivity())
                                    .load(topic2.getImage().getThumb())
                                    .fit()
                                    .into(holder.background2);
                            topic2.setFollowing(false);
                            holder.topFrame2.setVisibility(View.GONE);
                            holder.bottomFrame2.setVisibility(View.GONE);
                            holder.leftFrame2.setVisibility(View.GONE);
                            holder.rightFrame2.setVisibility(View.GONE);
                            holder.toggle2.setImageResource(
                                    R.drawable.ic_add_white_24dp);
                            holder.toggle2.setColorFilter(null);
                        }
                        else
                        {
                            // Following on tap blurs with BlurTransformation, as in the first
                            // cell's handler.
                            Picasso.with(getContext())
                                    .load(topic2.getImage().getThumb())
                                    .fit()
                                    .transform(new BlurTransformation(getContext()))
                                    .into(holder.background2);
                            topic2.setFollowing(true);
                            holder.topFrame2.setVisibility(View.VISIBLE);
                            holder.bottomFrame2.setVisibility(View.VISIBLE);
                            holder.leftFrame2.setVisibility(View.VISIBLE);
                            holder.rightFrame2.setVisibility(View.VISIBLE);
                            holder.toggle2.setImageResource(
                                    R.drawable.ic_done_white_24dp);
                            holder.toggle2.setColorFilter(
                                    Color.argb(255, 54, 181, 213));
                        }
                        v.setClickable(true);
                    }
                }
            );
        }

        /**
         * Counts rows of two, rounding up: 4 topics give 2 rows, 5 give 5 / 2 + 1 = 3, and 0 gives
         * 0.
         */
        @Override
        public int
        getItemCount()
        {
            int topicCount = topics.size();
            if(topicCount == 0)
            {
                return 0;
            }
            else if(topicCount % 2 == 0)
            {
                return topicCount / 2;
            }
            else
            {
                return topicCount / 2 + 1;
            }
        }

        /**
         * Returns the adapter's own list, with all the flag changes made by taps.
         */
        public List<Topic>
        getTopics()
        {
            return topics;
        }
    }

    @Override
    public void
    onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the done item would never be
        // set.
        setHasOptionsMenu(true);
        // onCreate runs after fromProfile() has returned, so the flag is already set here. A
        // rebuilt fragment takes it back from its saved state.
        if(savedInstanceState != null)
        {
            // getBoolean gives false when the key is absent, which matches the field's default.
            fromProfile = savedInstanceState.getBoolean("fromProfile");
        }
        if(fromProfile)
        {
            // Both branches pass whatever UserCache returns for the current activity.
            chooseTopicsPresenter = new ChooseTopicsPresenterImpl(
                    this,
                    UserCache.getUserIfExists(getActivity()),
                    true);
        }
        else
        {
            chooseTopicsPresenter = new ChooseTopicsPresenterImpl(
                    this,
                    UserCache.getUserIfExists(getActivity()));
        }
    }

    @Override
    public void
    onSaveInstanceState(
            Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putBoolean("fromProfile", fromProfile);
    }

    @Override
    public View
    onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(
                R.layout.fragment_choose_topics,
                container,
                false);
        // Binding must come before any use of topicsRecyclerView or snackbar below.
        ButterKnife.bind(this, view);
        ((SetTitle) getActivity()).setTitle("Choose Topics");
        // This casts the host activity to AppCompatActivity. The up arrow shows while this view
        // exists and is turned off again in onDestroyView.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Set to false, so the list may change its own size as content changes.
        topicsRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicsRecyclerView.setLayoutManager(linearLayoutManager);
        // Topics are requested only after the list is ready for them. They come back through
        // setTopics, and because this runs for every new view, they are fetched again each time
        // the view is rebuilt.
        chooseTopicsPresenter.getTopics();
        return view;
    }

    @Override
    public void
    onDestroyView()
    {
        super.onDestroyView();
        // Undoes the up-arrow settings from onCreateView so the host's action bar goes back to its
        // plain state.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.choose_topics, menu);
        // The done item is taken by position, so it must stay the first entry of the choose_topics
        // menu.
        done = menu.getItem(0);
    }

    @Override
    public boolean
    onOptionsItemSelected(
            MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.done_button:
                // Pressing done before the topics load is consumed with no effect.
                if(topicsAdapter == null)
                {
                    return true;
                }
                // Disabled so a second press cannot send the list again while the presenter works;
                // unlockDone turns it back on.
                done.setEnabled(false);
                // Sends the whole list, followed and unfollowed topics alike, with each flag as
                // the taps left it.
                chooseTopicsPresenter.addTopics(topicsAdapter.getTopics());
                return true;
            case android.R.id.home:
                // Up acts the same as the back button.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void
    launchMainActivity()
    {
        // The presenter can call back after the user left the screen, when getActivity() is null.
        if(getActivity() == null)
        {
            return;
        }
        Intent i = new Intent(getActivity(), MainActivity.class);
        // Starts the main screen with these flags, then finishes the current activity so Back does
        // not return to it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        getActivity().finish();
    }

    @Override
    public void
    donePressedFromProfile()
    {
        // Uses the same guard for a detached fragment as launchMainActivity.
        if(getActivity() == null)
        {
            return;
        }
        getActivity().onBackPressed();
    }

    @Override
    public void
    sendFeedUpdateBroadcast()
    {
        // Without a context there is no LocalBroadcastManager to send through, so the update is
        // dropped.
        if(getContext() == null)
        {
            return;
        }
        Intent i = new Intent();
        // Only receivers registered locally for FEED_UPDATE get it, and the intent carries no
        // extras.
        i.setAction(FeedPresenter.FEED_UPDATE);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    @Override
    public void
    unlockDone()
    {
        // Re-enables the item that the done handler disabled before calling addTopics.
        done.setEnabled(true);
    }

    @Override
    public void
    displaySnackBar(
            String text)
    {
        // Shown inside the bound CoordinatorLayout for the long duration.
        Snackbar.make(snackbar, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void
    setTopics(
            List<Topic> topics)
    {
        // Each call replaces the adapter with a fresh one over the given list, so the list is
        // rebuilt from the first row.
        topicsAdapter = new TopicsAdapter(topics);
        topicsRecyclerView.setAdapter(topicsAdapter);
    }

    @Override
    public void
    notAuthorized()
    {
        // Once detached there is no context to clear the user with or to start from.
        if(getActivity() == null)
        {
            return;
        }
        // The cached user is cleared before the launch screen starts in a new task, and then this
        // activity is finished.
        UserCache.clearUserCache(getContext());
        Intent i = new Intent(getContext(), LaunchActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        getActivity().finish();
    }
}
