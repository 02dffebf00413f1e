// Stand-in for the Urban Airship SDK's UAirship: takeOff creates the push service for the app
// (push manager and inbox) and hands it to the callback; shared() returns it afterwards.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship instance;

    private final PushManager pushManager;
    private final RichPushInbox inbox;

    private UAirship(Application application) {
        inbox = new RichPushInbox();
        pushManager = new PushManager(application, inbox);
    }

    public static void takeOff(Application application, OnReadyCallback callback) {
        instance = new UAirship(application);
        instance.pushManager.registerChannel();
        callback.onAirshipReady(instance);
    }

    public static UAirship shared() {
        if (instance == null) {
            throw new IllegalStateException("UAirship.takeOff must be called first");
        }
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }
}
