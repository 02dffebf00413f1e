package org.sybero.hearmyvoice.push;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

import org.sybero.hearmyvoice.R;

/**
 * Class used for Urban Airship's push notification.
 */
public class CustomNotificationFactory extends NotificationFactory {

    /**
     * Constructor.
     * @param context App context.
     */
    public CustomNotificationFactory(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns a NotificationCompat.
     *
     * @param pushMessage Message send from Urban Airship.
     * @param notificationId Id of the notification.
     * @return Notification
     */
    @Nullable
    @Override
    public Notification createNotification(@NonNull PushMessage pushMessage, int notificationId) {
        // Every push is shown the same way: the app name as title and the push alert as text.
        // Auto-cancel removes the notification once the user taps it.
        NotificationCompat.Builder b = new NotificationCompat.Builder(getContext())
                .setContentTitle(getContext().getResources().getString(R.string.app_name))
                .setContentText(pushMessage.getAlert())
                .setSmallIcon(R.drawable.blue_energy)
                .setAutoCancel(true);
        return b.build();
    }

}
