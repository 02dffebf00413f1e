package org.sybero.hearmyvoice.profile.presenters;

import org.sybero.hearmyvoice.model.User;

/**
 * Interface for presenter of CreateProfileFragment.
 */

public interface CreateProfilePresenter {

    // use to set gender attribute
    int MALE = 0;
    /**
     * MALE and FEMALE are the int values passed as gender to updateUser.
     */
    int FEMALE = 1;

    // Function to validate user inputs
    String getValidationString(String firstName, String lastName, String zip, String year);

    // Function to update the user
    // user is the one being edited when editing the profile, a new user is passed otherwise
    void updateUser(String firstName, String lastName,
                    String zip, String year, boolean isRegisteredVoter,
                    User user, int gender);

}
