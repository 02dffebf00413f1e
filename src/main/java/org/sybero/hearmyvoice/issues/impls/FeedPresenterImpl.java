/*
 * Builds a paged list of issues from the topics the user follows, using two chained requests: the
 * followed topics first, then issues for their IDs. getFeed restarts at page 1 and replaces the
 * stored list. loadFeedPageIfNeeded is fed scroll positions, fetches the next page and appends it
 * to that same list, which is then handed to the view whole. Both share the feedPage counter, and
 * paging also uses the isLoadingFeed flag. Where a 401 is checked, it goes to the view cast to
 * Authorizer, so the view must implement that interface. The position getters read the stored
 * list.
 */
package org.sybero.hearmyvoice.issues.impls;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssuesResponse;
import org.sybero.hearmyvoice.api.hmv.response.topic.TopicsResponse;
import org.sybero.hearmyvoice.issues.presenters.FeedPresenter;
import org.sybero.hearmyvoice.issues.views.FeedView;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.Topic;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedPresenterImpl implements FeedPresenter {

    /**
     * Rows from the end of the list that the visible window must reach before the next page is
     * requested, and also the smallest list size paging starts from; with 20 rows loaded, the
     * window must reach position 15.
     */
    private static final int PAGE_BUFFER = 5;

    private User user;
    /**
     * Set from page 1 by getFeed and appended to by later pages; the same list object is passed to
     * setFeed each time.
     */
    private List<Issue> issues;
    private FeedView feedView;
    /**
     * Last page number requested; loadFeedPageIfNeeded raises it before sending and lowers it
     * again when that page fails.
     */
    private int feedPage;
    /**
     * True while a page request is in flight, so scroll events arriving meanwhile return at the
     * first check instead of asking for the same page twice.
     */
    private boolean isLoadingFeed;

    public FeedPresenterImpl(User user, FeedView feedView) {
        this.feedView = feedView;
        this.user = user;

        feedPage = 1;
        isLoadingFeed = false;
    }

    @Override
    public void getFeed() {
        feedPage = 1; // the list restarts from page 1, so paging does too
        // Issues are requested by topic ID, so the followed topics must arrive first, and the
        // issue request is only sent from this callback.
        HmvApiImpl.getTopicsFollowing(user, new Callback<TopicsResponse>() {
            @Override
            public void onResponse(Call<TopicsResponse> call, Response<TopicsResponse> response) {
                // Called before any branch, so the refresh indicator stops whether the topics
                // arrived, came back empty or failed with an HTTP error.
                feedView.resetRefreshUI();

                if (response.isSuccessful()) {
                    List<Topic> topics = response.body().getResources();
                    // No followed topics means there is nothing to ask issues for: no second
                    // request is made and the stored list is left as it was.
                    if(topics == null)
                        feedView.setNoFeed();
                    else if(topics.size() == 0) {
                        feedView.setNoFeed();
                    } else {
                        List<Integer> topicIds = new ArrayList<>();
                        for (Topic topic : topics) {
                            topicIds.add(topic.getId());
                        }
                        // Always page 1 here, matching the counter reset above.
                        HmvApiImpl.getFeed(topicIds, 1, user, new Callback<IssuesResponse>() {
                            @Override
                            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                                if (response.isSuccessful()) {
                                    // Replaces the whole list; if the result is null,
                                    // loadFeedPageIfNeeded will not page until a later getFeed
                                    // stores a list.
                                    issues = response.body().getResources();
                                    if(issues == null) {
                                        feedView.setNoIssuesInFeed();
                                    } else if(issues.size() == 0) {
                                        feedView.setNoIssuesInFeed();
                                    } else {
                                        feedView.setFeed(issues);
                                    }
                                } else {
                                    // Only a 401 goes to the authorizer; any other status is
                                    // turned into a message by getError.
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
                                // The refresh indicator was already reset when the topics arrived,
                                // so only the message is shown here.
                                t.printStackTrace();
                                feedView.displaySnackbar("Could not connect at this time");
                            }
                        });
                    }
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
            public void onFailure(Call<TopicsResponse> call, Throwable t) {
                t.printStackTrace();
                // onResponse never runs after a connection failure, so the refresh indicator is
                // also reset here.
                feedView.resetRefreshUI();
                feedView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public void loadFeedPageIfNeeded(int firstVisibleItem, int totalItemCount, int visibleItemCount) {
        // Only one page request at a time.
        if(isLoadingFeed)
            return;

        // Nothing to page before the first load, or after one that returned no list.
        if(issues == null || issues.size() < PAGE_BUFFER)
            return;

        // Example: first visible 10 plus 6 visible gives 16; with 20 rows the threshold is 15, and
        // 16 is not below it, so the next page loads. Starting at 0 with 12 visible, 12 is below
        // 15 and nothing happens.
        int if_i_can_see_this = firstVisibleItem + visibleItemCount;
        int but_the_position_must_be_greater_than_this = totalItemCount - PAGE_BUFFER;

        // A list no longer than the buffer gives a threshold of zero or less, so no paging.
        if(but_the_position_must_be_greater_than_this <= 0)
            return;

        if(if_i_can_see_this < but_the_position_must_be_greater_than_this)
            return;

        // Raised before the request so the callback asks for the new page; the non-401 failure
        // paths below lower it so a later scroll asks for the same page again.
        feedPage++;
        isLoadingFeed = true;

        // Followed topics are fetched again for each page, so the page is requested with the
        // current topic IDs.
        HmvApiImpl.getTopicsFollowing(user, new Callback<TopicsResponse>() {
            @Override
            public void onResponse(Call<TopicsResponse> call, Response<TopicsResponse> response) {
                if (response.isSuccessful()) {
                    List<Topic> topics = response.body().getResources();
                    // With no followed topics left, paging stops: the counter goes back to 1 and
                    // the flag is cleared, while the issues already loaded stay in the list.
                    if(topics == null) {
                        feedView.setNoFeed();
                        isLoadingFeed = false;
                        feedPage = 1;
                    } else if(topics.size() == 0) {
                        feedView.setNoFeed();
                        isLoadingFeed = false;
                        feedPage = 1;
                    } else {
                        List<Integer> topicIds = new ArrayList<>();
                        for (Topic topic : topics) {
                            topicIds.add(topic.getId());
                        }
                        // Uses the page number raised above.
                        HmvApiImpl.getFeed(topicIds, feedPage, user, new Callback<IssuesResponse>() {
                            @Override
                            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                                // Cleared before the result is checked, so the next scroll can
                                // page again whether or not this page succeeded.
                                isLoadingFeed = false;
                                if (response.isSuccessful()) {
                                    List<Issue> issuesToAdd = response.body().getResources();
                                    // A null page appends nothing, but the whole list is still
                                    // handed to the view again.
                                    if(issuesToAdd != null)
                                        issues.addAll(issuesToAdd);
                                    feedView.setFeed(issues);
                                } else {
                                    String err = HmvApiImpl.getError(response);
                                    feedView.displaySnackbar(err);
                                    // Lowered so a later scroll asks for this page again.
                                    feedPage--;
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
                } else {
                    if (response.code() == 401) {
                        ((Authorizer) feedView).notAuthorized();
                    } else {
                        String err = HmvApiImpl.getError(response);
                        feedView.displaySnackbar(err);
                        isLoadingFeed = false;
                        feedPage--;
                    }
                }
            }

            @Override
            public void onFailure(Call<TopicsResponse> call, Throwable t) {
                t.printStackTrace();
                feedView.displaySnackbar("Could not connect at this time");
                isLoadingFeed = false;
                feedPage--;
            }
        });
    }

    @Override
    public int getIssueIdFromPosition(int position) {
        // Indexes into the stored list, so getFeed must have stored a non-null list that holds
        // this position; otherwise the call throws.
        return issues.get(position).getId();
    }

    @Override
    public Issue getIssueFromPosition(int position) {
        return issues.get(position);
    }

}
