/*
 * Shows the user's feed of issues as a vertical, swipe-to-refresh list and opens an issue screen
 * when a row is tapped. The fragment is the view for a FeedPresenterImpl, which it asks to fetch
 * in four cases: when the view is created, on a swipe, on a FEED_UPDATE local broadcast, and on
 * downward scrolls for further pages. The presenter answers through setFeed, setNoFeed,
 * setNoIssuesInFeed, displaySnackbar and resetRefreshUI. Row taps read issues back from the
 * presenter by position, so the presenter's list and the adapter's list must keep the same order.
 * When the presenter reports an authorization failure, notAuthorized signs the user out and
 * returns to the launch screen.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.impls.FeedPresenterImpl;
import org.sybero.hearmyvoice.issues.presenters.FeedPresenter;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.views.FeedView;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.model.Issue;

public class FeedFragment extends Fragment implements FeedView, Authorizer, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the list the RecyclerView draws. It is created once in onCreate and reused across view
     * re-creations, so rows stay until the presenter sends a new list.
     */
    private IssuesAdapter issuesAdapter;
    /**
     * Owns fetching and paging and is the source of data for row taps. It is built in onCreate
     * with whatever UserCache.getUserIfExists returns and with this fragment as its view.
     */
    private FeedPresenter feedPresenter;

    /**
     * Filled by ButterKnife.bind in onCreateView from the ids given; these are only usable while
     * the fragment's view exists.
     */
    @Bind(R.id.issues) RecyclerView issuesRecyclerView;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.no_feed_text) TextView noFeedText;
    @Bind(R.id.snack_bar) CoordinatorLayout snackbar;

    /**
     * Refetches the whole feed whenever a local broadcast with action
     * org.sybero.hearmyvoice.FEED_UPDATE arrives. It is registered only between onCreateView and
     * onDestroyView.
     */
    private BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            feedPresenter.getFeed();
        }
    };

    /**
     * Builds the adapter and the presenter before any view exists, so onCreateView and the
     * broadcast receiver can rely on both.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        issuesAdapter = new IssuesAdapter(getContext());
        feedPresenter = new FeedPresenterImpl(UserCache.getUserIfExists(getContext()), this);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to container itself.
        View parent = inflater.inflate(R.layout.fragment_issues_recyclerview, container, false);
        ButterKnife.bind(this, parent);
        if(feedPresenter == null) return parent;

        swipeRefreshLayout.setOnRefreshListener(this);

        // Content changes may change the list's own size, so the fixed-size shortcut is turned
        // off.
        issuesRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        issuesRecyclerView.setLayoutManager(layoutManager);
        issuesRecyclerView.setAdapter(issuesAdapter);
        // The scroll listener reads this same layout manager to get the visible and total counts
        // used for paging.
        issuesRecyclerView.addOnScrollListener(getScrollListener(layoutManager));
        // Starts a fetch every time the view is created, including when the fragment comes back
        // from the back stack.
        feedPresenter.getFeed();

        // Registered only after the list is wired, because a broadcast calls getFeed and the
        // resulting callbacks touch the adapter and views. The matching unregister is in
        // onDestroyView.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(feedReceiver, new IntentFilter(FeedPresenter.FEED_UPDATE));
        return parent;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops broadcasts from driving callbacks into
        // views that no longer exist.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(feedReceiver);
        super.onDestroyView();
    }

    @Override
    public void setNoFeed() {
        // Swaps in a fresh empty list instead of clearing the current one, which may be the very
        // list the presenter passed to setFeed. notifyDataSetChanged is needed because setIssues
        // only replaces the reference.
        issuesAdapter.setIssues(new ArrayList<>());
        issuesAdapter.notifyDataSetChanged();
        noFeedText.setVisibility(View.VISIBLE);
        noFeedText.setText(R.string.no_feed);
    }

    @Override
    public void setNoIssuesInFeed() {
        issuesAdapter.setIssues(new ArrayList<>());
        issuesAdapter.notifyDataSetChanged();
        noFeedText.setVisibility(View.VISIBLE);
        noFeedText.setText(R.string.no_issues_feed);
    }

    @Override
    public void setFeed(List<Issue> feed) {
        // Hides the empty-state message and shows the presenter's list as given. The adapter keeps
        // this exact list object, so later changes the presenter makes to it appear on the next
        // notify.
        noFeedText.setVisibility(View.GONE);
        issuesAdapter.setIssues(feed);
        issuesAdapter.notifyDataSetChanged();
    }

    @Override
    public void displaySnackbar(String text) {
        // Anchored to the CoordinatorLayout, so the snackbar is placed inside this fragment's
        // layout.
        Snackbar.make(snackbar, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void resetRefreshUI() {
        // Turns the spinner off only when it is on, so this can follow any load, whether or not a
        // swipe started it.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the whole feed; the spinner keeps running until resetRefreshUI is
        // called.
        feedPresenter.getFeed();
    }

    /**
     * Builds the paging listener around the given layout manager, which must be the one set on the
     * list.
     */
    private RecyclerView.OnScrollListener getScrollListener(LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward or zero scrolls return early, so paging is only checked while moving
                // toward the end of the list.
                if (dy <= 0) { return; }

                // For example, with 6 rows on screen, 20 loaded and the first visible row at
                // position 14, the presenter gets (6, 20, 14) and decides whether another page is
                // due.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                feedPresenter.loadFeedPageIfNeeded(visibleItemCount, totalItemCount, firstVisibleItemPosition);
            }
        };
    }

    /**
     * Binds the current issue list to rows; its only data is the list reference that setIssues
     * last stored.
     */
    private class IssuesAdapter extends RecyclerView.Adapter<IssuesHolder> {

        private Context context;
        private List<Issue> issues;

        public IssuesAdapter(Context context) {
            this.context = context;
            this.issues = new ArrayList<>();
        }

        @Override public IssuesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.issues_tab_issues_row, parent, false);
            return new IssuesHolder(view);
        }

        @Override
        public void onBindViewHolder(IssuesHolder holder, int position) {
            Issue issue = issues.get(position);
            // The empty_state drawable shows while the issue image loads.
            Picasso.with(context)
                    .load(issue.getImage().getFull())
                    .placeholder(R.drawable.empty_state)
                    .into(holder.issueImage);

            Picasso.with(context).load(issue.getTopic().getImageIcon().getFull()).into(holder.topicIcon);
            // Tints every row's topic icon with the same fixed, fully opaque colour.
            holder.topicIcon.setColorFilter(Color.argb(255, 55, 180, 213));
            holder.issueName.setText(issue.getName());
            holder.topicName.setText(issue.getTopic().getName());

            // Both branches set visibility because holders are recycled; without the else, a
            // reused row could keep the badge of an earlier sponsored issue.
            if(issue.getSponsored()){
                holder.sponsored.setVisibility(View.VISIBLE);
            } else {
                holder.sponsored.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return issues.size();
        }

        public List<Issue> getIssues() { return issues; }
        public void setIssues(List<Issue> issues) { this.issues = issues; }
    }

    /**
     * Caches a row's child views and turns a tap on the row into opening IssueActivity.
     */
    private class IssuesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView issueImage, topicIcon;
        private TextView issueName, topicName, sponsored;

        public IssuesHolder(View itemView) {
            super(itemView);
            issueImage = (ImageView) itemView.findViewById(R.id.issue_image);
            issueName = (TextView) itemView.findViewById(R.id.issue_name);
            topicName = (TextView) itemView.findViewById(R.id.topic_name);
            topicIcon = (ImageView) itemView.findViewById(R.id.topic_icon);
            sponsored = (TextView) itemView.findViewById(R.id.sponsored);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or adapter
            // changes are pending; the tap is ignored then.
            if(position == RecyclerView.NO_POSITION) return;
            // The id and the issue come from the presenter's list by adapter position, not from
            // the adapter, so both lists must be in the same order.
            int issueId = feedPresenter.getIssueIdFromPosition(position);
            Intent intent = new Intent(getContext(), IssueActivity.class);

            Issue issue = feedPresenter.getIssueFromPosition(position);
            // Only sponsored issues pass a starting slider position. A default side of "for"
            // starts on the for side and any other value starts on the against side; other issues
            // send no SLIDER_POS extra.
            if(issue.getSponsored()){
                if(issue.getDefaultSide().equals("for")) {
                    intent.putExtra(IssuePresenter.SLIDER_POS, IssuePresenter.START_SLIDER_FOR);
                } else {
                    intent.putExtra(IssuePresenter.SLIDER_POS, IssuePresenter.START_SLIDER_AGAINST);
                }
            }

            intent.putExtra(IssuePresenter.ISSUE_ID, issueId);
            startActivity(intent);
        }
    }

    @Override
    public void notAuthorized() {
        // Drops the cached user first, so the launch screen starts signed out.
        UserCache.clearUserCache(getContext());

        Intent intent = new Intent(getContext(), LaunchActivity.class);
        // Starts the launch screen in a new task with CLEAR_TOP, and finishing the host activity
        // keeps back from returning to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
