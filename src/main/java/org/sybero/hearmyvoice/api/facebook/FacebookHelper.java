/*
 * Holds the Facebook application ID as a public string constant.
 */
package org.sybero.hearmyvoice.api.facebook;

public class FacebookHelper {
  public final static String APP_ID = "YOUR_FACEBOOK_APP_ID";
}
