/*
 * Contract that the launch screen implements for LaunchPresenterImpl. The presenter calls it to
 * switch between the sign-in and sign-up views, show messages and progress, and open other
 * screens. It also reads and stores the cached user and reads the temp-user flag.
 */
package org.sybero.hearmyvoice.launch.views;

import org.sybero.hearmyvoice.model.User;

public interface LaunchView {

    void signInUpPressed();

    void displaySignInViews();

    void displaySignUpViews();

    void continueWithEmailPressed();

    void forgotPasswordPressed();

    void signInPressed();

    void launchMainActivity();

    void launchRegisterActivity();

    void displaySnackbar(String message);

    void toggleProgressBar();

    User getCachedUser();

    void cacheUser(User user);

    boolean getCachedTempUser();

    void noCurrentUser();

    void displayForgotPasswordDialog();
}
