/*
 * Presenter for the discover screen: it asks HmvApiImpl for topics and trending issues and pushes
 * results, error messages and refresh state into a DiscoverView. Full loads start again at page 1
 * and replace the list, while loadIssuesIfNeeded, driven by scrolling, fetches the next page and
 * appends it. currentPage and isLoadingIssues are shared by all these callbacks: a pending request
 * blocks further paging, and a page answer is dropped when currentPage has moved since it was
 * asked. Every request also routes an HTTP 401 answer to the view's Authorizer side.
 */
package org.sybero.hearmyvoice.discover.impls;

import android.support.design.widget.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssuesResponse;
import org.sybero.hearmyvoice.api.hmv.response.topic.TopicsResponse;
import org.sybero.hearmyvoice.discover.presenters.DiscoverPresenter;
import org.sybero.hearmyvoice.discover.views.DiscoverView;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverPresenterImpl implements DiscoverPresenter {

    /**
     * How near to the end of the list, in items, the visible rows must come before the next page
     * is asked for; with 20 items loaded, paging starts once the visible rows reach position 15.
     */
    private static final int PAGE_BUFFER = 5;

    private DiscoverView discoverView;
    private User user;
    /**
     * currentPage is the last page asked for, starting at 1; selectedFilter is the tile position
     * in the topic strip, 0 for all topics, which the presenter only stores for the view to read
     * back.
     */
    private int currentPage, selectedFilter;
    /**
     * True from the start of any issues request until its answer, so scroll events cannot start a
     * second page while one is pending.
     */
    private boolean isLoadingIssues;

    public DiscoverPresenterImpl(DiscoverView discoverView, User user) {
        this.discoverView = discoverView;
        this.user = user;
        this.currentPage = 1;
        this.selectedFilter = 0;
        this.isLoadingIssues = false;
    }

    @Override
    public void getTopics() {
        HmvApiImpl.getAllTopics(user, new Callback<TopicsResponse>() {
            @Override
            public void onResponse(Call<TopicsResponse> call, Response<TopicsResponse> response) {
                // A 401 Unauthorized answer is split from other errors; the view is cast to
                // Authorizer there, so a view that does not also implement Authorizer would throw
                // on such an answer.
                if (response.isSuccessful()) {
                    discoverView.setTopicFilter(response.body().getResources());
                } else if(response.code() == 401) {
                    ((Authorizer)discoverView).notAuthorized();
                } else {
                    String message = HmvApiImpl.getError(response);
                    discoverView.displaySnackBar(message,Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<TopicsResponse> call, Throwable t) {
                t.printStackTrace();
                discoverView.displaySnackBar("Could not connect at this time",Snackbar.LENGTH_LONG);
            }
        });
    }

    @Override
    public void getAllIssues() {
        // A full load starts again at page 1; this also makes any page answer still in flight from
        // loadIssuesIfNeeded fail its page check and be dropped.
        this.currentPage = 1;
        this.isLoadingIssues = true;
        // No topic list is passed here, while getAllIssuesFromTopic passes a list holding one
        // topic id.
        HmvApiImpl.getAllTrendingIssues(user,currentPage, new Callback<IssuesResponse>() {
            @Override
            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                isLoadingIssues = false;
                // The refresh spinner is stopped before the outcome is checked, so it ends on
                // success, 401 and other errors alike.
                discoverView.resetRefreshUi();
                if (response.isSuccessful()) {
                    List<Issue> issues = response.body().getResources();
                    // setIssues replaces the whole list, unlike addNewIssues, which later pages
                    // use.
                    discoverView.setIssues(issues);
                } else if(response.code() == 401) {
                    ((Authorizer)discoverView).notAuthorized();
                } else {
                    String message = HmvApiImpl.getError(response);
                    discoverView.displaySnackBar(message,Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<IssuesResponse> call, Throwable t) {
                t.printStackTrace();
                isLoadingIssues = false;
                discoverView.resetRefreshUi();
                discoverView.displaySnackBar("Could not connect at this time",Snackbar.LENGTH_LONG);
            }
        },null);
    }

    @Override
    public void getAllIssuesFromTopic(int topicId) {
        this.currentPage = 1;
        this.isLoadingIssues = true;
        // The API takes a list of topic ids; here it holds only the chosen topic.
        List<Integer> topicFilter = new ArrayList<>(); topicFilter.add(topicId);

        HmvApiImpl.getAllTrendingIssues(user,currentPage, new Callback<IssuesResponse>() {
            @Override
            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                isLoadingIssues = false;
                discoverView.resetRefreshUi();
                if (response.isSuccessful()) {
                    List<Issue> issues = response.body().getResources();
                    discoverView.setIssues(issues);
                } else if(response.code() == 401) {
                    ((Authorizer)discoverView).notAuthorized();
                } else {
                    String message = HmvApiImpl.getError(response);
                    discoverView.displaySnackBar(message,Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<IssuesResponse> call, Throwable t) {
                t.printStackTrace();
                isLoadingIssues = false;
                discoverView.resetRefreshUi();
                discoverView.displaySnackBar("Could not connect at this time",Snackbar.LENGTH_LONG);
            }
        },topicFilter);
    }

    @Override
    public int getTopicFilter() {
        return selectedFilter;
    }

    @Override
    public void setTopicFilter(int topicFilter) {
        selectedFilter = topicFilter;
    }

    @Override
    public void loadIssuesIfNeeded(int visibleCount, int totalCount, int firstVisibleIndex, int topicId) {
        // Only one issues request at a time: a full load or an earlier page still pending blocks
        // paging.
        if(isLoadingIssues) return;

        // Example: 20 items loaded and 6 visible from index 10 give lowerBound 15 and
        // visibleOffset 16, so the next page is fetched; from index 8 the offset is 14 and nothing
        // happens.
        int lowerBound = totalCount - PAGE_BUFFER;
        int visibleOffset = visibleCount + firstVisibleIndex;

        // With 5 items or fewer the list never pages, since lowerBound is then 0 or below.
        if(lowerBound <= 0) return;

        if(visibleOffset >= lowerBound){
            List<Integer> topicFilter = null;
            // A topicId of 0 means the all-topics tile is selected, so the filter stays null.
            if(topicId > 0) {
                topicFilter = new ArrayList<>(); topicFilter.add(topicId);
            }
            // The page number is raised before the call and set back when the page fails, so the
            // next scroll asks for it again.
            currentPage++;
            isLoadingIssues = true;
            // A fresh load sets the page back to 1, so an answer for an older list is dropped.
            final int page = currentPage;

            HmvApiImpl.getAllTrendingIssues(user,currentPage, new Callback<IssuesResponse>() {
                @Override
                public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response) {
                    // Compares against the page captured above: if a full load has reset
                    // currentPage, this older answer changes no state and leaves isLoadingIssues
                    // to the full load.
                    if(page != currentPage) return;
                    isLoadingIssues = false;
                    if (response.isSuccessful()) {
                        List<Issue> issues = response.body().getResources();

                        // An empty page adds nothing but keeps the raised page number, so the next
                        // scroll near the end asks for the page after it.
                        if(issues.size() > 0) {
                            discoverView.addNewIssues(issues);
                        }

                    } else if(response.code() == 401) {
                        ((Authorizer)discoverView).notAuthorized();
                    } else {
                        // Only non-401 error answers roll the page back; a 401 keeps the raised
                        // number.
                        currentPage--;
                        String message = HmvApiImpl.getError(response);
                        discoverView.displaySnackBar(message,Snackbar.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Call<IssuesResponse> call, Throwable t) {
                    t.printStackTrace();
                    // The stack trace is printed even for a stale failure, but a stale one changes
                    // no state.
                    if(page != currentPage) return;
                    currentPage--;
                    isLoadingIssues = false;
                    discoverView.displaySnackBar("Could not connect at this time",Snackbar.LENGTH_LONG);
                }
            },topicFilter);

        }
    }

}
