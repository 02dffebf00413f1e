/*
 * Loads an issue's comments page by page, PER_PAGE at a time, and sends flag, unflag, upvote and
 * downvote requests for single comments. getComments asks for page 1, and loadCommentsIfNeeded,
 * fed scroll positions, asks for later pages. Both pass results to addComments and share the
 * isLoadingComments flag. Each comment action takes the tapped view, and votes also take the count
 * text. Every callback makes the view clickable again. On non-401 errors or connection failures,
 * the callback resets the icon and, for votes, undoes a one-vote change. A 401 goes to the view
 * cast to Authorizer.
 */
package org.sybero.hearmyvoice.issues.impls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.body.comment.FlagBody;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.api.hmv.response.comment.CommentResponse;
import org.sybero.hearmyvoice.api.hmv.response.comment.CommentsResponse;
import org.sybero.hearmyvoice.issues.presenters.IssueNeutralPresenter;
import org.sybero.hearmyvoice.issues.views.IssueNeutralView;
import org.sybero.hearmyvoice.model.Comment;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueNeutralPresenterImpl implements IssueNeutralPresenter {

    /**
     * Rows from the end that the visible window must reach before the next page of comments is
     * requested.
     */
    private static final int PAGE_BUFFER = 5;
    /**
     * Comments requested per page, in both the first load and later loads.
     */
    private static final int PER_PAGE = 10;

    private User user;
    private IssueResponse.IssueDetails issue;
    private IssueNeutralView issueNeutralView;
    /**
     * A Boolean left null until getComments runs; loadCommentsIfNeeded unboxes it, so getComments
     * must be called first.
     */
    private Boolean isLoadingComments;
    /**
     * Last comment page requested; it starts at 1, the page getComments loads.
     */
    private int currentPage;

    public IssueNeutralPresenterImpl(User user, IssueResponse.IssueDetails issueDetails, IssueNeutralView issueNeutralView) {
        this.user = user;
        this.issue = issueDetails;
        this.issueNeutralView = issueNeutralView;
        currentPage = 1;
    }

    @Override
    public String getIssueDescription() {
        return issue.getDescription();
    }

    @Override
    public void getComments() {
        // Set while the first page is in flight, so scroll paging waits for it.
        isLoadingComments = true;
        HmvApiImpl.getCommentsForIssue(user, issue.getId(), 1, PER_PAGE, new Callback<CommentsResponse>() {
            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                isLoadingComments = false;
                if(response.isSuccessful()) {
                    List<Comment> comments = response.body().getResources();
                    // Comments are passed on as returned, even when the list is empty.
                    issueNeutralView.addComments(comments);
                } else {
                    if(response.code() == 401) {
                        ((Authorizer) issueNeutralView).notAuthorized();
                    } else {
                        String err = HmvApiImpl.getError(response);
                        issueNeutralView.displaySnackbar(err);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                t.printStackTrace();
                isLoadingComments = false;
                issueNeutralView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public void flagComment(final Context context, final Comment comment, final View view, int reason) {
        FlagBody flagBody;
        // Reason codes 0, 1 and 2 map to fixed reasons; any other value, including a negative one,
        // sends "other" with a fixed explanation text.
        switch(reason) {
            case 0:
                flagBody = FlagBody.withReason("inappropriate");
                break;
            case 1:
                flagBody = FlagBody.withReason("abusive");
                break;
            case 2:
                flagBody = FlagBody.withReason("spam");
                break;
            default:
                flagBody = FlagBody.withReason("other");
                flagBody.setReasonOther("Other");
        }
        // The flag state on the comment changes only after the server accepts the flag.
        HmvApiImpl.flagComment(user, comment.getId(), flagBody, new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                // Clicking is re-enabled on every response, so another tap can follow even after
                // an error.
                view.setClickable(true);
                if(response.isSuccessful()) {
                    comment.setFlagged(true);
                } else {
                    // On a non-401 error the icon is set back to the gray flag; after a 401 it is
                    // left as it is.
                    if (response.code() == 401) {
                        ((Authorizer) issueNeutralView).notAuthorized();
                    } else {
                        ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.flag_gray));
                        String err = HmvApiImpl.getError(response);
                        issueNeutralView.displaySnackbar(err);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                // A connection failure also resets the icon to gray and re-enables clicking.
                t.printStackTrace();
                ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.flag_gray));
                view.setClickable(true);
                issueNeutralView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public void deflagComment(final Context context, final Comment comment, final View view) {
        // Mirrors flagComment: success clears the flag on the comment, and a non-401 error or
        // connection failure puts the active flag icon back.
        HmvApiImpl.deflagComment(user, comment.getId(), new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                view.setClickable(true);
                if(response.isSuccessful()) {
                    comment.setFlagged(false);
                } else {
                    if (response.code() == 401) {
                        ((Authorizer) issueNeutralView).notAuthorized();
                    } else {
                        ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.flag));
                        String err = HmvApiImpl.getError(response);
                        issueNeutralView.displaySnackbar(err);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
                ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.flag));
                view.setClickable(true);
                issueNeutralView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public void upvoteComment(final Context context, final Comment comment, final View view, final TextView likes) {
        // The callbacks treat the vote as already shown: a non-401 error or connection failure
        // restores the plain thumb and takes one vote off, so a count of 6 goes back to 5 and is
        // written into likes.
        HmvApiImpl.upvoteComment(user, comment.getId(), new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                view.setClickable(true);
                if(response.isSuccessful()) {
                    // Success only records that the user voted; the count is left as it is.
                    comment.setVotedFor(true);
                } else {
                    if (response.code() == 401) {
                        ((Authorizer) issueNeutralView).notAuthorized();
                    } else {
                        ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.thumb));
                        comment.setVotesCount(comment.getVotesCount() - 1);
                        likes.setText(comment.getVotesCount().toString());
                        String err = HmvApiImpl.getError(response);
                        issueNeutralView.displaySnackbar(err);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
                ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.thumb));
                comment.setVotesCount(comment.getVotesCount() - 1);
                likes.setText(comment.getVotesCount().toString());
                view.setClickable(true);
                issueNeutralView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public void downvoteComment(final Context context, final Comment comment, final View view, final TextView likes) {
        // Reverse of upvoteComment: failures restore the active thumb and add one vote back, so a
        // count of 4 returns to 5.
        HmvApiImpl.downvoteComment(user, comment.getId(), new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                view.setClickable(true);
                if(response.isSuccessful()) {
                    comment.setVotedFor(false);
                } else {
                    if (response.code() == 401) {
                        ((Authorizer) issueNeutralView).notAuthorized();
                    } else {
                        ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.thumb_active));
                        comment.setVotesCount(comment.getVotesCount() + 1);
                        likes.setText(comment.getVotesCount().toString());
                        String err = HmvApiImpl.getError(response);
                        issueNeutralView.displaySnackbar(err);
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                t.printStackTrace();
                view.setClickable(true);
                ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.drawable.thumb_active));
                comment.setVotesCount(comment.getVotesCount() + 1);
                likes.setText(comment.getVotesCount().toString());
                issueNeutralView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public void loadCommentsIfNeeded(int firstVisibleItem, int totalItemCount, int visibleItemCount) {
        // Skip while a comment request is running.
        if(isLoadingComments)
            return;

        // Example: 12 + 5 = 17 seen against 20 - 5 = 15 needed requests the next page; with 8 rows
        // loaded the threshold is 3, so reaching row 3 is enough.
        int if_i_can_see_this = firstVisibleItem + visibleItemCount;
        int but_the_position_must_be_greater_than_this = totalItemCount - PAGE_BUFFER;

        // With PAGE_BUFFER rows or fewer loaded, no later page is requested.
        if(but_the_position_must_be_greater_than_this <= 0)
            return;

        if(if_i_can_see_this < but_the_position_must_be_greater_than_this)
            return;

        // Advanced before the request is sent, and stepped back on non-401 errors and connection
        // failures so that page is requested again.
        currentPage++;
        // Set before sending, so overlapping scroll events return early.
        isLoadingComments = true;

        // Requests page currentPage of PER_PAGE comments, for example page 3 after two earlier
        // scroll loads.
        HmvApiImpl.getCommentsForIssue(user, issue.getId(), currentPage, PER_PAGE, new Callback<CommentsResponse>() {
            @Override
            public void onResponse(Call<CommentsResponse> call, Response<CommentsResponse> response) {
                isLoadingComments = false;
                if(response.isSuccessful()) {
                    List<Comment> comments = response.body().getResources();
                    // An empty page adds nothing to the view, and the counter stays advanced.
                    if(comments.size() > 0) {
                        issueNeutralView.addComments(comments);
                    }
                } else {
                    if(response.code() == 401) {
                        ((Authorizer) issueNeutralView).notAuthorized();
                    } else {
                        String err = HmvApiImpl.getError(response);
                        issueNeutralView.displaySnackbar(err);
                        currentPage--;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommentsResponse> call, Throwable t) {
                t.printStackTrace();
                isLoadingComments = false;
                currentPage--;
                issueNeutralView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public User getUser() {
        return user;
    }

}
