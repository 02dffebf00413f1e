/*
 * Interface for a screen that shows a feed of issues, including its empty and missing-feed states,
 * messages and refresh reset.
 */
package org.sybero.hearmyvoice.issues.views;

import java.util.List;

import org.sybero.hearmyvoice.model.Issue;

public interface FeedView {

    void setFeed(List<Issue> feedIssues);

    void setNoIssuesInFeed();

    void setNoFeed();

    void displaySnackbar(String message);

    void resetRefreshUI();
}
