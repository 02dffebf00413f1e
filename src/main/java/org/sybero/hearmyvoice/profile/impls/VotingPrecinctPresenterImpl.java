/*
 * Presenter that fills a voting-precinct view from the stored user's address and from polling
 * locations returned by the Civic API. fetchUserAddress shows the user's own name and address.
 * fetchPollingAddress clears the precinct views, sends the user's address as one space-joined
 * string with a five-digit zip, and then either fills the views from the first returned location
 * or shows the no-precinct state. getLocationFromAddress geocodes with fallbacks and, on success,
 * stores a geo URI that getMapUriString returns.
 */
package org.sybero.hearmyvoice.profile.impls;

import android.content.Context;
import android.location.Geocoder;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.sybero.hearmyvoice.api.civic.CivicApiImpl;
import org.sybero.hearmyvoice.api.civic.model.Location;
import org.sybero.hearmyvoice.api.civic.response.VoterInfoResponse;
import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.presenters.VotingPrecinctPresenter;
import org.sybero.hearmyvoice.profile.views.VotingPrecinctView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VotingPrecinctPresenterImpl implements VotingPrecinctPresenter{
    private User user;
    private VotingPrecinctView votingPrecinctView;
    /**
     * Written only by a successful getLocationFromAddress; stays null until then and keeps the
     * last value if later lookups fail.
     */
    private String mapLocationUri;
    private static final String TAG = "CivicApiReturn";

    public VotingPrecinctPresenterImpl(User user, VotingPrecinctView votingPrecinctView) {
        this.user = user;
        this.votingPrecinctView = votingPrecinctView;
    }

    @Override
    public void fetchUserAddress() {
        Address userAddress = user.getAddress();
        setUserAddress(userAddress);
    }

    @Override
    public void fetchPollingAddress() {
        // Cleared before the request starts, so a precinct from an earlier lookup is not left
        // showing while the new one is pending or if it fails.
        votingPrecinctView.clearPrecinctViews();
        Address userAddress = user.getAddress();
        String formatedAddress = formatAddress(userAddress);

        // The result arrives later through this callback; every outcome ends in either
        // updatePrecinctViews or displayNoPrecinctAddress.
        CivicApiImpl.getNearbyPollingPlaces(formatedAddress, new Callback<VoterInfoResponse>() {
            @Override
            public void onResponse(Call<VoterInfoResponse> call, Response<VoterInfoResponse> response) {
                int resultCode = response.code();
                Log.d(TAG, "Response code: " + resultCode);
                if (response.isSuccessful()) {

                    VoterInfoResponse responseBody = response.body();
                    List<Location> pollingLocations = responseBody.getPollingLocations();
                    if(pollingLocations != null && pollingLocations.size() > 0) {
                        // The first entry is taken as the closest; no sorting or distance check
                        // happens here, so this relies on the order the API returns.
                        Location closestLocation = pollingLocations.get(0);
                        updatePrecinctViews(closestLocation);
                    }
                    else {
                        votingPrecinctView.displayNoPrecinctAddress();
                    }

                    } else if (resultCode == 404) {
                        votingPrecinctView.displayNoPrecinctAddress();
                    } else {
                        votingPrecinctView.displayNoPrecinctAddress();
                    }
                }

                @Override
                public void onFailure (Call < VoterInfoResponse > call, Throwable t){
                    t.printStackTrace();
                    // A connection failure shows the no-precinct state and also a snackbar
                    // message.
                    votingPrecinctView.displayNoPrecinctAddress();
                    votingPrecinctView.displaySnackBar("Could not connect at this time");
                }
            }

            );
    }

    /**
     * Zip comes from a number, so leading zeros are restored: street "12 Main St", city "Boston",
     * state "MA", zip 2134 becomes "12 Main St Boston MA 02134".
     */
    private String formatAddress(Address userAddress) {
        String street = userAddress.getStreet();
        String city = userAddress.getCity();
        String state = userAddress.getState();
        String zip = formatZip(String.valueOf(userAddress.getZip()));

        return street + " " + city + " " + state + " " + zip;
    }

    // Pads the zip code with leading zeroes up to five digits
    private String formatZip(String zipCode) {
        // For "2134" this is 1, giving "02134"; a zip of five or more digits makes it zero or
        // negative, so the loop does not run and the text is unchanged.
        int zeroesNeeded = 5 - zipCode.length();
        for(int i = 0; i < zeroesNeeded; i++) {
            zipCode = "0" + zipCode;
        }
        return zipCode;
    }

    private void setUserAddress(Address userAddress) {
        votingPrecinctView.setUserName(user.getFirstName()+" "+user.getLastName());
        votingPrecinctView.setUserStreet(userAddress.getStreet());
        // Padded as in formatAddress, so a zip of 2134 shows as "02134".
        votingPrecinctView.setUserCityStateZip(userAddress.getCity() + ", " + userAddress.getState() + " " + formatZip(String.valueOf(userAddress.getZip())));
    }

    private void updatePrecinctViews(Location closestPrecinct) {
        org.sybero.hearmyvoice.api.civic.model.Address addr = closestPrecinct.getAddress();
        if(addr == null) {
            votingPrecinctView.displayNoPrecinctAddress();
            return;
        }
        votingPrecinctView.showPrecinctViews();
        String precinctName;
        String precinctStreet;
        String precinctCityStateZip;
        //First try to set precinct name
        if (addr.getLocationName() != null) {
            precinctName = addr.getLocationName();
            votingPrecinctView.setPrecinctTitle(precinctName);
        }

        //then try to set precinct street address
        if (addr.getLine1() != null) {
            precinctStreet = addr.getLine1();
            if(addr.getLine2() != null) {
                // Address lines are joined with a space between them.
                precinctStreet += " " + addr.getLine2();
            }
            if(addr.getLine3() != null) {
                precinctStreet += " " + addr.getLine3();
            }
            votingPrecinctView.setPrecinctStreet(precinctStreet);

            //then try to set precinct city, state, zip
            if (addr.getCity() != null) {
                precinctCityStateZip = addr.getCity();
                if (addr.getState() != null){
                    precinctCityStateZip += ", " + addr.getState();
                }
                if (addr.getZip() != null) {
                    // State and zip each get a comma: "Boston", "MA", "02134" gives "Boston, MA,
                    // 02134", unlike the user's own "City, ST 12345" format.
                    precinctCityStateZip += ", " + addr.getZip();
                }
                votingPrecinctView.setPrecinctCityStateZip(precinctCityStateZip);

                //Update google maps
                String mapsQuery = precinctStreet + ", " + precinctCityStateZip;
                // The query joins street and city line, e.g. "1 School Rd Apt 2, Boston, MA,
                // 02134"; zip and location name are passed as they are and may be null.
                votingPrecinctView.updateMap(mapsQuery, addr.getZip(), addr.getLocationName());
            }
            else {
                votingPrecinctView.displayNoPrecinctAddress();
            }

        }
        else {
            votingPrecinctView.displayNoPrecinctAddress();
        }
    }

    @Override
    public LatLng getLocationFromAddress(Context context, String strAddress, String zip, String backupLocation) {

        // The lookup tries strAddress, then backupLocation plus ", " plus zip, then zip alone,
        // taking at most one match each time.
        Geocoder coder = new Geocoder(context);
        List<android.location.Address> address;
        LatLng coordinates = null;

        try {
            // A null result ends the lookup at once without trying the fallbacks; only an empty
            // list moves on to the next query.
            address = coder.getFromLocationName(strAddress,1);
            if (address==null) {
                return null;
            } else if (address.size() == 0) {
                address = coder.getFromLocationName(backupLocation+", "+zip,1);
                if (address == null) {
                    return null;
                }
                else if (address.size() == 0) {
                    address = coder.getFromLocationName(zip,1);
                    if (address == null) {
                        return null;
                    }
                    else if (address.size() == 0)
                        return null;
                }
            }

            // Reached only with a non-empty list, so the first match is always present here.
            android.location.Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            coordinates = new LatLng(location.getLatitude(), location.getLongitude() );
            // The URI has the form "geo:<lat>, <lon>?q=<backupLocation>", with the backup location
            // URI-encoded as the map label.
            String uriBegin = "geo:" + location.getLatitude() + ", " + location.getLongitude();
            mapLocationUri = uriBegin + "?q=" + Uri.encode(backupLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when all queries find nothing, a query returns null, or the geocoder throws; in the
        // last case the exception is only printed.
        return coordinates;
    }

    @Override
    public String getMapUriString() {
        // Returns whatever the last successful geocode stored, so it can be null or refer to an
        // earlier address.
        return mapLocationUri;
    }
}
