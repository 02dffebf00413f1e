/*
 * Looks up the thirteen views that VotingPrecinctFragment uses in its inflated layout and stores
 * each in the matching fragment field. It also attaches click listeners to the two buttons: one
 * calls triggerMapClicked and the other calls openEditAddress. unbind clears the same thirteen
 * fields but leaves the listeners on the views. Field names do not always follow the ids:
 * R.id.name goes to userName and R.id.snack_bar goes to snackbar.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.maps.MapView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.sybero.hearmyvoice.R;

public class VotingPrecinctFragment$$ViewBinder<T extends VotingPrecinctFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception that includes the description string when an id is
   * missing from the layout, and castView fails when the view is not of the field's type. The
   * layout and the fields therefore have to stay in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_address_button, "field 'mapAddressButton' and method 'triggerMapClicked'");
    target.mapAddressButton = finder.castView(view, R.id.map_address_button, "field 'mapAddressButton'");
    // Debounced, so a quick double tap calls triggerMapClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.triggerMapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.user_address_button, "field 'userAddressButton' and method 'openEditAddress'");
    target.userAddressButton = finder.castView(view, R.id.user_address_button, "field 'userAddressButton'");
    // Also debounced, so one double tap cannot push two address screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openEditAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.no_nearby_polls, "field 'noNearbyPolls'");
    target.noNearbyPolls = finder.castView(view, R.id.no_nearby_polls, "field 'noNearbyPolls'");
    view = finder.findRequiredView(source, R.id.address_title, "field 'addressTitle'");
    target.addressTitle = finder.castView(view, R.id.address_title, "field 'addressTitle'");
    view = finder.findRequiredView(source, R.id.precinct_street, "field 'precinctStreet'");
    target.precinctStreet = finder.castView(view, R.id.precinct_street, "field 'precinctStreet'");
    view = finder.findRequiredView(source, R.id.precinct_city_state_zip, "field 'precinctCityStateZip'");
    target.precinctCityStateZip = finder.castView(view, R.id.precinct_city_state_zip, "field 'precinctCityStateZip'");
    view = finder.findRequiredView(source, R.id.user_street, "field 'userStreet'");
    target.userStreet = finder.castView(view, R.id.user_street, "field 'userStreet'");
    view = finder.findRequiredView(source, R.id.user_city_state_zip, "field 'userCityStateZip'");
    target.userCityStateZip = finder.castView(view, R.id.user_city_state_zip, "field 'userCityStateZip'");
    view = finder.findRequiredView(source, R.id.name, "field 'userName'");
    target.userName = finder.castView(view, R.id.name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.following_address, "field 'followingAddress'");
    target.followingAddress = finder.castView(view, R.id.following_address, "field 'followingAddress'");
    // The map view is only attached here; the fragment itself forwards lifecycle calls to it and
    // requests the map.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackbar'");
    target.snackbar = finder.castView(view, R.id.snack_bar, "field 'snackbar'");
  }

  /**
   * Only the field references are cleared, so after unbind the fragment's view setters have
   * nothing to write to.
   */
  @Override public void unbind(T target) {
    target.mapAddressButton = null;
    target.userAddressButton = null;
    target.noNearbyPolls = null;
    target.addressTitle = null;
    target.precinctStreet = null;
    target.precinctCityStateZip = null;
    target.userStreet = null;
    target.userCityStateZip = null;
    target.userName = null;
    target.followingAddress = null;
    target.mapView = null;
    target.progressWheel = null;
    target.snackbar = null;
  }
}
