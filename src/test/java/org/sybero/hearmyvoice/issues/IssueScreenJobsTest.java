/*
 * These tests exercise the issue screen through IssueTestBase, which opens IssueActivity and waits
 * for the issue to load. The screen pages between for (0), neutral (1) and against (2). Each side
 * page has its own inner pager, with a position tab and an upcoming tab, and the neutral page
 * holds the description and the comment list. Actions that reach the server are followed by await,
 * because answers arrive later on the main looper. Results are then checked both on screen and in
 * the backend's recorded follows, comments, votes, flags and requests. Tests that call signInAna
 * act as ANA, and the last test runs as a guest.
 */
package org.sybero.hearmyvoice.issues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.issues.ui.CommentActivity;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;

/** Issue screen jobs: view, calendar, follow, share, comments, post, vote, flag. */
public class IssueScreenJobsTest extends IssueTestBase {

    @Test
    public void viewIssueShowsBothSidesSplitAndDescription() {
        IssueActivity a = open(1);
        assertEquals("Healthier School Lunches", text(a, R.id.issue_name));
        assertEquals("Education", text(a, R.id.topic_name));
        // The total is the sum of both sides: 412 + 188 = 600.
        assertEquals("600", text(a, R.id.opinions)); // 412 for, 188 against
        // Each share is rounded to a whole percent: 412 / 600 = 68.7% shows as 69%, and 188 / 600
        // = 31.3% shows as 31%.
        assertEquals("69%", text(a, R.id.for_percentage));
        assertEquals("31%", text(a, R.id.against_percentage));
        ViewPager pager = a.findViewById(R.id.for_against_pager);
        // The screen opens on the neutral middle page.
        assertEquals(1, pager.getCurrentItem());
        // Dragging 150 px to the right inside the slider moves to the against page, and the slider
        // label follows it.
        drag(a.findViewById(R.id.slider_container), 180, 330); // to the right: against
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Against", text(a, R.id.for_against_slider));
        // The for button jumps straight to page 0, past the neutral page.
        tap(a.findViewById(R.id.for_button));
        assertEquals(0, pager.getCurrentItem());

        Fragment forSide = page(a, 0), againstSide = page(a, 2);
        assertEquals("Stricter standards fight childhood obesity and help students focus.",
                text(tab(forSide, 0).getView(), R.id.position));
        assertEquals("Schools need flexibility, and stricter rules raise costs and waste food.",
                text(tab(againstSide, 0).getView(), R.id.position));
        // The against side's upcoming tab shows its empty-state view.
        assertEquals(View.VISIBLE, tab(againstSide, 1).getView().findViewById(R.id.no_upcoming).getVisibility());

        View neutral = page(a, 1).getView();
        String description = "Should public schools be required to meet stricter nutrition standards for the lunches they serve?";
        assertEquals(description, text(neutral, R.id.description));
        // Tapping the description opens a dialog with the full text; the test waits because the
        // dialog appears on a later looper pass.
        tap(neutral.findViewById(R.id.description_container));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(description, ((TextView) dialog.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void descriptionDialogKeepsItsTextWhenRebuilt() {
        // The controller is kept so that the activity can be recreated later in the test.
        ActivityController<IssueActivity> controller = Robolectric.buildActivity(IssueActivity.class, new Intent().putExtra("ISSUE_ID", 1)).setup();
        await(() -> page(controller.get(), 1) != null);
        tap(page(controller.get(), 1).getView().findViewById(R.id.description_container));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog before = ShadowDialog.getLatestDialog();
        // Recreating the activity brings up a new dialog object, and that dialog must still show
        // the full description.
        controller.recreate();
        await(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("Should public schools be required to meet stricter nutrition standards for the lunches they serve?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void linkOpensIssueByPathDigitsAndSliderPosPicksSide() {
        // A VIEW link is resolved by the number at the end of its path, here issue 4.
        IssueActivity link = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://issues-app.example/issues/4")));
        assertEquals("Plastic Bag Ban", text(link, R.id.issue_name));
        // SLIDER_POS 1 opens on page 2 (against), and -1 opens on page 0 (for).
        IssueActivity against = open(new Intent().putExtra("ISSUE_ID", 2).putExtra("SLIDER_POS", 1));
        assertEquals(2, ((ViewPager) against.findViewById(R.id.for_against_pager)).getCurrentItem());
        IssueActivity forSide = open(new Intent().putExtra("ISSUE_ID", 2).putExtra("SLIDER_POS", -1));
        assertEquals(0, ((ViewPager) forSide.findViewById(R.id.for_against_pager)).getCurrentItem());
    }

    @Test
    public void eventRowAddsToCalendar() throws Exception {
        IssueActivity a = open(1);
        RecyclerView upcoming = tab(page(a, 0), 1).getView().findViewById(R.id.upcoming_list);
        // Tapping a row that is not an event starts nothing.
        tap(row(upcoming, 1)); // "Bill filed" is no event
        assertNull(nextStartedActivity());
        // A row view that showed the non-event is reused for the event and gets its calendar icon back.
        RecyclerView.ViewHolder reused = upcoming.getAdapter().createViewHolder(upcoming, 0);
        // Binding the non-event row and then the event row into one holder repeats what scrolling
        // does when it reuses a row view.
        upcoming.getAdapter().bindViewHolder(reused, 1);
        upcoming.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.calendar_icon).getVisibility());
        View event = row(upcoming, 0);
        assertEquals("Oct 20, 2016", text(event, R.id.date));
        tap(event);
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.getData());
        // The expected time is parsed in the JVM's default zone, so it is 9:00 local time on that
        // day in milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2016-10-20T09:00:00").getTime(),
                intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Committee hearing", intent.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void followAndUnfollow() {
        signInAna();
        IssueActivity a = open(2);
        View follow = a.findViewById(R.id.follow_button), following = a.findViewById(R.id.following_button);
        tap(follow);
        // The follow and following buttons swap only after the server answers, so the test waits
        // before checking the backend.
        await(() -> following.getVisibility() == View.VISIBLE && follow.getVisibility() == View.GONE);
        assertTrue(backend.followedIssues(ANA).contains(2));
        tap(following);
        await(() -> follow.getVisibility() == View.VISIBLE && following.getVisibility() == View.GONE);
        assertFalse(backend.followedIssues(ANA).contains(2));
    }

    @Test
    public void followDoesNothingBeforeTheIssueHasLoaded() {
        signInAna();
        // The issue request fails, so the issue never loads.
        backend.failNext("GET", "issues/2", 500);
        IssueActivity a = Robolectric.buildActivity(IssueActivity.class, new Intent().putExtra("ISSUE_ID", 2)).setup().get();
        settle();
        // touch is used here, not performClick, because performClick would call the handler even
        // on a button that is not clickable; no follow request may be sent.
        touch(a.findViewById(R.id.follow_button));
        settle();
        assertFalse(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("follow")));
    }

    @Test
    public void shareCarriesNameAndLink() {
        IssueActivity a = open(1);
        tap(a.findViewById(R.id.share));
        // Share opens a chooser; the send intent is inside it.
        Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start and the end of the text are fixed; the part between them is not checked.
        assertTrue(text, text.startsWith("Check out this issue from ")
                && text.endsWith("! Healthier School Lunches https://issues-app.example/issues/1"));
    }

    @Test
    public void commentsPageInAsTheListScrollsWithVotesAndFlags() {
        signInAna();
        IssueActivity a = open(1);
        // The first page of comments holds 10 rows, and the newest comment is at row 0.
        RecyclerView list = loadedComments(a);
        View newest = row(list, 0);
        assertEquals("Ben Ortiz's comment FOR:", text(newest, R.id.commenter));
        assertEquals("Glad this is finally getting attention.", text(newest, R.id.comment));
        assertEquals("2", text(newest, R.id.likes));
        // The newest comment shows the active thumb image and the gray flag.
        assertSameImage(R.drawable.thumb_active, newest.findViewById(R.id.thumb));
        assertSameImage(R.drawable.flag_gray, newest.findViewById(R.id.flag));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.flag).getVisibility());

        NestedScrollView scroller = page(a, 1).getView().findViewById(R.id.nested_scroller);
        // Only the next comments request fails, so scrolling to the bottom asks for page 2, and
        // the list stays at 10 rows.
        backend.failNext("GET", "issues/1/comments", 500);
        // Scrolling past the end stops at the bottom of the content.
        scroller.scrollTo(0, 100000);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        // The failed page is asked for again on the next scroll.
        scroller.scrollTo(0, 0);
        // Reaching the bottom again retries page 2, which adds two rows: 12 in all, the last at
        // index 11.
        scroller.scrollTo(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Kids learn better when they eat well.", text(row(list, 11), R.id.comment));
        assertTrue(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.contains("comments?page=2")));
    }

    @Test
    public void postCommentForIsStoredAndShownFirst() {
        signInAna();
        IssueActivity a = open(1);
        loadedComments(a);
        // The fab starts CommentActivity for a result; the test builds that activity from the
        // recorded request.
        tap(a.findViewById(R.id.fab));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, request).setup().get();
        tap(c.findViewById(R.id.for_button));
        // Submitting with no text shows a prompt instead of finishing.
        tap(c.findViewById(R.id.fab));
        await(() -> visibleTexts(c).contains("Please enter a comment"));
        TextView input = c.findViewById(R.id.comment_input);
        input.setText("Salad bars work in our school.");
        tap(c.findViewById(R.id.fab));
        // The activity finishes once the comment is stored, and the backend then lists it first
        // with its for side.
        await(c::isFinishing);
        assertEquals("Salad bars work in our school.", backend.comments(1).get(0).get("body").getAsString());
        assertTrue(backend.comments(1).get(0).get("for_issue").getAsBoolean());

        // The result is handed back by hand, since Robolectric does not deliver it; the issue
        // screen then puts the new comment at the top under Ana's name.
        shadowOf(a).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        View first = row(comments(a), 0);
        assertEquals("Salad bars work in our school.", text(first, R.id.comment));
        assertEquals("Ana Lee's comment FOR:", text(first, R.id.commenter));
    }

    @Test
    public void upvoteAndTakeItBack() {
        signInAna();
        RecyclerView list = loadedComments(open(1));
        View row = row(list, 1); // comment 11, no votes
        // The like count rises as soon as the thumb is clicked, before the server answers.
        row.findViewById(R.id.thumb).performClick();
        assertEquals("1", text(row, R.id.likes));
        await(() -> backend.voted(ANA, 11) && row.findViewById(R.id.thumb).isClickable()); // answer handled
        row.findViewById(R.id.thumb).performClick();
        // A second click takes the vote back, both on screen and on the server.
        assertEquals("0", text(row, R.id.likes));
        await(() -> !backend.voted(ANA, 11));
    }

    @Test
    public void failedUpvoteIsPutBack() {
        signInAna();
        IssueActivity a = open(1);
        View row = row(loadedComments(a), 1);
        // Only the vote POST fails: the count rises at once, and after the error message it drops
        // back, with the plain thumb and no vote stored.
        backend.failNext("POST", "comments/11/vote", 500);
        row.findViewById(R.id.thumb).performClick();
        assertEquals("1", text(row, R.id.likes));
        await(() -> visibleTexts(a).contains("Request failed (500)"));
        assertEquals("0", text(row, R.id.likes));
        assertSameImage(R.drawable.thumb, row.findViewById(R.id.thumb));
        assertFalse(backend.voted(ANA, 11));
    }

    @Test
    public void flagWithReasonAndUnflag() {
        signInAna();
        View row = row(loadedComments(open(1)), 1);
        // Flagging asks for a reason in a list dialog; the positive button sends the chosen
        // reason.
        tap(row.findViewById(R.id.flag));
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(row(dialog.getRecyclerView(), 1)); // Abusive
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        await(() -> backend.flag(ANA, 11) != null);
        // The backend stores the chosen reason and null as the second value.
        assertArrayEquals(new String[]{"abusive", null}, backend.flag(ANA, 11));
        settle(); // the app handles the answer
        assertSameImage(R.drawable.flag, row.findViewById(R.id.flag));
        // Tapping an already flagged comment removes the flag straight away, with no reason
        // dialog.
        tap(row.findViewById(R.id.flag));
        await(() -> backend.flag(ANA, 11) == null);
        assertSameImage(R.drawable.flag_gray, row.findViewById(R.id.flag));
    }

    @Test
    public void guestGetsSignUpPromptsAndNoVoteControls() {
        // Without signInAna the screen runs as a guest: vote and flag controls are hidden, and
        // follow and comment only show sign-up prompts. The test checks that these prompts start
        // no activity and send no POST. The prompt's action then opens the launch screen.
        IssueActivity a = open(1);
        View newest = row(loadedComments(a), 0);
        assertEquals(View.GONE, newest.findViewById(R.id.thumb).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.flag).getVisibility());
        tap(a.findViewById(R.id.follow_button));
        await(() -> visibleTexts(a).contains("You need to sign up before you can follow an issue"));
        tap(a.findViewById(R.id.fab));
        await(() -> visibleTexts(a).contains("You need to sign up before you can comment on an issue"));
        assertNull(nextStartedActivity());
        assertFalse(backend.requests().toString(), backend.requests().stream().anyMatch(r -> r.startsWith("POST")));
        tap(a.findViewById(R.id.snackbar_action));
        assertEquals(LaunchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private static void drag(View slider, float fromX, float toX) {
        // The drag is down, move and up at y 10, 10 ms apart; a single move event carries the
        // whole distance.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Tab 0 Position or 1 Upcoming of a side page. */
    private static Fragment tab(Fragment side, int position) {
        // This is the tag FragmentPagerAdapter gives its pages, built from the inner pager's id.
        String tag = "android:switcher:" + R.id.position_details_pager + ":" + position;
        // The side page makes its inner tabs after its own layout, so the test waits for them.
        await(() -> side.getChildFragmentManager().findFragmentByTag(tag) != null);
        return side.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView comments(IssueActivity a) {
        return page(a, 1).getView().findViewById(R.id.comments);
    }

    private static RecyclerView loadedComments(IssueActivity a) {
        RecyclerView list = comments(a);
        // Waiting for exactly 10 rows means the first page has loaded.
        await(() -> list.getAdapter().getItemCount() == 10);
        return list;
    }

}
