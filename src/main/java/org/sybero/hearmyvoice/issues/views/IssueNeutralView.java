/*
 * View interface that either replaces or appends lists of comments, and shows snackbar messages.
 */
package org.sybero.hearmyvoice.issues.views;

import java.util.List;

import org.sybero.hearmyvoice.model.Comment;

public interface IssueNeutralView {

    void setComments(List<Comment> comments);

    void addComments(List<Comment> comments);

    void displaySnackbar(String message);
}
