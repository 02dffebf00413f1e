package org.sybero.hearmyvoice.profile.views;

import org.sybero.hearmyvoice.model.User;

/**
 * View contract for the Voting Address screen. Each address field has a value setter and a
 * separate error setter, and userUpdated passes in the user data the server returned.
 */
public interface VotingAddressView {
    /**
     * Displays a snackbar with specified message.
     *
     * @param message Message to be displayed.
     */
    void displaySnackBar(String message);

    /**
     * Tells view to update user view with data from the server.
     *
     * @param user Updated user data from server.
     */
    void userUpdated(User user);

    /**
     * Set street view.
     *
     * @param street Street String to set.
     */
    void setStreet(String street);

    /**
     * Set street view error.
     *
     * @param error Street error String to set.
     */
    void setStreetError(String error);

    /**
     * Set city view.
     *
     * @param city City String to set.
     */
    void setCity(String city);

    /**
     * Set city view error.
     *
     * @param error City error String to set.
     */
    void setCityError(String error);

    /**
     * Set state view.
     *
     * @param state State String to set.
     */
    void setState(String state);

    /**
     * Set state view error.
     *
     * @param error State error String to set.
     */
    void setStateError(String error);

    /**
     * Set zip view.
     *
     * @param zip Zip String to set.
     */
    void setZip(String zip);

    /**
     * Set zip view error.
     *
     * @param error Zip error String to set.
     */
    void setZipError(String error);

    /**
     * Unlocks the views done button.
     */
    void unlockDoneButton();
}
