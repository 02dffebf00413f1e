/*
 * Shows one side of an issue, either for or against. When that side exists, the fragment fills a
 * two-tab pager with a Position page and an Upcoming page; otherwise it hides the tabs and the
 * pager. All data comes from an IssueForAgainstPresenterImpl built in withIssue, which holds the
 * issue details and the side flag, and onCreateView reads both back to choose the display.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.impls.IssueForAgainstPresenterImpl;
import org.sybero.hearmyvoice.issues.presenters.IssueForAgainstPresenter;
import org.sybero.hearmyvoice.issues.views.IssueForAgainstView;
import org.sybero.hearmyvoice.main.impls.TabPagerAdapter;

public class IssueForAgainstFragment extends Fragment implements IssueForAgainstView {

    private IssueForAgainstPresenter issueForAgainstPresenter;

    @Bind(R.id.position_details_tabs) TabLayout tabLayout;
    @Bind(R.id.position_details_pager) ViewPager pager;
    @Bind(R.id.no_issue_side) TextView noIssueSide;

    /**
     * This is the only place the presenter is set. An instance made with the no-argument
     * constructor, as the framework does when it re-creates fragments, has no presenter and shows
     * only the bare layout.
     */
    public static IssueForAgainstFragment withIssue(Context context, IssueResponse.IssueDetails issueDetails, Boolean isFor){
        IssueForAgainstFragment instance = new IssueForAgainstFragment();
        instance.issueForAgainstPresenter = new IssueForAgainstPresenterImpl(UserCache.getUserIfExists(context), issueDetails, instance, isFor);
        return instance;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_issue_for_against, container , false);
        ButterKnife.bind(this, parent);
        if(issueForAgainstPresenter == null) return parent;

        IssueResponse.IssueDetails issueDetails = issueForAgainstPresenter.getIssueDetails();
        boolean isFor = issueForAgainstPresenter.isFor();

        // For uses the proponent side and against uses the opponent side; a null side leads to
        // displayNoSide.
        if(isFor){
            if(issueDetails.getProponentSide() != null){
                displaySideInfo(isFor);
            } else { displayNoSide(); }
        } else {
            if(issueDetails.getOpponentSide() != null){
                displaySideInfo(isFor);
            } else { displayNoSide(); }
        }

        return parent;
    }

    private void displaySideInfo(boolean isFor){
        noIssueSide.setVisibility(View.GONE);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(PositionFragment.withIssueDetails(issueForAgainstPresenter.getIssueDetails(), isFor));
        adapter.addFragment(UpcomingFragment.withIssueAndSide(issueForAgainstPresenter.getIssueDetails(), isFor));
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        // Titles are set after setupWithViewPager, which builds the tabs from the adapter. Indexes
        // 0 and 1 follow the order in which the two pages were added.
        tabLayout.getTabAt(0).setText("Position");
        tabLayout.getTabAt(1).setText("Upcoming");
    }

    private void displayNoSide(){
        // Only the tabs and the pager are hidden; noIssueSide keeps the visibility the layout
        // gives it.
        tabLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
    }
}
