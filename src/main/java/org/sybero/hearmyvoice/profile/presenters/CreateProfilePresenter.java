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
    String getValidationString(String first, String last, String email, String zip);

    // Function to update the user
    // oldUser is used when editing the profile, a new user is passed otherwise
    void updateUser(String firstString, String lastString,
                    String emailString, String zipString, boolean noUser,
                    User oldUser, int gender);

}
