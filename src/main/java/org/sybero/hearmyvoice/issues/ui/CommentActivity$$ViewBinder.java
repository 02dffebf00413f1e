/*
 * Connects the comment screen's views to the activity's fields and routes the four button taps to
 * its handlers. bind looks up each view by id in the source through the finder, casts it into the
 * matching field of the target, and for the for, neutral, against and submit buttons attaches a
 * click listener that calls the activity's method. unbind nulls every field that bind filled. Each
 * lookup is a required one, so the layout must already contain every id when bind runs.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the quoted field when the id is absent from the
    // layout, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.for_against_slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.for_against_slider, "field 'slider'");
    view = finder.findRequiredView(source, R.id.comment_input, "field 'commentInput'");
    target.commentInput = finder.castView(view, R.id.comment_input, "field 'commentInput'");
    // The description names both the field and the click method, so a missing view is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.for_button, "field 'forButton' and method 'forPressed'");
    target.forButton = finder.castView(view, R.id.for_button, "field 'forButton'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the first one has
    // been dispatched, so one quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.neutral_button, "field 'neutralButton' and method 'neutralPressed'");
    target.neutralButton = finder.castView(view, R.id.neutral_button, "field 'neutralButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.neutralPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.against_button, "field 'againstButton' and method 'againstPressed'");
    target.againstButton = finder.castView(view, R.id.against_button, "field 'againstButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.againstPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'commentSubmitted'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // On the submit button this debounce works together with the handler's own setClickable(false)
    // to keep a double tap from posting the comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commentSubmitted();
      }
    });
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.slider = null;
    target.commentInput = null;
    target.forButton = null;
    target.neutralButton = null;
    target.againstButton = null;
    target.toolbar = null;
    target.fab = null;
    target.snackbar = null;
  }
}
