/*
 * Request body for following topics that carries only topic ids, which Gson writes as a JSON array
 * under the key topic_ids.
 */
package org.sybero.hearmyvoice.api.hmv.body.topic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.model.Topic;

/**
 * Defines the request body for following some topics
 *
 */
public class BulkFollowBody {

    @SerializedName("topic_ids")
    private List<Integer> topicIds;

    /**
     * Builds a new id list in the same order as the input list. Duplicates are kept, an empty list
     * gives an empty array, and a null list throws NullPointerException in the loop.
     */
    public static BulkFollowBody fromTopics(List<Topic> topics) {
        BulkFollowBody body = new BulkFollowBody();
        body.topicIds = new ArrayList<>();
        for (Topic topic : topics) {
            body.topicIds.add(topic.getId());
        }
        return body;
    }

    public List<Integer> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(List<Integer> topicIds) {
        this.topicIds = topicIds;
    }
}
