package org.sybero.hearmyvoice.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The app's own App under Robolectric, which grants no manifest permission by itself: INTERNET is
 * granted before App.onCreate, where Segment checks it. The Google ads-id service is declared
 * unbindable so the Facebook SDK's background look-up fails at once instead of later in another test.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
