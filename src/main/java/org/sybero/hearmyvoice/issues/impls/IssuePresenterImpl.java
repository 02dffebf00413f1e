/*
 * Presenter for one issue screen: it loads an issue by id through HmvApiImpl, keeps the loaded
 * details, and follows or unfollows that issue, reporting each outcome to the IssueView. Every
 * request is asynchronous and is handled the same way. A successful response updates the view, a
 * 401 is handed to the view as an Authorizer, any other status shows the server's error text, and
 * a transport failure shows a fixed connection message. getIssueFromId must succeed before
 * followIssue or unfollowIssue, because both read the id from the issue it stores.
 */
package org.sybero.hearmyvoice.issues.impls;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.views.IssueView;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssuePresenterImpl implements IssuePresenter
{
    private User user;
    /**
     * Null until a successful getIssueFromId response stores it through setIssue, so getIssue
     * returns null before then.
     */
    private IssueResponse.IssueDetails issue;
    private IssueView issueView;


    public IssuePresenterImpl(IssueView issueView, User user)
    {
        this.user = user;
        this.issueView = issueView;
    }


    @Override public void takeAction()
    {
    }


    @Override public void getIssueFromId(int issueId)
    {
        HmvApiImpl.getIssueFromId(user, issueId, new Callback<IssueResponse>()
        {
            @Override
            public void onResponse(Call<IssueResponse> call, Response<IssueResponse> response)
            {
                if (response.isSuccessful())
                {
                    IssueResponse.IssueDetails details = response.body().getIssue();
                    // Stores the details before the view is updated, so getIssue, followIssue and
                    // unfollowIssue can already use them by the time setIssueData runs.
                    setIssue(details);
                    issueView.setIssueData(details);
                }
                else if (response.code() == 401)
                {
                    // The view given to the constructor must also implement Authorizer, or this
                    // cast throws ClassCastException on a 401.
                    Authorizer authorizer = (Authorizer) issueView;
                    authorizer.notAuthorized();
                }
                else
                {
                    // For any unsuccessful status other than 401, the snackbar text comes from
                    // HmvApiImpl.getError.
                    String error = HmvApiImpl.getError(response);
                    issueView.displaySnackBar(error);
                }

            }


            @Override public void onFailure(Call<IssueResponse> call, Throwable t)
            {
                // Reached when no HTTP response arrived at all, so the stack trace is printed and
                // a fixed message is shown instead of a server one.
                t.printStackTrace();
                issueView.displaySnackBar("Could not connect at this time");
            }
        });
    }


    @Override public User getUser()
    {
        return user;
    }


    @Override public IssueResponse.IssueDetails getIssue()
    {
        return issue;
    }


    @Override public void followIssue()
    {
        // Reads the id from the stored issue, so getIssueFromId must have succeeded first.
        HmvApiImpl.followIssue(user, issue.getId(), new Callback<IssueResponse>()
        {
            @Override public void onResponse(Call<IssueResponse> call, Response<IssueResponse> response)
            {
                if (response.isSuccessful())
                {
                    // Only a successful response flips the view's follow state; on any error the
                    // view keeps its current state.
                    issueView.toggleFollowing();
                }
                else if (response.code() == 401)
                {
                    Authorizer authorizer = (Authorizer) issueView;
                    authorizer.notAuthorized();
                }
                else
                {
                    String error = HmvApiImpl.getError(response);
                    issueView.displaySnackBar(error);
                }

            }


            @Override public void onFailure(Call<IssueResponse> call, Throwable t)
            {
                t.printStackTrace();
                issueView.displaySnackBar("Could not connect at this time");
            }
        });
    }


    @Override public void unfollowIssue()
    {
        HmvApiImpl.unFollowIssue(user, issue.getId(), new Callback<IssueResponse>()
        {
            @Override public void onResponse(Call<IssueResponse> call, Response<IssueResponse> response)
            {
                if (response.isSuccessful())
                {
                    // Calls toggleFollow, which is a different view method from the
                    // toggleFollowing used after following.
                    issueView.toggleFollow();
                }
                else if (response.code() == 401)
                {
                    Authorizer authorizer = (Authorizer) issueView;
                    authorizer.notAuthorized();
                }
                else
                {
                    String error = HmvApiImpl.getError(response);
                    issueView.displaySnackBar(error);
                }

            }


            @Override public void onFailure(Call<IssueResponse> call, Throwable t)
            {
                t.printStackTrace();
                issueView.displaySnackBar("Could not connect at this time");
            }
        });
    }


    /**
     * Public setter outside the interface; getIssueFromId uses it to record the loaded details.
     */
    public void setIssue(IssueResponse.IssueDetails issue)
    {
        this.issue = issue;
    }
}
