package org.sybero.hearmyvoice.api.hmv.body.takeAction;

/**
 * Request body carrying the letter written to congress: {"letter": {"body": text}}.
 */
public class EmailCongressBody {

    private Letter letter;

    public static EmailCongressBody withLetter(String text) {
        EmailCongressBody body = new EmailCongressBody();
        body.letter = new Letter(text);
        return body;
    }

    private static class Letter {
        String body;

        Letter(String body) {
            this.body = body;
        }
    }
}
