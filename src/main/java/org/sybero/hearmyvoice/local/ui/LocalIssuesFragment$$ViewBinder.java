/*
 * Binds four views of a LocalIssuesFragment's layout to its fields by id and clears them again on
 * unbind. Unlike the LocalFragment binder, it attaches no listeners.
 */
package org.sybero.hearmyvoice.local.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class LocalIssuesFragment$$ViewBinder<T extends LocalIssuesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the id is missing, and castView fails when
    // the view isn't the field's type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    // The id no_data_view feeds a field with a different name, noIssuesView. The quoted string
    // uses the field name so errors point at the Java side.
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'noIssuesView'");
    target.noIssuesView = finder.castView(view, R.id.no_data_view, "field 'noIssuesView'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackBar'");
    target.snackBar = finder.castView(view, R.id.snack_bar, "field 'snackBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the views be collected after the fragment's view is destroyed while
    // the fragment itself lives on.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noIssuesView = null;
    target.snackBar = null;
  }
}
