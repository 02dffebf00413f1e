/*
 * Connects the settings screen's views to a SettingsActivity instance, and disconnects them again
 * later. bind looks up each view by resource id in source through the ButterKnife Finder, casts it
 * to the type of the matching field and stores it on target. For the seven buttons it also adds a
 * debouncing click listener that calls the activity's handler method. unbind nulls the same ten
 * fields so the activity no longer holds the views. bind only works once the layout is inflated,
 * because every lookup is required.
 */
package org.sybero.hearmyvoice.main.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class SettingsActivity$$ViewBinder<T extends org.sybero.hearmyvoice.main.ui.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id. The description string only
    // names the field or method in that error message.
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
    // One lookup serves both the field and the click listener, so view is reused for both before
    // the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.sign_out_button, "field 'signOutButton' and method 'signUserOut'");
    target.signOutButton = finder.castView(view, R.id.sign_out_button, "field 'signOutButton'");
    // DebouncingOnClickListener uses a flag shared by all such listeners to ignore a click that
    // follows another before the main thread's next pass. A fast double tap therefore runs
    // signUserOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.signUserOut();
      }
    });
    view = finder.findRequiredView(source, R.id.push_notifications_button, "field 'pushNotificationsButton' and method 'togglePushNotifications'");
    target.pushNotificationsButton = finder.castView(view, R.id.push_notifications_button, "field 'pushNotificationsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.togglePushNotifications();
      }
    });
    view = finder.findRequiredView(source, R.id.change_password_button, "field 'changePasswordButton' and method 'changePasswordClicked'");
    target.changePasswordButton = finder.castView(view, R.id.change_password_button, "field 'changePasswordButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changePasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_conditions_button, "field 'termsConditionsButton' and method 'termsAndConditionsClicked'");
    target.termsConditionsButton = finder.castView(view, R.id.terms_conditions_button, "field 'termsConditionsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.termsAndConditionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy_button, "field 'privacyPolicyButton' and method 'privacyPolicyClicked'");
    target.privacyPolicyButton = finder.castView(view, R.id.privacy_policy_button, "field 'privacyPolicyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.privacyPolicyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.contact_button, "field 'contactButton' and method 'contactClicked'");
    target.contactButton = finder.castView(view, R.id.contact_button, "field 'contactButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.contactClicked();
      }
    });
    // changePasswordText and notificationSwitch get no listener; the activity changes them only
    // from its button handlers.
    view = finder.findRequiredView(source, R.id.change_password_text, "field 'changePasswordText'");
    target.changePasswordText = finder.castView(view, R.id.change_password_text, "field 'changePasswordText'");
    view = finder.findRequiredView(source, R.id.notification_switch, "field 'notificationSwitch'");
    target.notificationSwitch = finder.castView(view, R.id.notification_switch, "field 'notificationSwitch'");
    view = finder.findRequiredView(source, R.id.view_tutorial_button, "field 'viewTutorialButton' and method 'viewTutorialClicked'");
    target.viewTutorialButton = finder.castView(view, R.id.view_tutorial_button, "field 'viewTutorialButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.viewTutorialClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind assigned. The click listeners stay attached to the views
    // themselves.
    target.snackbar = null;
    target.signOutButton = null;
    target.pushNotificationsButton = null;
    target.changePasswordButton = null;
    target.termsConditionsButton = null;
    target.privacyPolicyButton = null;
    target.contactButton = null;
    target.changePasswordText = null;
    target.notificationSwitch = null;
    target.viewTutorialButton = null;
  }
}
