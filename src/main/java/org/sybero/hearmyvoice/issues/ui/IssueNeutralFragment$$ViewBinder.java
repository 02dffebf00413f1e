/*
 * Looks up each view that IssueNeutralFragment needs, by id, in the inflated source and stores it
 * in the fragment's matching package-private field, then nulls those same fields on unbind. Every
 * lookup goes through findRequiredView, so a layout that lacks any of these five ids fails during
 * bind instead of leaving a null field.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class IssueNeutralFragment$$ViewBinder<T extends IssueNeutralFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.comments, "field 'commentsRecyclerView'");
    target.commentsRecyclerView = finder.castView(view, R.id.comments, "field 'commentsRecyclerView'");
    view = finder.findRequiredView(source, R.id.nested_scroller, "field 'nestedScroller'");
    target.nestedScroller = finder.castView(view, R.id.nested_scroller, "field 'nestedScroller'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackBar'");
    target.snackBar = finder.castView(view, R.id.snack_bar, "field 'snackBar'");
    // No castView call is needed here because descriptionContainer is declared as a plain View.
    view = finder.findRequiredView(source, R.id.description_container, "field 'descriptionContainer'");
    target.descriptionContainer = view;
  }

  /**
   * Clears every field that bind set, so the fragment no longer holds views from a torn-down
   * layout.
   */
  @Override public void unbind(T target) {
    target.description = null;
    target.commentsRecyclerView = null;
    target.nestedScroller = null;
    target.snackBar = null;
    target.descriptionContainer = null;
  }
}
