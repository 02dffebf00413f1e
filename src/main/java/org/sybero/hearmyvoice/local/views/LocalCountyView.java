/*
 * Screen contract for one county's detail page: a presenter pushes its name, text, image and
 * issues list, hides contact actions it lacks, and hands over ready-built intents for email,
 * share, call and tweet.
 */
package org.sybero.hearmyvoice.local.views;

import android.content.Intent;

import org.sybero.hearmyvoice.adapters.IssuesAdapter;

public interface LocalCountyView {
  void setCountyName(String name);
  void setCountyContent(String content);
  void setCountyIssues(IssuesAdapter issuesAdapter);
  void hidePhone();
  void hideEmail();
  void hideTweet();
  void setCountyImage(String imageUrl);
  void emailCountyFromIntent(Intent emailIntent);
  void shareCountyFromIntent(Intent shareIntent);
  void callCountyFromIntent(Intent callIntent);
  void tweetCountyFromIntentWithBackup(Intent tweetIntent, Intent tweetIntentBackup);
}
