/*
 * Attaches VotingAddressFragment's four address EditText fields to the views with matching ids in
 * an inflated layout, and sends clicks on the state field to the fragment's stateClicked. unbind
 * clears the same four fields, so bind must have run before the fragment uses them.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class VotingAddressFragment$$ViewBinder<T extends VotingAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.street_address, "field 'street'");
    target.street = finder.castView(view, R.id.street_address, "field 'street'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.state, "field 'state' and method 'stateClicked'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // opens only one state picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.zip, "field 'zip'");
    target.zip = finder.castView(view, R.id.zip, "field 'zip'");
  }

  @Override public void unbind(T target) {
    target.street = null;
    target.city = null;
    target.state = null;
    target.zip = null;
  }
}
