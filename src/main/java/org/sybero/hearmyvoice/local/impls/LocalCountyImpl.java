/*
 * Turns a county passed as JSON into screen content and into the intents behind the detail
 * screen's call, email, tweet and share buttons. setUpViewsWithData must run first. It parses the
 * JSON into the county field that every action method reads, fills the name, image and HTML body,
 * and hides each contact button whose value is an empty string. It attaches an issues list only
 * when there is at least one issue. Each action builds an Intent from the county and hands it back
 * to the view to start, so the presenter itself launches nothing.
 */
package org.sybero.hearmyvoice.local.impls;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import org.sybero.hearmyvoice.adapters.IssuesAdapter;
import org.sybero.hearmyvoice.api.hmv.response.county.County;
import org.sybero.hearmyvoice.local.presenters.LocalCountyPres;
import org.sybero.hearmyvoice.local.views.LocalCountyView;

public class LocalCountyImpl implements LocalCountyPres {
  private LocalCountyView view;
  private County county;

  public LocalCountyImpl(LocalCountyView view) {
    this.view = view;
  }

  @Override
  public void setUpViewsWithData(String countyJson) {
    county = new Gson().fromJson(countyJson, County.class);
    view.setCountyName(county.getCountyName());
    view.setCountyImage(county.getImage().getFull());
    view.setCountyContent(county.getContent());

    // Only an exactly empty string hides a button; any other value leaves it visible.
    if (county.getPhone().equals("")) {
      view.hidePhone();
    }

    if (county.getEmail().equals("")) {
      view.hideEmail();
    }

    if (county.getTwitterHandle().equals("")) {
      view.hideTweet();
    }

    if (county.getIssues() != null && county.getIssues().size() > 0) {
      view.setCountyIssues(new IssuesAdapter(county.getIssues()));
    }
  }

  @Override
  public void callCounty() {
    // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
    Intent intent = new Intent(
        Intent.ACTION_DIAL,
        Uri.parse("tel:" + county.getPhone()));

    view.callCountyFromIntent(intent);
  }

  @Override
  public void emailCounty() {
    Intent intent = new Intent(Intent.ACTION_SENDTO,
                               Uri.parse("mailto:" + county.getEmail()));
    // The county name becomes the email subject.
    intent.putExtra(Intent.EXTRA_SUBJECT, county.getCountyName());
    view.emailCountyFromIntent(intent);
  }

  @Override
  public void tweetCounty() {
    // The app-scheme intent is tried first and the web intent is the fallback; both use the handle
    // with its prefix removed.
    Intent intent = new Intent(
        Intent.ACTION_VIEW,
        Uri.parse("twitter://user?screen_name=" + county.getTwitterWithoutPrefix()));

    Intent backup = new Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://twitter.com/#!/" + county.getTwitterWithoutPrefix()));
    view.tweetCountyFromIntentWithBackup(intent, backup);
  }

  @Override
  public void shareCounty() {
    // Plain-text share whose message names the county and ends in a link built from its id.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT,
                    "Check out " + county.getCountyName() + " on Hear My Voice! https://civic.example/local-legislators/" + county.getId());
    view.shareCountyFromIntent(intent);
  }
}
