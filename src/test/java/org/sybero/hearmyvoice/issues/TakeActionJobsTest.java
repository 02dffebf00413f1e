/*
 * Robolectric tests that follow a signed-in user from IssueActivity, through picking the for or
 * against side and pressing take-action, into TakeActionActivity, and then through each of its
 * actions. The actions are emailing a letter via EmailRepActivity, calling via CallRepActivity,
 * tweeting via TweetCongressActivity, a vote reminder and a donation link. Robolectric only
 * records the intents that activities start, so each test reads the next intent and builds the
 * following activity from it. Results go back by hand in the same way. The takeAction helper fixes
 * the order every test needs: sign in, open the issue, tap the side button, then tap take-action.
 * Server behaviour comes from the shared backend of IssueTestBase, and failures are injected there
 * with failNext.
 */
package org.sybero.hearmyvoice.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.issues.ui.CallRepActivity;
import org.sybero.hearmyvoice.issues.ui.EmailRepActivity;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.issues.ui.TakeActionActivity;
import org.sybero.hearmyvoice.issues.ui.TweetCongressActivity;

/** Take-action jobs, from IssueActivity's take-action button with a side chosen. */
public class TakeActionJobsTest extends IssueTestBase {

    @Test
    public void takeActionForSideEnablesWhatTheSideOffers() {
        TakeActionActivity t = takeAction(2, R.id.for_button); // side 21: everything on, voteable
        assertEnabled(t, true, R.id.email_congress_button, R.id.email_icon, R.drawable.email_action);
        assertEnabled(t, true, R.id.remind_button, R.id.remind_icon, R.drawable.vote_action);
        assertEnabled(t, true, R.id.donate_button, R.id.donate_icon, R.drawable.donate_action);
        // For call and tweet only the icon drawable is checked here; whether those buttons are
        // clickable is not asserted.
        assertSameImage(R.drawable.call_action, t.findViewById(R.id.call_icon));
        assertSameImage(R.drawable.tweet_action, t.findViewById(R.id.tweet_icon));
    }

    @Test
    public void disabledActionsFollowTheSideFlags() {
        TakeActionActivity against = takeAction(2, R.id.against_button); // side 22: no email, no donation
        assertEnabled(against, false, R.id.email_congress_button, R.id.email_icon, R.drawable.email_action_disabled);
        assertEnabled(against, false, R.id.donate_button, R.id.donate_icon, R.drawable.donate_action_disabled);
        assertEnabled(against, true, R.id.remind_button, R.id.remind_icon, R.drawable.vote_action);
        TakeActionActivity noVote = takeAction(4, R.id.against_button); // side 42: no calls; a vote date
        assertSameImage(R.drawable.call_action_disabled, noVote.findViewById(R.id.call_icon));
        assertSameImage(R.drawable.tweet_action_disabled, noVote.findViewById(R.id.tweet_icon));
        // The call button is touched, not tapped, as in callRepresentativeDialsTheNumber; with
        // calls turned off for this side no activity may start.
        touch(noVote.findViewById(R.id.call_button));
        assertNull(nextStartedActivity());
        // Issue 1 is not voteable, so the remind button is disabled even on the for side that the
        // other tests use.
        TakeActionActivity notVoteable = takeAction(1, R.id.for_button);
        assertEnabled(notVoteable, false, R.id.remind_button, R.id.remind_icon, R.drawable.vote_action_disabled);
    }

    @Test
    public void neutralPageAsksToSelectASide() {
        signInAna();
        // No side button is tapped, so the page stays neutral when take-action is pressed.
        IssueActivity issue = open(2);
        tap(issue.findViewById(R.id.take_action_button));
        // The prompt appears asynchronously, hence await rather than an immediate check of the
        // visible texts.
        await(() -> visibleTexts(issue).contains("Pick a side before taking action"));
        assertNull(nextStartedActivity());
    }

    @Test
    public void sideWithoutContactShowsNotAllowed() {
        TakeActionActivity t = takeAction(9, R.id.against_button); // side 92: can_contact false
        for (int button : new int[]{R.id.email_congress_button, R.id.call_button, R.id.tweet_button}) {
            // Without the reset, getLatestDialog could return the previous iteration's dialog and
            // hide a button that shows none.
            ShadowDialog.reset();
            tap(t.findViewById(button));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Contacting legislators is not available for this side of the issue.",
                    dialog.getContentView().getText().toString());
            assertNull(nextStartedActivity());
        }
    }

    @Test
    public void emailRepresentativesSendsTheLetter() {
        TakeActionActivity t = takeAction(1, R.id.for_button); // side 11
        tap(t.findViewById(R.id.email_congress_button));
        // Email is started for a result, so it is read with getNextStartedActivityForResult; the
        // same request intent is reused at the receiveResult call to route the result back.
        Intent request = shadowOf(t).getNextStartedActivityForResult().intent;
        EmailRepActivity email = Robolectric.buildActivity(EmailRepActivity.class, request).setup().get();
        String script = "I support stricter nutrition standards for school lunches.";
        assertEquals(script, text(email, R.id.letter));

        // The injected failure is consumed by the first matching POST, so the first send fails
        // with 500 and stores nothing, and the retry below reaches the normal handler.
        backend.failNext("POST", "issue_sides/11/write_letter", 500);
        tap(email.findViewById(R.id.send_button));
        await(() -> visibleTexts(email).contains("Request failed (500)")); // the return code
        assertTrue(backend.letters(ANA, 11).isEmpty());

        tap(email.findViewById(R.id.send_button));
        // Sending completes asynchronously; the activity finishing signals success.
        await(email::isFinishing);
        assertEquals(Collections.singletonList(script), backend.letters(ANA, 11));
        // The email activity's result code and intent are delivered to TakeActionActivity as the
        // system would; that result triggers the confirmation dialog checked next.
        shadowOf(t).receiveResult(request, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your email was sent.", dialog.getContentView().getText().toString());
    }

    @Test
    public void callRepresentativeDialsTheNumber() {
        TakeActionActivity t = takeAction(1, R.id.for_button);
        touch(t.findViewById(R.id.call_button));
        CallRepActivity call = Robolectric.buildActivity(CallRepActivity.class, nextStartedActivity()).setup().get();
        // Row 1 of the list is expected to be John Carter, which makes this second row the one
        // that is tapped.
        View carter = row(call.findViewById(R.id.rep_list), 1);
        assertEquals("John Carter", text(carter, R.id.rep_name));
        assertEquals("202-555-0172", text(carter, R.id.rep_phone));
        tap(carter);
        // The started intent carries the dial intent in its EXTRA_INTENT extra, so the action and
        // number are checked on that inner intent.
        Intent dial = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:202-555-0172"), dial.getData());
    }

    @Test
    public void tweetAtRepresentativeComposesToTheHandle() {
        TakeActionActivity t = takeAction(1, R.id.for_button);
        tap(t.findViewById(R.id.tweet_button));
        TweetCongressActivity tweet = Robolectric.buildActivity(TweetCongressActivity.class, nextStartedActivity()).setup().get();
        RecyclerView reps = tweet.findViewById(R.id.rep_list);
        View alvarez = row(reps, 0);
        // All three representatives of side 11 are expected in the list; row 0 is the first of
        // them.
        assertEquals(3, reps.getAdapter().getItemCount());
        assertEquals("@SenMariaAlvarez", text(alvarez, R.id.rep_twitter));
        tap(alvarez);
        Intent composed = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, composed.getAction());
        // The composed text is the handle followed by exactly one space.
        assertEquals("@SenMariaAlvarez ", composed.getData().getQueryParameter("text"));
    }

    @Test
    public void remindMeToVoteOnTheVoteDate() throws Exception {
        TakeActionActivity t = takeAction(2, R.id.for_button);
        tap(t.findViewById(R.id.remind_button));
        // As with dialing, the calendar insert intent is unwrapped from EXTRA_INTENT.
        Intent insert = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // SimpleDateFormat without a zone parses to midnight in the JVM default time zone, so the
        // app must compute the begin time the same way for the millisecond values to match.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2016-11-08").getTime(),
                insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Remember to vote", insert.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void donateOpensTheSidesLink() {
        TakeActionActivity t = takeAction(2, R.id.for_button);
        tap(t.findViewById(R.id.donate_button));
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI is compared exactly, so any change in the side's donation link breaks
        // this test.
        assertEquals(Uri.parse("https://donate.example/teacher-pay"), view.getData());
    }

    /** Signed in, on the side the button picks, through the take-action button into TakeActionActivity. */
    private TakeActionActivity takeAction(int issueId, int sideButton) {
        signInAna();
        IssueActivity issue = open(issueId);
        tap(issue.findViewById(sideButton));
        tap(issue.findViewById(R.id.take_action_button));
        Intent next = nextStartedActivity();
        // Checking the component first makes a wrong target fail here with a clear mismatch,
        // rather than in the activity setup below.
        assertEquals(TakeActionActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TakeActionActivity.class, next).setup().get();
    }

    private static void assertEnabled(Activity a, boolean enabled, int button, int icon, int drawable) {
        // Enabled state is judged by clickability, together with the enabled or disabled drawable
        // of the matching icon.
        assertEquals(enabled, a.findViewById(button).isClickable());
        assertSameImage(drawable, (ImageView) a.findViewById(icon));
    }
}
