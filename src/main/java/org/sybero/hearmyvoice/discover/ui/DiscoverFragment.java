/*
 * Discover screen: a horizontal strip of topic tiles above a vertical, pull-to-refresh list of
 * trending issues, acting as DiscoverView and Authorizer for a DiscoverPresenterImpl. onCreate
 * starts the topic and first issue loads, onCreateView wires both lists, and taps, pulls and
 * scrolls call the presenter, which answers through setTopicFilter, setIssues, addNewIssues,
 * resetRefreshUi and displaySnackBar. The selected tile position lives in the presenter and maps
 * to a topic as position minus one, with 0 for all topics. issuesAreLoading stops topic taps from
 * starting a second full load, and a 401 clears the cached user and returns to LaunchActivity.
 */
package org.sybero.hearmyvoice.discover.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import org.sybero.hearmyvoice.adapters.IssuesAdapter;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.discover.impls.DiscoverPresenterImpl;
import org.sybero.hearmyvoice.discover.presenters.DiscoverPresenter;
import org.sybero.hearmyvoice.discover.views.DiscoverView;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.Topic;
import org.sybero.hearmyvoice.utility.SyberoUtility;

/**
 * The fragment is its own refresh listener, so a pull on the swipe layout calls onRefresh.
 */
public class DiscoverFragment extends Fragment implements DiscoverView, Authorizer, SwipeRefreshLayout.OnRefreshListener {
    private DiscoverPresenter discoverPresenter;
    private TopicFilterAdapter topicFilterAdapter;
    private IssuesAdapter issuesAdapter;

    /**
     * True while issues load, and cleared when the load ends, in setIssues or resetRefreshUi. While
     * it is set, taps on topic tiles are ignored. It is always assigned in onCreate before
     * onCreateView reads it.
     */
    private Boolean issuesAreLoading;


    @Bind(R.id.issues_list) RecyclerView issuesRecyclerView;
    @Bind(R.id.topics_filter_pager) RecyclerView topicsFilterRecyclerView;
    @Bind(R.id.snack_bar) CoordinatorLayout snackBar;
    @Bind(R.id.swipe_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.no_issues) TextView noIssuesMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built with this fragment as its view and with the cached user, which it
        // sends with each API call.
        discoverPresenter = new DiscoverPresenterImpl(this, UserCache.getUserIfExists(getContext()));
        issuesAdapter = new IssuesAdapter();
        // The topic adapter starts with an empty list, so until topics arrive the strip shows only
        // the All Topics and More to come tiles.
        topicFilterAdapter = new TopicFilterAdapter(getContext());

        /* INIT DATA */
        discoverPresenter.getTopics();
        // Both loads start before any view exists; the spinner is shown later, in onCreateView,
        // because issuesAreLoading is set here.
        discoverPresenter.getAllIssues();
        issuesAreLoading = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover,container,false);
        ButterKnife.bind(this,view);

        swipeRefreshLayout.setOnRefreshListener(this);
        // setRefreshing is posted so it runs once the layout is attached; a fragment whose first
        // load has already ended skips it.
        if(issuesAreLoading) {
            swipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        /* TOPIC FILTER SETUP*/
        topicsFilterRecyclerView.setHasFixedSize(false);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(getActivity());
        filterLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicsFilterRecyclerView.setLayoutManager(filterLayoutManager);
        // Ten dp, converted to pixels for this screen, become the right margin after each topic
        // tile.
        Float spaceDecoration = SyberoUtility.convertDpToPixel(10,getActivity());
        topicsFilterRecyclerView.addItemDecoration(new HorizontalSpaceDecorator(spaceDecoration.intValue()));
        topicsFilterRecyclerView.setAdapter(topicFilterAdapter);

        /* LIST OF ISSUES SETUP */
        issuesRecyclerView.setHasFixedSize(false);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
        listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        issuesRecyclerView.setLayoutManager(listLayoutManager);
        // The scroll listener is handed this layout manager so it can read item counts and
        // positions for paging.
        issuesRecyclerView.addOnScrollListener(getScrollListener(listLayoutManager));
        issuesRecyclerView.setAdapter(issuesAdapter);
        return view;
    }

    /*
     * Shows a snackbar message to the user (non-blocking)
     * @params String message to send to the user
     * @params int Snackbar duration
     */
    @Override
    public void displaySnackBar(String message, int duration) {
        // The snackbar is anchored to the CoordinatorLayout bound as snackBar.
        Snackbar.make(snackBar,message,duration).show();
    }

    @Override
    public void setTopicFilter(List<Topic> topics) {
        // The adapter keeps the given list itself; the selected tile position is not reset, so it
        // still points at the same index in the new list.
        topicFilterAdapter.setTopics(topics);
        topicFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void setIssues(List<Issue> issues) {
        // An empty result swaps the list for the no-issues message; any issues bring the list
        // back.
        if(issues.size() > 0)
            toggleNoIssues(false);
        else
            toggleNoIssues(true);

        issuesAdapter.setIssues(issues);
        issuesAdapter.notifyDataSetChanged();
        issuesAreLoading = false;
    }

    @Override
    public void addNewIssues(List<Issue> issues) {
        // Later pages are appended without touching the no-issues message or issuesAreLoading,
        // which the presenter tracks on its own for pages.
        issuesAdapter.addNewIssues(issues);
    }

    @Override
    public void onRefresh() {
        issuesAreLoading = true;
        // A pull reloads whichever tile is selected: 0 reloads all issues, and also the topics if
        // the strip is still empty, for example after a failed first topic load.
        int filterPosition = discoverPresenter.getTopicFilter();
        //All Issues
        if(filterPosition == 0) {
            if(topicFilterAdapter.getTopics().isEmpty())
                discoverPresenter.getTopics();
            discoverPresenter.getAllIssues();
        }
        else {
            // Example: with tile 3 selected, the topic at index 2 is reloaded.
            final int position = filterPosition - 1;
            final int topicId = topicFilterAdapter.getTopics().get(position).getId();
            discoverPresenter.getAllIssuesFromTopic(topicId);
        }
    }

    @Override
    public void resetRefreshUi() {
        // A full load has ended, with issues or an error, so topic taps are taken again.
        issuesAreLoading = false;
        // The spinner is turned off only when it is showing.
        if(swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void toggleNoIssues(boolean noIssues) {
        // GONE takes the list out of the layout so the message takes its place; each call leaves
        // exactly one of the two views visible.
        if(noIssues) {
            issuesRecyclerView.setVisibility(View.GONE);
            noIssuesMessage.setVisibility(View.VISIBLE);
        }
        else {
            issuesRecyclerView.setVisibility(View.VISIBLE);
            noIssuesMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the topic strip: it shows the topics plus two extra tiles, All Topics at
     * position 0 and More to come after the last topic.
     */
    private class TopicFilterAdapter extends RecyclerView.Adapter<TopicFilterHolder> {
        Context context;
        List<Topic> topics;

        private TopicFilterAdapter(Context context){
            this.context = context;
            this.topics = new ArrayList<>();
        }

        @Override
        public TopicFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            View v = layoutInflater.inflate(R.layout.topic_filter_column,parent,false);
            return new DiscoverFragment.TopicFilterHolder(v);
        }

        @Override
        public void onBindViewHolder(TopicFilterHolder holder, int position) {
            // The holder's own adapter position is used as the tile position and compared with the
            // presenter's selected filter.
            int modelPosition = holder.getAdapterPosition();

            // All four frame images show on the selected tile and are hidden, though kept in
            // layout, on the rest; after a tap notifyDataSetChanged rebinds every tile so the
            // frame moves.
            if(modelPosition == discoverPresenter.getTopicFilter()) {
                holder.frameRight.setVisibility(View.VISIBLE);
                holder.frameLeft.setVisibility(View.VISIBLE);
                holder.frameTop.setVisibility(View.VISIBLE);
                holder.frameBottom.setVisibility(View.VISIBLE);
            }
            else {
                holder.frameRight.setVisibility(View.INVISIBLE);
                holder.frameLeft.setVisibility(View.INVISIBLE);
                holder.frameTop.setVisibility(View.INVISIBLE);
                holder.frameBottom.setVisibility(View.INVISIBLE);
            }

            if(modelPosition == 0) {
                holder.background.setBackgroundColor(ContextCompat.getColor(context,R.color.buttonColor1));
                holder.background.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.all_topics_bg));
                holder.topicIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.all_topics_icon));
                holder.topicName.setText("All Topics");
            } else if(modelPosition == (topics.size()+1)) {
                holder.background.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.all_topics_bg));
                holder.topicIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.ic_add_white_24dp));
                holder.topicName.setText("More to come");
            } else {
                Topic topic = topics.get(--modelPosition);
                // Picasso loads the topic's thumb image as background, showing empty_state until
                // it arrives, and its full icon image into the icon view.
                Picasso.with(context).load(topic.getImage().getThumb()).placeholder(R.drawable.empty_state).into(holder.background);
                Picasso.with(context).load(topic.getImageIcon().getFull()).into(holder.topicIcon);
                holder.topicName.setText(topic.getName());
            }
        }

        @Override
        public int getItemCount() {
            // Two more than the topics, for the All Topics and More to come tiles; with no topics
            // the strip still holds these two.
            return topics.size() + 2;
        }

        public List<Topic> getTopics() {
            return topics;
        }

        public void setTopics(List<Topic> topics) {
            this.topics = topics;
        }
    }

    /**
     * Holds the views of one topic tile, looked up once by id, and handles taps on the whole tile.
     */
    private class TopicFilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView background;
        TextView topicName;
        ImageView topicIcon;
        ImageView frameBottom;
        ImageView frameTop;
        ImageView frameLeft;
        ImageView frameRight;

        private TopicFilterHolder(View itemView) {
            super(itemView);

            background = (ImageView)itemView.findViewById(R.id.background);
            topicName = (TextView)itemView.findViewById(R.id.topic_name);
            topicIcon = (ImageView)itemView.findViewById(R.id.topic_icon);
            frameBottom = (ImageView)itemView.findViewById(R.id.bottom_frame);
            frameTop = (ImageView)itemView.findViewById(R.id.top_frame);
            frameLeft = (ImageView)itemView.findViewById(R.id.left_frame);
            frameRight = (ImageView)itemView.findViewById(R.id.right_frame);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Taps are ignored while a full load runs, so a tile change cannot overlap an earlier
            // load.
            if(issuesAreLoading) return;

            int modelPosition = getAdapterPosition();
            // NO_POSITION comes when the holder is no longer tied to an item; the More to come
            // tile is not selectable either.
            if(modelPosition == RecyclerView.NO_POSITION) return;
            if(modelPosition == topicFilterAdapter.getTopics().size()+1)  return;
            // The selection is stored in the presenter before the strip is redrawn, so
            // onBindViewHolder frames the new tile.
            issuesAreLoading = true;
            discoverPresenter.setTopicFilter(modelPosition);
            topicFilterAdapter.notifyDataSetChanged();

            if(modelPosition == 0)
                discoverPresenter.getAllIssues();
            else {
                final int topicId = topicFilterAdapter.getTopics().get(modelPosition - 1).getId();
                discoverPresenter.getAllIssuesFromTopic(topicId);
            }
        }
    }

    /**
     * Adds a fixed right margin after each topic tile and no left margin, so the first tile starts
     * at the edge of the strip.
     */
    private class HorizontalSpaceDecorator extends RecyclerView.ItemDecoration {
        private int space;

        private HorizontalSpaceDecorator(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    private RecyclerView.OnScrollListener getScrollListener(final LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging; upward scrolls and calls with dy of 0
                // are skipped.
                if(dy <= 0) return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int topicFilterPosition = discoverPresenter.getTopicFilter();
                // topicId stays 0 for the All Topics tile, which the presenter reads as no filter.
                int topicId = 0;

                if(topicFilterPosition > 0 ) {
                    topicId = topicFilterAdapter.getTopics().get(topicFilterPosition-1).getId();
                }
                discoverPresenter.loadIssuesIfNeeded(visibleItemCount,totalItemCount,firstVisibleItem,topicId);
            }
        };
    }

    @Override
    public void notAuthorized() {
        // The cached user is cleared first; then LaunchActivity starts with CLEAR_TOP and NEW_TASK
        // and the hosting activity finishes, so this screen is not left behind it.
        UserCache.clearUserCache(getContext());

        //Force them back to the splash screen
        Intent i = new Intent(getContext(),LaunchActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        getActivity().finish();
    }

}
