/*
 * Sends named analytics events through the Segment client returned by Analytics.with(context).
 * Every public method maps to one fixed event name; issue events go through trackIssue, which
 * attaches the issue id and name, tutorial slide events go through trackPosition, which attaches
 * the position, and the rest send the bare name. The event names are the strings reports group by,
 * so changing one splits its data under a new name.
 */
package org.sybero.hearmyvoice.utility;

import android.content.Context;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

/**
 * Named Segment events. Each goes to the client installed in App; issue events carry the issue's
 * id and name, tutorial events the slide position.
 */
public final class SegmentAnalytics {

    /**
     * Property keys shared by every issue and tutorial event, so all of them report the same key
     * for the same value.
     */
    private static final String ISSUE_ID = "issue_id";
    private static final String ISSUE_NAME = "issue_name";
    private static final String POSITION = "position";

    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private SegmentAnalytics() {
    }

    public static void userTappedRegisteredToVote(Context context) {
        Analytics.with(context).track("User tapped registered to vote");
    }

    public static void userTappedLegislatorToCall(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped legislator to call", issueId, issueName);
    }

    public static void userTappedCallLegislator(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped call legislator", issueId, issueName);
    }

    public static void userTappedRemindMeToVote(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped remind me to vote", issueId, issueName);
    }

    public static void userTappedShare(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped share", issueId, issueName);
    }

    public static void userPostedComment(Context context, int issueId, String issueName) {
        trackIssue(context, "User posted comment", issueId, issueName);
    }

    public static void userViewedIssue(Context context, int issueId, String issueName) {
        trackIssue(context, "User viewed issue", issueId, issueName);
    }

    public static void userTappedFollow(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped follow", issueId, issueName);
    }

    public static void userTappedFor(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped for", issueId, issueName);
    }

    public static void userTappedAgainst(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped against", issueId, issueName);
    }

    public static void userTappedTakeAction(Context context, int issueId, String issueName) {
        trackIssue(context, "User tapped take action", issueId, issueName);
    }

    /**
     * The position is sent exactly as the caller passes it; this class does not adjust it.
     */
    public static void userAdvancedTutorialSlides(Context context, int position) {
        trackPosition(context, "User advanced tutorial slides", position);
    }

    public static void userSkippedTutorial(Context context, int position) {
        trackPosition(context, "User skipped tutorial", position);
    }

    /**
     * Event with no properties; the three login and sign-up events that follow are sent the same
     * way.
     */
    public static void userTappedGetStartedInTutorial(Context context) {
        Analytics.with(context).track("User tapped get started in tutorial");
    }

    public static void userLoggedInWithEmail(Context context) {
        Analytics.with(context).track("User logged in with email");
    }

    public static void userCreatedAccountWithEmail(Context context) {
        Analytics.with(context).track("User created account with email");
    }

    public static void userLoggedInWithFacebook(Context context) {
        Analytics.with(context).track("User logged in with Facebook");
    }

    public static void userCreatedAccountWithFacebook(Context context) {
        Analytics.with(context).track("User created account with Facebook");
    }

    /**
     * Builds a new Properties object on each call, so values from one event never carry into the
     * next.
     */
    private static void trackIssue(Context context, String event, int issueId, String issueName) {
        Analytics.with(context).track(event, new Properties()
                .putValue(ISSUE_ID, issueId)
                .putValue(ISSUE_NAME, issueName));
    }

    /**
     * Same pattern as trackIssue, with the slide position as the only property.
     */
    private static void trackPosition(Context context, String event, int position) {
        Analytics.with(context).track(event, new Properties().putValue(POSITION, position));
    }
}
