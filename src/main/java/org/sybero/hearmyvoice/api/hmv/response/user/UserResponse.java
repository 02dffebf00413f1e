package org.sybero.hearmyvoice.api.hmv.response.user;

import org.sybero.hearmyvoice.model.User;

/**
 * Wrapper for a single user: {"user": {...}}.
 */
public class UserResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
