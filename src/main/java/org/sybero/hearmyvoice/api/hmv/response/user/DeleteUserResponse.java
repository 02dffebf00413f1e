package org.sybero.hearmyvoice.api.hmv.response.user;

/**
 * Model for delete user server response
 *
 */
public class DeleteUserResponse {

    //TODO define this class based on server response
}
