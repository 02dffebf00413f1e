/*
 * Actions the launch screen forwards to its presenter: the startup check, switching between
 * sign-in and sign-up, email and Facebook authentication, and the password-reset dialog and
 * request.
 */
package org.sybero.hearmyvoice.launch.presenters;

import com.facebook.AccessToken;

public interface LaunchPresenter {

    void checkIfUser();

    void toggleSignInPressed();

    void createAccountPressed(String email, String password, String confirmPassword);

    void continueWithEmailPressed();

    void loginWithFacebook(AccessToken accessToken);

    void forgotPasswordPressed();

    void signInPressed(String email, String password);

    void sendForgotPasswordRequest(String email);
}
