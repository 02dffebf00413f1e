/*
 * Shows the issues the user follows as a vertical, swipe-to-refresh list and opens an issue when a
 * row is tapped. The fragment is the view for a FollowingPresenterImpl. Fetches start in onResume
 * and on a swipe, further pages are requested on downward scrolls, and the presenter answers
 * through setFeed, setNoFeed, displaySnackbar and resetRefreshUI. Unlike the feed screen, it
 * reloads on every resume rather than on a broadcast. Its empty-state text is set once when the
 * view is built, and taps never pass a starting slider position.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import org.sybero.hearmyvoice.issues.impls.FollowingPresenterImpl;
import org.sybero.hearmyvoice.issues.presenters.FeedPresenter;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.views.FeedView;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.model.Issue;

public class FollowingFragment extends Fragment implements FeedView, Authorizer, SwipeRefreshLayout.OnRefreshListener {

    private IssuesAdapter issuesAdapter;
    private FeedPresenter feedPresenter;

    /**
     * Bound by ButterKnife.bind in onCreateView; these are only usable while the view exists.
     */
    @Bind(R.id.issues) RecyclerView issuesRecyclerView;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.no_feed_text) TextView noFeedText;
    @Bind(R.id.snack_bar) CoordinatorLayout snackbar;

    /**
     * Creates the adapter and the presenter once per fragment instance, before any view exists, so
     * both survive view re-creation.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        issuesAdapter = new IssuesAdapter(getContext());
        feedPresenter = new FollowingPresenterImpl(UserCache.getUserIfExists(getContext()), this);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_issues_recyclerview, container, false);
        ButterKnife.bind(this, parent);

        refreshLayout.setOnRefreshListener(this);
        // The message is fixed here once, so setNoFeed only has to make it visible.
        noFeedText.setText(R.string.no_following_text);
        issuesRecyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        issuesRecyclerView.setLayoutManager(layoutManager);
        issuesRecyclerView.setAdapter(issuesAdapter);
        // The paging listener reads this layout manager's counts, so it must be the one set on the
        // list.
        issuesRecyclerView.addOnScrollListener(getScrollListener(layoutManager));

        return parent;
    }

    @Override
    public void onResume() {
        // Fetching here rather than in onCreateView reloads the list every time the screen returns
        // to the foreground.
        super.onResume();
        if(feedPresenter == null) return;
        feedPresenter.getFeed();
    }

    @Override
    public void setNoFeed() {
        // Sets a new empty list rather than clearing the old one, which may be the presenter's own
        // list. notifyDataSetChanged redraws the list because setIssues only swaps the reference.
        issuesAdapter.setIssues(new ArrayList<>());
        issuesAdapter.notifyDataSetChanged();
        noFeedText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFeed(List<Issue> followingList) {
        // Hides the empty-state text and hands the presenter's list object to the adapter as is.
        noFeedText.setVisibility(View.GONE);
        issuesAdapter.setIssues(followingList);
        issuesAdapter.notifyDataSetChanged();
    }

    @Override
    public void displaySnackbar(String text) {
        Snackbar.make(snackbar, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void resetRefreshUI() {
        // Stops the spinner only if it is showing, so the call does no harm after a fetch started
        // from onResume.
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner keeps running until resetRefreshUI is called.
        feedPresenter.getFeed();
    }

    private RecyclerView.OnScrollListener getScrollListener(LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls reach the presenter. For example, 5 rows visible, 12
                // loaded and the first visible row at 7 are passed as (5, 12, 7) for the presenter
                // to decide whether to load the next page.
                if (dy <= 0) { return; }

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                feedPresenter.loadFeedPageIfNeeded(visibleItemCount, totalItemCount, firstVisibleItemPosition);
            }
        };
    }

    /**
     * Binds rows the same way as the feed list, drawing whichever list setIssues last stored.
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
            // Shows the empty_state drawable until the issue image has loaded.
            Picasso.with(context)
                    .load(issue.getImage().getFull())
                    .placeholder(R.drawable.empty_state)
                    .into(holder.issueImage);

            Picasso.with(context).load(issue.getTopic().getImageIcon().getFull()).into(holder.topicIcon);
            holder.topicIcon.setColorFilter(Color.argb(255, 55, 180, 213));
            holder.issueName.setText(issue.getName());
            holder.topicName.setText(issue.getTopic().getName());

            // Setting both visibilities matters because a recycled holder would otherwise keep the
            // badge state of the issue it showed before.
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
            // Taps during a removal or pending adapter updates have no position and are ignored.
            if(position == RecyclerView.NO_POSITION) return;
            // The id comes from the presenter's list by position, so that list must match the
            // adapter's order; only the issue id is passed to IssueActivity.
            int issueId = feedPresenter.getIssueIdFromPosition(position);
            Intent intent = new Intent(getContext(), IssueActivity.class);

            intent.putExtra(IssuePresenter.ISSUE_ID, issueId);
            startActivity(intent);
        }
    }

    /**
     * When the presenter calls this, nothing on screen changes: the list and the empty-state text
     * stay as they are.
     */
    @Override
    public void setNoIssuesInFeed() {

    }

    @Override
    public void notAuthorized() {
        // Signs out locally, then starts the launch screen in a new task with CLEAR_TOP and
        // finishes the host activity so back does not lead to it.
        UserCache.clearUserCache(getContext());

        Intent intent = new Intent(getContext(), LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
