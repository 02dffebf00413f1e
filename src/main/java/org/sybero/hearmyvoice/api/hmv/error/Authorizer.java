package org.sybero.hearmyvoice.api.hmv.error;

/**
 * Used to deliver authorization failure messages from our server API
 *
 */
public interface Authorizer {

    /**
     * Called when the server API rejects a request as not authorized. Each implementer decides how
     * to react.
     */
    void notAuthorized();
}
