/*
 * Receives push-channel and notification lifecycle callbacks from the Urban Airship library and
 * writes each event to the log under one tag, without changing any app state. Channel creation,
 * channel update, registration failure, notification posting and push receipt first pass the event
 * to the superclass and then log it. The dismissal callback and both opened callbacks only log,
 * without calling the superclass.
 */
package org.sybero.hearmyvoice.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

/**
 * Class used for Urban Airship's communication and callback system.
 */
public class UrbanAirshipReceiver extends AirshipReceiver {
    /**
     * One tag for every log line, so all Airship events can be filtered together in logcat.
     */
    private static final String TAG = "UrbanAirshipReceiver";

    @Override
    protected void onChannelCreated(@NonNull Context context, @NonNull String channelId) {
        super.onChannelCreated(context, channelId);
        Log.i(TAG, "Channel created. Channel Id:" + channelId + ".");
    }

    @Override
    protected void onChannelRegistrationFailed(@NonNull Context context) {
        super.onChannelRegistrationFailed(context);
        Log.i(TAG, "Channel registration failed.");
    }

    @Override
    protected void onChannelUpdated(@NonNull Context context, @NonNull String channelId) {
        super.onChannelUpdated(context, channelId);
        Log.i(TAG, "Channel updated. Channel Id:" + channelId + ".");
    }

    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        // getAlert() may return no text for a silent push; string concatenation then prints "null"
        // rather than failing.
        Log.i(TAG, "Notification dismissed. Alert: " + notificationInfo.getMessage().getAlert() + ". Notification ID: " + notificationInfo.getNotificationId());
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        Log.i(TAG, "Notification opened. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
        // Returning false tells the library that this receiver did not handle the open itself, so
        // the library's default open behaviour still applies.
        return false;
    }

    @Override
    protected boolean onNotificationOpened(@NonNull Context context, @NonNull NotificationInfo notificationInfo, @NonNull ActionButtonInfo actionButtonInfo) {
        // This overload fires when an action button on the notification is tapped, not the
        // notification body; the button id tells which one.
        Log.i(TAG, "Notification action button opened. Button ID: " + actionButtonInfo.getButtonId() + ". NotificationId: " + notificationInfo.getNotificationId());

        // Returns false for the same reason as the body-tap overload, leaving the button's default
        // handling to the library.
        return false;
    }

    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {
        super.onNotificationPosted(context, notificationInfo);
        Log.i(TAG, "Notification posted. Alert: " + notificationInfo.getMessage().getAlert() + ". NotificationId: " + notificationInfo.getNotificationId());
    }

    @Override
    protected void onPushReceived(@NonNull Context context, @NonNull PushMessage message, boolean notificationPosted) {
        super.onPushReceived(context, message, notificationPosted);
        // notificationPosted reports whether a visible notification was shown for this push, so
        // data-only pushes can be told apart in the log.
        Log.i(TAG, "Received push message. Alert: " + message.getAlert() + ". posted notification: " + notificationPosted);
    }
}
