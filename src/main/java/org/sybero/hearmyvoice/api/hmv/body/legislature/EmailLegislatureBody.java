package org.sybero.hearmyvoice.api.hmv.body.legislature;

/**
 * Request body for emailing a legislature: {"message": {"body": text}}.
 */
public class EmailLegislatureBody {

    private Message message;

    private static class Message {
        String body;
    }
}
