/*
 * These tests check how the app picks its first screen. LaunchActivity chooses from two facts:
 * whether the tutorial has been seen and whether a user is cached. MainActivity picks its starting
 * tab from the start extra. Started activities are only recorded, so each test builds the next
 * screen itself from the recorded intent when it needs to look at it.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.main.ui.TutorialActivity;

/** The app starts: LaunchActivity inside App picks the first screen. */
public class StartupTest extends AppTestBase {

    @Test
    public void firstLaunchOpensTheTutorial() {
        // With no tutorial seen and no cached user, launch sends the user to the tutorial, marks
        // that with from_launch, and finishes itself.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = nextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_launch", false));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheSignInChoices() {
        // With the tutorial marked seen and no cached user, launch stays open to show its sign-in
        // choices.
        tutorialSeen();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle();
        assertEquals(null, nextStartedActivity());
        // The failure message lists the visible texts; more than two means the sign-in choices are
        // on screen.
        assertTrue(visibleTexts(launch).toString(), visibleTexts(launch).size() > 2);
    }

    @Test
    public void cachedCompleteUserOpensMainOnDiscover() {
        tutorialSeen();
        // A cached user skips the sign-in choices; MainActivity opens on tab 0.
        signInAna();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void mainWithStartOneOpensOnUpdates() {
        signInAna();
        // A start value of 1 selects tab position 4, not tab 1.
        Intent intent = new Intent().putExtra("start", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getSelectedTabPosition());
    }
}
