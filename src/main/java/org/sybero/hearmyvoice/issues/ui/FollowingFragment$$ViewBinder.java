/*
 * Connects FollowingFragment's list, refresh layout, empty-state text and snackbar anchor to views
 * in its layout, and clears them again on unbind. bind finds each view in source by id, casts it
 * to the field's type and stores it on the target. unbind sets the same four fields to null.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class FollowingFragment$$ViewBinder<T extends org.sybero.hearmyvoice.issues.ui.FollowingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with an error naming the quoted field, so the layout
   * must provide all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.issues, "field 'issuesRecyclerView'");
    target.issuesRecyclerView = finder.castView(view, R.id.issues, "field 'issuesRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_feed_text, "field 'noFeedText'");
    target.noFeedText = finder.castView(view, R.id.no_feed_text, "field 'noFeedText'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
  }

  @Override public void unbind(T target) {
    target.issuesRecyclerView = null;
    target.refreshLayout = null;
    target.noFeedText = null;
    target.snackbar = null;
  }
}
