/*
 * Robolectric tests that walk through start-up, sign-in, sign-up, profile, topic and tutorial
 * flows from the first screen to the final result. Each test checks three things: the activity
 * started next, the user cached on the device, and what the test backend (inherited from
 * AppTestBase) recorded or now stores. Time does not pass on its own. idle runs the main looper
 * 500 ms ahead, and await, awaitWhileTimePasses and settle from AppTestBase poll until work posted
 * by the app has finished. The helpers at the bottom fill forms, press toolbar menu items and find
 * views by their text, so the tests read as user steps.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginResultIntents;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.ui.IssueActivity;
import org.sybero.hearmyvoice.issues.ui.IssuesFragment;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.local.ui.LocalFragment;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.main.ui.SettingsActivity;
import org.sybero.hearmyvoice.main.ui.TutorialActivity;
import org.sybero.hearmyvoice.misc.WebViewActivity;
import org.sybero.hearmyvoice.profile.ui.ChooseTopicsFragment;
import org.sybero.hearmyvoice.profile.ui.ProfileFragment;
import org.sybero.hearmyvoice.profile.ui.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Start-up and account jobs, each from its first screen to its result at the stand-in. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Checked twice, as the intent's "url" extra and as the URL the WebView last loaded.
     */
    private static final String TURBO_VOTE = "https://hearmyvoice.turbovote.org/m/register";

    /**
     * On a first launch, LaunchActivity starts the tutorial instead of its own flow; this test
     * takes that intent and drives the tutorial with it.
     */
    @Test
    public void firstLaunchTutorialPlaysItsVideosAndSkipOrDoneReturnToLaunch() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent intent = nextStartedActivity();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        int[] videos = {R.raw.choosing_topics, R.raw.scrolling_issues, R.raw.viewing_sides,
                R.raw.take_action, R.raw.email_congress, R.raw.follow_issue};
        assertEquals(6, pager.getAdapter().getCount());
        // Walks backwards from page 5 to 0 so the loop ends on the first page, where Skip is
        // pressed; each page's video must point at its own raw resource and be started.
        for (int i = 5; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            idle();
            // instantiateItem returns the fragment already attached for that page, which is how
            // the page's view is reached.
            VideoView video = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.video);
            assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + videos[i]));
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        }
        // Skip clears the first-launch flag, so a new LaunchActivity (782) starts nothing.
        chooseMenuItem(tutorial, R.id.button); // Skip on the first page
        assertFalse(UserCache.getFirstLaunch(tutorial));
        assertStarted(LaunchActivity.class);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNull(nextStartedActivity());

        // Clearing the "FirstLaunch" preferences makes the device look new again, so the Done path
        // can be tested on the same tutorial instance.
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstLaunch", 0).edit().clear().commit();
        pager.setCurrentItem(5, false);
        idle();
        // The last page has no Skip item; Done takes its place.
        assertNull(((Toolbar) tutorial.findViewById(R.id.toolbar)).getMenu().findItem(R.id.button));
        chooseMenuItem(tutorial, R.id.done_button);
        assertFalse(UserCache.getFirstLaunch(tutorial));
        assertStarted(LaunchActivity.class);
    }

    /**
     * A recreate, as after a rotation, must restore the last page's text, its video and its Done
     * item.
     */
    @Test
    public void aTutorialPageKeepsItsTitleVideoAndMenuWhenRebuilt() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, nextStartedActivity()).setup();
        ((ViewPager) controller.get().findViewById(R.id.tutorial_pager)).setCurrentItem(5, false);
        idle();
        TutorialActivity tutorial = controller.recreate().get();
        idle();
        assertTrue(visibleTexts(tutorial).contains("Keep up with issues\nthat matter to you most."));
        VideoView video = tutorial.findViewById(R.id.tutorial_pager).findViewById(R.id.video);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.follow_issue));
        assertTrue(((Toolbar) tutorial.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done_button) != null);
    }

    /**
     * Opened from settings, the tutorial shows no menu items and offers the up arrow instead.
     */
    @Test
    public void settingsOpensTheTutorialAgainWithoutSkip() {
        signInAna();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.view_tutorial_button));
        Intent intent = assertStarted(TutorialActivity.class);
        AppCompatActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        idle();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(0, ((Toolbar) tutorial.findViewById(R.id.toolbar)).getMenu().size());
        assertTrue((tutorial.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    /**
     * Each refused row breaks one rule and must show its message without reaching the server;
     * settle waits out any pending work so that a late request would still appear in the log.
     */
    @Test
    public void signUpRefusesBadInputThenCreatesTheAccountAndOpensRegister() {
        LaunchActivity launch = launch();
        click(launch.findViewById(R.id.continue_email));
        String[][] refused = {{"ana@", "secret99", "secret99", "Please enter a valid email"},
                {"new@example.com", "abc", "abc", "Password must be six characters"},
                {"new@example.com", "secret99", "secret98", "Passwords do not match"}};
        for (String[] r : refused) {
            submit(launch, r[0], r[1], r[2]);
            awaitShown(launch, r[3]);
        }
        settle();
        assertTrue(backend.requests().toString(), backend.requests().isEmpty());

        submit(launch, "new@example.com", "secret99", "secret99");
        assertStarted(RegisterActivity.class);
        // The account must exist at the backend with this password, and the cached token must be
        // the one the backend issued.
        assertTrue(backend.checkPassword("new@example.com", "secret99"));
        assertEquals(backend.user("new@example.com").get("token").getAsString(),
                UserCache.getUserIfExists(launch).getToken());
    }

    @Test
    public void signInShowsTheServersRefusalThenCachesTheUserAndOpensMain() {
        LaunchActivity launch = launch();
        click(launch.findViewById(R.id.sign_in_button));
        submit(launch, "ana@example.com", "wrong-pass", null);
        awaitShown(launch, "Invalid email or password");
        assertNull(UserCache.getUserIfExists(launch));

        submit(launch, "ana@example.com", "secret123", null);
        assertStarted(MainActivity.class);
        // The password text must not appear anywhere in the recorded requests.
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("secret"));
        assertEquals("ana-token-1", UserCache.getUserIfExists(launch).getToken());
    }

    /**
     * LoginResultIntents builds the results the Facebook login screen would return: an error must
     * show its message and cache nothing, and a token must sign the user in.
     */
    @Test
    public void facebookLoginErrorShowsItsMessageAndATokenSignsInAtTheStandIn() {
        LaunchActivity launch = launch();
        ShadowActivity shadow = shadowOf(launch);
        launch.findViewById(R.id.continue_facebook).performClick();
        assertStarted(FacebookActivity.class);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(64206, login.requestCode);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, LoginResultIntents.error("Login was interrupted"));
        awaitShown(launch, "Login was interrupted");
        assertNull(UserCache.getUserIfExists(launch));

        launch.findViewById(R.id.continue_facebook).performClick();
        assertStarted(FacebookActivity.class);
        login = shadow.getNextStartedActivityForResult();
        // The backend is expected to resolve this token to the account whose email is checked
        // below.
        AccessToken token = new AccessToken("fb-token-cara", "YOUR_FACEBOOK_APP_ID", "100200300",
                Arrays.asList("email", "public_profile"), null, null, null, null);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, LoginResultIntents.success(token));
        assertStarted(MainActivity.class);
        assertEquals("cara@example.com", UserCache.getUserIfExists(launch).getEmail());
    }

    /**
     * Known and unknown addresses both reach the server, each with its own reply, while the
     * malformed one is stopped on the device, which gives the count of 2.
     */
    @Test
    public void forgotPasswordSendsKnownAndUnknownEmailsButNotAnInvalidOne() {
        LaunchActivity launch = launch();
        click(launch.findViewById(R.id.sign_in_button));
        String[][] cases = {{"ana@example.com", "Request sent to ana@example.com"},
                {"nobody@example.com", "nobody@example.com is not a registered user"},
                {"nobody@", "Please enter a valid email"}};
        for (String[] c : cases) {
            click(launch.findViewById(R.id.forgot_password));
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.email_input)).setText(c[0]);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            awaitShown(launch, c[1]);
        }
        settle();
        assertEquals(2, backend.requests().stream().filter(r -> r.contains("reset_password")).count());
    }

    /**
     * A guest can open an issue from the Discover list, while tabs 1 to 3 show an overlay whose
     * sign-up button drops the temporary user and returns to LaunchActivity.
     */
    @Test
    public void guestBrowsesDiscoverAndIssuesWhileOtherTabsAskToSignUp() {
        LaunchActivity launch = launch();
        click(launch.findViewById(R.id.do_this_later));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertStarted(MainActivity.class)).setup().get();
        awaitShown(main, "Healthier School Lunches");
        View row = textView(main.getWindow().getDecorView(), "Healthier School Lunches");
        // Climbs from the title text to the view directly under the RecyclerView, which is the
        // list row that gets clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent issue = assertStarted(IssueActivity.class);
        awaitShown(Robolectric.buildActivity(IssueActivity.class, issue).setup().get(), "Healthier School Lunches");

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        Class<?>[] guarded = {IssuesFragment.class, LocalFragment.class, ProfileFragment.class};
        // Tab index tab maps to guarded[tab - 1].
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getTabAt(tab).select();
            idle();
            View page = pagerPage(main, guarded[tab - 1]);
            assertEquals(View.VISIBLE, page.findViewById(R.id.overlay).getVisibility());
            // The temporary user is set again before each click, so every tab's button is shown to
            // clear it.
            UserCache.setTempUser(main);
            click(page.findViewById(R.id.sign_up_button));
            assertStarted(LaunchActivity.class);
            assertFalse(UserCache.hasTempUser(main));
        }
    }

    /**
     * Each refused row breaks exactly one field; valid input then brings up the register-to-vote
     * prompt, and declining it still saves the profile. The zip comes back as 2134 because it is
     * stored as a number.
     */
    @Test
    public void createProfileRefusesBadFieldsThenSavesAfterThePromptAndMovesToTopics() {
        newAccount("dan@example.com");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String[][] refused = {{"", "Diaz", "02134", "1990", "Please enter a first name"},
                {"Dan", "", "02134", "1990", "Please enter a last name"},
                {"Dan", "Diaz", "2134", "1990", "Please enter a five digit zip"},
                {"Dan", "Diaz", "02134", "90", "Please enter a four digit birth year"},
                {"Dan", "Diaz", "02134", "1850", "Please enter a valid birth year"}};
        for (String[] r : refused) {
            fillProfile(register, r[0], r[1], r[2], r[3]);
            awaitShown(register, r[4]);
        }
        fillProfile(register, "Dan", "Diaz", "02134", "1990");
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Register to Vote", prompt.getTitleView().getText().toString());
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        awaitWhileTimePasses(() -> fragmentIn(register) instanceof ChooseTopicsFragment);
        assertEquals("Diaz", backend.user("dan@example.com").get("last_name").getAsString());
        assertEquals(1990, backend.user("dan@example.com").get("birth_year").getAsInt());
        assertEquals(2134, backend.user("dan@example.com").getAsJsonObject("address").get("zip").getAsInt());
        assertEquals("Dan", UserCache.getUserIfExists(register).getFirstName());
    }

    /**
     * With the registered-voter box checked, no prompt appears and the flow goes straight to
     * topics; the toolbar title follows the current step, and Done opens MainActivity and finishes
     * RegisterActivity.
     */
    @Test
    public void onboardingTopicsAreSavedAndOpenMain() {
        newAccount("eve@example.com");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Toolbar toolbar = register.findViewById(R.id.toolbar);
        assertEquals("Create Profile", toolbar.getTitle().toString());
        click(register.findViewById(R.id.registered_checkbox));
        fillProfile(register, "Eve", "Lin", "02108", "1985");
        awaitWhileTimePasses(() -> fragmentIn(register) instanceof ChooseTopicsFragment);
        assertEquals("Choose Topics", toolbar.getTitle().toString());
        awaitShown(register, "Transportation");
        // Not followed at first, so its followed frame is hidden.
        assertEquals(View.GONE, frameOf(register, "Transportation"));
        click(tile(register, "Transportation"));
        chooseMenuItem(register, R.id.done_button);
        assertStarted(MainActivity.class);
        // Only the tapped topic is recorded as followed for the new account.
        assertEquals(new HashSet<>(Arrays.asList(5)), backend.followedTopics("eve@example.com"));
        assertTrue(register.isFinishing());
    }

    /**
     * Opened from the profile tab, the topics screen shows the current follows, flips each tapped
     * tile, saves the resulting set, and on Done pops back without starting any activity.
     */
    @Test
    public void topicsFromProfileShowTheFollowsFlipOnTapAndSaveThenGoBack() {
        MainActivity main = mainAsAna();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        idle();
        click(pagerPage(main, ProfileFragment.class).findViewById(R.id.topics_button));
        awaitShown(main, "Health Care");
        assertEquals(View.VISIBLE, frameOf(main, "Education"));
        assertEquals(View.GONE, frameOf(main, "Health Care"));
        click(tile(main, "Education"));
        click(tile(main, "Health Care"));
        assertEquals(View.VISIBLE, frameOf(main, "Health Care"));
        chooseMenuItem(main, R.id.done_button);
        awaitWhileTimePasses(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals(new HashSet<>(Arrays.asList(2, 3, 5)), backend.followedTopics("ana@example.com"));
        assertNull(nextStartedActivity());
    }

    @Test
    public void topicsAnsweredAfterTheUserLeftChangeNothing() {
        newAccount("gus@example.com");
        // Status 0 queues no failure, so the second pass covers a successful answer that arrives
        // after the user has left.
        for (int status : new int[]{401, 0}) {
            ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
            RegisterActivity register = controller.get();
            click(register.findViewById(R.id.registered_checkbox));
            fillProfile(register, "Gus", "Roy", "02108", "1985");
            awaitWhileTimePasses(() -> fragmentIn(register) instanceof ChooseTopicsFragment);
            awaitShown(register, "Transportation");
            if (status != 0) {
                backend.failNext("POST", "topics/following", status);
            }
            // The stand-in answers under its own lock: held here, the answer comes after the user left.
            synchronized (backend) {
                chooseMenuItem(register, R.id.done_button);
                controller.pause().stop().destroy();
            }
            settle();
            // Whether the late answer failed or succeeded, it must not start any activity.
            assertNull(nextStartedActivity());
        }
    }

    /**
     * After a recreate while the topics screen is showing, Done must still pop the back stack
     * instead of opening another screen.
     */
    @Test
    public void topicsFromProfileStillGoBackWhenTheScreenIsRebuilt() {
        tutorialSeen();
        signInAna();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(3).select();
        idle();
        click(pagerPage(controller.get(), ProfileFragment.class).findViewById(R.id.topics_button));
        awaitShown(controller.get(), "Health Care");
        MainActivity main = controller.recreate().get();
        awaitShown(main, "Health Care");
        chooseMenuItem(main, R.id.done_button);
        awaitWhileTimePasses(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertNull(nextStartedActivity());
    }

    /**
     * Accepting the prompt first asks for the storage permission; the test grants it and delivers
     * the result by hand, after which the register page opens in WebViewActivity.
     */
    @Test
    public void registerToVoteOpensTheWebPageAfterTheStoragePermission() {
        newAccount("fay@example.com");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillProfile(register, "Fay", "Ng", "02169", "1979");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(register).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity; draining it here lets
        // assertStarted see the WebViewActivity intent next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent web = assertStarted(WebViewActivity.class);
        assertEquals(TURBO_VOTE, web.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView is the first child of the content root.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(TURBO_VOTE, shadowOf(view).getLastLoadedUrl());
    }

    /**
     * A 401 on the first topics fetch must clear the cached user, finish MainActivity and return
     * to LaunchActivity with CLEAR_TOP.
     */
    @Test
    public void aRefusedTokenClearsTheUserAndReturnsToLaunch() {
        backend.failNext("GET", "topics", 401);
        MainActivity main = mainAsAna();
        Intent intent = assertStarted(LaunchActivity.class);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(UserCache.getUserIfExists(main));
        assertTrue(main.isFinishing());
    }

    private LaunchActivity launch() {
        // Marks the tutorial as seen so that LaunchActivity does not hand off to it.
        tutorialSeen();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        return launch;
    }

    private MainActivity mainAsAna() {
        tutorialSeen();
        signInAna();
        // With a signed-in user cached, LaunchActivity starts MainActivity, and that intent is
        // used to build it.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertStarted(MainActivity.class)).setup().get();
        idle();
        return main;
    }

    /** An account made at the stand-in through the app's API layer and cached, profile still empty. */
    private static void newAccount(String email) {
        // An array so the callback can set a value the await condition reads; a captured local
        // must be effectively final.
        final boolean[] done = {false};
        HmvApiImpl.createUser(email, "secret99", new Callback<UserResponse>() {
            @Override public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                UserCache.setUser(response.body().getUser(), RuntimeEnvironment.getApplication());
                done[0] = true;
            }

            @Override public void onFailure(Call<UserResponse> call, Throwable t) {
                // Any transport failure aborts the setup of the test.
                throw new AssertionError(t);
            }
        });
        await(() -> done[0]);
    }

    private static void submit(Activity launch, String email, String password, String repeat) {
        type(launch, new int[]{R.id.email_input, R.id.password_input, R.id.repeat_password_input},
                email, password, repeat == null ? "" : repeat);
        click(launch.findViewById(R.id.sign_in_up_button));
    }

    private static void fillProfile(Activity activity, String... fields) {
        // The values must come in the order first name, last name, zip, birth year.
        type(activity, new int[]{R.id.first_name_input, R.id.last_name_input, R.id.zip_input, R.id.year_input}, fields);
        chooseMenuItem(activity, R.id.next_button);
    }

    private static void type(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    private static void chooseMenuItem(Activity activity, int id) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Waits until the item exists and is enabled, since items appear or are re-enabled only
        // after the app's pending work runs.
        awaitWhileTimePasses(() -> menu.findItem(id) != null && menu.findItem(id).isEnabled());
        menu.performIdentifierAction(id, 0);
        // Runs whatever the menu action posted before the caller checks the result.
        idle();
    }

    private static Fragment fragmentIn(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View pagerPage(AppCompatActivity activity, Class<?> type) {
        // The fragment in the container holds the pager, whose pages are its child fragments; if
        // no page of the type is attached, the test fails.
        for (Fragment f : fragmentIn(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static View tile(Activity activity, String topic) {
        View view = textView(activity.getWindow().getDecorView(), topic);
        // The text must sit inside a topic_frame1 or topic_frame2 view, since the climb stops only
        // at one of those.
        while (view.getId() != R.id.topic_frame1 && view.getId() != R.id.topic_frame2) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The frame a tile shows while its topic is followed. */
    private static int frameOf(Activity activity, String topic) {
        View tile = tile(activity, topic);
        // topic_frame1 pairs with top_frame1 and topic_frame2 with top_frame2; the visibility of
        // that inner frame is returned.
        return tile.findViewById(tile.getId() == R.id.topic_frame1 ? R.id.top_frame1 : R.id.top_frame2).getVisibility();
    }

    private static TextView textView(View view, String text) {
        // Depth-first search that returns the first view whose whole text equals the given string,
        // or null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static Intent assertStarted(Class<?> type) {
        final Intent[] next = new Intent[1];
        // Polls until some activity start is recorded; only the first one is checked, so an
        // unexpected earlier start fails the class name check.
        awaitWhileTimePasses(() -> (next[0] = nextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void idle() {
        // Moves the paused main looper 500 ms ahead, running every task posted or delayed within
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
