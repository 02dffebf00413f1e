/*
 * Binds the description text view and close button of IssueDescriptionDialog to its fields by view
 * id, and on unbind sets both back to null so the dialog stops holding its views.
 */
package org.sybero.hearmyvoice.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class IssueDescriptionDialog$$ViewBinder<T extends IssueDescriptionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is not in the layout, so the
    // cast only runs on a found view.
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton'");
    target.closeButton = finder.castView(view, R.id.close, "field 'closeButton'");
  }

  @Override
  public void unbind(final T target) {
    target.description = null;
    target.closeButton = null;
  }
}
