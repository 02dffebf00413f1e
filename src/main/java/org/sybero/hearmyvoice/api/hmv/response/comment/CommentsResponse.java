package org.sybero.hearmyvoice.api.hmv.response.comment;

import java.util.List;

import org.sybero.hearmyvoice.model.Comment;

/**
 * Wrapper for comments response from the server API
 *
 */
public class CommentsResponse {

    /**
     * There is no meta field, so any paging data the server sends for comments is dropped when
     * parsing.
     */
    private List<Comment> resources;

    public List<Comment> getResources() {
        return resources;
    }

    public void setResources(List<Comment> resources) {
        this.resources = resources;
    }
}
