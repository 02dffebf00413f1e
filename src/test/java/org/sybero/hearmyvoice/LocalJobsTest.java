/*
 * Drives the Local tab of the main screen against the seeded backend: the counties list and its
 * refresh, one county's screen with its contact buttons, the nearby issues list, and the failure
 * and empty texts. Each test reaches the tab through openLocal, reads rows through the list's
 * adapter with rows and taps them with tapRow. Taps only record started intents, which the tests
 * read back with nextStartedActivity; the county screen is then built by hand from the intent a
 * row tap started.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sybero.hearmyvoice.local.ui.LocalCountiesFragment;
import org.sybero.hearmyvoice.local.ui.LocalCountyActivity;
import org.sybero.hearmyvoice.local.ui.LocalFragment;
import org.sybero.hearmyvoice.local.ui.LocalIssuesFragment;

/** Local jobs from the main screen's Local tab: legislatures, one county, nearby issues. */
public class LocalJobsTest extends BrowsingTestSupport {

    /**
     * Tab position 2 is the one holding the Local fragments; find searches child managers too, so
     * fragments inside the Local tab's own pager are found.
     */
    private View openLocal(Class<? extends Fragment> part) {
        signInAna();
        openMain();
        selectTab(2);
        return find(part).getView();
    }

    /** Opens the county of that row as its tap does. */
    private LocalCountyActivity openCounty(int row) {
        // The tap only records an intent, so the county screen is built and set up from that
        // intent here and gets exactly the extras the row put in it.
        tapRow(list(openLocal(LocalCountiesFragment.class), R.id.recycler_view), row);
        return Robolectric.buildActivity(LocalCountyActivity.class, nextStartedActivity()).setup().get();
    }

    private static String text(LocalCountyActivity county, int id) {
        return ((TextView) county.findViewById(id)).getText().toString();
    }

    /** The intent offered in the chooser the screen started. */
    private static Intent chosen() {
        // Call, email and share are wrapped in a chooser, so the intent under test is the one in
        // EXTRA_INTENT; the action check fails if the screen started its intent directly.
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void legislaturesListTheNearbyCountiesRefreshAndOpenOne() throws Exception {
        View tab = openLocal(LocalCountiesFragment.class);
        RecyclerView counties = list(tab, R.id.recycler_view);
        // The seed gives three nearby counties, one row each, showing only the county name.
        assertEquals(Arrays.asList("Middlesex County", "Suffolk County", "Norfolk County"), rows(counties));

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tab.findViewById(R.id.refresh_layout);
        pullToRefresh(refresh);
        // Two requests: one from opening the tab and one from the pull; afterwards the spinner
        // must be off and the list must still have three rows.
        assertEquals(2, requestsTo("GET /api/legislature_profiles/nearby"));
        assertFalse(refresh.isRefreshing());
        assertEquals(3, rows(counties).size());

        tapRow(counties, 0);
        Intent next = nextStartedActivity();
        assertEquals(LocalCountyActivity.class.getName(), next.getComponent().getClassName());
        // The county travels to the next screen as JSON text in the extra, so the check looks for
        // its county_name member in that text.
        assertTrue(next.getStringExtra(LocalCountyActivity.EXTRA_COUNTY).contains("\"county_name\":\"Middlesex County\""));
    }

    @Test
    public void countyShowsItsContentAndIssuesAndStartsTheContactIntents() {
        // Row 0 is Middlesex County, which is expected to have a phone, an email and a Twitter
        // name, so every button can be tested.
        LocalCountyActivity county = openCounty(0);
        assertEquals("Middlesex County", text(county, R.id.county_name));
        assertEquals("Middlesex County's Issues:", text(county, R.id.county_issues_title));
        // The county's content goes into the WebView as loaded data, and Robolectric's shadow
        // keeps the last loaded data to search.
        assertTrue(shadowOf((WebView) county.findViewById(R.id.content)).getLastLoadData().data.contains("Middlesex County Commission"));
        RecyclerView issues = (RecyclerView) county.findViewById(R.id.county_issues_recycler_view);
        // Each issue row shows its category and title, which rows joins with a bar.
        assertEquals(Arrays.asList("Transportation|Commuter Rail Extension", "Education|County Library Bond"), rows(issues));
        tapRow(issues, 1);
        assertOpensIssue(14, null);

        // Each chooser is read before the next tap, so each chosen() sees the intent of its own
        // button.
        county.findViewById(R.id.call_button).performClick();
        Intent call = chosen();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:617-555-0110", call.getDataString());
        county.findViewById(R.id.email_button).performClick();
        Intent email = chosen();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:commission@middlesex.example", email.getDataString());
        assertEquals("Middlesex County", email.getStringExtra(Intent.EXTRA_SUBJECT));
        county.findViewById(R.id.tweet_button).performClick();
        // The tweet button starts its Twitter URI directly, without a chooser.
        assertEquals("twitter://user?screen_name=MiddlesexGov", nextStartedActivity().getDataString());
        county.findViewById(R.id.share_button).performClick();
        String text = chosen().getStringExtra(Intent.EXTRA_TEXT);
        // The middle of the share text is not fixed by this test, only its start and the county's
        // link at the end.
        assertTrue(text, text.startsWith("Check out Middlesex County on ") && text.endsWith(" https://civic.example/local-legislators/1"));
    }

    @Test
    public void countyHidesTheButtonsOfEmptyFields() {
        // Row 2 is Norfolk County, expected to lack an email, a Twitter name and issues, so those
        // buttons and the issues block are GONE while call and share stay.
        LocalCountyActivity county = openCounty(2);
        assertEquals("Norfolk County", text(county, R.id.county_name));
        assertEquals(View.VISIBLE, county.findViewById(R.id.call_button).getVisibility());
        assertEquals(View.GONE, county.findViewById(R.id.email_button).getVisibility());
        assertEquals(View.GONE, county.findViewById(R.id.tweet_button).getVisibility());
        assertEquals(View.VISIBLE, county.findViewById(R.id.share_button).getVisibility());
        assertEquals(View.GONE, county.findViewById(R.id.issues_container).getVisibility());
    }

    @Test
    public void nearbyIssuesListAndOpenOne() {
        // The Local fragment has its own TabLayout; position 1 moves its inner pager to the issues
        // list, and settle lets that page attach before it is looked up.
        View local = openLocal(LocalFragment.class);
        ((TabLayout) local.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        RecyclerView issues = list(find(LocalIssuesFragment.class).getView(), R.id.recycler_view);
        assertEquals(Arrays.asList("Transportation|Commuter Rail Extension", "Education|County Library Bond"), rows(issues));
        // A tap while the list is being replaced, before it is laid out again, opens nothing.
        issues.getAdapter().notifyDataSetChanged();
        issues.getChildAt(0).performClick();
        assertNull(nextStartedActivity());
        // tapRow scrolls and settles first, so layout runs and the same row now opens issue 12.
        tapRow(issues, 0);
        assertOpensIssue(12, null);
    }

    @Test
    public void refusedLocalListsShowTheirFailureTexts() throws Exception {
        openLocal(LocalFragment.class);
        // The failure is queued after openLocal, so the first loads succeed and only the pulled
        // refresh fails; the issues list is then failed the same way.
        backend.failNext("GET", "legislature_profiles/nearby", 500);
        pullToRefresh((SwipeRefreshLayout) find(LocalCountiesFragment.class).getView().findViewById(R.id.refresh_layout));
        awaitShown(main, "Unable to load your local legislators");
        backend.failNext("GET", "issues/nearby", 500);
        pullToRefresh((SwipeRefreshLayout) find(LocalIssuesFragment.class).getView().findViewById(R.id.refresh_layout));
        awaitShown(main, "Failed to load local issues");
    }

    @Test
    public void emptyLocalListsShowTheirTexts() throws Exception {
        // The seed is changed before the screen opens: no counties, and issues without a
        // county_id, so both lists are expected to come back empty.
        reseed(seed -> {
            seed.add("counties", new JsonArray());
            for (JsonElement issue : seed.getAsJsonArray("issues")) {
                issue.getAsJsonObject().remove("county_id");
            }
        });
        openLocal(LocalFragment.class);
        assertEquals("No local legislators were found for your area.", emptyText(LocalCountiesFragment.class, R.id.no_data_view));
        assertEquals("There are no local issues in your area right now.", emptyText(LocalIssuesFragment.class, R.id.no_data_view));
    }
}
