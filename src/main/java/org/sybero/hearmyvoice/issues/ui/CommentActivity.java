/*
 * Lets the user take a for, neutral or against stance on an issue and post a comment with it. The
 * issue id and name arrive as intent extras. onCreate binds the views and sets up the toolbar, and
 * the slider geometry is computed when the window gains or loses focus. Dragging the slider or
 * tapping a button snaps it to one of three positions, which sets isFor and shows or hides the
 * comment field, the buttons and the submit button. Submitting sends the comment and stance to the
 * API. Success hands the new comment back to the caller, a 401 signs the user out, and other
 * failures show a snackbar and re-enable submit.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.body.comment.CommentBody;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.comment.CommentResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.model.Comment;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;
import org.sybero.hearmyvoice.utility.SyberoKeyboardUtility;
import org.sybero.hearmyvoice.utility.SyberoUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends AppCompatActivity implements Authorizer {

    private static final String TAG = CommentActivity.class.getSimpleName();

    /**
     * Set from the intent in onCreate; -1 when the extra is missing.
     */
    private int issueId;
    private String issueName;

    @Bind(R.id.for_against_slider) ImageView slider;
    @Bind(R.id.comment_input) EditText commentInput;
    /**
     * Null until the slider first snaps to for or against; snapping to neutral leaves the last
     * value in place.
     */
    private Boolean isFor;
    private float sliderWidth;
    /**
     * midLowerBound and midUpperBound split the slider's x position into three zones: below the
     * lower bound is for, above the upper bound is against, and in between is neutral.
     */
    private float midLowerBound;
    private float midUpperBound;
    private float leftSnapLocation;
    private float rightSnapLocation;
    private float midSnapLocation;
    @Bind(R.id.for_button) Button forButton;
    @Bind(R.id.neutral_button) Button neutralButton;
    @Bind(R.id.against_button) Button againstButton;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.fab) FloatingActionButton fab;
    @Bind(R.id.snack_bar) CoordinatorLayout snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        issueId = getIntent().getIntExtra(IssuePresenter.ISSUE_ID, -1);
        // Used only for the analytics event after a successful post; null if the extra is absent.
        issueName = getIntent().getStringExtra("ISSUE_NAME");

        //Bind Activity
        ButterKnife.bind(this);
        // Runs after binding because toolbar is a bound field and is null before it.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear icon in the toolbar finishes the screen without calling setResult, so the
        // caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so the geometry is recomputed and the touch listener is
        // replaced each time. Views have been laid out by then, so slider.getWidth() is no longer
        // zero.
        setUpSlider();
    }

    /**
     * ON CLICK METHODS
     */

    @OnClick(R.id.for_button)
    public void forPressed() {
        animateSliderToFor();
        commentInput.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.neutral_button)
    public void neutralPressed() {
        animateSliderToNeutral();
        commentInput.setVisibility(View.GONE);
    }

    @OnClick(R.id.against_button)
    public void againstPressed() {
        animateSliderToAgainst();
        commentInput.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fab)
    public void commentSubmitted() {
        // Disabled before any check. Every path that does not finish the activity turns it back
        // on.
        fab.setClickable(false);
        String comment = commentInput.getText().toString();
        // Only an empty string is refused; a comment made only of spaces passes.
        if (comment.length() == 0) {
            displaySnackbar("Please enter a comment");
            fab.setClickable(true);
            return;
        }
        HmvApiImpl.commentIssue(
                UserCache.getUserIfExists(this),
                issueId,
                CommentBody.withComment(comment, isFor),
                new Callback<CommentResponse>() {
                    @Override
                    public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                        if (response.isSuccessful()) {
                            SegmentAnalytics.userPostedComment(getApplicationContext(), issueId, issueName);
                            // The comment returned by the server goes back to the caller in the
                            // result intent.
                            Intent intent = Comment.getReturnIntent(response.body().getComment());
                            CommentActivity.this.setResult(RESULT_OK, intent);
                            CommentActivity.this.finish();
                        } else if (response.code() == 401) {
                            notAuthorized();
                        } else {
                            // Any other status shows the server's error text and lets the user
                            // retry.
                            String error = HmvApiImpl.getError(response);
                            displaySnackbar(error);
                            fab.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentResponse> call, Throwable t) {
                        t.printStackTrace();
                        displaySnackbar("Could not connect at this time");
                        fab.setClickable(true);
                    }
                });
    }



    /**
     *
     * SLIDER IMPLEMENTATION
     *
     */

    //TODO Clean this up to read better.
    private void setUpSlider() {
        //Get the screen width, and calculate the snap locations for the left, middle and
        //right positions as well as the bounds between them.
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        sliderWidth = slider.getWidth();
        // Example with screenWidth 1080 and a slider 200 px wide: the integer division gives
        // midLowerBound 216, midUpperBound 540 and midSnapLocation 540 - 100 = 440, so the neutral
        // snap lies inside the 216 to 540 neutral zone.
        midLowerBound = screenWidth/5;
        midUpperBound = midLowerBound * 2.5f;
        leftSnapLocation = SyberoUtility.convertDpToPixel(18, this);
        // Mirrors the left snap, so the slider's right edge ends the same distance from the
        // screen's right edge.
        rightSnapLocation = screenWidth - leftSnapLocation - sliderWidth;
        midSnapLocation = (screenWidth/2) - (sliderWidth/2);

        slider.setOnTouchListener(new View.OnTouchListener() {
            // Offset from the finger's raw x to the slider's left edge at touch-down. Adding it
            // back on each move keeps the slider under the same grip point.
            float startX;

            /*
             * Slider will only move to the left and right of screen.
             * On drag start get the difference between inital left and where the finger is.
             * Animate the slider to follow that, but bounds check the left and right
             * bounds
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = slider.getX() - event.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The colour and the comment field preview the zone on every move, even
                        // when the position check below stops the slider from moving.
                        determineBackground(event.getRawX() + startX);
                        // The check uses the finger, not the slider edge. Once the finger passes
                        // the centre of either end position, the slider stops following it.
                        if (event.getRawX() < leftSnapLocation + (sliderWidth/2) ||
                                event.getRawX() > rightSnapLocation + (sliderWidth/2) ) {
                            break;
                        }
                        // A zero duration moves the slider at once, frame by frame with the
                        // finger.
                        slider.animate()
                                .x(event.getRawX() + startX)
                                .setDuration(0)
                                .start();
                        break;
                    // A cancelled gesture is treated like a release, so the slider always comes to
                    // rest at a snap position.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        determineSliderSnapAndAnimate(event.getRawX() + startX);
                        break;
                    default:
                        // Other actions, such as a second pointer, are reported as unhandled.
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * Changes only the look and the comment field. isFor and the buttons are left as they are
     * until release.
     */
    private void determineBackground(float x) {
        if (x < midLowerBound) {
            slider.setBackgroundResource(R.drawable.slider_for);
            commentInput.setVisibility(View.VISIBLE);
        } else if (x > midUpperBound) {
            slider.setBackgroundResource(R.drawable.slider_against);
            commentInput.setVisibility(View.VISIBLE);
        } else {
            slider.setBackgroundResource(R.drawable.slider_neutral);
            commentInput.setVisibility(View.GONE);
        }
    }

    /**
     * The zone is judged by the slider's left edge, the same value passed to determineBackground.
     */
    private void determineSliderSnapAndAnimate(float x) {
        if (x < midLowerBound) {
            animateSliderToFor();
        } else if (x > midUpperBound) {
            animateSliderToAgainst();
        } else {
            animateSliderToNeutral();
        }
    }

    //Update the slider graphic, and keep the measurements the same.
    private void animateSliderToFor() {
        // The keyboard is shown because the comment field is visible in this position.
        SyberoKeyboardUtility.showKeyboard(this);
        slider.setBackgroundResource(R.drawable.slider_for);
        slider.animate().x(leftSnapLocation).setDuration(250).start();
        // The button for the current position is hidden and the other two stay tappable.
        forButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.VISIBLE);
        againstButton.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        isFor = true;
    }


    private void animateSliderToNeutral() {
        SyberoKeyboardUtility.hideKeyboard(this);
        slider.setBackgroundResource(R.drawable.slider_neutral);
        slider.animate().x(midSnapLocation).setDuration(250).start();
        forButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.GONE);
        againstButton.setVisibility(View.VISIBLE);
        // Submit is hidden in the neutral position, and isFor keeps its previous value.
        fab.setVisibility(View.GONE);
    }

    private void animateSliderToAgainst() {
        SyberoKeyboardUtility.showKeyboard(this);
        slider.setBackgroundResource(R.drawable.slider_against);
        slider.animate().x(rightSnapLocation).setDuration(250).start();
        forButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        againstButton.setVisibility(View.GONE);
        fab.setVisibility(View.VISIBLE);
        isFor = false;
    }


    private void displayUpdates(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("start", 1);
        startActivity(intent);
    }

    /**
     * ETC
     */
    @Override
    public void notAuthorized() {
        // The cached user is cleared before the launch screen opens, so the next start does not
        // reuse the rejected credentials.
        UserCache.clearUserCache(this);
        Intent intent = new Intent(this, LaunchActivity.class);
        // CLEAR_TASK drops every screen of the task, so none of the signed-in screens stays below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void displaySnackbar(String message) {
        // The snackbar is anchored to the bound coordinator layout.
        Snackbar.make(snackbar, message, Snackbar.LENGTH_LONG).show();
    }
}
