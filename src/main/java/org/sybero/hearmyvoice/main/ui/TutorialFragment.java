/*
 * Shows one tutorial page: a title and a looping video played from a raw resource in this app's
 * package. One of the static factories sets the title, the video id and the flags.
 * onSaveInstanceState and onCreate carry these values across recreation. onCreateView inflates the
 * layout, binds the views and loads the video. Playback starts in onResume and stops in onPause.
 * Pages made by the FromLaunch factories add an options menu whose items record the first launch,
 * report to analytics and open LaunchActivity.
 */
package org.sybero.hearmyvoice.main.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;

public class TutorialFragment extends Fragment {

    /**
     * Page index passed to analytics when the user skips from this page.
     */
    private int position;
    private boolean isFirst;
    /**
     * Chooses the choose_topics menu over the skip menu, and is the only case that sends the
     * get-started analytics event.
     */
    private boolean isLast;

    String title;
    int videoResourceId;
    /**
     * Only pages with this flag set call setHasOptionsMenu, so other pages show no menu.
     */
    private boolean fromLaunch;
    @Bind(R.id.text) TextView text;
    @Bind(R.id.video)
    VideoView video;
    @Bind(R.id.video_frame) ViewGroup videoFrame;

    // tutorial video page
    public static TutorialFragment withTitleAndVideo(int position, String title, int videoResourceId){

        // The factory sets fields directly instead of using arguments, so onSaveInstanceState is
        // what keeps these values when the system recreates the page.
        TutorialFragment tutorialFragment = new TutorialFragment();

        tutorialFragment.title = title;
        tutorialFragment.videoResourceId = videoResourceId;
        tutorialFragment.fromLaunch = false;
        tutorialFragment.isLast = false;
        tutorialFragment.position = position;

        return tutorialFragment;
    }


    /**
     * Same as withTitleAndVideo, except fromLaunch is true, so the page shows the skip menu.
     */
    public static TutorialFragment withTitleAndVideoFromLaunch(int position, String title, int videoResourceId){

        TutorialFragment tutorialFragment = new TutorialFragment();

        tutorialFragment.title = title;
        tutorialFragment.videoResourceId = videoResourceId;
        tutorialFragment.fromLaunch = true;
        tutorialFragment.isLast = false;
        tutorialFragment.position = position;

        return tutorialFragment;
    }


    // tutorial video page
    public static TutorialFragment withTitleAndVideoFromLaunchAndLast(int position, String title, int videoResourceId){

        TutorialFragment tutorialFragment = new TutorialFragment();

        tutorialFragment.title = title;
        tutorialFragment.videoResourceId = videoResourceId;
        tutorialFragment.fromLaunch = true;
        // Marking the page last makes onCreateOptionsMenu inflate choose_topics instead of
        // tutorial_skip.
        tutorialFragment.isLast = true;

        return tutorialFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page rebuilt after rotation or a process restart gets back what its factory gave it.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            isLast = savedInstanceState.getBoolean("isLast");
            title = savedInstanceState.getString("title");
            videoResourceId = savedInstanceState.getInt("videoResourceId");
            fromLaunch = savedInstanceState.getBoolean("fromLaunch");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate. A fragment recreated by the system
        // is built with the no-argument constructor, so without these values it would return with
        // a null title and a video id of 0.
        outState.putInt("position", position);
        outState.putBoolean("isLast", isLast);
        outState.putString("title", title);
        outState.putInt("videoResourceId", videoResourceId);
        outState.putBoolean("fromLaunch", fromLaunch);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view ;

        // Whichever layout is inflated must provide all three ids that ButterKnife binds next.
        if (isFirst) {
            view = inflater.inflate(R.layout.fragment_tutorial_first, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        }

        // Binding has to come first: text and video are null until this call fills them.
        ButterKnife.bind(this, view);

        if (fromLaunch) {
            // Without this call the host never calls onCreateOptionsMenu for this fragment.
            setHasOptionsMenu(true);
        }

        //set title
        text.setText(title);


        //set video
        video.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + videoResourceId));
        // Preparation happens asynchronously, and looping is set on the MediaPlayer passed to
        // onPrepared, so the clip repeats until stopVideo ends playback.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.setLooping(true);
            }
        });


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only reached for pages that called setHasOptionsMenu, which means pages created from
        // launch.
        if (isLast) {
            inflater.inflate(R.menu.choose_topics, menu);
        } else {
            inflater.inflate(R.menu.tutorial_skip, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The skip item reports which page the user left from, records the first launch and then
        // opens LaunchActivity.
        if (item.getItemId() == R.id.button) {

            //analytics
            SegmentAnalytics.userSkippedTutorial(getContext(), position);

            //record the first launch
            UserCache.setFirstLaunch(getContext());

            //go to launchactivity
            startActivity(new Intent(getContext(), LaunchActivity.class));

        } else if (item.getItemId() == R.id.done_button) {

            //analytics
            if( isLast ) {
                // The done item records the first launch on any page, but sends the get-started
                // event only from the last page.
                SegmentAnalytics.userTappedGetStartedInTutorial(getContext());
            }

            //record the first launch
            UserCache.setFirstLaunch(getContext());

            //go to launchactivity
            startActivity(new Intent(getContext(), LaunchActivity.class));

        }
        // Returns the base Fragment result, which is false, so an item handled above is still not
        // reported as consumed.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {

        super.onResume();

        // Together with onPause, this means a page plays only while it is resumed.
        playVideo();


    }

    @Override
    public void onPause() {
        super.onPause();

        stopVideo();
    }

    public void playVideo(){
        video.requestFocus();
        video.start();
    }

    public void stopVideo(){
        video.stopPlayback();
    }
}
