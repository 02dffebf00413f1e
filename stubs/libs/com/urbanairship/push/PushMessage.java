// Stand-in for the Urban Airship SDK's PushMessage: a push payload kept as a Bundle, with its alert text.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /** A push carrying only an alert text. */
    public PushMessage(String alert) {
        pushBundle = new Bundle();
        pushBundle.putString(EXTRA_ALERT, alert);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }
}
