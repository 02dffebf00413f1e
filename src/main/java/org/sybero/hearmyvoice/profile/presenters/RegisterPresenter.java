package org.sybero.hearmyvoice.profile.presenters;

/**
 * Interface for presenter of RegisterActivity.
 */

public interface RegisterPresenter {

    // function to start the register sequence of fragments
    void finishCreateProfile(String userFirstInput,
                             String userLastInput,
                             String userEmailInput,
                             String userZipInput);

    /**
     * Follows finishCreateProfile, whose implementation moves the view on to the choose-topics
     * screen.
     */
    void finishChooseTopics();
}
