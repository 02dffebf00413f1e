/*
 * Contract the discover screen uses to load topics and issues, track the selected topic tile and
 * page in more issues while scrolling.
 */
package org.sybero.hearmyvoice.discover.presenters;

public interface DiscoverPresenter {
    void getTopics();
    void getAllIssues();
    void getAllIssuesFromTopic(int topicId);

    int getTopicFilter();
    void setTopicFilter(int topicFilter);

    void loadIssuesIfNeeded(int visibleCount, int totalCount, int firstVisibleIndex, int topicId);
}
