/*
 * Connects UpcomingFragment's list and empty-state text to their views in the fragment's inflated
 * layout. It fails with the quoted field name when a view is missing or of the wrong type, and
 * unbind clears both fields.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class UpcomingFragment$$ViewBinder<T extends org.sybero.hearmyvoice.issues.ui.UpcomingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Here source is the root view that the fragment passes to ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.upcoming_list, "field 'upcomingRecyclerView'");
    target.upcomingRecyclerView = finder.castView(view, R.id.upcoming_list, "field 'upcomingRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_upcoming, "field 'noUpcoming'");
    target.noUpcoming = finder.castView(view, R.id.no_upcoming, "field 'noUpcoming'");
  }

  @Override public void unbind(T target) {
    target.upcomingRecyclerView = null;
    target.noUpcoming = null;
  }
}
