/*
 * Looks up the five views of the discover fragment's layout by id and assigns them to the
 * fragment's fields; unbind sets each back to null so the fragment drops its view references.
 */
package org.sybero.hearmyvoice.discover.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup names the field it feeds, so a layout missing one of these ids fails with that
    // name instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.issues_list, "field 'issuesRecyclerView'");
    target.issuesRecyclerView = finder.castView(view, R.id.issues_list, "field 'issuesRecyclerView'");
    // The topic strip is found under the id topics_filter_pager but cast to RecyclerView, the type
    // of its field.
    view = finder.findRequiredView(source, R.id.topics_filter_pager, "field 'topicsFilterRecyclerView'");
    target.topicsFilterRecyclerView = finder.castView(view, R.id.topics_filter_pager, "field 'topicsFilterRecyclerView'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackBar'");
    target.snackBar = finder.castView(view, R.id.snack_bar, "field 'snackBar'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_issues, "field 'noIssuesMessage'");
    target.noIssuesMessage = finder.castView(view, R.id.no_issues, "field 'noIssuesMessage'");
  }

  @Override
  public void unbind(final T target) {
    target.issuesRecyclerView = null;
    target.topicsFilterRecyclerView = null;
    target.snackBar = null;
    target.swipeRefreshLayout = null;
    target.noIssuesMessage = null;
  }
}
