/*
 * Butter Knife binder for TakeActionActivity. bind finds each required view in the activity's
 * layout, casts it into the matching field, and for the six buttons attaches a click listener that
 * calls the activity's handler of the same name; unbind nulls every field. The activity binds
 * after setting its content view and before deciding which buttons are clickable.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class TakeActionActivity$$ViewBinder<T extends TakeActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from the layout, naming the field and handler from
    // the quoted text, so a layout change that drops one of these ids fails at bind time rather
    // than later.
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
    view = finder.findRequiredView(source, R.id.email_icon, "field 'emailIcon'");
    target.emailIcon = finder.castView(view, R.id.email_icon, "field 'emailIcon'");
    view = finder.findRequiredView(source, R.id.call_icon, "field 'callIcon'");
    target.callIcon = finder.castView(view, R.id.call_icon, "field 'callIcon'");
    view = finder.findRequiredView(source, R.id.remind_icon, "field 'remindIcon'");
    target.remindIcon = finder.castView(view, R.id.remind_icon, "field 'remindIcon'");
    view = finder.findRequiredView(source, R.id.donate_icon, "field 'donateIcon'");
    target.donateIcon = finder.castView(view, R.id.donate_icon, "field 'donateIcon'");
    view = finder.findRequiredView(source, R.id.email_congress_button, "field 'emailButton' and method 'emailClicked'");
    target.emailButton = finder.castView(view, R.id.email_congress_button, "field 'emailButton'");
    // Setting a click listener also makes the view clickable, which is why the activity must
    // decide clickability only after binding; the debouncing listener ignores a repeat tap that
    // arrives while the previous click is still being handled, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.call_button, "field 'callButton' and method 'callClicked'");
    target.callButton = finder.castView(view, R.id.call_button, "field 'callButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.remind_button, "field 'remindButton' and method 'remindClicked'");
    target.remindButton = finder.castView(view, R.id.remind_button, "field 'remindButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remindClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.donate_button, "field 'donateButton' and method 'donateClicked'");
    target.donateButton = finder.castView(view, R.id.donate_button, "field 'donateButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donateClicked();
      }
    });
    // The share button gets a handler like the others, but the activity never changes its
    // clickability, so it stays enabled.
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'shareClicked'");
    target.shareButton = finder.castView(view, R.id.share_button, "field 'shareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tweet_icon, "field 'tweetIcon'");
    target.tweetIcon = finder.castView(view, R.id.tweet_icon, "field 'tweetIcon'");
    view = finder.findRequiredView(source, R.id.tweet_button, "field 'tweetButton' and method 'tweetClicked'");
    target.tweetButton = finder.castView(view, R.id.tweet_button, "field 'tweetButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tweetClicked();
      }
    });
  }

  /**
   * Clearing the fields stops the activity from referencing its views after unbinding; the
   * listeners themselves stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.snackbar = null;
    target.emailIcon = null;
    target.callIcon = null;
    target.remindIcon = null;
    target.donateIcon = null;
    target.emailButton = null;
    target.callButton = null;
    target.remindButton = null;
    target.donateButton = null;
    target.shareButton = null;
    target.tweetIcon = null;
    target.tweetButton = null;
  }
}
