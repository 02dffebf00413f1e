/*
 * Fills the fragment's topic list and snackbar container fields with views looked up by id under
 * the given source, and clears both fields again in unbind.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class ChooseTopicsFragment$$ViewBinder<T extends ChooseTopicsFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topics_list, "field 'topicsRecyclerView'");
    target.topicsRecyclerView = finder.castView(view, R.id.topics_list, "field 'topicsRecyclerView'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
  }

  /**
   * Dropping both references after the view is gone keeps the fragment from holding onto the old
   * view tree.
   */
  @Override public void unbind(T target) {
    target.topicsRecyclerView = null;
    target.snackbar = null;
  }
}
