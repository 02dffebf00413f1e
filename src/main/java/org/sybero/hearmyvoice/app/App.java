/*
 * Application subclass that runs global setup. It installs multidex in attachBaseContext. In
 * onCreate it starts Fabric with the Twitter and Crashlytics kits, registers an activity lifecycle
 * handler, creates the Segment analytics singleton and identifies any cached user, then starts
 * Urban Airship push with a custom notification factory. Within analytics setup, the singleton
 * must be set before Analytics.with is called.
 */
package org.sybero.hearmyvoice.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Traits;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import io.fabric.sdk.android.Fabric;

import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.push.CustomNotificationFactory;

/**
 * Custom android application is defined to perform some global app setup steps
 */
public class App extends Application {

    /**
     * Public request code for the write-external-storage permission, shared so that callers
     * request with it and compare results against it.
     */
    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 30;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex files are loaded before any class in them is
        // touched.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TwitterAuthConfig authConfig = new TwitterAuthConfig("", "");
        // Crashlytics is started here, before the other setup steps, so failures in those later
        // steps can be reported.
        Fabric.with(this, new TwitterCore(authConfig), new TweetComposer(), new Crashlytics());

        // Registered in onCreate before any activity starts, so the handler receives callbacks for
        // every activity.
        registerActivityLifecycleCallbacks(new HmvLifeCycleHandler());
        activateSegmentAnalytics();
        activateUrbanAirship();
    }

    private void activateSegmentAnalytics() {
        // Create an analytics client with the given context and Segment write key.
        Analytics analytics = new Analytics.Builder(getApplicationContext(), "YOUR_SEGMENT_WRITE_KEY")
                // Enable this to record certain application events automatically!
                .trackApplicationLifecycleEvents()
                .build();
        // Set the initialized instance as a globally accessible instance.
        Analytics.setSingletonInstance(analytics);

        // Returns null unless a token is cached, so events stay anonymous until a user signs in. A
        // cached user saved without an id reads back as -1, so the identify id becomes "-1".
        User user = UserCache.getUserIfExists(getApplicationContext());
        if (user != null) {
            Analytics.with(getApplicationContext()).identify(String.valueOf(user.getId()),
                    new Traits()
                            .putEmail(user.getEmail())
                            .putName(user.getFirstName() + " " + user.getLastName()),
                    new Options());
        }
    }

    /**
     * Starts server push notification services
     */
    private void activateUrbanAirship() {
        // The callback runs once Airship is ready, so push settings apply then rather than right
        // after takeOff returns.
        UAirship.takeOff(this, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                PushManager pushManager = airship.getPushManager();
                // Enabled on every start, independent of the IsPushEnabled value cached for the
                // user.
                pushManager.setUserNotificationsEnabled(true);

                // access the custom push factory
                pushManager.setNotificationFactory(new CustomNotificationFactory(App.this.getApplicationContext()));
            }
        });


    }
}
