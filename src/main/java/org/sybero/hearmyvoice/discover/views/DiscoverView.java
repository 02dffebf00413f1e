/*
 * Declares callbacks through which a discover screen receives topics and issues, appends later
 * pages, toggles an empty state, ends refreshing and shows timed messages.
 */
package org.sybero.hearmyvoice.discover.views;

import java.util.List;

import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.Topic;

public interface DiscoverView {
    void setTopicFilter(List<Topic> topics);
    void setIssues(List<Issue> issues);
    void toggleNoIssues(boolean show);
    void resetRefreshUi();
    void addNewIssues(List<Issue> issues);
    void displaySnackBar(String msg, int duration);
}
