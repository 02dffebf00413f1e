/*
 * Contract for the single-issue presenter. It also defines shared key names, a NEW_COMMENT code
 * and three slider start positions: for is -1, neutral is 0 and against is 1.
 */
package org.sybero.hearmyvoice.issues.presenters;

import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.model.User;

public interface IssuePresenter
{
    String SLIDER_POS = "SLIDER_POS";
    String ISSUE_ID = "ISSUE_ID";
    int NEW_COMMENT = 10;

    int START_SLIDER_NEUTRAL = 0;
    int START_SLIDER_FOR = -1;
    int START_SLIDER_AGAINST = 1;

    void takeAction();
    void getIssueFromId(int issueId);
    User getUser();
    IssueResponse.IssueDetails getIssue();
    void followIssue();
    void unfollowIssue();
}
