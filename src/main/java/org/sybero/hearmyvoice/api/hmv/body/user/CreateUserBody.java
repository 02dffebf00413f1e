package org.sybero.hearmyvoice.api.hmv.body.user;

/**
 * Request body for creating an account with email and password:
 * {"user": {"email": email, "password": password}}.
 */
public class CreateUserBody {

    private NewUser user;

    public static CreateUserBody fromData(String email, String password) {
        CreateUserBody body = new CreateUserBody();
        body.user = new NewUser(email, password);
        return body;
    }

    private static class NewUser {
        private String email;
        private String password;

        NewUser(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
