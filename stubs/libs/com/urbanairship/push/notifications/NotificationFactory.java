// Stand-in for the Urban Airship SDK's NotificationFactory: builds the notification shown for a push.
// This default shows the app name as title and the alert as text; apps override createNotification.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public class NotificationFactory {
    /** Notification channel the push service creates on API 26+ and posts to. */
    public static final String CHANNEL_ID = "com.urbanairship.default";

    private final Context context;

    public NotificationFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Notification createNotification(PushMessage message, int notificationId) {
        int icon = context.getApplicationInfo().icon;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getAlert())
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .build();
    }
}
