package org.sybero.hearmyvoice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import com.segment.analytics.Analytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each test gets a fresh backend stand-in on a free port of 127.0.0.1, and the app's API setting
 * points at it. Network answers arrive on the main looper, which await() idles until they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // ButterKnife ignores clicks until the main looper has run once after a click. Its flag is
        // static, so a test that ended before that would leave every later click in the JVM ignored.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        backend = BackendServer.start(0);
        System.setProperty("hmv.api.url", backend.baseUrl());
        System.setProperty("civic.api.url", backend.civicUrl());
    }

    @After
    public void stopBackendAndSegment() throws Exception {
        backend.stop();
        // Segment's singleton and its tag registry are static and outlive the test's App.
        Field singleton = Analytics.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Analytics old = (Analytics) singleton.get(null);
        singleton.set(null, null);
        if (old != null) {
            old.shutdown();
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        await(condition, 0);
    }

    /** As await, but the looper's clock runs on, so animations, snackbars and delayed posts go on. */
    protected static void awaitWhileTimePasses(BooleanSupplier condition) {
        await(condition, 50);
    }

    /** Waits, with the clock running, until the activity shows the text. */
    protected static void awaitShown(Activity activity, String text) {
        awaitWhileTimePasses(() -> visibleTexts(activity).contains(text));
    }

    private static void await(BooleanSupplier condition, long clockStepMillis) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        fail("condition not met in time");
    }

    /** Lets pending requests finish and their answers run, for checks that something did not happen. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap, then what it posted to the main looper (ButterKnife takes the next tap only after that). */
    protected static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Signs in at the stand-in through the app's API layer and caches the user as the app does. */
    protected static User signIn(String email, String password) {
        final List<User> result = new ArrayList<>();
        HmvApiImpl.signIn(email, password, new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                result.add(response.body().getUser());
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        await(() -> !result.isEmpty());
        UserCache.setUser(result.get(0), RuntimeEnvironment.getApplication());
        return result.get(0);
    }

    /** The seeded account with a complete profile. */
    protected static User signInAna() {
        return signIn("ana@example.com", "secret123");
    }

    /** Marks the tutorial as seen, as its Skip does. */
    protected static void tutorialSeen() {
        UserCache.setFirstLaunch(RuntimeEnvironment.getApplication());
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every shown text of the view tree, in order, for checks and for the start example. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }
}
