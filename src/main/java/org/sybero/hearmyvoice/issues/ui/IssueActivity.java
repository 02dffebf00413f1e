/*
 * Shows one issue and lets the user pick a side, follow it, comment on it, share it and take
 * action on it. onCreate reads the issue id from an int extra or, failing that, from the digits of
 * the link path, and hands it to an IssuePresenterImpl. The IssueView methods overridden here,
 * starting with setIssueData, are where the loaded data fills the screen. Most buttons stay
 * unclickable until setIssueData runs, because their handlers read the issue held by the
 * presenter. A three-page pager (for, neutral, against) is the shared state: the draggable slider,
 * the three side buttons and the take-action check all read or set its current page.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Picasso;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.issues.impls.IssuePresenterImpl;
import org.sybero.hearmyvoice.issues.presenters.IssuePresenter;
import org.sybero.hearmyvoice.issues.views.IssueView;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.impls.TabPagerAdapter;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.model.Comment;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;
import org.sybero.hearmyvoice.utility.SyberoUtility;

public class IssueActivity extends AppCompatActivity implements IssueView, Authorizer {
  /**
   * Pager page indexes. They must match the order in which setupPager adds the fragments.
   */
  private static final int FOR = 0;
  private static final int NEUTRAL = 1;
  private static final int AGAINST = 2;
  @Bind(R.id.issue_image) ImageView issueImage;
  @Bind(R.id.issue_name) TextView issueName;
  @Bind(R.id.topic_name) TextView topicName;
  @Bind(R.id.topic_icon) ImageView topicIcon;
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.for_against_slider) TextView slider;
  @Bind(R.id.for_against_slider_frame) LinearLayout forAgainstSliderFrame;
  @Bind(R.id.for_against_pager) NonSwipeableViewPager forAgainstPager;
  @Bind(R.id.follow_button) ImageButton followButton;
  @Bind(R.id.following_button) ImageButton followingButton;
  @Bind(R.id.take_action_button) Button takeActionButton;
  @Bind(R.id.follow_progress) ProgressWheel progressWheel;
  @Bind(R.id.for_button) Button forButton;
  @Bind(R.id.neutral_button) Button neutralButton;
  @Bind(R.id.against_button) Button againstButton;
  @Bind(R.id.fab) FloatingActionButton fab;
  @Bind(R.id.snack_bar) CoordinatorLayout snackBar;
  @Bind(R.id.share) ImageButton shareButton;
  @Bind(R.id.for_percentage) TextView forPercentageTextView;
  @Bind(R.id.against_percentage) TextView againstPercentageTextView;
  @Bind(R.id.opinions) TextView opinionsTextView;
  @Bind(R.id.slider_dot) ImageView sliderDot;
  @Bind(R.id.slider_container) View sliderContainer;
  /**
   * Built in onCreate with the cached user. Its getIssue and getUser feed the handlers, and a null
   * user sends the follow, comment and take-action handlers to the sign-up prompt.
   */
  private IssuePresenter issuePresenter;
  /**
   * Kept after setupPager so that onActivityResult can hand a new comment to the neutral page.
   */
  private IssueForAgainstFragment forFragment;
  private IssueNeutralFragment neutralFragment;
  private IssueForAgainstFragment againstFragment;
  /**
   * The same object as this, kept for anonymous listeners, where this would mean the listener.
   */
  private Context context;
  /**
   * Slider geometry in pixels, computed by setUpSlider. sliderWidth is the container's width; the
   * other five are x positions compared with, or assigned to, the container's left edge.
   */
  private float sliderWidth;
  private float midLowerBound;
  private float midUpperBound;
  private float leftSnapLocation;
  private float rightSnapLocation;
  private float midSnapLocation;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The SDK is set up only once per process, before AppEventsLogger is used in onResume.
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(getApplicationContext());
    }

    setContentView(R.layout.activity_issue);
    context = this;
    // Binding must follow setContentView, since every bound view is required and is looked up in
    // the inflated layout.
    ButterKnife.bind(this);

    // These stay unclickable until setIssueData re-enables them, because their handlers read the
    // presenter's issue, which is not loaded yet.
    fab.setClickable(false);
    takeActionButton.setClickable(false);
    forButton.setClickable(false);
    againstButton.setClickable(false);
    followButton.setClickable(false);

    toolbar.setTitle("");
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    int issueId = getIssueIdFromIntent();

    // The cached user may be absent, which the handlers treat as a visitor who has not signed up.
    issuePresenter = new IssuePresenterImpl(this, UserCache.getUserIfExists(this));
    issuePresenter.getIssueFromId(issueId);
  }

  @Override protected void onResume(){
    super.onResume();
    // Paired with deactivateApp in onPause, so app events cover only the time this screen is in
    // the foreground.
    AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
  }

  @Override protected void onPause(){
    super.onPause();
    AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow closes this screen; the item is still passed to super afterwards.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Computes the slider geometry and attaches the drag listener. It is called from setIssueData,
   * and sliderWidth is read from the container's current width.
   */
  @Override
  @SuppressLint("ClickableViewAccessibility") public void setUpSlider() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int screenWidth = size.x;

    sliderWidth = sliderContainer.getWidth();
    // Example with a 1080 px wide screen, a 200 px wide container and 18 dp coming to 54 px.
    // midLowerBound is 216 (integer division) and midUpperBound is 540. rightSnapLocation is 1080
    // - 54 - 200 = 826, and midSnapLocation is 540 - 100 = 440, which lies inside the 216..540
    // neutral band.
    midLowerBound = screenWidth / 5;
    midUpperBound = 2.5f * midLowerBound;
    leftSnapLocation = SyberoUtility.convertDpToPixel(18, this);
    rightSnapLocation = screenWidth - leftSnapLocation - sliderWidth;
    midSnapLocation = (screenWidth / 2) - (sliderWidth / 2);

    // Drag the slider while moving, snap it to the nearest side on release
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
      // Offset from the finger to the container's left edge. It is captured on ACTION_DOWN so the
      // edge moves with the finger without jumping.
      float startX;

      @Override public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            // Example: with the container at x 300 and the finger down at raw x 350, startX is
            // -50; a move to raw x 400 then places the edge at 350.
            startX = sliderContainer.getX() - event.getRawX();
            return true;
          case MotionEvent.ACTION_MOVE:
            // The label and pager page follow the candidate position before the limit checks, so
            // they still change while the container is held at a limit.
            determineBackground(event.getRawX() + startX);
            // The limits test the raw finger x against each snap location plus half the width.
            // Past either limit, the container is left where it last was.
            if (event.getRawX() < leftSnapLocation + (sliderWidth / 2)) {
              return true;
            }
            if (event.getRawX() > rightSnapLocation + (sliderWidth / 2)) {
              return true;
            }
            sliderContainer.animate().x(event.getRawX() + startX).setDuration(0).start();
            return true;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            // Release and cancel both snap to one of the three positions, using the same bands as
            // determineBackground.
            determineSliderSnapAndAnimate(event.getRawX() + startX);
            return true;
        }
        // Other actions are not consumed.
        return false;
      }
    };

    sliderContainer.setOnTouchListener(onTouchListener);
  }

  private int getIssueIdFromIntent() {
    Intent intent = getIntent();
    // -1 marks the extra as absent, so an issue id of -1 cannot be passed this way.
    int idFromIntent = intent.getIntExtra(IssuePresenter.ISSUE_ID, -1);
    if (idFromIntent != -1) {
      return idFromIntent;
    }
    // Opened from a link: the issue id is the digits of the path
    Uri intentData = intent.getData();
    // All digits of the path are joined in order, so a path of /issues/42 gives 42.
    // Integer.parseInt throws NumberFormatException when the path has no digits.
    String intentPath = intentData.getPath();
    String numbersFromIntent = intentPath.replaceAll("\\D", "");
    return Integer.parseInt(numbersFromIntent);
  }

  /**
   * Updates the label, the dot and the pager page during a drag. It uses the same bands as
   * determineSliderSnapAndAnimate, so the page shown matches the side the slider will snap to.
   * Below midLowerBound is for, above midUpperBound is against, and the band between them, both
   * ends included, is neutral.
   */
  private void determineBackground(float xValue) {
    if (xValue < midLowerBound) {
      slider.setBackgroundResource(R.drawable.for_slider_background);
      slider.setText(getString(R.string.for_title));
      sliderDot.setVisibility(View.GONE);
      forAgainstPager.setCurrentItem(FOR);
    } else if (xValue > midUpperBound) {
      slider.setBackgroundResource(R.drawable.against_slider_background);
      slider.setText(getString(R.string.against_title));
      sliderDot.setVisibility(View.GONE);
      forAgainstPager.setCurrentItem(AGAINST);
    } else {
      slider.setBackgroundResource(R.drawable.neutral_slider_background);
      sliderDot.setVisibility(View.VISIBLE);
      slider.setText("");
      forAgainstPager.setCurrentItem(NEUTRAL);
    }
  }

  private void determineSliderSnapAndAnimate(float xValue) {
    if (xValue < midLowerBound) {
      animateSliderToFor();
    } else if (xValue > midUpperBound) {
      animateSliderToAgainst();
    } else {
      animateSliderToNeutral();
    }
  }

  /**
   * Each animateSliderTo method styles the slider and moves the container to a snap location over
   * 250 ms. It hides the side button for the chosen side and shows the other two. None of them
   * changes the pager page: the button handlers set it, and during a drag determineBackground
   * does.
   */
  private void animateSliderToFor() {
    slider.setBackgroundResource(R.drawable.for_slider_background);
    slider.setText(getString(R.string.for_title));
    sliderDot.setVisibility(View.GONE);
    sliderContainer.animate().x(leftSnapLocation).setDuration(250).start();

    forButton.setVisibility(View.GONE);
    neutralButton.setVisibility(View.VISIBLE);
    againstButton.setVisibility(View.VISIBLE);
  }

  private void animateSliderToNeutral() {
    slider.setBackgroundResource(R.drawable.neutral_slider_background);
    slider.setText("");
    sliderDot.setVisibility(View.VISIBLE);
    sliderContainer.animate().x(midSnapLocation).setDuration(250).start();

    forButton.setVisibility(View.VISIBLE);
    neutralButton.setVisibility(View.GONE);
    againstButton.setVisibility(View.VISIBLE);
  }

  private void animateSliderToAgainst() {
    slider.setBackgroundResource(R.drawable.against_slider_background);
    slider.setText(getString(R.string.against_title));
    sliderDot.setVisibility(View.GONE);
    sliderContainer.animate().x(rightSnapLocation).setDuration(250).start();

    forButton.setVisibility(View.VISIBLE);
    neutralButton.setVisibility(View.VISIBLE);
    againstButton.setVisibility(View.GONE);
  }

  @Override public void setIssueData(final IssueResponse.IssueDetails issue) {
    String name = issue.getName();
    String topic = issue.getTopic().getName();
    String issueImageUrl = issue.getImage().getFull();
    String topicIconUrl = issue.getTopic().getImageIcon().getFull();

    // Re-enables the controls disabled in onCreate, now that the presenter holds the issue.
    takeActionButton.setClickable(true);
    followButton.setClickable(true);
    setUpSlider();
    forButton.setClickable(true);
    againstButton.setClickable(true);

    issueName.setText(name);
    topicName.setText(topic);
    Picasso.with(this).load(issueImageUrl).placeholder(R.drawable.empty_state).into(issueImage);
    Picasso.with(this).load(topicIconUrl).into(topicIcon);
    topicIcon.setColorFilter(Color.argb(255, 55, 180, 213));

    // The pager must exist before forPressed or againstPressed below, which set its current page;
    // setupPager starts it on the neutral page.
    setupPager();
    displayFollowButton();
    fab.setClickable(true);
    // An optional extra chooses the starting side. The neutral default, or any value other than
    // the for or against constants, leaves the pager on its neutral page and the slider unmoved.
    int sliderPos = getIntent().getIntExtra(IssuePresenter.SLIDER_POS,
        IssuePresenter.START_SLIDER_NEUTRAL);
    if (sliderPos == IssuePresenter.START_SLIDER_AGAINST) {
      againstPressed();
    } else if (sliderPos == IssuePresenter.START_SLIDER_FOR) {
      forPressed();
    }

    // The proponent side is shown as for and the opponent side as against, matching
    // takeActionClicked.
    setUpOpinionsData(issue.getProponentSide(), issue.getOpponentSide());
    SegmentAnalytics.userViewedIssue(this, issue.getId(), name);
  }

  /**
   * Both toggles hide the progress wheel and re-enable the button that was disabled for the
   * request in flight. Here that is followButton, disabled by followPressed, which is then hidden
   * in favour of followingButton.
   */
  @Override public void toggleFollowing() {
    progressWheel.setVisibility(View.GONE);
    followButton.setClickable(true);
    followButton.setVisibility(View.GONE);
    followingButton.setVisibility(View.VISIBLE);
  }

  /**
   * Mirror of toggleFollowing: re-enables followingButton, disabled by followingButtonPressed, and
   * shows followButton in its place.
   */
  @Override public void toggleFollow() {
    progressWheel.setVisibility(View.GONE);
    followingButton.setClickable(true);
    followButton.setVisibility(View.VISIBLE);
    followingButton.setVisibility(View.GONE);
  }

  @Override public void displaySnackBar(String message) {
    Snackbar.make(snackBar, message, Snackbar.LENGTH_LONG).show();
  }

  /**
   * Disabling the button while the wheel shows blocks a second follow request until a toggle
   * method re-enables it.
   */
  @OnClick(R.id.follow_button) public void followPressed() {
    if (issuePresenter.getUser() == null) {
      displaySignUpPrompt("You need to sign up before you can follow an issue");
    } else {
      IssueResponse.IssueDetails issue = issuePresenter.getIssue();
      SegmentAnalytics.userTappedFollow(this, issue.getId(), issue.getName());

      followButton.setClickable(false);
      progressWheel.setVisibility(View.VISIBLE);

      issuePresenter.followIssue();
    }
  }

  @OnClick(R.id.following_button)
  public void followingButtonPressed() {
    followingButton.setClickable(false);
    progressWheel.setVisibility(View.VISIBLE);

    issuePresenter.unfollowIssue();
  }

  /**
   * Sets the pager page itself because animateSliderToFor does not. setIssueData also calls it to
   * open on the for side.
   */
  @OnClick(R.id.for_button) public void forPressed() {
    animateSliderToFor();
    forAgainstPager.setCurrentItem(FOR);

    int issueId = issuePresenter.getIssue().getId();
    String issueName = issuePresenter.getIssue().getName();
    SegmentAnalytics.userTappedFor(context, issueId, issueName);
  }

  /**
   * Unlike the for and against handlers, this one records no analytics event.
   */
  @OnClick(R.id.neutral_button) public void neutralPressed() {
    animateSliderToNeutral();
    forAgainstPager.setCurrentItem(NEUTRAL);
  }

  @OnClick(R.id.against_button) public void againstPressed() {
    animateSliderToAgainst();
    forAgainstPager.setCurrentItem(AGAINST);

    int issueId = issuePresenter.getIssue().getId();
    String issueName = issuePresenter.getIssue().getName();
    SegmentAnalytics.userTappedAgainst(context, issueId, issueName);
  }

  /**
   * Pages are added in the order for, neutral, against, so their indexes equal FOR, NEUTRAL and
   * AGAINST. The two side fragments get the same issue and differ only in the boolean argument:
   * true for forFragment, false for againstFragment.
   */
  private void setupPager() {
    User user = issuePresenter.getUser();
    forFragment = IssueForAgainstFragment.withIssue(this, issuePresenter.getIssue(), true);
    neutralFragment = IssueNeutralFragment.withUser(user, issuePresenter.getIssue());
    againstFragment = IssueForAgainstFragment.withIssue(this, issuePresenter.getIssue(), false);

    TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
    tabAdapter.addFragment(forFragment);
    tabAdapter.addFragment(neutralFragment);
    tabAdapter.addFragment(againstFragment);
    forAgainstPager.setAdapter(tabAdapter);
    forAgainstPager.setCurrentItem(NEUTRAL);
  }

  private void displayFollowButton() {
    IssueResponse.IssueDetails issue = issuePresenter.getIssue();
    // getFollowing returns a Boolean that may be null; null counts as not following.
    if (issue.getFollowing() != null && issue.getFollowing()) {
      followButton.setVisibility(View.GONE);
      followingButton.setVisibility(View.VISIBLE);
    } else {
      followButton.setVisibility(View.VISIBLE);
      followingButton.setVisibility(View.GONE);
    }
  }

  /**
   * Sets the vote total, the two rounded percentages and a bar of two weighted blocks in
   * forAgainstSliderFrame. Example: 30 for and 10 against gives a total of 40, labels 75% and 25%,
   * and weights 75 and 25. The for block then takes three quarters of the width left after the
   * margins.
   */
  private void setUpOpinionsData(IssueResponse.Side forSide, IssueResponse.Side againstSide) {
    int forNumberOfUsers = forSide.getUserCount();
    int againstNumberOfUsers = againstSide.getUserCount();
    int totalUsers = forNumberOfUsers + againstNumberOfUsers;

    // Float division by zero does not throw. With no users both results are NaN, and the check
    // below replaces them with 50 each.
    float forPercentage = (forNumberOfUsers * 100f) / totalUsers;
    float againstPercentage = (againstNumberOfUsers * 100f) / totalUsers;

    if (totalUsers == 0) {
      forPercentage = 50;
      againstPercentage = 50;
    }

    opinionsTextView.setText(totalUsers + "");
    // %.0f rounds to whole numbers, so 2 for and 1 against shows 67% and 33%.
    forPercentageTextView.setText(String.format("%.0f", forPercentage) + "%");
    againstPercentageTextView.setText(String.format("%.0f", againstPercentage) + "%");

    // Keep an empty side visible as a small block
    if (forPercentage == 0) {
      forPercentage = 5;
    } else if (againstPercentage == 0) {
      againstPercentage = 5;
    }

    // A width of 0 with a weight lets the LinearLayout split the width by weight. Each block gets
    // a 2.5 dp margin on its inner side, which leaves a 5 dp gap between them.
    LinearLayout.LayoutParams forLayoutParams =
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, forPercentage);
    forLayoutParams.setMargins(0, 0,
        (int) SyberoUtility.convertDpToPixel(2.5f, this), 0);
    LinearLayout.LayoutParams againstLayoutParams =
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, againstPercentage);
    againstLayoutParams.setMargins((int) SyberoUtility.convertDpToPixel(2.5f, this), 0, 0, 0);

    View forBlock = new View(this);
    forBlock.setLayoutParams(forLayoutParams);
    forBlock.setBackground(ContextCompat.getDrawable(this, R.drawable.for_slider_border));

    View againstBlock = new View(this);
    againstBlock.setLayoutParams(againstLayoutParams);
    againstBlock.setBackground(ContextCompat.getDrawable(this, R.drawable.against_slider_border));

    // The blocks are appended after whatever the frame already holds.
    forAgainstSliderFrame.addView(forBlock);
    forAgainstSliderFrame.addView(againstBlock);
  }

  @OnClick(R.id.fab) public void fabPressed() {
    if (issuePresenter.getUser() == null) {
      displaySignUpPrompt("You need to sign up before you can comment on an issue");
    } else {
      Intent commentIntent = new Intent(this, CommentActivity.class);
      commentIntent.putExtra(IssuePresenter.ISSUE_ID, issuePresenter.getIssue().getId());
      // ISSUE_NAME is a literal key, unlike the ISSUE_ID constant used above.
      commentIntent.putExtra("ISSUE_NAME", issuePresenter.getIssue().getName());
      // The request code must match the check in onActivityResult.
      startActivityForResult(commentIntent, IssuePresenter.NEW_COMMENT);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only a successful return from the comment screen started by fabPressed adds the comment to
    // the neutral page.
    if (requestCode == IssuePresenter.NEW_COMMENT && resultCode == Activity.RESULT_OK) {
      Comment comment = Comment.getCommentFromIntent(intent);
      neutralFragment.addComment(comment);
    }
  }

  @OnClick(R.id.share) public void sharePressed() {
    IssueResponse.IssueDetails issue = issuePresenter.getIssue();
    // The share button is not disabled in onCreate, so it can be tapped before the issue loads;
    // such taps do nothing.
    if (issue == null) {
      return;
    }

    SegmentAnalytics.userTappedShare(this, issue.getId(), issue.getName());

    String shareText = "Check out this issue from Hear My Voice!";
    Intent sendIntent = new Intent();
    // ACTION_SEND with a text/plain type, wrapped in a chooser so the user picks the receiving app
    // each time.
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT,
        shareText + " " + issue.getName() + " https://issues-app.example/issues/" + issue.getId());
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent, "Share with"));
  }

  /**
   * Needs a signed-up user and a chosen side. On the neutral page it only shows the select-side
   * snackbar.
   */
  @OnClick(R.id.take_action_button) void takeActionClicked() {
    if (issuePresenter.getUser() == null) {
      displaySignUpPrompt("You need to sign up before you can take action on an issue");
    } else if (forAgainstPager.getCurrentItem() == NEUTRAL) {
      Snackbar.make(snackBar, R.string.select_side, Snackbar.LENGTH_LONG).show();
    } else {
      IssueResponse.IssueDetails issue = issuePresenter.getIssue();
      Intent takeActionIntent = new Intent(this, TakeActionActivity.class);
      // The whole issue is passed as a JSON string made by Gson.
      takeActionIntent.putExtra(TakeActionActivity.ISSUE, new Gson().toJson(issue));
      // Page FOR maps to the proponent side, and every other page here maps to the opponent side.
      IssueResponse.Side sideToAddToIntent = null;
      if (forAgainstPager.getCurrentItem() == FOR) {
        sideToAddToIntent = issue.getProponentSide();
      } else {
        sideToAddToIntent = issue.getOpponentSide();
      }
      // A missing side sends every capability flag as false and no SIDE_ID.
      if (sideToAddToIntent == null) {
        takeActionIntent.putExtra(TakeActionActivity.CAN_DONATE, false);
        takeActionIntent.putExtra(TakeActionActivity.CAN_EMAIL, false);
        takeActionIntent.putExtra(TakeActionActivity.CAN_CALL, false);
        takeActionIntent.putExtra(TakeActionActivity.CAN_CONTACT, false);
      } else {
        takeActionIntent.putExtra(TakeActionActivity.SIDE_ID, sideToAddToIntent.getId());

        // Each flag is copied from the side. The email script and donation link are added only
        // when their flag is true.
        if (sideToAddToIntent.getCallEnabled()) {
          takeActionIntent.putExtra(TakeActionActivity.CAN_CALL, true);
        } else {
          takeActionIntent.putExtra(TakeActionActivity.CAN_CALL, false);
        }

        if (sideToAddToIntent.getEmailEnabled()) {
          takeActionIntent.putExtra(TakeActionActivity.CAN_EMAIL, true);
          takeActionIntent.putExtra(TakeActionActivity.EMAIL_SCRIPT,
              sideToAddToIntent.getEmailScript());
        } else {
          takeActionIntent.putExtra(TakeActionActivity.CAN_EMAIL, false);
        }

        if (sideToAddToIntent.getDonateEnabled()) {
          takeActionIntent.putExtra(TakeActionActivity.CAN_DONATE, true);
          takeActionIntent.putExtra(TakeActionActivity.DONATE_URL,
              sideToAddToIntent.getDonationLink());
        } else {
          takeActionIntent.putExtra(TakeActionActivity.CAN_DONATE, false);
        }

        if (sideToAddToIntent.getCanContact()) {
          takeActionIntent.putExtra(TakeActionActivity.CAN_CONTACT, true);
        } else {
          takeActionIntent.putExtra(TakeActionActivity.CAN_CONTACT, false);
        }
      }

      // The vote date extra is added only for voteable issues.
      if (issue.getVoteable()) {
        takeActionIntent.putExtra(TakeActionActivity.VOTE_DATE, issue.getVoteAt());
      }

      SegmentAnalytics.userTappedTakeAction(this, issue.getId(), issue.getName());
      startActivity(takeActionIntent);
    }
  }

  /**
   * Opens MainActivity with the int extra start set to 1.
   */
  private void displayUpdates() {
    Intent mainIntent = new Intent(this, MainActivity.class);
    mainIntent.putExtra("start", 1);
    startActivity(mainIntent);
  }

  /**
   * This clears the cached user and restarts at LaunchActivity in a new task with every screen of
   * the old one cleared, then closes this screen.
   */
  @Override public void notAuthorized() {
    UserCache.clearUserCache(this);

    Intent launchIntent = new Intent(this, LaunchActivity.class);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(launchIntent);
    finish();
  }

  /**
   * The snackbar's sign-up action clears the temporary user and opens LaunchActivity on top.
   * Unlike notAuthorized, it leaves this screen in the back stack.
   */
  private void displaySignUpPrompt(String message) {
    Snackbar.make(snackBar, message, Snackbar.LENGTH_LONG)
        .setAction(R.string.sign_up, new View.OnClickListener() {
          @Override public void onClick(View v) {
            UserCache.clearTempUser(context);

            Intent launchIntent = new Intent(context, LaunchActivity.class);
            startActivity(launchIntent);
          }
        })
        .show();
  }
}
