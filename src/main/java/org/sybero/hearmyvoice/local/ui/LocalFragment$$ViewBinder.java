/*
 * Wires the views of a LocalFragment's layout into its fields and hooks the sign-up button to the
 * fragment's click method. bind runs against an inflated view tree, and unbind clears the same
 * five fields so the fragment keeps no views after they are gone.
 */
package org.sybero.hearmyvoice.local.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class LocalFragment$$ViewBinder<T extends LocalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name in its message when the id is absent, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = finder.castView(view, R.id.overlay, "field 'overlay'");
    // The description names both the field and the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'signUpClicked'");
    target.signUpButton = finder.castView(view, R.id.sign_up_button, "field 'signUpButton'");
    // The debouncing listener ignores taps that arrive right behind an accepted one, which keeps a
    // double tap from calling signUpClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.signUpClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.screen_description, "field 'screenDescription'");
    target.screenDescription = finder.castView(view, R.id.screen_description, "field 'screenDescription'");
  }

  /**
   * Only the fields are nulled; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.overlay = null;
    target.signUpButton = null;
    target.screenDescription = null;
  }
}
