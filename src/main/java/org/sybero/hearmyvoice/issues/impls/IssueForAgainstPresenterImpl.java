/*
 * Holds the user, the issue details and a for-or-against choice, all given at construction, and
 * returns the details and the choice unchanged; it makes no requests.
 */
package org.sybero.hearmyvoice.issues.impls;

import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.issues.presenters.IssueForAgainstPresenter;
import org.sybero.hearmyvoice.issues.views.IssueForAgainstView;
import org.sybero.hearmyvoice.model.User;

public class IssueForAgainstPresenterImpl implements IssueForAgainstPresenter {

    private User user;
    private IssueResponse.IssueDetails issueDetails;
    private Boolean isFor;
    private IssueForAgainstView issueForAgainstView;

    public IssueForAgainstPresenterImpl(User user, IssueResponse.IssueDetails issueDetails, IssueForAgainstView issueForAgainstView, Boolean isFor) {
        this.user = user;
        this.issueForAgainstView = issueForAgainstView;
        this.isFor = isFor;
        this.issueDetails = issueDetails;
    }

    @Override
    public boolean isFor() {
        // The Boolean is unboxed on return, so constructing this with a null choice makes this
        // call throw NullPointerException.
        return isFor;
    }

    @Override
    public IssueResponse.IssueDetails getIssueDetails() {
        return issueDetails;
    }

}
