/*
 * Robolectric tests that drive the main screen's browsing tabs (Discover, the Issues tab and its
 * Feed and Following children) against the per-test backend, and check the listed rows, paging by
 * scrolling to the end, pull-to-refresh, recovery after failed loads, empty texts, an expired
 * session and which issue a tapped row opens. Rows are compared as pipe-joined texts such as
 * "Education|Sponsored|Raise Teacher Pay". Several tests first reseed the backend's JSON data and
 * then sign in, because the seed decides which topics and issues a user follows.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.discover.ui.DiscoverFragment;
import org.sybero.hearmyvoice.issues.ui.FeedFragment;
import org.sybero.hearmyvoice.issues.ui.FollowingFragment;
import org.sybero.hearmyvoice.issues.ui.IssuesFragment;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.profile.ui.ChooseTopicsFragment;
import org.sybero.hearmyvoice.profile.ui.ProfileFragment;

/** Browsing jobs from the main screen's tabs: Discover, the Issues tab, Feed and Following. */
public class BrowsingJobsTest extends BrowsingTestSupport {

    @Test
    public void discoverShowsTopicsAndTrendingAndOpensASponsoredIssueOnItsSide() {
        openMain();
        View discover = find(DiscoverFragment.class).getView();
        RecyclerView strip = list(discover, R.id.topics_filter_pager);
        // The strip holds seven entries, starting with "All Topics" and ending with
        // "Transportation" and "More to come".
        assertEquals(7, strip.getAdapter().getItemCount());
        assertEquals(Arrays.asList("All Topics", "Education"), visibleTexts(strip).subList(0, 2));
        // Only bound children have visible text, so the strip is scrolled before its last two
        // entries are checked.
        strip.scrollToPosition(6);
        settle();
        assertTrue(visibleTexts(strip).containsAll(Arrays.asList("Transportation", "More to come")));
        RecyclerView issues = list(discover, R.id.issues_list);
        List<String> rows = rows(issues);
        assertEquals(10, rows.size());
        assertEquals("Education|Healthier School Lunches", rows.get(0));
        assertEquals("Education|Sponsored|Raise Teacher Pay", rows.get(1));

        // Row 1 is the sponsored Raise Teacher Pay, which opens issue 2.
        tapRow(issues, 1);
        assertOpensIssue(2, -1);
    }

    @Test
    public void discoverFiltersByTopicPagesAndRefreshes() throws Exception {
        openMain();
        View discover = find(DiscoverFragment.class).getView();
        RecyclerView strip = list(discover, R.id.topics_filter_pager);
        RecyclerView issues = list(discover, R.id.issues_list);

        // Strip entry 4 filters to Public Safety, which lists just its two issues.
        tapRow(strip, 4);
        settle();
        List<String> rows = rows(issues);
        assertEquals(Arrays.asList("Public Safety|Body Cameras for Police", "Public Safety|Sentencing Reform"), rows);

        // Going back to entry 0 restores the unfiltered first page of ten rows.
        tapRow(strip, 0);
        settle();
        assertEquals(10, rows(issues).size());
        scrollToEnd(issues);
        // The second page adds four rows, 14 in all, and the last one is County Library Bond.
        await(() -> rows(issues).size() == 14);
        assertEquals("Education|County Library Bond", rows(issues).get(13));

        pullToRefresh((SwipeRefreshLayout) discover.findViewById(R.id.swipe_layout));
        // A refresh reloads only the first page, dropping from 14 rows back to 10, and stops the
        // spinner.
        await(() -> rows(issues).size() == 10);
        assertFalse(((SwipeRefreshLayout) discover.findViewById(R.id.swipe_layout)).isRefreshing());
    }

    @Test
    public void discoverRecoversFromFailedTopicIssueAndPageLoads() throws Exception {
        backend.failNext("GET", "topics", 500);
        openMain();
        View discover = find(DiscoverFragment.class).getView();
        RecyclerView strip = list(discover, R.id.topics_filter_pager);
        RecyclerView issues = list(discover, R.id.issues_list);
        // When the topics load has failed the strip holds only two entries; a refresh reloads the
        // full seven.
        assertEquals(2, strip.getAdapter().getItemCount());
        pullToRefresh((SwipeRefreshLayout) discover.findViewById(R.id.swipe_layout));
        await(() -> strip.getAdapter().getItemCount() == 7);

        backend.failNext("GET", "issues/trending", 500);
        // The first tap's trending request fails, so the list stays as it was; the second tap
        // loads the two Public Safety rows.
        tapRow(strip, 4);
        settle();
        tapRow(strip, 4);
        settle();
        assertEquals(Arrays.asList("Public Safety|Body Cameras for Police", "Public Safety|Sentencing Reform"), rows(issues));

        tapRow(strip, 0);
        settle();
        backend.failNext("GET", "issues/trending", 500);
        // The page-2 request fails here and the list stays at ten; the next scroll asks again, so
        // page 2 is requested twice.
        scrollToEnd(issues);
        assertEquals(10, rows(issues).size());
        scrollToEnd(issues);
        await(() -> rows(issues).size() == 14);
        assertEquals(2, requestsTo("GET /api/issues/trending?page=2"));
    }

    @Test
    public void discoverWithNoIssuesShowsTheNoIssuesText() throws Exception {
        reseed(seed -> seed.add("issues", new JsonArray()));
        openMain();
        View discover = find(DiscoverFragment.class).getView();
        assertTrue(visibleTexts(discover).contains("No issues found"));
        // With no issues the list is hidden (GONE) and the empty text is shown instead.
        assertEquals(View.GONE, discover.findViewById(R.id.issues_list).getVisibility());
    }

    @Test
    public void issuesTabShowsTrendingWithFeedAndFollowingTabsAndOpensAnIssue() {
        signInAna();
        openMain();
        // Tab 1 is the Issues tab, whose Feed and Following children sit in their own TabLayout.
        selectTab(1);
        View tab = find(IssuesFragment.class).getView();
        TabLayout children = (TabLayout) tab.findViewById(R.id.issues_tab_layout);
        assertEquals("Feed", children.getTabAt(0).getText());
        assertEquals("Following", children.getTabAt(1).getText());
        RecyclerView trending = list(tab, R.id.sponsored_issues);
        List<String> rows = rows(trending);
        assertEquals(10, rows.size());
        assertEquals("Education|Sponsored|Raise Teacher Pay", rows.get(1));

        tapRow(trending, 1);
        assertOpensIssue(2, -1);
    }

    @Test
    public void issuesTabSendsAnExpiredSessionBackToSignIn() {
        signInAna();
        // Opened on Updates, then moved to Local: the Issues page is built beside it without Discover,
        // so the only trending request is the Issues tab's own.
        openMain(new Intent().putExtra("start", 1));
        // The next trending request is answered with 401, the status of an expired session.
        backend.failNext("GET", "issues/trending", 401);
        selectTab(2);
        // The 401 finishes MainActivity, restarts LaunchActivity with CLEAR_TOP and removes the
        // cached user, all from a single trending request.
        await(() -> main.isFinishing());
        assertEquals(1, requestsTo("GET /api/issues/trending"));
        Intent next = nextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(UserCache.getUserIfExists(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void feedShowsTheFollowedTopicsIssuesAndOpensOne() {
        signInAna();
        openMain();
        selectTab(1);
        RecyclerView feed = list(find(FeedFragment.class).getView(), R.id.issues);
        List<String> rows = rows(feed);
        assertEquals(10, rows.size());
        assertEquals("Education|County Library Bond", rows.get(0));
        // Every feed row belongs to one of the three topics Ana follows in the seed.
        assertTrue(rows.stream().allMatch(r -> r.matches("(Education|Environment|Transportation)\\|.*")));

        tapRow(feed, 0);
        // The first feed row, County Library Bond, opens issue 14.
        assertOpensIssue(14, null);
    }

    @Test
    public void feedRefreshesAndPagesAfterTheTopicsChange() {
        signInAna();
        openMain();
        selectTab(1);
        scrollToEnd(list(find(FeedFragment.class).getView(), R.id.issues));
        // One page-2 request is made before the topics change, as a baseline for paging
        // afterwards.
        assertEquals(1, requestsTo("GET /api/issues?page=2"));

        selectTab(3);
        find(ProfileFragment.class).getView().findViewById(R.id.topics_button).performClick();
        settle();
        RecyclerView topics = list(find(ChooseTopicsFragment.class).getView(), R.id.topics_list);
        // The chooser's adapter is set only after its topics load, so the test waits for it before
        // tapping.
        await(() -> topics.getAdapter() != null);
        topics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.topic_frame2).performClick();
        // The topic change is announced where the feed listens, on the local broadcast manager.
        List<Intent> updates = new ArrayList<>();
        // The receiver is registered before Done is pressed, so the broadcast sent on saving is
        // caught.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("org.sybero.hearmyvoice.FEED_UPDATE"));
        shadowOf(main).clickMenuItem(R.id.done_button);
        await(() -> find(ChooseTopicsFragment.class) == null);
        // Saving leaves Ana following topics 1, 2, 4 and 5, and exactly one feed update is
        // broadcast.
        assertEquals(Arrays.asList(1, 2, 4, 5), backend.followedTopics("ana@example.com").stream().sorted().toList());
        assertEquals(1, updates.size());

        selectTab(1);
        RecyclerView feed = list(find(FeedFragment.class).getView(), R.id.issues);
        // The refreshed feed now includes the newly followed Public Safety issues.
        await(() -> rows(feed).contains("Public Safety|Sentencing Reform"));
        scrollToEnd(feed);
        // With the wider topic set, the second page brings the feed to 12 rows.
        await(() -> rows(feed).size() == 12);
        assertEquals("Education|Healthier School Lunches", rows(feed).get(11));
    }

    @Test
    public void feedAndFollowingShowTheirEmptyTexts() throws Exception {
        // Ana is left following no topics or issues, and every issue in topics 3 and 4 is removed.
        reseed(seed -> {
            JsonObject ana = seed.getAsJsonArray("users").get(0).getAsJsonObject();
            ana.add("followed_topic_ids", new JsonArray());
            ana.add("followed_issue_ids", new JsonArray());
            JsonArray kept = new JsonArray();
            for (JsonElement issue : seed.getAsJsonArray("issues")) {
                int topic = issue.getAsJsonObject().get("topic_id").getAsInt();
                if (topic != 3 && topic != 4) {
                    kept.add(issue);
                }
            }
            seed.add("issues", kept);
        });
        signInAna();
        openMain();
        selectTab(1);
        // Feed and Following each show their own text when the user follows nothing.
        assertEquals("You are not following any topics yet. Choose some topics to build your feed.", emptyText(FeedFragment.class, R.id.no_feed_text));
        assertEquals("You are not following any issues yet.", emptyText(FollowingFragment.class, R.id.no_feed_text));

        // Signing in as Ben replaces the cached user; with those issues gone, his feed shows the
        // "no issues in your topics" text.
        signIn("ben@example.com", "secret456");
        openMain();
        selectTab(1);
        assertEquals("There are no issues in your topics right now.", emptyText(FeedFragment.class, R.id.no_feed_text));
    }

    @Test
    public void followingShowsTheFollowedIssuesAndOpensOne() {
        signInAna();
        openMain();
        selectTab(1);
        ((TabLayout) find(IssuesFragment.class).getView().findViewById(R.id.issues_tab_layout)).getTabAt(1).select();
        settle();
        RecyclerView following = list(find(FollowingFragment.class).getView(), R.id.issues);
        assertEquals(Arrays.asList("Education|Healthier School Lunches", "Environment|Plastic Bag Ban",
                "Transportation|Commuter Rail Extension"), rows(following));

        tapRow(following, 1);
        // Row 1, Plastic Bag Ban, opens issue 4.
        assertOpensIssue(4, null);
    }

    @Test
    public void followingPagesAndReloadsOnReturn() throws Exception {
        // Ana follows all 14 issues, so Following has a second page of four rows.
        reseed(seed -> {
            JsonArray all = new JsonArray();
            for (int id = 1; id <= 14; id++) {
                all.add(id);
            }
            seed.getAsJsonArray("users").get(0).getAsJsonObject().add("followed_issue_ids", all);
        });
        signInAna();
        openMain();
        selectTab(1);
        RecyclerView following = list(find(FollowingFragment.class).getView(), R.id.issues);
        assertEquals(10, rows(following).size());
        scrollToEnd(following);
        await(() -> rows(following).size() == 14);

        // A pause and resume reloads Following from its first page, so it drops back to ten rows
        // before paging again.
        controller.pause().resume();
        await(() -> rows(following).size() == 10);
        scrollToEnd(following);
        await(() -> rows(following).size() == 14);
        assertEquals("Education|County Library Bond", rows(following).get(13));
    }
}
