/*
 * Plays a six-slide tutorial in a ViewPager. onCreate reads the "from_launch" extra, which chooses
 * both the toolbar mode and the factory that builds the slides: withTitleAndVideoFromLaunch for
 * the launch set, with the sixth slide marked as last, or withTitleAndVideo for the settings set.
 * The chosen list fills a TabPagerAdapter in order. Each page selection is reported to
 * SegmentAnalytics with its zero-based position. A setup method must run before the adapter is
 * filled, because that is what creates tutorials.
 */
package org.sybero.hearmyvoice.main.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.main.impls.TabPagerAdapter;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;

public class TutorialActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.tutorial_pager)
    ViewPager tutorialPager;

    /**
     * Filled by one of the two setup methods with six fragments in display order.
     */
    private List<TutorialFragment> tutorials;


    /**
     * True only when the caller passes "from_launch" as true. It defaults to false, as when
     * SettingsActivity starts this screen.
     */
    boolean fromLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        fromLaunch = getIntent().getBooleanExtra("from_launch", false);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setTitle(R.string.tutorial);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(toolbar);


        // From launch the up arrow is hidden; otherwise it is shown, and tapping it finishes the
        // activity in onOptionsItemSelected.
        if (getSupportActionBar() != null && fromLaunch) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        if (fromLaunch) {
            setupLaunchTutorialOrder();
        } else {
            setupSettingsTutorialOrder();
        }

        // Adds indexes 0 through 5 in order, so the list must hold at least six entries; each
        // setup method adds exactly six.
        adapter.addFragment(tutorials.get(0));
        adapter.addFragment(tutorials.get(1));
        adapter.addFragment(tutorials.get(2));
        adapter.addFragment(tutorials.get(3));
        adapter.addFragment(tutorials.get(4));
        adapter.addFragment(tutorials.get(5));

        tutorialPager.setAdapter(adapter);
        tutorialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so moving from the first slide to the second reports 1.
                SegmentAnalytics.userAdvancedTutorialSlides(getApplicationContext(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the activity; every item is still passed on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupLaunchTutorialOrder() {
        tutorials = new ArrayList<>();

        // The integer argument runs from 1 to 6 in the same order as the list, so 1 belongs to the
        // fragment at index 0.
        tutorials.add(TutorialFragment.withTitleAndVideoFromLaunch(1, "Tap on trending topics\nand get informed.", R.raw.choosing_topics));
        tutorials.add(TutorialFragment.withTitleAndVideoFromLaunch(2, "We put democracy\nat your fingertips.", R.raw.scrolling_issues));
        tutorials.add(TutorialFragment.withTitleAndVideoFromLaunch(3, "See both sides, take a stand\nand sound off.", R.raw.viewing_sides));
        tutorials.add(TutorialFragment.withTitleAndVideoFromLaunch(4, "We give you the tools to take meaningful actions.", R.raw.take_action));
        tutorials.add(TutorialFragment.withTitleAndVideoFromLaunch(5, "Take real action on issues\nthat matter to you most.", R.raw.email_congress));
        // Only this final launch slide uses the AndLast factory; the settings set has no such
        // variant.
        tutorials.add(TutorialFragment.withTitleAndVideoFromLaunchAndLast(6, "Keep up with issues\nthat matter to you most.", R.raw.follow_issue));
    }


    private void setupSettingsTutorialOrder() {
        tutorials = new ArrayList<>();

        // Uses the same videos and numbering as the launch set, but every slide is built with
        // withTitleAndVideo, including the sixth.
        tutorials.add(TutorialFragment.withTitleAndVideo(1, "Tap on trending topics\nand get informed.", R.raw.choosing_topics));
        tutorials.add(TutorialFragment.withTitleAndVideo(2, "We put democracy\nat your fingertips.", R.raw.scrolling_issues));
        tutorials.add(TutorialFragment.withTitleAndVideo(3, "See both sides, take a stand\nand sound off. ", R.raw.viewing_sides));
        tutorials.add(TutorialFragment.withTitleAndVideo(4, "We give you the tools to take meaningful actions.", R.raw.take_action));
        tutorials.add(TutorialFragment.withTitleAndVideo(5, "Take real action on issues\nthat matter to you most.", R.raw.email_congress));
        tutorials.add(TutorialFragment.withTitleAndVideo(6, "Keep up with issues\nthat matter to you most.", R.raw.follow_issue));
    }
}
