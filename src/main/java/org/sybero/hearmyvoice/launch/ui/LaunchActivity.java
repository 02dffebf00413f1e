/*
 * Drives the app's entry screen, where a person picks email sign-up, email sign-in, Facebook login
 * or guest access. On create it may hand off to a tutorial, then binds views, configures the
 * Facebook button, builds animation listeners and asks a LaunchPresenterImpl whether a user
 * exists. The activity acts as that presenter's LaunchView: click handlers forward to the
 * presenter, which calls back into the display, launch, cache and progress methods here. A
 * ScreenState of START, SIGNIN or SIGNUP decides which form fields show, what the submit button
 * says and which presenter call it makes. Animations chain through stored AnimatorListeners that
 * switch view visibility at their start and end.
 */
package org.sybero.hearmyvoice.launch.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.launch.impls.LaunchPresenterImpl;
import org.sybero.hearmyvoice.launch.presenters.LaunchPresenter;
import org.sybero.hearmyvoice.launch.views.LaunchView;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.main.ui.TutorialActivity;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.ui.RegisterActivity;
import org.sybero.hearmyvoice.utility.SyberoKeyboardUtility;
import org.sybero.hearmyvoice.utility.SyberoUtility;

public class LaunchActivity extends AppCompatActivity implements LaunchView {

    private static final String  TAG = "LaunchActivity";

    /**
     * Snackbars are anchored to this layout.
     */
    @Bind(R.id.snack_bar)               CoordinatorLayout       snackBarLayout;

    @Bind(R.id.icon)                    ImageView               icon;
    @Bind(R.id.logo)                    ImageView               logo;
    @Bind(R.id.logo_small)              ImageView               logoSmall;
    @Bind(R.id.continue_email)          Button                  emailButton;
    /**
     * The Facebook SDK's login button, configured and given its callbacks in setupFacebookButton.
     */
    @Bind(R.id.continue_facebook)       LoginButton             facebookButton;
    @Bind(R.id.sign_in_description)     TextView                signInDescription;
    @Bind(R.id.sign_in)                 TextView                signIn;
    @Bind(R.id.sign_in_button)          Button                  signInButton;
    /**
     * Holds the email and password fields; whether it is VISIBLE decides what the back button
     * does.
     */
    @Bind(R.id.user_input_wrapper)      ViewGroup               userInputWrapper;
    @Bind(R.id.email_input_layout)      TextInputLayout         emailTextInputLayout;
    @Bind(R.id.email_input)             EditText                emailInput;
    @Bind(R.id.password_input_layout)   TextInputLayout         passwordTextInputLayout;
    @Bind(R.id.password_input)          EditText                passwordInput;
    @Bind(R.id.repeat_password_input_layout) TextInputLayout    repeatPasswordTextInputLayout;
    @Bind(R.id.repeat_password_input)   EditText                repeatPasswordInput;
    @Bind(R.id.forgot_password)         TextView                forgotPassword;
    @Bind(R.id.sign_in_up_button)       Button                  signInUpButton;
    @Bind(R.id.progress_bar)            MaterialProgressBar     progressBar;
    @Bind(R.id.do_this_later)           TextView                doThisLater;
    @Bind(R.id.fb_loading)              MaterialProgressBar     fbLoading;
    @Bind(R.id.tos)                     TextView                tos;
    @Bind(R.id.tos_description)         TextView                tosDescription;

    /**
     * Attached to userInputWrapper while the form is shown and detached when it slides away, so
     * logo swapping happens only while the form is up.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener;
    /**
     * The listeners are built once in createAnimations and reused on every run of the matching
     * animation.
     */
    private AnimatorListener            userInputOnSignUpListener;
    private AnimatorListener            userInputOnSignInListener;
    private AnimatorListener            userInputOffListener;
    private AnimatorListener            iconIntoLogoListener;

    /**
     * Receives results that onActivityResult forwards, which is how the Facebook login callbacks
     * get delivered.
     */
    private CallbackManager             callbackManager;

    private LaunchPresenter             launchPresenter;
    /**
     * Holds this activity so the anonymous animation listeners can pass it to the keyboard
     * utility.
     */
    private Context                     context;

    private Typeface tfReg;
    private Typeface tfMedium;
    private Typeface tfBold;

    /**
     * START is the button screen, SIGNIN and SIGNUP are the two variants of the email form.
     */
    private enum ScreenState {START, SIGNIN, SIGNUP}
    private ScreenState screenState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before setContentView because the layout inflates a Facebook LoginButton, which
        // needs the SDK initialised first.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_launch);
        // On first launch the tutorial is started with a from_launch extra and this activity is
        // finished; finish() does not return early, so the setup below still runs.
        if (UserCache.getFirstLaunch(this)) {
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("from_launch", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        this.context = this;
        getWindow().setBackgroundDrawableResource(R.drawable.geo_bg_dark);
        screenState = ScreenState.START;
        // Must precede every step below, since each of them reads the bound view fields.
        ButterKnife.bind(this);
        progressBar.setProgressTintMode(null);
        // These steps come before checkIfUser because the presenter may answer with noCurrentUser,
        // which needs iconIntoLogoListener and the bound views to exist.
        setupFacebookButton();
        createOnLayoutChangeListener();
        createAnimations();
        launchPresenter = new LaunchPresenterImpl(this, this);
        launchPresenter.checkIfUser();
        setTypeFaces();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App event logging is activated on resume and deactivated on pause, so the two calls stay
        // paired over the activity's foreground time.
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public void noCurrentUser() {
        // Moves the icon up and shrinks it; its listener then fades in the logo and the
        // start-screen buttons.
        animateIconIntoLogo(iconIntoLogoListener);
    }

    @Override
    public void displaySignUpViews() {
        // The state is set before animating so signInUpPressed and toggleProgressBar already see
        // SIGNUP; the sign-up listener also shows the repeat-password field.
        screenState = ScreenState.SIGNUP;
        animateUserInputOn(userInputOnSignUpListener);
    }

    @Override
    public void displaySignInViews() {
        screenState = ScreenState.SIGNIN;
        animateUserInputOn(userInputOnSignInListener);
    }

    @Override
    public void displayForgotPasswordDialog() {

        new MaterialDialog.Builder(this)
                .title(R.string.forgot_password_title)
                .customView(R.layout.dialog_forgot_password, false)
                .positiveText(R.string.forgot_password_positive_button)
                .negativeText(R.string.cancel_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Get email from dialog
                        EditText editText = (EditText) dialog.findViewById(R.id.email_input);
                        String email = editText.getEditableText().toString();

                        if (SyberoUtility.isValidEmail(email))
                            launchPresenter.sendForgotPasswordRequest(email);
                        else
                            displaySnackbar("Please enter a valid email");
                    }
                })
                .show();
    }

    @OnClick(R.id.continue_email) @Override public void continueWithEmailPressed() {
        launchPresenter.continueWithEmailPressed();
    }

    @OnClick(R.id.sign_in_button) @Override public void signInPressed() {
        launchPresenter.toggleSignInPressed();
    }

    /**
     * The progress bar is toggled first, which blanks and disables the submit button until
     * toggleProgressBar runs again. In SIGNUP all three fields go to createAccountPressed; any
     * other state, START included, sends just email and password to signInPressed.
     */
    @OnClick(R.id.sign_in_up_button) @Override public void signInUpPressed() {
        toggleProgressBar();
        if (screenState == ScreenState.SIGNUP) {
            String email = emailInput.getEditableText().toString();
            String password = passwordInput.getEditableText().toString();
            String repeatPassword = repeatPasswordInput.getEditableText().toString();
            launchPresenter.createAccountPressed(email, password, repeatPassword);
        } else {
            String email = emailInput.getEditableText().toString();
            String password = passwordInput.getEditableText().toString();
            launchPresenter.signInPressed(email, password);
        }
    }

    @OnClick(R.id.tos) void tosClicked() {
        // Opens the terms page in whatever app handles ACTION_VIEW for the URI, usually a browser.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://app.example/terms-conditions"));
        startActivity(viewIntent);
    }

    @OnClick(R.id.do_this_later) public void continueAsGuest() {
        // The guest flag is stored before leaving so the next screens can tell a guest from a
        // signed-in user.
        UserCache.setTempUser(this);
        launchMainActivity();
    }

    @OnClick(R.id.forgot_password) @Override public void forgotPasswordPressed() {
        launchPresenter.forgotPasswordPressed();
    }

    @Override
    public void displaySnackbar(String message) {
        Snackbar.make(snackBarLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP, followed by finish(), keeps the launch screen out of the back
        // stack after leaving it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void launchRegisterActivity() {
        UserCache.getUserIfExists(this);
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void cacheUser(User currentUser) {
        UserCache.setUser(currentUser, this);
    }

    @Override
    public User getCachedUser() {
        return UserCache.getUserIfExists(this);
    }

    @Override
    public boolean getCachedTempUser() {
        return UserCache.hasTempUser(this);
    }

    @Override
    public void toggleProgressBar() {
        // Flips the submit button between a busy and a ready state. Example: with the bar visible
        // and state SIGNIN, the bar hides, the button becomes clickable and reads the sign-in
        // text; in SIGNUP or START it reads the create-account text instead. From hidden, the bar
        // shows and the button is emptied and disabled.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            signInUpButton.setClickable(true);
            if (screenState == ScreenState.SIGNIN)
                signInUpButton.setText(R.string.sign_in_text);
            else
                signInUpButton.setText(R.string.create_account_text);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            signInUpButton.setText("");
            signInUpButton.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the email form is up, back returns to START and slides the form away instead of
        // leaving the screen.
        if (userInputWrapper.getVisibility() == View.VISIBLE) {
            screenState = ScreenState.START;
            animateUserInputOff(userInputOffListener);
        } else {
            // When other activities sit below this one in the task, the guest flag is set before
            // the default back handling runs.
            if (!isTaskRoot())
                UserCache.setTempUser(this);
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login flow would never reach the callback
        // registered on the button.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void createOnLayoutChangeListener() {
        onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft,int oldTop, int oldRight, int oldBottom) {
                // Only vertical moves matter, so layouts that keep the same top (such as
                // horizontal changes) leave the logos untouched.
                if (top == oldTop)
                    return;
                // Show the small logo while the input wrapper has moved up by more than 50px
                if (top + 50 < oldTop) {
                    logo.setVisibility(View.GONE);
                    logoSmall.setVisibility(View.VISIBLE);
                } else {
                    logo.setVisibility(View.VISIBLE);
                    logoSmall.setVisibility(View.GONE);
                }
            }
        };
    }

    private void setupFacebookButton() {
        callbackManager = CallbackManager.Factory.create();
        // Removing the compound drawables strips the button's built-in icon.
        facebookButton.setCompoundDrawables(null, null, null, null);
        // Only email and public profile read permissions are requested.
        facebookButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // WEB_ONLY sends login through the web dialog rather than an installed Facebook app.
        facebookButton.setLoginBehavior(LoginBehavior.WEB_ONLY);
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "Facebook login success!");
                // While the presenter logs in with the token, the spinner shows and the other
                // entry buttons stop taking clicks so no second flow can start; nothing here makes
                // them clickable again.
                fbLoading.setVisibility(View.VISIBLE);
                emailButton.setClickable(false);
                facebookButton.setClickable(false);
                signInButton.setClickable(false);
                doThisLater.setClickable(false);
                launchPresenter.loginWithFacebook(loginResult.getAccessToken());
            }
            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook login cancelled");
            }
            @Override
            public void onError(FacebookException error) {
                // The SDK's error message is both logged and shown to the user.
                Log.d(TAG, error.getMessage());
                displaySnackbar(error.getMessage());
            }
        });
    }

    private void animateIconIntoLogo(AnimatorListener listener) {
        AnimatorSet iconAnimator = new AnimatorSet();
        // With one value, ofFloat animates from the current value, so the icon rises 65dp and
        // shrinks to 81% from wherever it is.
        ObjectAnimator iconY = ObjectAnimator.ofFloat(icon, "translationY",
                SyberoUtility.convertDpToPixel(-65, this));
        ObjectAnimator iconSizeX = ObjectAnimator.ofFloat(icon, "scaleX",1, 0.81f);
        ObjectAnimator iconSizeY = ObjectAnimator.ofFloat(icon, "scaleY",1, 0.81f);
        iconAnimator.playTogether(iconY, iconSizeX, iconSizeY);
        iconAnimator.addListener(listener);
        iconAnimator.start();
    }

    private void animateLogoAndButtons(AnimatorListener listener) {
        AnimatorSet animator = new AnimatorSet();
        // Each view fades from 0 to 1; the listener makes them VISIBLE at the start of this
        // animation, so they appear already at alpha 0 rather than flashing in.
        ObjectAnimator alphaLogo = ObjectAnimator.ofFloat(logo, "alpha", 0, 1);
        ObjectAnimator alphaEmailButton = ObjectAnimator.ofFloat(emailButton, "alpha", 0, 1);
        ObjectAnimator alphaFaceBookButton = ObjectAnimator.ofFloat(facebookButton, "alpha", 0, 1);
        ObjectAnimator alphaSignIn = ObjectAnimator.ofFloat(signIn, "alpha", 0, 1);
        ObjectAnimator alphaTos = ObjectAnimator.ofFloat(tos, "alpha", 0, 1);
        ObjectAnimator alphaTosDesc = ObjectAnimator.ofFloat(tosDescription, "alpha", 0, 1);
        ObjectAnimator alphaSignInDesc = ObjectAnimator.ofFloat(signInDescription, "alpha", 0, 1);
        ObjectAnimator alphaDoThisLater = ObjectAnimator.ofFloat(doThisLater, "alpha", 0, 1);
        animator.playTogether(alphaLogo, alphaEmailButton, alphaFaceBookButton, alphaSignIn, alphaTos, alphaTosDesc, alphaSignInDesc, alphaDoThisLater);
        animator.addListener(listener);
        animator.start();
    }

    private void animateUserInputOn(AnimatorListener listener) {
        AnimatorSet animator = new AnimatorSet();
        // The wrapper slides up from 240dp below its place to 0 while the logo rises 50dp to make
        // room.
        ObjectAnimator inView = ObjectAnimator.ofFloat(userInputWrapper, "translationY",
                SyberoUtility.convertDpToPixel(240, this),
                SyberoUtility.convertDpToPixel(0, this));
        ObjectAnimator logoY = ObjectAnimator.ofFloat(logo, "translationY",
                SyberoUtility.convertDpToPixel(-50, this));
        animator.playTogether(inView, logoY);
        animator.addListener(listener);
        animator.start();
    }

    private void animateUserInputOff(AnimatorListener listener) {
        AnimatorSet animator = new AnimatorSet();
        // The exact reverse of animateUserInputOn: the wrapper drops back 240dp and the logo
        // returns to translation 0.
        ObjectAnimator outView = ObjectAnimator.ofFloat(userInputWrapper, "translationY",
                SyberoUtility.convertDpToPixel(0, this),
                SyberoUtility.convertDpToPixel(240, this));
        ObjectAnimator logoY = ObjectAnimator.ofFloat(logo, "translationY",
                SyberoUtility.convertDpToPixel(0, this));
        animator.playTogether(outView, logoY);
        animator.addListener(listener);
        animator.start();
    }

    private void createAnimations() {
        // Chains the intro: when the icon move ends, the fade starts; fading views become visible
        // at its start, and the icon is hidden at its end once the logo has replaced it.
        iconIntoLogoListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                animateLogoAndButtons(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        logo.setVisibility(View.VISIBLE);
                        emailButton.setVisibility(View.VISIBLE);
                        facebookButton.setVisibility(View.VISIBLE);
                        signInDescription.setVisibility(View.VISIBLE);
                        doThisLater.setVisibility(View.VISIBLE);
                        signIn.setVisibility(View.VISIBLE);
                        tos.setVisibility(View.VISIBLE);
                        tosDescription.setVisibility(View.VISIBLE);
                        signInButton.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        icon.setVisibility(View.GONE);
                    }
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}
                });
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        };
        // Sign-in form: the repeat-password field is hidden and forgot-password shown before the
        // slide. The start-screen controls are hidden only after the slide ends, so they stay
        // visible while the form covers them.
        userInputOnSignInListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                userInputWrapper.setVisibility(View.VISIBLE);
                repeatPasswordTextInputLayout.setVisibility(View.GONE);
                forgotPassword.setVisibility(View.VISIBLE);
                signInUpButton.setText(R.string.sign_in_text);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                emailButton.setVisibility(View.GONE);
                facebookButton.setVisibility(View.GONE);
                signInDescription.setVisibility(View.GONE);
                doThisLater.setVisibility(View.GONE);
                signIn.setVisibility(View.GONE);
                signInButton.setVisibility(View.GONE);
                tos.setVisibility(View.GONE);
                tosDescription.setVisibility(View.GONE);
                // Logo swapping with the keyboard begins only once the form is fully in place.
                userInputWrapper.addOnLayoutChangeListener(onLayoutChangeListener);
                SyberoKeyboardUtility.toggleKeyboard(context);
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        };
        userInputOffListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start-screen controls are restored before the form slides away, so they are
                // already visible behind it.
                emailButton.setVisibility(View.VISIBLE);
                facebookButton.setVisibility(View.VISIBLE);
                signIn.setVisibility(View.VISIBLE);
                tos.setVisibility(View.VISIBLE);
                tosDescription.setVisibility(View.VISIBLE);
                doThisLater.setVisibility(View.VISIBLE);
                signInDescription.setVisibility(View.VISIBLE);
                signInButton.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                userInputWrapper.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);
                logoSmall.setVisibility(View.GONE);
                // Detaching here stops logo swaps while the form is hidden; both logos are reset
                // first in case the small one was showing.
                userInputWrapper.removeOnLayoutChangeListener(onLayoutChangeListener);
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        };
        // Mirrors the sign-in listener but shows the repeat-password field, hides forgot-password
        // and labels the button for account creation.
        userInputOnSignUpListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                userInputWrapper.setVisibility(View.VISIBLE);
                repeatPasswordTextInputLayout.setVisibility(View.VISIBLE);
                forgotPassword.setVisibility(View.GONE);
                signInUpButton.setText(R.string.create_account_text);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                emailButton.setVisibility(View.GONE);
                facebookButton.setVisibility(View.GONE);
                signInDescription.setVisibility(View.GONE);
                doThisLater.setVisibility(View.GONE);
                signIn.setVisibility(View.GONE);
                signInButton.setVisibility(View.GONE);
                tos.setVisibility(View.GONE);
                tosDescription.setVisibility(View.GONE);
                userInputWrapper.addOnLayoutChangeListener(onLayoutChangeListener);
                SyberoKeyboardUtility.toggleKeyboard(context);
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        };
    }

    private void setTypeFaces() {
        // Three weights are loaded from asset font files; the medium one is applied to the four
        // main buttons.
        tfReg = Typeface.createFromAsset(getAssets(), "Edmondsans_Regular.otf");
        tfMedium = Typeface.createFromAsset(getAssets(), "Edmondsans_Medium.otf");
        tfBold = Typeface.createFromAsset(getAssets(), "Edmondsans_Bold.otf");
        emailButton.setTypeface(tfMedium);
        facebookButton.setTypeface(tfMedium);
        signInUpButton.setTypeface(tfMedium);
        signInButton.setTypeface(tfMedium);
    }

}
