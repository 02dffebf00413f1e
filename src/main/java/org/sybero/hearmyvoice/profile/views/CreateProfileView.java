package org.sybero.hearmyvoice.profile.views;

import org.sybero.hearmyvoice.model.User;

/**
 * Interface for the view of the Create Profile screen.
 */
public interface CreateProfileView {

    /**
     * Saves a user to the cache.
     *
     * @param user {@link User} to be cached.
     */
    void cacheUser(User user);

    /**
     * Toggles the Next button.
     */
    void toggleNextButton();

    /**
     * Displays a snackbar with specified messaged.
     *
     * @param error Error message to display.
     */
    void displaySnackbar(String error);

    /**
     * Navigates to the choose interest screen.
     */
    void progressToChooseTopics();
}
