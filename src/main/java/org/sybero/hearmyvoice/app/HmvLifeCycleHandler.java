package org.sybero.hearmyvoice.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the activities' life cycles to tell when the app comes to the foreground and goes to the
 * background: the app is in the foreground while at least one activity is started.
 */
public class HmvLifeCycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "HmvLifeCycleHandler";

    private int startedActivities = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "Created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            Log.d(TAG, "App came to the foreground");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            Log.d(TAG, "App went to the background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "Destroyed " + activity.getClass().getSimpleName());
    }
}
