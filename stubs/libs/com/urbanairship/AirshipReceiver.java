// Stand-in for the Urban Airship SDK's AirshipReceiver: turns the push service's broadcasts into
// callbacks the app overrides. An open that no callback handles launches the app.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {

    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        private NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /**
     * Carries only the button id in this stub; the SDK's ActionButtonInfo also tells whether the
     * button is a foreground one and gives any remote input.
     */
    public static class ActionButtonInfo {
        private final String buttonId;

        private ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
            if (intent.getBooleanExtra(PushManager.EXTRA_ERROR, false)) {
                onChannelRegistrationFailed(context);
            } else if (intent.getBooleanExtra(PushManager.EXTRA_CHANNEL_CREATED, false)) {
                onChannelCreated(context, channelId);
            } else {
                onChannelUpdated(context, channelId);
            }
            return;
        }
        if (!intent.hasExtra(PushManager.EXTRA_PUSH_BUNDLE)) {
            return;
        }
        PushMessage message = new PushMessage(intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE));
        NotificationInfo info = new NotificationInfo(message, intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1));
        if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            boolean posted = intent.getBooleanExtra(PushManager.EXTRA_NOTIFICATION_POSTED, false);
            onPushReceived(context, message, posted);
            if (posted) {
                onNotificationPosted(context, info);
            }
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String buttonId = intent.getStringExtra(PushManager.EXTRA_BUTTON_ID);
            boolean handled = buttonId == null ? onNotificationOpened(context, info)
                    : onNotificationOpened(context, info, new ActionButtonInfo(buttonId));
            if (!handled) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            }
        } else if (PushManager.ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotificationDismissed(context, info);
        }
    }

    protected void onChannelCreated(Context context, String channelId) {
    }

    protected void onChannelUpdated(Context context, String channelId) {
    }

    protected void onChannelRegistrationFailed(Context context) {
    }

    protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    /** Returns true when the open was handled; false lets the app be launched. */
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo,
                                           ActionButtonInfo actionButtonInfo) {
        return false;
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }
}
