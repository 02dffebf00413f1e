/*
 * Contract for a presenter of an issue's neutral view. It supplies the user and the issue
 * description, loads comments, and loads more of them as the list scrolls. It also upvotes,
 * downvotes, flags or deflags a single comment, and the voting methods take the likes TextView
 * along with the row view.
 */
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

    void loadCommentsIfNeeded(int firstVisibleItem, int totalItemCount, int visibleItemCount);

    void getComments();

    void upvoteComment(final Context context, final Comment comment, final View view,
                       final TextView likes);

    void flagComment(final Context context, final Comment comment, final View view, final int reason);

    void deflagComment(final Context context, final Comment comment, final View view);

    void downvoteComment(final Context context, final Comment comment, final View view,
                         final TextView likes);
}
