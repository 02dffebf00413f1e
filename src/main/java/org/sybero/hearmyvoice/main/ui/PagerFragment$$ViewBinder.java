/*
 * ButterKnife binder that fills PagerFragment's pager, tab layout and snack bar container from an
 * inflated view and clears them on unbind; fields are assigned directly, so they must stay
 * non-private in this package.
 */
package org.sybero.hearmyvoice.main.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.issues.ui.NonSwipeableViewPager;

public class PagerFragment$$ViewBinder<T extends PagerFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the ID is absent from the view;
    // castView then checks the view's type.
    view = finder.findRequiredView(source, R.id.fragment_pager, "field 'viewPager'");
    target.viewPager = (NonSwipeableViewPager) finder.castView(view, R.id.fragment_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = (CoordinatorLayout) finder.castView(view, R.id.snack_bar, "field 'snackbar'");
  }

  @Override public void unbind(final T target) {
    // Dropping the references lets the old view hierarchy be collected once the fragment's view is
    // gone.
    target.viewPager = null;
    target.tabLayout = null;
    target.snackbar = null;
  }
}
