/*
 * Presenter for the trending-issues screen: it requests trending issues for the current user
 * through HmvApiImpl and pushes the resulting list to the IssuesView. A successful response goes
 * to setTrending and a 401 goes to the view as an Authorizer. Any other status shows the server's
 * error text in a snackbar, and a connection failure shows a fixed snackbar message.
 */
package org.sybero.hearmyvoice.issues.impls;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssuesResponse;
import org.sybero.hearmyvoice.issues.presenters.IssuesPresenter;
import org.sybero.hearmyvoice.issues.views.IssuesView;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssuesPresenterImpl implements IssuesPresenter
{
    private User user;
    private IssuesView issuesView;


    public IssuesPresenterImpl(User user, IssuesView issuesView)
    {
        this.user = user;
        this.issuesView = issuesView;
    }


    @Override public User getUser()
    {
        return user;
    }


    /**
     * Replaces the user for later getTrending calls; a request already sent keeps the user it was
     * built with.
     */
    public void setUser(User user)
    {
        this.user = user;
    }


    @Override
    public void getTrending()
    {
        HmvApiImpl.getAllTrendingIssues(user, 1, new Callback<IssuesResponse>()
        {
            @Override
            public void onResponse(Call<IssuesResponse> call, Response<IssuesResponse> response)
            {
                if (response.isSuccessful())
                {
                    issuesView.setTrending(response.body().getResources());
                }
                else if (response.code() == 401)
                {
                    // Requires the view to implement Authorizer; otherwise this cast throws
                    // ClassCastException on a 401.
                    Authorizer authorizer = (Authorizer) issuesView;
                    authorizer.notAuthorized();
                }
                else
                {
                    String message = HmvApiImpl.getError(response);
                    issuesView.displaySnackbar(message);
                }
            }


            @Override
            public void onFailure(Call<IssuesResponse> call, Throwable t)
            {
                t.printStackTrace();
                issuesView.displaySnackbar("Could not connect at this time");
            }

        }, null);
    }
}
