/*
 * Shows the user's name and address next to their polling place, with a map of it. In
 * onCreateView, the presenter, built from the cached user, is asked to fetch both addresses. It
 * answers through the setter callbacks, through clearPrecinctViews and showPrecinctViews to switch
 * between the loading and loaded states, and through updateMap to place a marker. The MapView
 * needs its host to forward lifecycle events, and the overrides pass on resume, pause, destroy,
 * low memory and saved state. The GoogleMap arrives asynchronously. One button opens the address
 * editor, and the other hands the presenter's map URI to the Google Maps app.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.misc.SetTitle;
import org.sybero.hearmyvoice.profile.impls.VotingPrecinctPresenterImpl;
import org.sybero.hearmyvoice.profile.presenters.VotingPrecinctPresenter;
import org.sybero.hearmyvoice.profile.views.VotingPrecinctView;

/**
 * This fragment acts not only as the container for the map view, but also as the controller of the map.
 */
public class VotingPrecinctFragment extends Fragment implements VotingPrecinctView {
    @Bind(R.id.map_address_button) Button mapAddressButton;
    @Bind(R.id.user_address_button) Button userAddressButton;
    @Bind(R.id.no_nearby_polls) TextView noNearbyPolls;
    @Bind(R.id.address_title) TextView addressTitle;
    @Bind(R.id.precinct_street) TextView precinctStreet;
    @Bind(R.id.precinct_city_state_zip) TextView precinctCityStateZip;
    @Bind(R.id.user_street) TextView userStreet;
    @Bind(R.id.user_city_state_zip) TextView userCityStateZip;
    @Bind(R.id.name) TextView userName;
    @Bind(R.id.following_address) TextView followingAddress;
    @Bind(R.id.map) MapView mapView;
    @Bind(R.id.progress_wheel) MaterialProgressBar progressWheel;
    @Bind(R.id.snack_bar) CoordinatorLayout snackbar;

    private VotingPrecinctPresenter votingPrecinctPresenter;
    /**
     * Null until onMapReady runs; while it is null, updateMap and triggerMapClicked return without
     * effect.
     */
    private GoogleMap map;

    @SuppressWarnings("unused") private static final String TAG = "VotingPrecinctFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the up arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of these lifecycle calls is passed on to the MapView, which needs them to start,
        // pause and release its map rendering.
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle that onCreateView later hands
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((SetTitle)getActivity()).setTitle("Voting Precinct"); //set title
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar(); //add back arrow
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        View view = inflater.inflate(R.layout.fragment_voting_precinct, container, false);
        ButterKnife.bind(this, view);

        // Must run before getMapAsync, and it uses the same bundle the fragment was restored from.
        mapView.onCreate(savedInstanceState); //forward creation to the map view
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.getUiSettings().setMapToolbarEnabled(false); //disable map toolbar
                // MapsInitializer prepares the map factory classes, such as CameraUpdateFactory
                // used in updateMap.
                MapsInitializer.initialize(getActivity());
            }
        });

        votingPrecinctPresenter = new VotingPrecinctPresenterImpl(UserCache.getUserIfExists(getContext()), this);

        // Both fetches run after binding because the presenter reports results through the view
        // setters. If a map update arrives before onMapReady, updateMap's null check ignores it.
        votingPrecinctPresenter.fetchUserAddress();
        votingPrecinctPresenter.fetchPollingAddress();

        userName.setTypeface(null, Typeface.BOLD);
        addressTitle.setTypeface(null, Typeface.BOLD);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the back arrow added in onCreateView so the next screen does not keep it.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void displayNoPrecinctAddress() {
        // Final no-polling-place state: the map button stops responding, the message is shown and
        // the spinner is removed.
        mapAddressButton.setClickable(false);
        noNearbyPolls.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void displaySnackBar(String message) {
        Snackbar.make(snackbar, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setPrecinctTitle(String precinctTitle) {
        addressTitle.setText(precinctTitle);
    }

    @Override
    public void setPrecinctStreet(String precinctStreet) {
        this.precinctStreet.setText(precinctStreet);
    }

    @Override
    public void setPrecinctCityStateZip(String cityStateZip) {
        this.precinctCityStateZip.setText(cityStateZip);
    }

    @Override
    public void setUserName(String userName) {
        this.userName.setText(userName);
    }

    @Override
    public void setUserStreet(String userStreet) {
        this.userStreet.setText(userStreet);
    }

    @Override
    public void setUserCityStateZip(String cityStateZip) {
        this.userCityStateZip.setText(cityStateZip);
    }

    @Override
    public void updateMap(String address, String zip, String locationName) {
        if (map == null) {
            return;
        }
        // Skips the update when the button is not on screen, for example when the view is no
        // longer attached to a window.
        if (!mapAddressButton.isShown()) {
            return;
        }
        // The presenter turns the address and zip into coordinates and returns null when it cannot
        // find a location.
        LatLng destinationCoordinates = votingPrecinctPresenter.getLocationFromAddress(getContext(), address, zip, locationName);

        if (destinationCoordinates == null) {
            displaySnackBar(getString(R.string.address_incorrect));
            // Order matters here. clearPrecinctViews hides the precinct text and the message and
            // shows the spinner; displayNoPrecinctAddress then shows the message and removes the
            // spinner. The result is that only the no-polls message is visible.
            clearPrecinctViews();
            displayNoPrecinctAddress();
        }
        else {
            //if destinationCoordinates are found, change map view
            map.addMarker(new MarkerOptions().position(destinationCoordinates).title(locationName)).showInfoWindow();
            // Centres the camera on the new marker at zoom 14, without animation.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(destinationCoordinates, 14));
        }
    }

    @Override
    public void clearPrecinctViews() {
        // Loading state: the precinct text and the no-polls message are hidden while the spinner
        // shows, and INVISIBLE keeps their space in the layout.
        addressTitle.setVisibility(View.INVISIBLE);
        precinctStreet.setVisibility(View.INVISIBLE);
        precinctCityStateZip.setVisibility(View.INVISIBLE);
        noNearbyPolls.setVisibility(View.INVISIBLE);
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPrecinctViews() {
        addressTitle.setVisibility(View.VISIBLE);
        precinctStreet.setVisibility(View.VISIBLE);
        precinctCityStateZip.setVisibility(View.VISIBLE);
        noNearbyPolls.setVisibility(View.INVISIBLE);
        // Re-enables the map button that displayNoPrecinctAddress made unclickable.
        mapAddressButton.setClickable(true);
        progressWheel.setVisibility(View.GONE);
    }

    @OnClick(R.id.user_address_button)
    void openEditAddress() {
        // Opened in precinct mode, so a successful save goes back to this screen instead of
        // pushing another precinct screen.
        VotingAddressFragment votingAddressFragment = VotingAddressFragment.fromVotingPrecinct();
        ((MainActivity)getActivity()).pushFragment(votingAddressFragment);
    }

    @OnClick(R.id.map_address_button)
    void triggerMapClicked() {
        if (map == null) {
            return;
        }
        Uri gmmIntentUri = Uri.parse(votingPrecinctPresenter.getMapUriString());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // The intent is limited to the Google Maps package, and the resolveActivity check avoids
        // ActivityNotFoundException when that app is absent; in that case the click does nothing.
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

}
