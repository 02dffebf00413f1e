/*
 * Presenter contract for one county's screen: fill views, then contact actions.
 */
package org.sybero.hearmyvoice.local.presenters;

public interface LocalCountyPres {
  void setUpViewsWithData(String countyJson);

  void callCounty();

  void emailCounty();

  void shareCounty();

  void tweetCounty();
}
