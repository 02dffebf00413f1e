/*
 * These helpers open IssueActivity and give tests access to its parts. open starts the activity
 * and blocks until the issue name is filled and the neutral page exists. Lookups such as page and
 * row rely on that, since the pager and lists make their views only after layout. touch, text and
 * assertSameImage let tests act as a finger would and compare what the screen shows.
 */
package org.sybero.hearmyvoice.issues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.sybero.hearmyvoice.AppTestBase;
import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;

/** Opens IssueActivity as an issue row does; a tall phone screen so the pager's pages get room. */
@Config(qualifiers = "w360dp-h1000dp")
public abstract class IssueTestBase extends AppTestBase {
    /**
     * Address of the signed-in test account, used as the key for backend queries.
     */
    protected static final String ANA = "ana@example.com";

    /**
     * The issue id goes into the same ISSUE_ID extra that an issue row sends.
     */
    protected static IssueActivity open(int issueId) {
        return open(new Intent().putExtra("ISSUE_ID", issueId));
    }

    protected static IssueActivity open(Intent intent) {
        IssueActivity a = Robolectric.buildActivity(IssueActivity.class, intent).setup().get();
        // A non-empty name means the issue has loaded, and page 1 must exist because tests reach
        // the comments and description through it.
        await(() -> text(a, R.id.issue_name).length() > 0 && page(a, 1) != null);
        return a;
    }

    /** Pager page 0 for, 1 neutral, 2 against; the pager makes the current page and its neighbours. */
    protected static Fragment page(IssueActivity a, int position) {
        // The tag is the one FragmentPagerAdapter uses; the result is null for a page the pager
        // has not made.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.for_against_pager + ":" + position);
    }

    protected static View row(RecyclerView list, int position) {
        // Holders exist only for laid-out rows, so the test waits until the row is bound.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at (1, 1) make a short tap inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A touch click is posted rather than run at once, so the main looper is run to deliver
        // it.
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        // The id must belong to a TextView, or the cast fails.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void assertSameImage(int drawableId, ImageView view) {
        // Each load of a resource makes a new Drawable object, but loads of the same resource
        // share one ConstantState, so comparing states tells whether the images match.
        assertEquals(ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), drawableId).getConstantState(),
                view.getDrawable().getConstantState());
    }
}
