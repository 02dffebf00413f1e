/*
 * Declares what a voting precinct screen can display: errors in a snackbar, the user's name and
 * address, the precinct's title, address and map, and precinct views that can be shown, cleared or
 * replaced by a no-address state.
 */
package org.sybero.hearmyvoice.profile.views;

public interface VotingPrecinctView {

    void displaySnackBar(String error);

    void setUserCityStateZip(String address);

    void clearPrecinctViews();

    void setUserName(String name);

    void setPrecinctCityStateZip(String precinctCityStateZip);

    void setPrecinctStreet(String precinctStreet);

    void setPrecinctTitle(String title);

    void displayNoPrecinctAddress();

    void setUserStreet(String street);

    void updateMap(String address, String zip, String locationName);

    void showPrecinctViews();
}
