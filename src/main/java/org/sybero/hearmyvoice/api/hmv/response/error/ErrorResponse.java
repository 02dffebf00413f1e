package org.sybero.hearmyvoice.api.hmv.response.error;

import java.util.List;

/**
 * Error body of a failed request: {"errors": [{"message": "..."}]}.
 */
public class ErrorResponse {

    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }

    public static class Error {

        private String message;

        public String getMessage() {
            return message;
        }
    }
}
