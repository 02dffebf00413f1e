/*
 * Loads a paged list of the issues the user follows, one request per page. getFeed stores page 1
 * and resets the counter. loadFeedPageIfNeeded is fed scroll positions and appends later pages to
 * the same list, using the isLoadingFeed flag to keep to one page request at a time. A 401 goes to
 * the view cast to Authorizer.
 */
package org.sybero.hearmyvoice.issues.impls;

import java.util.List;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssuesResponse;
import org.sybero.hearmyvoice.issues.presenters.FeedPresenter;
import org.sybero.hearmyvoice.issues.views.FeedView;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingPresenterImpl implements FeedPresenter {

    /**
     * The window must come within 5 rows of the end, and the list must hold at least 5 issues,
     * before another page is requested.
     */
    private static final int PAGE_BUFFER = 5;

    private User user;
    private List<Issue> issues;
    private FeedView feedView;
    private int feedPage;
    private boolean isLoadingFeed;

    public FollowingPresenterImpl(User user, FeedView feedView) {
        this.feedView = feedView;
        this.user = user;

        feedPage = 1;
        isLoadingFeed = false;
    }

    @Override
    public void getFeed() {
        feedPage = 1; // the list restarts from page 1, so paging does too
        // Page 1 always, matching the counter reset above.
        HmvApiImpl.getFollowingIssues(user, 1, new Callback<IssuesResponse>() {
            @Override
            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                feedView.resetRefreshUI();

                if (response.isSuccessful()) {
                    issues = response.body().getResources();
                    // A null or empty first page shows the empty state; a null list also stops
                    // loadFeedPageIfNeeded from paging.
                    if(issues == null || issues.size() == 0)
                        feedView.setNoFeed();
                    else
                        feedView.setFeed(issues);
                } else {
                    if (response.code() == 401) {
                        ((Authorizer) feedView).notAuthorized();
                    } else {
                        String err = HmvApiImpl.getError(response);
                        feedView.displaySnackbar(err);
                    }
                }
            }

            @Override
            public void onFailure(Call<IssuesResponse> call, Throwable t) {
                t.printStackTrace();
                feedView.displaySnackbar("Could not connect at this time");
                // onResponse does not run after a connection failure, so the refresh indicator is
                // reset here.
                feedView.resetRefreshUI();
            }
        });
    }

    @Override
    public void loadFeedPageIfNeeded(int firstVisibleItem, int totalItemCount, int visibleItemCount) {
        if(isLoadingFeed)
            return;

        // Nothing to page before the first load, or after one that returned no list.
        if(issues == null || issues.size() < PAGE_BUFFER)
            return;

        // Example: 14 + 6 = 20 seen against 25 - 5 = 20 needed loads the next page; with 25 rows
        // and 12 seen, nothing happens.
        int if_i_can_see_this = firstVisibleItem + visibleItemCount;
        int but_the_position_must_be_greater_than_this = totalItemCount - PAGE_BUFFER;

        if(but_the_position_must_be_greater_than_this <= 0)
            return;

        if(if_i_can_see_this < but_the_position_must_be_greater_than_this)
            return;

        // Raised before sending; non-401 errors and connection failures lower it, so the same page
        // is asked for again.
        feedPage++;
        isLoadingFeed = true;

        HmvApiImpl.getFollowingIssues(user, feedPage, new Callback<IssuesResponse>() {
            @Override
            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                // Cleared first, so a later scroll can page again after a success or any error.
                isLoadingFeed = false;
                if (response.isSuccessful()) {
                    List<Issue> issuesToAdd = response.body().getResources();
                    if(issuesToAdd != null)
                        issues.addAll(issuesToAdd);
                    // The list from getFeed, now grown by this page, is handed to the view whole.
                    feedView.setFeed(issues);
                } else {
                    if (response.code() == 401) {
                        ((Authorizer) feedView).notAuthorized();
                    } else {
                        String err = HmvApiImpl.getError(response);
                        feedView.displaySnackbar(err);
                        feedPage--;
                    }
                }
            }

            @Override
            public void onFailure(Call<IssuesResponse> call, Throwable t) {
                t.printStackTrace();
                feedView.displaySnackbar("Could not connect at this time");
                isLoadingFeed = false;
                feedPage--;
            }
        });
    }

    @Override
    public int getIssueIdFromPosition(int position) {
        // Needs a stored non-null list that holds this position; otherwise the call throws.
        return issues.get(position).getId();
    }

    @Override
    public Issue getIssueFromPosition(int position) {
        return issues.get(position);
    }

}
