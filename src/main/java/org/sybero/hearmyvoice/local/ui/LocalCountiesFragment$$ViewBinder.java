/*
 * Binds the counties fragment's four view fields to their layout ids and clears them again on
 * unbind. Each lookup uses findRequiredView, so a layout missing any of these ids fails at bind
 * time, and the error names the quoted field. castView converts each found view to the field's
 * type.
 */
package org.sybero.hearmyvoice.local.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

// Generated code from Butter Knife. Do not modify!
public class LocalCountiesFragment$$ViewBinder<T extends LocalCountiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noIssuesView'");
    target.noIssuesView = finder.castView(view, R.id.no_data_view, "field 'noIssuesView'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackBar'");
    target.snackBar = finder.castView(view, R.id.snack_bar, "field 'snackBar'");
  }

  /**
   * After unbind, the fragment's view fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noIssuesView = null;
    target.snackBar = null;
  }
}
