// Stand-in for the Urban Airship SDK's PushManager: the app-side push service. deliverPush is the
// delivery entry point: it shows a push through the notification factory, keeps it in the inbox and
// broadcasts it to the app's AirshipReceiver.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.urbanairship.push.notifications.NotificationFactory;
import com.urbanairship.richpush.RichPushInbox;
import com.urbanairship.richpush.RichPushMessage;

import java.util.Date;
import java.util.UUID;

public class PushManager {
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_POSTED = "com.urbanairship.push.EXTRA_NOTIFICATION_POSTED";
    public static final String EXTRA_BUTTON_ID = "com.urbanairship.push.EXTRA_BUTTON_ID";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_CREATED = "com.urbanairship.push.EXTRA_CHANNEL_CREATED";
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";

    private final Context context;
    private final RichPushInbox inbox;
    private boolean userNotificationsEnabled = true;
    private NotificationFactory notificationFactory;
    private int nextNotificationId = 1000;

    public PushManager(Context context, RichPushInbox inbox) {
        this.context = context.getApplicationContext();
        this.inbox = inbox;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /** Gives this install a channel id and tells the app's receiver that the channel was created. */
    public void registerChannel() {
        context.sendBroadcast(appIntent(ACTION_CHANNEL_UPDATED)
                .putExtra(EXTRA_CHANNEL_ID, UUID.randomUUID().toString())
                .putExtra(EXTRA_CHANNEL_CREATED, true));
    }

    /**
     * Delivers a push as the service would: builds its notification with the installed factory (the
     * default one if none), posts it unless user notifications are off, adds it to the inbox and sends
     * the RECEIVED broadcast. Opening or dismissing the notification broadcasts OPENED or DISMISSED.
     * Returns the notification id given to this push.
     */
    public int deliverPush(PushMessage message) {
        int id = nextNotificationId++;
        NotificationFactory factory = notificationFactory != null ? notificationFactory : new NotificationFactory(context);
        Notification notification = userNotificationsEnabled ? factory.createNotification(message, id) : null;
        boolean posted = notification != null;
        if (posted) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            notification.contentIntent = PendingIntent.getBroadcast(context, id,
                    pushIntent(ACTION_NOTIFICATION_OPENED, message, id), flags);
            notification.deleteIntent = PendingIntent.getBroadcast(context, id,
                    pushIntent(ACTION_NOTIFICATION_DISMISSED, message, id), flags);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(NotificationFactory.CHANNEL_ID,
                        "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            manager.notify(id, notification);
        }
        inbox.addMessage(new RichPushMessage(message.getAlert(), new Date()));
        context.sendBroadcast(pushIntent(ACTION_PUSH_RECEIVED, message, id)
                .putExtra(EXTRA_NOTIFICATION_POSTED, posted));
        return id;
    }

    private Intent pushIntent(String action, PushMessage message, int id) {
        return appIntent(action)
                .putExtra(EXTRA_PUSH_BUNDLE, message.getPushBundle())
                .putExtra(EXTRA_NOTIFICATION_ID, id);
    }

    /** An intent for the app's own receiver, which is registered with the app's package as category. */
    private Intent appIntent(String action) {
        return new Intent(action)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName());
    }
}
