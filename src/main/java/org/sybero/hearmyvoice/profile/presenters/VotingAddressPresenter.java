package org.sybero.hearmyvoice.profile.presenters;

import android.widget.NumberPicker;

/**
 * Interface for presenter of VotingAddressFragment.
 */

public interface VotingAddressPresenter {
    // To be used to populate views with user info
    void fetchUserAddress();
    //Sets up view and list for state number picker just for looks
    void setupStatePicker(NumberPicker statePicker, String statePrefAbrev);
    // To be used to validate input
    void validateInputThenUpdate(String street, String city, String state, String zip);
}
