/*
 * View interface for a single issue screen: it shows the issue details, sets up a slider, flips
 * the two follow states and shows snackbar messages.
 */
package org.sybero.hearmyvoice.issues.views;

import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;

public interface IssueView {

    void setIssueData(IssueResponse.IssueDetails issueData);

    void setUpSlider();

    void toggleFollow();

    void toggleFollowing();

    void displaySnackBar(String message);
}
