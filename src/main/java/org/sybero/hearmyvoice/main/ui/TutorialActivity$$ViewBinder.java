/*
 * Binds TutorialActivity's pager and toolbar by resource id through the ButterKnife Finder and
 * casts each to its field type. Both lookups are required and throw if the view is missing. unbind
 * nulls both fields again.
 */
package org.sybero.hearmyvoice.main.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class TutorialActivity$$ViewBinder<T extends org.sybero.hearmyvoice.main.ui.TutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_pager, "field 'tutorialPager'");
    target.tutorialPager = finder.castView(view, R.id.tutorial_pager, "field 'tutorialPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Clears the two references that bind set.
    target.tutorialPager = null;
    target.toolbar = null;
  }
}
