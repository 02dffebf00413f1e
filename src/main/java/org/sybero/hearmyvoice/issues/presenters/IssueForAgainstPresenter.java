/*
 * Contract exposing an issue's details and whether the presenter represents the for side.
 */
package org.sybero.hearmyvoice.issues.presenters;

import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;

public interface IssueForAgainstPresenter
{
    IssueResponse.IssueDetails getIssueDetails();
    boolean isFor();
}
