/*
 * Connects FeedFragment's list, refresh layout, empty-state text and snackbar anchor to views in
 * its inflated layout, and releases them again. bind looks each view up by id in source, casts it
 * to the field's type and stores it on the target. unbind clears the same four fields, so the
 * fragment keeps no views once its layout is gone.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class FeedFragment$$ViewBinder<T extends org.sybero.hearmyvoice.issues.ui.FeedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from source,
   * so the layout must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.issues, "field 'issuesRecyclerView'");
    target.issuesRecyclerView = finder.castView(view, R.id.issues, "field 'issuesRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_feed_text, "field 'noFeedText'");
    target.noFeedText = finder.castView(view, R.id.no_feed_text, "field 'noFeedText'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
  }

  @Override public void unbind(T target) {
    target.issuesRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.noFeedText = null;
    target.snackbar = null;
  }
}
