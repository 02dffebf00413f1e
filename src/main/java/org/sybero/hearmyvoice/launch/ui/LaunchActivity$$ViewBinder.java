/*
 * Binds the launch screen's views to fields of a LaunchActivity and wires its click handlers, then
 * clears those fields again on unbind. bind looks up each view by resource id in the given source
 * through the Finder, casts it to the field's type and stores it on the target. For six of the
 * views it also attaches a DebouncingOnClickListener that calls the matching method on the target.
 * unbind nulls the same 23 fields that bind filled.
 */
package org.sybero.hearmyvoice.launch.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

/**
 * The type bound is generic so the same binder also serves subclasses of LaunchActivity.
 */
public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error if the id is absent from source, and the quoted description
   * names the field (and method) in that error, so every view here must exist in the inflated
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup and before the next reassignment.
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackBarLayout'");
    target.snackBarLayout = finder.castView(view, R.id.snack_bar, "field 'snackBarLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.logo_small, "field 'logoSmall'");
    target.logoSmall = finder.castView(view, R.id.logo_small, "field 'logoSmall'");
    view = finder.findRequiredView(source, R.id.continue_email, "field 'emailButton' and method 'continueWithEmailPressed'");
    target.emailButton = finder.castView(view, R.id.continue_email, "field 'emailButton'");
    // The debouncing listener keeps a burst of rapid taps from running the handler more than once;
    // the handler itself runs in doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is declared final in bind so these anonymous listeners can capture it; each click
        // goes straight to the activity's handler.
        target.continueWithEmailPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.continue_facebook, "field 'facebookButton'");
    target.facebookButton = finder.castView(view, R.id.continue_facebook, "field 'facebookButton'");
    view = finder.findRequiredView(source, R.id.sign_in_description, "field 'signInDescription'");
    target.signInDescription = finder.castView(view, R.id.sign_in_description, "field 'signInDescription'");
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signIn'");
    target.signIn = finder.castView(view, R.id.sign_in, "field 'signIn'");
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'signInPressed'");
    target.signInButton = finder.castView(view, R.id.sign_in_button, "field 'signInButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.user_input_wrapper, "field 'userInputWrapper'");
    target.userInputWrapper = finder.castView(view, R.id.user_input_wrapper, "field 'userInputWrapper'");
    view = finder.findRequiredView(source, R.id.email_input_layout, "field 'emailTextInputLayout'");
    target.emailTextInputLayout = finder.castView(view, R.id.email_input_layout, "field 'emailTextInputLayout'");
    view = finder.findRequiredView(source, R.id.email_input, "field 'emailInput'");
    target.emailInput = finder.castView(view, R.id.email_input, "field 'emailInput'");
    view = finder.findRequiredView(source, R.id.password_input_layout, "field 'passwordTextInputLayout'");
    target.passwordTextInputLayout = finder.castView(view, R.id.password_input_layout, "field 'passwordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input, "field 'passwordInput'");
    target.passwordInput = finder.castView(view, R.id.password_input, "field 'passwordInput'");
    view = finder.findRequiredView(source, R.id.repeat_password_input_layout, "field 'repeatPasswordTextInputLayout'");
    target.repeatPasswordTextInputLayout = finder.castView(view, R.id.repeat_password_input_layout, "field 'repeatPasswordTextInputLayout'");
    view = finder.findRequiredView(source, R.id.repeat_password_input, "field 'repeatPasswordInput'");
    target.repeatPasswordInput = finder.castView(view, R.id.repeat_password_input, "field 'repeatPasswordInput'");
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword' and method 'forgotPasswordPressed'");
    target.forgotPassword = finder.castView(view, R.id.forgot_password, "field 'forgotPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.sign_in_up_button, "field 'signInUpButton' and method 'signInUpPressed'");
    target.signInUpButton = finder.castView(view, R.id.sign_in_up_button, "field 'signInUpButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInUpPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.do_this_later, "field 'doThisLater' and method 'continueAsGuest'");
    target.doThisLater = finder.castView(view, R.id.do_this_later, "field 'doThisLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueAsGuest();
      }
    });
    view = finder.findRequiredView(source, R.id.fb_loading, "field 'fbLoading'");
    target.fbLoading = finder.castView(view, R.id.fb_loading, "field 'fbLoading'");
    // tosClicked is package-private in the activity, which this binder can call only because both
    // classes share a package.
    view = finder.findRequiredView(source, R.id.tos, "field 'tos' and method 'tosClicked'");
    target.tos = finder.castView(view, R.id.tos, "field 'tos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tosClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tos_description, "field 'tosDescription'");
    target.tosDescription = finder.castView(view, R.id.tos_description, "field 'tosDescription'");
  }

  /**
   * Only field references are cleared here; the click listeners set in bind stay on the views, and
   * a later bind repopulates every field.
   */
  @Override public void unbind(T target) {
    target.snackBarLayout = null;
    target.icon = null;
    target.logo = null;
    target.logoSmall = null;
    target.emailButton = null;
    target.facebookButton = null;
    target.signInDescription = null;
    target.signIn = null;
    target.signInButton = null;
    target.userInputWrapper = null;
    target.emailTextInputLayout = null;
    target.emailInput = null;
    target.passwordTextInputLayout = null;
    target.passwordInput = null;
    target.repeatPasswordTextInputLayout = null;
    target.repeatPasswordInput = null;
    target.forgotPassword = null;
    target.signInUpButton = null;
    target.progressBar = null;
    target.doThisLater = null;
    target.fbLoading = null;
    target.tos = null;
    target.tosDescription = null;
  }
}
