package org.sybero.hearmyvoice.profile.views;

/**
 * Interface for the view of the Register screen.
 */
public interface RegisterView {

    /**
     * Displays the fragment to create a user profile.
     */
    void displayCreateProfile();

    /**
     * Displays the fragment to choose user topic interests.
     */
    void displayChooseTopics();
}
