package org.sybero.hearmyvoice.api.hmv.response.topic;

import java.util.List;

import org.sybero.hearmyvoice.api.hmv.meta.Meta;
import org.sybero.hearmyvoice.model.Topic;

/**
 * Wrapper for topic request
 *
 */
public class TopicsResponse {

    // metadata about the response, like number of pages of data
    private Meta meta;

    // list of actual topic data
    private List<Topic> resources;

    /**
     * Callers page through topics using this meta together with resources.
     */
    public Meta getMeta(){
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<Topic> getResources() {
        return resources;
    }

    public void setResources(List<Topic> resources) {
        this.resources = resources;
    }
}
