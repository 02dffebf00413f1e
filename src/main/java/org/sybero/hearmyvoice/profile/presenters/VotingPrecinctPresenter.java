package org.sybero.hearmyvoice.profile.presenters;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

/**
 * Interface for presenter of VotingPrecinctFragment.
 */

public interface VotingPrecinctPresenter {

    //Updates view with user address information
    void fetchUserAddress();
    //Fetches nearby voting locations and updates view with closest precinct information
    void fetchPollingAddress();

    /**
     * The fallback is backupLocation with zip, then zip alone; returns null when nothing
     * matches.
     */
    LatLng getLocationFromAddress(Context context, String address, String zip, String backupLocation);

    String getMapUriString();
}
