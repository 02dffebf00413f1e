package org.sybero.hearmyvoice.api.hmv.body.user;

/**
 * Request body asking for a password reset email: {"email": email}.
 */
public class ResetPasswordBody {

    private String email;

    public ResetPasswordBody(String email) {
        this.email = email;
    }
}
