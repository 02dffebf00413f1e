package org.sybero.hearmyvoice.api.hmv.response.notification;

/**
 * Model for read notifications server response
 *
 */
public class ReadUpdateResponse {

    //TODO define this class based on server response
}
