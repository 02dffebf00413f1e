/*
 * Builds the issues screen from the cached user. For a signed-in user, onCreate builds a two-page
 * pager of Feed and Following child fragments and requests trending issues. The trending issues
 * arrive in setTrending and show in a horizontal strip. A guest instead sees an overlay with a
 * description and a sign-up button, and no pager or strip. Tapping a trending issue opens
 * IssueActivity with the issue id and, for sponsored issues, a starting slider side. notAuthorized
 * clears the cached user and returns to the launch screen.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.impls.IssuesPresenterImpl;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.presenters.IssuesPresenter;
import org.sybero.hearmyvoice.issues.views.IssuesView;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.impls.TabPagerAdapter;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.User;

public class IssuesFragment extends Fragment implements IssuesView, Authorizer {

    private IssuesPresenter issuesPresenter;

    private IssuesAdapter issuesAdapter;

    private TabPagerAdapter tabPagerAdapter;

    private FeedFragment feed;
    private FollowingFragment following;

    @Bind(R.id.issues_list)
    ViewPager issuesList;

    @Bind(R.id.sponsored_issues)
    RecyclerView sponsoredIssues;

    @Bind(R.id.issues_tab_layout)
    TabLayout tabLayout;

    @Bind(R.id.screen_description)
    TextView screenDescription;

    @Bind(R.id.sign_up_button)
    Button button;

    @Bind(R.id.overlay)
    ViewGroup overlay;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public IssuesFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before getTrending, so setTrending can fill it even before the view
        // exists. onCreateView attaches it later.
        issuesAdapter = new IssuesAdapter(getContext());

        User user = UserCache.getUserIfExists(getContext());

        issuesPresenter = new IssuesPresenterImpl(user, this);

        // On the guest path, feed, following and tabPagerAdapter stay null. setupPaging needs
        // tabPagerAdapter, so onCreateView must take the guest branch whenever this one is
        // skipped.
        if(user != null) {

            feed = new FeedFragment();
            following = new FollowingFragment();

            // Uses the child fragment manager because the pages are nested inside this fragment.
            tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            tabPagerAdapter.addFragment(feed);
            tabPagerAdapter.addFragment(following);

            issuesPresenter.getTrending();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_issues, container, false);
        ButterKnife.bind(this, view);

        if(issuesPresenter.getUser() == null ){
            overlay.setVisibility(View.VISIBLE);
            screenDescription.setText(R.string.issues_description);
            sponsoredIssues.setVisibility(View.GONE);

        }  else {

            sponsoredIssues.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Lays the trending issues out as one horizontal row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sponsoredIssues.setLayoutManager(linearLayoutManager);
            sponsoredIssues.setAdapter(issuesAdapter);

            setupPaging();
        }

        return view;
    }

    private void setupPaging(){
        issuesList.setAdapter(tabPagerAdapter);
        // setupWithViewPager creates one tab per page, so the two getTabAt calls rely on the two
        // fragments added in onCreate, in Feed-then-Following order.
        tabLayout.setupWithViewPager(issuesList);

        tabLayout.getTabAt(0).setText("Feed");
        tabLayout.getTabAt(1).setText("Following");

    }

    @Override
    public void setTrending(List<Issue> issues) {
        // Swaps in the new list, then rebinds every row.
        issuesAdapter.setIssues(issues);
        issuesAdapter.notifyDataSetChanged();
    }

    @Override
    public void displaySnackbar(String message) {

    }

    @OnClick(R.id.sign_up_button)
    public void signUpClicked(){
        // Clears the temporary user before opening the launch screen. No flags are set and nothing
        // is finished, so this screen stays on the back stack.
        UserCache.clearTempUser(getContext());
        startActivity(new Intent(getContext(), LaunchActivity.class));
    }

    @Override
    public void notAuthorized() {
        // Same as the sibling fragments: clear the cached user, then back to the launch screen.
        UserCache.clearUserCache(getContext());
        Intent intent = new Intent(getContext(), LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The host activity is finished after starting the launch screen.
        getActivity().finish();
    }


    private class IssuesAdapter extends RecyclerView.Adapter<IssuesHolder> {

        private List<Issue> issues;
        private Context context;

        public IssuesAdapter(Context context) {
            this.context = context;
            this.issues = new ArrayList<>();
        }

        @Override
        public IssuesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.issues_top_column, parent, false);
            return new IssuesHolder(view);
        }

        @Override
        public void onBindViewHolder(IssuesHolder holder, int position) {
            Issue issue = issues.get(position);
            // The issue image shows the empty_state placeholder while loading. The topic icon
            // below has no placeholder.
            Picasso.with(context)
                    .load(issue.getImage().getFull())
                    .placeholder(R.drawable.empty_state)
                    .into(holder.issueImage);

            Picasso.with(context)
                    .load(issue.getTopic().getImageIcon().getFull())
                    .into(holder.topicIcon);

            // The tint is set on the ImageView itself, so it also colors an icon that Picasso
            // delivers later.
            holder.topicIcon.setColorFilter(Color.argb(255, 55, 180, 213));

            String issueName = issue.getName();
            holder.issueName.setText(issueName);

            holder.topicName.setText(issue.getTopic().getName());

            // Both branches set visibility because a recycled row may carry the previous issue's
            // badge.
            if(issue.getSponsored()) {
                holder.sponsored.setVisibility(View.VISIBLE);
            } else {
                holder.sponsored.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return issues.size();
        }

        public List<Issue> getIssues() {
            return issues;
        }

        public void setIssues(List<Issue> issues) {
            this.issues = issues;
        }
    }

    private class IssuesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView issueImage;
        private TextView issueName;
        private TextView topicName;
        private ImageView topicIcon;
        private TextView sponsored;

        public IssuesHolder(View itemView) {
            super(itemView);
            issueImage = (ImageView)itemView.findViewById(R.id.issue_image);
            issueName = (TextView)itemView.findViewById(R.id.issue_name);
            topicName = (TextView)itemView.findViewById(R.id.topic_name);
            topicIcon = (ImageView)itemView.findViewById(R.id.topic_icon);
            sponsored = (TextView)itemView.findViewById(R.id.sponsored);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row that is being removed or rebound has no adapter position, so its tap is
            // ignored.
            if(position == RecyclerView.NO_POSITION) return;
            List<Issue> issues = issuesAdapter.getIssues();
            int currentIssueId = issues.get(position).getId();

            Intent intent = new Intent(getContext(), IssueActivity.class);
            // Only sponsored issues get a slider start. A default side of exactly "for" picks
            // START_SLIDER_FOR, and any other value picks START_SLIDER_AGAINST.
            if(issues.get(position).getSponsored()){
                if(issues.get(position).getDefaultSide().equals("for")){
                    intent.putExtra(IssuePresenter.SLIDER_POS, IssuePresenter.START_SLIDER_FOR);
                } else {
                    intent.putExtra(IssuePresenter.SLIDER_POS, IssuePresenter.START_SLIDER_AGAINST);
                }
            }

            // The issue id is always added, so IssueActivity gets it whether or not a slider
            // position was set.
            intent.putExtra(IssuePresenter.ISSUE_ID, currentIssueId);
            startActivity(intent);
        }
    }

}
