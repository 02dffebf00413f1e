/*
 * Butter Knife binder for PositionFragment: bind looks up the two text views in the inflated
 * layout and stores them in the fragment's fields, and unbind clears them again.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class PositionFragment$$ViewBinder<T extends PositionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = finder.castView(view, R.id.position, "field 'position'");
    view = finder.findRequiredView(source, R.id.position_title, "field 'positionTitle'");
    target.positionTitle = finder.castView(view, R.id.position_title, "field 'positionTitle'");
  }

  @Override
  public void unbind(T target) {
    target.position = null;
    target.positionTitle = null;
  }
}
