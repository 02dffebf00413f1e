package org.sybero.hearmyvoice.issues.views;

import java.util.List;

import org.sybero.hearmyvoice.model.Issue;

/**
 * A general MVP architecture view related to Issues
 */
public interface IssuesView {

    /**
     * Receives the trending issues to show; errors reach the user through displaySnackbar.
     */
    void setTrending(List<Issue> trendingIssues);

    void displaySnackbar(String message);
}
