package org.sybero.hearmyvoice.api.hmv.response.user;

/**
 * Model for update user server response
 *
 */
public class UpdateUserResponse {

    //TODO define this class based on server response
}
