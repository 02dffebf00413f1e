/*
 * Drives the voting address screen: it fills the view from the user's stored address, sets up a
 * state picker over a fixed list of postal abbreviations, and on save checks the four inputs
 * before sending an updated user. The update goes out through HmvApiImpl.updateUser on a clone
 * whose address is replaced, so the user passed in stays unchanged until the view is handed the
 * server's copy. Every outcome except success ends with unlockDoneButton, so the view can accept
 * another attempt; on success the view gets userUpdated instead.
 */
package org.sybero.hearmyvoice.profile.impls;

import android.widget.NumberPicker;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.presenters.VotingAddressPresenter;
import org.sybero.hearmyvoice.profile.views.VotingAddressView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the voting address screen. It fills the fields from the cached user, checks the
 * typed address and saves it to the server. Its view is not an Authorizer, so a 401 is reported
 * like any other error.
 */
public class VotingAddressPresenterImpl implements VotingAddressPresenter {
    // The 50 states and DC, by postal abbreviation.
    private static final String[] STATES = {
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN",
            "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH",
            "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
            "VT", "VA", "WA", "WV", "WI", "WY"};

    /**
     * Read for the address to display and as the base of each update; never reassigned here, so
     * every save clones the user given at construction.
     */
    private User user;
    private VotingAddressView votingAddressView;

    public VotingAddressPresenterImpl(User user, VotingAddressView votingAddressView) {
        this.user = user;
        this.votingAddressView = votingAddressView;
    }

    @Override
    public void fetchUserAddress() {
        // The user must have an address; a null address throws here.
        Address address = user.getAddress();
        votingAddressView.setStreet(address.getStreet());
        votingAddressView.setCity(address.getCity());
        votingAddressView.setState(address.getState());
        // The cache reports a missing zip as -1, which is left blank.
        Integer zip = address.getZip();
        // The zip is kept as an Integer, so leading zeros are lost: "02134" is saved as 2134 and
        // its digits go through ProfilePresenterImpl.formatZip before display.
        votingAddressView.setZip(zip == null || zip < 0 ? "" : ProfilePresenterImpl.formatZip(String.valueOf(zip)));
    }

    @Override
    public void setupStatePicker(NumberPicker statePicker, String statePrefAbrev) {
        // Picker value i stands for STATES[i], so the range runs from 0 to 50.
        statePicker.setDisplayedValues(STATES);
        statePicker.setMinValue(0);
        statePicker.setMaxValue(STATES.length - 1);
        // statePrefAbrev must not be null; it is trimmed and upper-cased before lookup, so " ma"
        // selects "MA" at index 21.
        int index = Arrays.asList(STATES).indexOf(statePrefAbrev.trim().toUpperCase());
        // An unknown or empty abbreviation falls back to index 0, "AL".
        statePicker.setValue(index < 0 ? 0 : index);
    }

    @Override
    public void validateInputThenUpdate(String street, String city, String state, String zip) {
        // None of the inputs may be null; trimming first makes a field of spaces count as empty.
        street = street.trim();
        city = city.trim();
        state = state.trim();
        zip = zip.trim();

        // Each field's error is set, or cleared when the field is fine.
        String streetError = street.isEmpty() ? "Please enter a street address" : null;
        String cityError = city.isEmpty() ? "Please enter a city" : null;
        String stateError = state.isEmpty() ? "Please select a state" : null;
        // StringUtils.isNumeric is false for an empty string, and the length test rejects "2134"
        // and "021345", so only five digits such as "02134" pass.
        String zipError = !StringUtils.isNumeric(zip) || zip.length() != 5 ? "Please enter a five digit zip" : null;
        // All four errors are set on every call, so fixing one field clears its old message even
        // when another field still fails.
        votingAddressView.setStreetError(streetError);
        votingAddressView.setCityError(cityError);
        votingAddressView.setStateError(stateError);
        votingAddressView.setZipError(zipError);
        if (streetError != null || cityError != null || stateError != null || zipError != null) {
            // The done button is re-enabled so the user can correct the fields and try again.
            votingAddressView.unlockDoneButton();
            return;
        }

        // Edits go to a clone so the user held here is untouched if the request fails.
        User updatedUser = User.clone(user);
        // A fresh address: only street, city, state and zip are set here, so the old address's
        // other values are not carried into the request.
        Address address = new Address();
        address.setStreet(street);
        address.setCity(city);
        address.setState(state);
        // Validation above guarantees five digits, so "02134" becomes the Integer 2134.
        address.setZip(Integer.valueOf(zip));
        updatedUser.setAddress(address);

        HmvApiImpl.updateUser(updatedUser, new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.isSuccessful()) {
                    // The view receives the server's version of the user, not updatedUser, and the
                    // done button stays locked on this path.
                    votingAddressView.userUpdated(response.body().getUser());
                } else {
                    // Any non-success status, 401 included, shows the server's message through
                    // HmvApiImpl.getError and re-enables the button.
                    votingAddressView.displaySnackBar(HmvApiImpl.getError(response));
                    votingAddressView.unlockDoneButton();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                // A transport failure such as no network gets a fixed message, and the button is
                // re-enabled for a retry.
                votingAddressView.displaySnackBar("Could not connect at this time");
                votingAddressView.unlockDoneButton();
            }
        });
    }
}
