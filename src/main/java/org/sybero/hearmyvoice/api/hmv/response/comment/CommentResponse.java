package org.sybero.hearmyvoice.api.hmv.response.comment;

import org.sybero.hearmyvoice.model.Comment;

/**
 * Wrapper for a single comment: {"comment": {...}}.
 */
public class CommentResponse {

    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
