package org.sybero.hearmyvoice.profile.views;

import org.sybero.hearmyvoice.model.User;

/**
 * Interface for the view of the Profile screen.
 */
public interface ProfileView {

    /**
     * Sets the user's first name.
     *
     * @param name Name to set.
     */
    void setUserFirstName(String name);

    /**
     * Sets the user's last name.
     *
     * @param name Last name to set.
     */
    void setUserLastName(String name);

    /**
     * Sets the user's email address.
     *
     * @param email Email address to set.
     */
    void setUserEmail(String email);

    /**
     * Sets statuses of the toggles based on
     * whether or not the parameter element is currently selected.
     *
     * @param choice String of the choice to verify.
     */
    void setGender(String choice);

    /**
     * Sets the user year and tells view to set toggles based on
     * whether or not the parameter element is currently selected.
     *
     * @param year String of user for user's date of birth.
     */
    void setUserBirthYear(String year);

    /**
     * Calls the set zip and city method.
     *
     * @param zip zip String of user's saved zip.
     */
    void setUserZip(String zip);

    /**
     * Sets whether the registered to vote switch is checked.
     *
     * @param choice boolean for whether or not the user is registered.
     */
    void setIsRegisteredToVote(boolean choice);

    /**
     * Calls all "setUser" methods for the view elements left in this view
     */
    void setUserData();

    /**
     * Enables the Fab that closes this screen.
     *
     * @param enable boolean of whether fab should be enabled.
     */
    void toggleFab(boolean enable);

    /**
     * Saves a user to the cache.
     *
     * @param user {@link User} to be cached.
     */
    void cacheUser(User user);

    /**
     * Shows message in a snackbar.
     *
     * @param message message to be shown.
     */
    void displaySnackbar(String message);

    /**
     * Opens the "Choose Topics" screen.
     */
    void topicsPressed();

    /**
     * Opens the Voting Address editing screen.
     */
    void votingPrecinctPressed();
}
