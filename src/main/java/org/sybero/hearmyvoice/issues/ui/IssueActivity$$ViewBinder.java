/*
 * Connects an IssueActivity instance to the views of its layout and back again. bind looks up each
 * view by resource id through the ButterKnife Finder, casts it to the type of the matching
 * activity field and stores it. For eight of those views it also installs a click listener that
 * forwards to the activity's handler method. unbind nulls the same fields so the activity stops
 * referencing the view tree. bind must run after the layout is set, since every lookup is required
 * and fails when its id is absent.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.sybero.hearmyvoice.R;

/**
 * The type bound T extends IssueActivity, so target exposes the package-visible fields and
 * handlers assigned below.
 */
public class IssueActivity$$ViewBinder<T extends IssueActivity>
    implements ButterKnife.ViewBinder<T> {

  /**
   * source is the object the views are searched in; for an activity bound with
   * ButterKnife.bind(this) it is the activity itself. target is final because the click listeners
   * below capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is missing, and the quoted description names the field
    // in that error. castView then casts to the field's declared type, so a layout view of the
    // wrong class fails here rather than at first use.
    target.issueImage = finder.castView((View) finder.findRequiredView(source,
        R.id.issue_image, "field 'issueImage'"),R.id.issue_image, "field 'issueImage'");
    target.issueName = finder.castView((View) finder.findRequiredView(source,
        R.id.issue_name, "field 'issueName'"), R.id.issue_name, "field 'issueName'");
    target.topicName = finder.castView((View) finder.findRequiredView(source,
        R.id.topic_name, "field 'topicName'"), R.id.topic_name, "field 'topicName'");
    target.topicIcon = finder.castView((View) finder.findRequiredView(source,
        R.id.topic_icon, "field 'topicIcon'"), R.id.topic_icon, "field 'topicIcon'");
    target.toolbar = finder.castView((View) finder.findRequiredView(source,
        R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.slider = finder.castView((View) finder.findRequiredView(source,
        R.id.for_against_slider, "field 'slider'"), R.id.for_against_slider, "field 'slider'");
    target.forAgainstSliderFrame = finder.castView((View) finder.findRequiredView(source,
        R.id.for_against_slider_frame, "field 'forAgainstSliderFrame'"),
        R.id.for_against_slider_frame, "field 'forAgainstSliderFrame'");
    target.forAgainstPager = finder.castView((View) finder.findRequiredView(source,
        R.id.for_against_pager, "field 'forAgainstPager'"), R.id.for_against_pager,
        "field 'forAgainstPager'");
    // A view that has both a field and a handler is looked up once into the local view, which is
    // reused for each such pair below. Its description names both, so a missing id reports every
    // binding it breaks.
    View view = (View) finder.findRequiredView(source, R.id.follow_button, "field "
        + "'followButton' and method 'followPressed'");
    target.followButton = finder.castView(view, R.id.follow_button, "field 'followButton'");
    // DebouncingOnClickListener routes clicks to doClick and drops a second click that arrives
    // before the first has been processed, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view argument is ignored; the handler methods take no parameters.
        target.followPressed();
      }
    });
    view =
        (View) finder.findRequiredView(source, R.id.following_button, "field 'followingButton' "
            + "and method 'followingButtonPressed'");
    target.followingButton = finder.castView(view, R.id.following_button, "field "
        + "'followingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followingButtonPressed();
      }
    });
    view =
        (View) finder.findRequiredView(source, R.id.take_action_button, "field 'takeActionButton' "
            + "and method 'takeActionClicked'");
    target.takeActionButton = finder.castView(view, R.id.take_action_button, "field "
        + "'takeActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeActionClicked();
      }
    });
    // Views without a handler are found and cast in one expression and get no listener.
    target.progressWheel = finder.castView((View) finder.findRequiredView(source,
        R.id.follow_progress, "field 'progressWheel'"), R.id.follow_progress, "field 'progressWheel'");
    view = (View) finder.findRequiredView(source, R.id.for_button, "field 'forButton' and method "
        + "'forPressed'");
    target.forButton = finder.castView(view, R.id.for_button, "field 'forButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forPressed();
      }
    });
    view =
        (View) finder.findRequiredView(source, R.id.neutral_button, "field 'neutralButton' and "
            + "method 'neutralPressed'");
    target.neutralButton = finder.castView(view, R.id.neutral_button, "field 'neutralButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.neutralPressed();
      }
    });
    view =
        (View) finder.findRequiredView(source, R.id.against_button, "field 'againstButton' and "
            + "method 'againstPressed'");
    target.againstButton = finder.castView(view, R.id.against_button, "field 'againstButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.againstPressed();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabPressed'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabPressed();
      }
    });
    // snackBar is the CoordinatorLayout that the activity passes to Snackbar.make as its parent
    // view.
    target.snackBar = finder.castView((View) finder.findRequiredView(source,
        R.id.snack_bar, "field 'snackBar'"), R.id.snack_bar, "field 'snackBar'");
    view = (View) finder.findRequiredView(source, R.id.share, "field 'shareButton' and method "
        + "'sharePressed'");
    target.shareButton = finder.castView(view, R.id.share, "field 'shareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePressed();
      }
    });
    target.forPercentageTextView = finder.castView((View) finder.findRequiredView(source,
        R.id.for_percentage, "field 'forPercentageTextView'"), R.id.for_percentage,
        "field 'forPercentageTextView'");
    target.againstPercentageTextView = finder.castView((View) finder.findRequiredView(source,
        R.id.against_percentage, "field 'againstPercentageTextView'"), R.id.against_percentage,
        "field 'againstPercentageTextView'");
    target.opinionsTextView = finder.castView((View) finder.findRequiredView(source,
        R.id.opinions, "field 'opinionsTextView'"), R.id.opinions, "field 'opinionsTextView'");
    target.sliderDot = finder.castView((View) finder.findRequiredView(source,
        R.id.slider_dot, "field 'sliderDot'"), R.id.slider_dot, "field 'sliderDot'");
    // sliderContainer is declared as a plain View, so the found view is stored without a castView
    // step.
    target.sliderContainer = (View) finder.findRequiredView(source, R.id.slider_container,
        "field 'sliderContainer'");
  }

  /**
   * Clears the same 23 fields that bind sets. A field added to bind must also be cleared here, or
   * the activity keeps holding that view. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.issueImage = null;
    target.issueName = null;
    target.topicName = null;
    target.topicIcon = null;
    target.toolbar = null;
    target.slider = null;
    target.forAgainstSliderFrame = null;
    target.forAgainstPager = null;
    target.followButton = null;
    target.followingButton = null;
    target.takeActionButton = null;
    target.progressWheel = null;
    target.forButton = null;
    target.neutralButton = null;
    target.againstButton = null;
    target.fab = null;
    target.snackBar = null;
    target.shareButton = null;
    target.forPercentageTextView = null;
    target.againstPercentageTextView = null;
    target.opinionsTextView = null;
    target.sliderDot = null;
    target.sliderContainer = null;
  }
}
