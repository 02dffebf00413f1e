package org.sybero.hearmyvoice.profile.presenters;

import org.sybero.hearmyvoice.model.User;

/**
 * Interface for presenter of ProfileFragment.
 */

public interface ProfilePresenter {
    // to be called when use updates the user data
    void updateUser(String userFirstInput, String userLastInput, String userEmailInput,
                    String userZipInput, String userBirthYearInput, boolean registered);

    User getUser();

    // to be called when the user hits edit profile
    void setEditMode(Boolean editing);

    // to be called to decide what screen the view should show
    Boolean inEditMode();

    // to be called to refresh to view to make sure last info is shown
    void refreshUser(User updatedUser);

    // to be called to populate the edit profile view
    Boolean getUserIsRegistered();

    /**
     * These getters return strings, so gender comes back as text rather than as the int constants
     * used when creating a profile.
     */
    String getUserFirstName();

    String getUserLastName();

    String getUserEmail();

    String getGender();

    String getUserZip();

    String getUserBirthYear();

    boolean userHasValidAddress();

}
