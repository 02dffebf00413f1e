/*
 * Drives the launch screen. At startup it picks a destination from cached state alone. Later it
 * validates the email sign-up and sign-in input, or takes a Facebook token, and sends the request
 * through HmvApiImpl with Retrofit callbacks. When a request succeeds, it identifies the user to
 * Segment analytics, has the view cache the user, and then opens either registration or the main
 * screen depending on how complete the profile is. All UI output goes through LaunchView. Results
 * arrive later on the callbacks, not as return values.
 */
package org.sybero.hearmyvoice.launch.impls;

import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.segment.analytics.Analytics;
import com.segment.analytics.Traits;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.launch.presenters.LaunchPresenter;
import org.sybero.hearmyvoice.launch.views.LaunchView;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;
import org.sybero.hearmyvoice.utility.SyberoUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaunchPresenterImpl implements LaunchPresenter {

    /**
     * Tag for the debug log lines written when a create-account or sign-in request fails at the
     * transport level.
     */
    private final static String TAG = "LaunchPresenter";

    /**
     * Used only to get Segment Analytics instances and to fire SegmentAnalytics events; all screen
     * changes go through launchView instead.
     */
    private Context context;
    private LaunchView launchView;

    public LaunchPresenterImpl(LaunchView launchView, Context context) {
        this.launchView = launchView;
        this.context = context;
    }

    /**
     * Routes from cached state with no network call. The temp-user flag is checked first and
     * overrides any cached user. With no cached user, noCurrentUser is called. A cached user whose
     * birth year is -1, or whose address, first name or last name is null, goes to registration.
     * For example, a user with an address and a first name but a null last name opens
     * registration. Only a user who passes all four checks reaches the main screen.
     */
    @Override
    public void checkIfUser() {
        if (launchView.getCachedTempUser()) {
            launchView.launchMainActivity();
        } else {
            // if user is signed in already
            User user = launchView.getCachedUser();
            if (user == null) {
                launchView.noCurrentUser();
            } else {
                if (user.getBirthYear() == -1 ) {
                    // launch register activity
                    launchView.launchRegisterActivity();
                } else if (user.getAddress() == null) {
                    // launch register activity
                    launchView.launchRegisterActivity();
                } else if (user.getFirstName() == null) {
                    launchView.launchRegisterActivity();
                } else if (user.getLastName() == null) {
                    launchView.launchRegisterActivity();
                } else { // else launch main activity
                    launchView.launchMainActivity();
                }
            }
        }
    }

    @Override
    public void continueWithEmailPressed() {
        launchView.displaySignUpViews();
    }

    @Override
    public void toggleSignInPressed() {
        launchView.displaySignInViews();
    }

    /**
     * Checks run in order and only the first failure is shown, so an invalid email together with
     * mismatched passwords reports only the email message. Every path calls toggleProgressBar
     * exactly once: a failed check, a server response, or a transport failure. Only valid input
     * triggers the asynchronous createUser request.
     */
    @Override
    public void createAccountPressed(String email, String password, String confirmPassword) {
        if (!SyberoUtility.isValidEmail(email)) {
            launchView.displaySnackbar("Please enter a valid email");
            launchView.toggleProgressBar();
        } else if (!SyberoUtility.isValidPassword(password)) {
            launchView.displaySnackbar("Password must be six characters");
            launchView.toggleProgressBar();
        } else if (!password.equals(confirmPassword)) {
            launchView.displaySnackbar("Passwords do not match");
            launchView.toggleProgressBar();
        } else {
            // Input is valid
            HmvApiImpl.createUser(email, password, new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    // On success the user is identified to analytics by id, email and "first last"
                    // name, then cached, and then routed by profile completeness. A non-2xx
                    // response shows the text extracted by HmvApiImpl.getError.
                    if (response.isSuccessful()) {
                        User user = response.body().getUser();

                        Analytics.with(context).identify(
                                String.valueOf(user.getId()),
                                new Traits().putEmail(user.getEmail()).putName(user.getFirstName() + " " + user.getLastName()),
                                null);
                        // cache user
                        launchView.cacheUser(user);
                        // progress
                        progressUserToAppropriateScreen(user);
                        // Tracking
                        if (response.code() == 200) {
                            SegmentAnalytics.userLoggedInWithEmail(context);
                        } else if (response.code() == 201) {
                            SegmentAnalytics.userCreatedAccountWithEmail(context);
                        }
                    } else {
                        String error = HmvApiImpl.getError(response);
                        launchView.displaySnackbar(error);
                    }
                    // Placed after both branches so the progress bar is toggled whether the
                    // response succeeded or not.
                    launchView.toggleProgressBar();
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    Log.d(TAG, "Failed to create user");
                    t.printStackTrace();
                    launchView.displaySnackbar("Something went wrong");
                    launchView.toggleProgressBar();
                }
            });
        }
    }

    /**
     * A null token shows the failure message and sends no request. Otherwise the token string is
     * exchanged with the API. The same 200/201 tracking split applies, but here it runs before
     * identify and caching. Every failure shows the same fixed message, whereas the email flows
     * display the server's error text.
     */
    @Override
    public void loginWithFacebook(AccessToken accessToken) {

        if (accessToken == null) {
            launchView.displaySnackbar("Could not login via Facebook");
        } else {
            HmvApiImpl.signInWithFacebook(accessToken.getToken(), new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    if (response.isSuccessful()) {
                        // Track
                        if (response.code() == 200) {
                            SegmentAnalytics.userLoggedInWithFacebook(context);
                        } else if (response.code() == 201) {
                            SegmentAnalytics.userCreatedAccountWithFacebook(context);
                        }

                        User user = response.body().getUser();
                        Analytics.with(context).identify(
                                String.valueOf(user.getId()),
                                new Traits().putEmail(user.getEmail()).putName(user.getFirstName() + " " + user.getLastName()),
                                null
                        );
                        // Cache user
                        launchView.cacheUser(user);
                        // progress
                        progressUserToAppropriateScreen(user);
                    } else {
                        launchView.displaySnackbar("Could not login via Facebook");
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    t.printStackTrace();
                    launchView.displaySnackbar("Could not login via Facebook");
                }
            });
        }
    }

    @Override
    public void forgotPasswordPressed() {
        launchView.displayForgotPasswordDialog();
    }

    /**
     * Runs the same email and password checks as account creation, but there is no confirmation
     * field and a bad password gets a generic message. Each path toggles the progress bar once. On
     * success a fixed login event is tracked whatever the 2xx code is.
     */
    @Override
    public void signInPressed(String email, String password) {
        if (!SyberoUtility.isValidEmail(email)) {
            launchView.displaySnackbar("Please enter a valid email");
            launchView.toggleProgressBar();
        } else if (!SyberoUtility.isValidPassword(password)) {
            launchView.displaySnackbar("Please try again");
            launchView.toggleProgressBar();
        } else {
            HmvApiImpl.signIn(email, password, new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    if (response.isSuccessful()) {
                        User user = response.body().getUser();

                        Analytics.with(context).identify(
                                String.valueOf(user.getId()),
                                new Traits().putEmail(user.getEmail()).putName(user.getFirstName() + " " + user.getLastName()),
                                null);
                        Analytics.with(context).track("User logged in with username and password");
                        // cache user
                        launchView.cacheUser(user);
                        // progress
                        progressUserToAppropriateScreen(user);
                    } else {
                        String error = HmvApiImpl.getError(response);
                        launchView.displaySnackbar(error);
                    }
                    launchView.toggleProgressBar();
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    Log.d(TAG, "Failed to create user");
                    t.printStackTrace();
                    launchView.displaySnackbar("Something went wrong");
                    launchView.toggleProgressBar();
                }
            });
        }

    }

    /**
     * The email is not validated locally before sending. It is captured by the anonymous callback
     * to build the messages. A 2xx response confirms the request was sent, a 404 reports an
     * unregistered address, and any other code or a transport failure shows a generic error.
     */
    @Override
    public void sendForgotPasswordRequest(final String email) {
        HmvApiImpl.sendEmailResetRequest(email, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    launchView.displaySnackbar("Request sent to " + email);
                } else if (response.code() == 404) {
                    launchView.displaySnackbar(email + " is not a registered user");
                } else {
                    launchView.displaySnackbar("Something went wrong");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
                launchView.displaySnackbar("Something went wrong");
            }
        });
    }

    /**
     * Checks run in order: birth year, first name, last name, address, then zip. The first null
     * found opens registration. The address null check comes before the zip check, so getZip is
     * never called on a null address. For example, a user with all names and an address but a null
     * zip goes to registration.
     */
    private void progressUserToAppropriateScreen(User user) {
        // Does the user have a birth date
        if (user.getBirthYear() == null) {
            launchView.launchRegisterActivity();
        }
        // Does user have first name
        else if (user.getFirstName() == null) {
            launchView.launchRegisterActivity();
        }
        // Does user have last name
        else if (user.getLastName() == null) {
            launchView.launchRegisterActivity();
        }
        // Does the user have an address
        else if (user.getAddress() == null) {
            launchView.launchRegisterActivity();
        }
        // Does the user have zip
        else if (user.getAddress().getZip() == null) {
            launchView.launchRegisterActivity();
        }
        // Finished activation process. Launch to main!
        else {
            launchView.launchMainActivity();
        }
    }
}
