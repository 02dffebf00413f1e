package org.sybero.hearmyvoice.issues.presenters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.sybero.hearmyvoice.model.Comment;
import org.sybero.hearmyvoice.model.User;

public interface IssueNeutralPresenter
{
    User getUser();

    String getIssueDescription();

    /**
     * Takes the list's scroll state, so the implementation can decide whether more comments are
     * needed.
     */
    void loadCommentsIfNeeded(int lastCompletelyVisible, int visibleItemCount, int totalItemCount);

    void getComments();

    /**
     * The row's views are passed in so the vote result can be shown in place.
     */
    void upvoteComment(final Context context, final Comment comment, final View upvoteLayout,
                       final TextView upvoteCount);

    void flagComment(final Context context, final Comment comment, final View upvoteLayout, final int position);

    void deflagComment(final Context context, final Comment comment, final View upvoteLayout);

    void downvoteComment(final Context context, final Comment comment, final View upvoteLayout,
                         final TextView upvoteCount);
}
