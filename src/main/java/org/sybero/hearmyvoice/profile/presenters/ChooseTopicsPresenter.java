package org.sybero.hearmyvoice.profile.presenters;

import java.util.List;

import org.sybero.hearmyvoice.model.Topic;

/**
 * Interface for presenter of ChooseTopicsFragment.
 */

public interface ChooseTopicsPresenter {

    // function to get topics to populate fragment
    void getTopics();

    // function to add topics back to userView
    void addTopics(List<Topic> topics);
}
