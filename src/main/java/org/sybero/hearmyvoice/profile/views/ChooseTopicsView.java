package org.sybero.hearmyvoice.profile.views;

import java.util.List;

import org.sybero.hearmyvoice.model.Topic;

/**
 * Interface for the view of the Choose Topics screen.
 */
public interface ChooseTopicsView {

    /**
     * Displays a snackbar with a specified message.
     *
     * @param message Message to be displayed.
     */
    void displaySnackBar(String message);

    /**
     * Sets topics for displaying to user.
     *
     * @param topics ArrayList of {@link Topic}
     */
    void setTopics(List<Topic> topics);

    /**
     * Displays main activity.
     */
    void launchMainActivity();

    /**
     * Enables Done button.
     */
    void unlockDone();

    /**
     * Tells the update fragment to pull messages.
     */
    void sendFeedUpdateBroadcast();

    /**
     * Methods for chooser fragment that is used during registration and when re-choosing topics.
     */

    /**
     * tells the interface that Done has been pressed.
     */
    void donePressedFromProfile();
}
