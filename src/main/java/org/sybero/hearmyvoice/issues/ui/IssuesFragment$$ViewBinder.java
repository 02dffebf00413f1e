/*
 * Wires IssuesFragment's views by id from the inflated source into its package-private fields, and
 * routes taps on the sign-up button to signUpClicked. Each lookup uses findRequiredView, so a
 * layout missing any of these six ids fails during bind. unbind nulls the same fields.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class IssuesFragment$$ViewBinder<T extends IssuesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.issues_list, "field 'issuesList'");
    target.issuesList = finder.castView(view, R.id.issues_list, "field 'issuesList'");
    view = finder.findRequiredView(source, R.id.sponsored_issues, "field 'sponsoredIssues'");
    target.sponsoredIssues = finder.castView(view, R.id.sponsored_issues, "field 'sponsoredIssues'");
    view = finder.findRequiredView(source, R.id.issues_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.issues_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.screen_description, "field 'screenDescription'");
    target.screenDescription = finder.castView(view, R.id.screen_description, "field 'screenDescription'");
    // The sign_up_button view fills the button field and also gets the click handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'button' and method 'signUpClicked'");
    target.button = finder.castView(view, R.id.sign_up_button, "field 'button'");
    // Clicks go through ButterKnife's DebouncingOnClickListener, which drops a click that follows
    // another too closely, so one quick double tap starts signUpClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signUpClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = finder.castView(view, R.id.overlay, "field 'overlay'");
  }

  /**
   * Clears only the fields. The click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.issuesList = null;
    target.sponsoredIssues = null;
    target.tabLayout = null;
    target.screenDescription = null;
    target.button = null;
    target.overlay = null;
  }
}
