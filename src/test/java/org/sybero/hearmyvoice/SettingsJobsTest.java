/*
 * These tests drive SettingsActivity as a signed-in user reaches it: openSettings opens
 * MainActivity on the Profile tab, clicks the settings menu item, takes the intent that click
 * recorded and builds SettingsActivity from it. Each test then acts on one control and checks up
 * to three places: the screen, the user held in UserCache, and the backend's stored user or
 * password for ANA. The change-password tests go through submitPasswords, which fills the dialog's
 * three fields and returns the dialog so the caller can check its field errors or wait for it to
 * close.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.SettingsActivity;
import org.sybero.hearmyvoice.main.ui.TutorialActivity;

/** Settings, opened from the Profile tab's menu: push toggle, change password, sign out, links. */
public class SettingsJobsTest extends ProfileTabTestBase {
    /**
     * The account that signInAna uses; the backend is queried by this address for stored settings
     * and passwords.
     */
    private static final String ANA = "ana@example.com";

    @Test
    public void pushToggleSavesOnTheServerAndInTheCache() {
        signInAna();
        SettingsActivity settings = openSettings();
        SwitchCompat toggle = settings.findViewById(R.id.notification_switch);
        // Push notifications start enabled for this account, so the first tap turns them off.
        assertTrue(toggle.isChecked());
        tap(settings.findViewById(R.id.push_notifications_button));
        // The switch flips as soon as it is tapped, before the server has answered.
        assertFalse(toggle.isChecked());
        // The save runs asynchronously, so the test waits for the cached user to change before it
        // checks the server copy.
        await(() -> !cachedUser().getPushNotificationsEnabled());
        assertFalse(backend.user(ANA).get("push_notifications_enabled").getAsBoolean());
        // Once the answer has been handled, the switch keeps its new off state.
        assertFalse(toggle.isChecked());
    }

    @Test
    public void pushToggleFlipsBackWhenTheSaveFails() {
        signInAna();
        SettingsActivity settings = openSettings();
        SwitchCompat toggle = settings.findViewById(R.id.notification_switch);
        // Only the next PUT to the user path answers 500, so the toggle's own save is the request
        // that fails.
        backend.failNext("PUT", "user", 500);
        // performClick only calls the click handler, so the next line sees the switch already off
        // before the failed answer is handled.
        settings.findViewById(R.id.push_notifications_button).performClick();
        assertFalse(toggle.isChecked());
        // After the error message shows, the switch is back on, and neither the cache nor the
        // server holds the change.
        awaitShown(settings, "Could not save at this time");
        assertTrue(toggle.isChecked());
        assertTrue(cachedUser().getPushNotificationsEnabled());
        assertTrue(backend.user(ANA).get("push_notifications_enabled").getAsBoolean());
    }

    @Test
    public void changePasswordAcceptsTheRightOldPassword() {
        signInAna();
        // secret123 is the account's current password; the new one is typed twice so that both new
        // fields match.
        MaterialDialog dialog = submitPasswords(openSettings(), "secret123", "newpass1", "newpass1");
        // The dialog closes only after the change succeeds, which needs a server round trip, so
        // the test waits for it.
        await(() -> !dialog.isShowing());
        assertTrue(backend.checkPassword(ANA, "newpass1"));
    }

    @Test
    public void changePasswordRefusesMissingShortOrMismatchedFieldsAndAWrongOldPassword() {
        signInAna();
        SettingsActivity settings = openSettings();
        // Each row gives the old, new and repeated password, the id of the field that must show
        // the error, and the string resource of that error. For example, the fourth row types
        // abc12, five characters, in both new fields and expects the length error on the first
        // new-password field.
        Object[][] cases = {
                {"", "newpass1", "newpass1", R.id.old_password, R.string.old_password_missing},
                {"secret123", "", "newpass1", R.id.password, R.string.no_password_error},
                {"secret123", "newpass1", "", R.id.password_repeat, R.string.no_password_error},
                {"secret123", "abc12", "abc12", R.id.password, R.string.password_length_error},
                {"secret123", "newpass1", "newpass2", R.id.password_repeat, R.string.passwords_match_error},
                {"wrongpass", "newpass1", "newpass1", R.id.old_password, R.string.old_password_incorrect_error}};
        for (Object[] c : cases) {
            // Each case opens a fresh dialog, because the previous case closed its dialog with the
            // negative button.
            MaterialDialog dialog = submitPasswords(settings, (String) c[0], (String) c[1], (String) c[2]);
            EditText field = (EditText) dialog.findViewById((Integer) c[3]);
            String expected = settings.getString((Integer) c[4]);
            // The test waits for the error rather than checking at once, so an error set later on
            // the main looper still counts.
            await(() -> field.getError() != null);
            assertEquals(expected, field.getError().toString());
            // A refused submission leaves the dialog open for correction.
            assertTrue(dialog.isShowing());
            // Closing with the negative button lets the next case start from an empty dialog.
            tap(dialog.getActionButton(DialogAction.NEGATIVE));
        }
        // None of the six refused submissions changed the stored password.
        assertTrue(backend.checkPassword(ANA, "secret123"));
    }

    @Test
    public void signOutClearsTheCacheAndReturnsToTheLaunchScreen() {
        signInAna();
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.sign_out_button));
        // Sign out first asks for confirmation; the positive button confirms it.
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertNull(cachedUser());
        Intent next = nextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        // Masking with these two flags ignores any other flags on the intent but requires both to
        // be set, so the launch screen starts a new task that replaces the old one.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyTermsContactAndTutorialStartTheirIntents() {
        signInAna();
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.privacy_policy_button));
        Intent privacy = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://app.example/privacy", privacy.getDataString());
        tap(settings.findViewById(R.id.terms_conditions_button));
        assertEquals("http://app.example/terms-conditions", nextStartedActivity().getDataString());
        tap(settings.findViewById(R.id.contact_button));
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:contact@app.example", email.getDataString());
        assertEquals("User Inquiry", email.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(settings.findViewById(R.id.view_tutorial_button));
        Intent tutorial = nextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // Opened from settings, the tutorial gets no from_launch extra, unlike the first-launch
        // path StartupTest checks.
        assertFalse(tutorial.hasExtra("from_launch"));
    }

    /**
     * The Profile tab must be open for its menu to offer settings_button; the clicked item only
     * records an intent, so the activity is built here from that same intent.
     */
    private SettingsActivity openSettings() {
        openProfileTab();
        shadowOf(main).clickMenuItem(R.id.settings_button);
        Intent intent = nextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Opens the change-password dialog, types old, new and repeated password and taps Done. */
    private static MaterialDialog submitPasswords(SettingsActivity settings, String old, String pass, String repeat) {
        // The change-password button opens a MaterialDialog, which is taken as the latest dialog
        // shown.
        tap(settings.findViewById(R.id.change_password_button));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.password)).setText(pass);
        ((EditText) dialog.findViewById(R.id.password_repeat)).setText(repeat);
        // The positive action submits the three fields; the caller decides whether success or an
        // error is expected.
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        return dialog;
    }
}
