package org.sybero.hearmyvoice.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;

/**
 * The app's own App under Robolectric, which grants no manifest permission by itself: INTERNET is
 * granted before App.onCreate, where Segment checks it. The Google ads-id service is declared
 * unbindable so the Facebook SDK's background look-up fails at once instead of later in another test.
 * Retrofit hands answers to the main looper, as on a device, only when it finds itself on "Dalvik":
 * that VM name is lent to it while it picks its platform, once per class loader. The manifest's
 * FacebookInitProvider, which a device starts before App.onCreate, is started here, since Robolectric
 * starts no provider (UserCache.setUser logs out of Facebook wherever it is called).
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (!retrofitOnMainLooper) {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            retrofitOnMainLooper = true;
        }
        Robolectric.setupContentProvider(FacebookInitProvider.class, "org.sybero.hearmyvoice.FacebookInitProvider");
        super.onCreate();
    }

    private static boolean retrofitOnMainLooper;
}
