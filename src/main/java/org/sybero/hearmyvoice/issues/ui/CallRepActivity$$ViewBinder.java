/*
 * Binds CallRepActivity's five view fields to the views with matching ids, and clears them again
 * on unbind. bind looks up each id with findRequiredView, casts the view to the field's type and
 * assigns it; unbind sets every field back to null.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.sybero.hearmyvoice.R;

public class CallRepActivity$$ViewBinder<T extends CallRepActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, and
    // castView reports the same description if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rep_list, "field 'repList'");
    target.repList = (RecyclerView) finder.castView(view, R.id.rep_list, "field 'repList'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = (CoordinatorLayout) finder.castView(view, R.id.snack_bar, "field 'snackbar'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = (MaterialProgressBar) finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = (TextView) finder.castView(view, R.id.notice, "field 'notice'");
  }

  @Override public void unbind(T target)
  {
    // Drops each view reference so the activity no longer holds the views after unbinding.
    target.toolbar = null;
    target.repList = null;
    target.snackbar = null;
    target.loading = null;
    target.notice = null;
  }
}
