/*
 * Binds the updates fragment's views. Each required id is looked up in the inflated layout, cast,
 * and stored in the matching target field, and the sign-up button's click is wired to
 * signUpClicked. unbind sets every field it assigned back to null, so the fragment no longer holds
 * views after its layout is torn down.
 */
package org.sybero.hearmyvoice.updates.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class UpdatesFragment$$ViewBinder<T extends org.sybero.hearmyvoice.updates.ui.UpdatesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.updates_list, "field 'updatesList'");
    target.updatesList = finder.castView(view, R.id.updates_list, "field 'updatesList'");
    view = finder.findRequiredView(source, R.id.no_updates, "field 'noUpdatesText'");
    target.noUpdatesText = finder.castView(view, R.id.no_updates, "field 'noUpdatesText'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = finder.castView(view, R.id.overlay, "field 'overlay'");
    view = finder.findRequiredView(source, R.id.screen_description, "field 'screenDescription'");
    target.screenDescription = finder.castView(view, R.id.screen_description, "field 'screenDescription'");
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'signUpClicked'");
    target.signUpButton = finder.castView(view, R.id.sign_up_button, "field 'signUpButton'");
    // The debouncing listener drops rapid repeat clicks, so a double tap starts the sign-up flow
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.signUpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Clears each of the seven bound fields; the sign-up listener goes away with the released
    // button view.
    target.updatesList = null;
    target.noUpdatesText = null;
    target.snackbar = null;
    target.overlay = null;
    target.screenDescription = null;
    target.signUpButton = null;
    target.swipeRefreshLayout = null;
  }
}
