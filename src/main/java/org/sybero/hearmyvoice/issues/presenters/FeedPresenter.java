/*
 * Contract for a feed presenter that loads the feed, maps list positions to issues or their ids,
 * and pages as the list scrolls. It also defines two action name strings.
 */
package org.sybero.hearmyvoice.issues.presenters;

import org.sybero.hearmyvoice.model.Issue;

public interface FeedPresenter
{
    String FOLLOWING_UPDATE = "org.sybero.hearmyvoice.FOLLOWING_UPDATE";
    String FEED_UPDATE = "org.sybero.hearmyvoice.FEED_UPDATE";

    void getFeed();
    int getIssueIdFromPosition(int position);
    Issue getIssueFromPosition(int position);
    void loadFeedPageIfNeeded(int firstVisibleItem, int totalItemCount, int visibleItemCount);
}
