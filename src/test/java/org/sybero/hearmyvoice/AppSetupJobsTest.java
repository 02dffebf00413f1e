/*
 * Robolectric tests that start the app with a cached user and check what reaches Segment, deliver
 * an Urban Airship push and follow it to the app's receiver, and open the Updates tab's inbox.
 * Results are read from the shared ShadowLog through logs(), or from a recording integration that
 * recordSegmentEvents adds to the Segment client's integrations map once that map exists. Segment
 * keeps its client in static fields, so the first test clears them by reflection before calling
 * onCreate again.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.segment.analytics.Analytics;
import com.segment.analytics.Traits;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.TrackPayload;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.sybero.hearmyvoice.app.App;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.profile.ui.ProfileFragment;
import org.sybero.hearmyvoice.updates.ui.MessageCenterFragment;

/** App set-up, analytics events, push notifications and the Updates tab. */
public class AppSetupJobsTest extends ProfileTabTestBase {

    @Test
    public void appSetUpIdentifiesTheCachedUserAndFollowsActivities() throws Exception {
        signInAna();
        App app = (App) RuntimeEnvironment.getApplication();
        // The start of the app, now with a user cached: the client App built without one is dropped first.
        Field singleton = Analytics.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The dropped client is kept so it can be shut down at the end, since clearing the field
        // below leaves it running.
        Analytics first = (Analytics) singleton.get(null);
        // With the singleton still set, Analytics.with would keep handing back the client that was
        // built without the user.
        singleton.set(null, null);
        Field tags = Analytics.class.getDeclaredField("INSTANCES");
        tags.setAccessible(true);
        ((List<?>) tags.get(null)).clear();
        // Running onCreate again builds the client now that the user is cached, and the cached
        // user's id, email and name become its traits.
        app.onCreate();

        Traits traits = Analytics.with(app).getAnalyticsContext().traits();
        assertEquals("1", traits.userId());
        assertEquals("ana@example.com", traits.email());
        assertEquals("Ana Lee", traits.name());
        Robolectric.buildActivity(MainActivity.class).setup();
        // setup() takes MainActivity through its creation, and the app's lifecycle handler logs
        // each created activity under its own tag.
        assertTrue(logs("HmvLifeCycleHandler").contains("Created MainActivity"));
        // The @After hook shuts down only the client in the singleton field, so the first one has
        // to be shut down here.
        first.shutdown();
    }

    @Test
    public void eventsTheScreensFireReachTheAppsSegmentClient() throws Exception {
        // The recorder goes in before any screen fires an event, so nothing is missed.
        List<String> events = recordSegmentEvents();
        signInAna();
        ProfileFragment profile = openProfileTab();
        // Saving the profile with "registered to vote" checked fires an event.
        tap(view(profile, R.id.fab));
        tap(view(profile, R.id.fab));
        // Tracks reach integrations only after the main looper has run, which is why this idles
        // and polls instead of checking once.
        await(() -> events.contains("User tapped registered to vote"));
    }

    @Test
    public void aPushIsShownByTheAppsFactoryAndReachesItsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned id is used both to look up the posted notification and to match the
        // receiver's log lines.
        int id = UAirship.shared().getPushManager().deliverPush(new PushMessage("text"));
        settle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.blue_energy, notification.getSmallIcon().getResId());
        List<String> received = logs("UrbanAirshipReceiver");
        // The whole list of logged lines serves as the failure message, so a mismatch shows what
        // was logged instead.
        assertTrue(received.toString(), received.contains("Received push message. Alert: text. posted notification: true"));
        assertTrue(received.contains("Notification posted. Alert: text. NotificationId: " + id));

        // Sending the content intent stands for the user opening the notification: the receiver
        // logs it and LaunchActivity is started.
        notification.contentIntent.send();
        settle();
        assertTrue(logs("UrbanAirshipReceiver").contains("Notification opened. Alert: text. NotificationId: " + id));
        assertEquals(LaunchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The delete intent stands for the user dismissing it; that log line is matched exactly as
        // it is written.
        notification.deleteIntent.send();
        settle();
        assertTrue(logs("UrbanAirshipReceiver").contains("Notification dismissed. Alert: text. Notification ID: " + id));
    }

    @Test
    public void updatesTabListsTheInbox() {
        UAirship.shared().getPushManager().deliverPush(new PushMessage("Vote on Tuesday"));
        signInAna();
        // The Updates tab is at index 4.
        MessageCenterFragment updates = openTab(4, MessageCenterFragment.class);
        assertTrue(visibleTexts(updates.getView()).contains("Vote on Tuesday"));
        assertTrue(logs("UrbanAirship").contains("Found 1 messages!"));
    }

    /**
     * Message texts logged under the tag, in the order they were logged; empty if nothing was
     * logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Adds a recording integration to the client App built, once that client has set up its own. */
    @SuppressWarnings("unchecked")
    private static List<String> recordSegmentEvents() throws Exception {
        Analytics analytics = Analytics.with(RuntimeEnvironment.getApplication());
        Field field = Analytics.class.getDeclaredField("integrations");
        field.setAccessible(true);
        // The integrations map stays null until the client has finished its own asynchronous
        // set-up, so this polls until the map is there.
        await(() -> {
            try {
                return field.get(analytics) != null;
            } catch (IllegalAccessException e) {
                // After setAccessible this should not happen; wrapping it in AssertionError lets
                // the lambda throw without declaring the checked exception.
                throw new AssertionError(e);
            }
        });
        final List<String> events = new ArrayList<>();
        ((Map<String, Integration<?>>) field.get(analytics)).put("Recorder", new Integration<Void>() {
            @Override
            public void track(TrackPayload track) {
                events.add(track.event());
            }
        });
        return events;
    }
}
