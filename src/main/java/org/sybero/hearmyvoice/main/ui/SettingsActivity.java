/*
 * Shows the account settings screen. It reads the cached user to set the notification switch and
 * to disable password change for Facebook accounts, then responds to button taps. The push toggle
 * flips the switch at once and sends the flipped flag through HmvApiImpl.updateUser; on success it
 * caches the returned user, and on any error it flips the switch back. Change password opens a
 * dialog that checks three fields before calling updateUserPassword, and the dialog stays open
 * until the server accepts. Sign out clears UserCache and starts LaunchActivity as a new task,
 * while the other buttons open web pages, an email chooser or TutorialActivity.
 */
package org.sybero.hearmyvoice.main.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.appevents.AppEventsLogger;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity {
    private static final String TAG = "SettingsActivity";

    @Bind(R.id.snack_bar)
    CoordinatorLayout snackbar;

    @Bind(R.id.sign_out_button)
    Button signOutButton;

    @Bind(R.id.push_notifications_button)
    Button pushNotificationsButton;

    /**
     * Holds this activity so that anonymous callbacks and dialog handlers can pass it to UserCache
     * and to Intents. It is set only in onCreate.
     */
    private Context context;

    @Bind(R.id.change_password_button)
    Button changePasswordButton;

    @Bind(R.id.terms_conditions_button)
    Button termsConditionsButton;

    @Bind(R.id.privacy_policy_button)
    Button privacyPolicyButton;

    @Bind(R.id.contact_button)
    Button contactButton;

    @Bind(R.id.change_password_text)
    TextView changePasswordText;

    @Bind(R.id.notification_switch)
    SwitchCompat notificationSwitch;

    @Bind(R.id.view_tutorial_button)
    Button viewTutorialButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because the binder looks up every required view in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        setSupportActionBar(toolbar);
        // Turns on the up arrow; a tap on it arrives in onOptionsItemSelected as
        // android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        // At start the switch shows the cached flag; togglePushNotifications keeps it in step
        // afterwards.
        User user = UserCache.getUserIfExists(this);
        if (user.getPushNotificationsEnabled()) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }

        context = this;
        // Facebook users have no password to change
        if (user.getFacebookId() != null) {
            // Only the button stops taking taps. The label is greyed so the disabled state is
            // visible.
            changePasswordButton.setClickable(false);
            changePasswordText.setTextColor(getResources().getColor(R.color.button_gray));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so Facebook app events count the time this screen
        // is in the foreground.
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this activity and returns to whichever screen started it; every item is
        // still passed on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void displayUpdates() {
        // Opens MainActivity with the extra "start" set to 1; what that value selects is up to
        // MainActivity.
        Intent newTab = new Intent(this, MainActivity.class);
        newTab.putExtra("start", 1);
        startActivity(newTab);
    }


    @OnClick(R.id.push_notifications_button)
    void togglePushNotifications() {
        // The button stays disabled until the request ends, so a second tap cannot send another
        // update while the first is in flight.
        pushNotificationsButton.setClickable(false);
        // The switch moves before the server replies; both error paths below flip it back.
        notificationSwitch.toggle();

        // Flips the flag on the user read from the cache. UserCache.setUser runs only with the
        // server's returned user, and only on success.
        final User user = UserCache.getUserIfExists(this);
        if (user.getPushNotificationsEnabled()) {
            user.setPushNotificationsEnabled(false);
        } else {
            user.setPushNotificationsEnabled(true);
        }
        HmvApiImpl.updateUser(user, new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // Re-enabled on every response, whether it succeeded or not.
                pushNotificationsButton.setClickable(true);
                if (response.isSuccessful()) {
                    // body() is read only inside the isSuccessful branch.
                    UserCache.setUser(response.body().getUser(), context);
                } else {
                    // Revert the switch since the change was not saved
                    Snackbar.make(snackbar, "Could not save at this time", Snackbar.LENGTH_LONG).show();
                    notificationSwitch.toggle();
                }

            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // A network failure gets the same handling as an unsuccessful response: re-enable
                // the button, revert the switch and show the snackbar.
                t.printStackTrace();
                pushNotificationsButton.setClickable(true);
                notificationSwitch.toggle();
                Snackbar.make(snackbar, "Could not save at this time", Snackbar.LENGTH_LONG).show();
            }
        });
    }


    @OnClick(R.id.change_password_button)
    void changePasswordClicked() {

        // autoDismiss(false) keeps the dialog open after Done so that errors can appear on its
        // fields. Every path that closes it calls dismiss itself.
        new MaterialDialog.Builder(this)
                .title("Change password")
                .customView(R.layout.change_password, false)
                .positiveText("Done")
                .negativeText("Cancel")
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        final EditText password = (EditText) dialog.findViewById(R.id.password);
                        final EditText repeatedPassword = (EditText) dialog.findViewById(R.id.password_repeat);
                        final EditText oldPassword = (EditText) dialog.findViewById(R.id.old_password);
                        String pass = password.getEditableText().toString();
                        String passRepeat = repeatedPassword.getEditableText().toString();
                        String oldPass = oldPassword.getEditableText().toString();

                        // The checks run in order and stop at the first failure, so only one error
                        // shows: empty old password, empty new, empty repeat, new shorter than 6,
                        // then mismatch. For example, "abc" typed twice fails the length check
                        // before the two entries are compared.
                        if (oldPass.equals("")) {
                            oldPassword.setError(getString(R.string.old_password_missing));
                        } else if (pass.equals("")) {
                            password.setError(getString(R.string.no_password_error));
                        } else if (passRepeat.equals(""))
                            repeatedPassword.setError(getString(R.string.no_password_error));
                        else if (pass.length() < 6) {
                            password.setError(getString(R.string.password_length_error));
                        } else if (pass.equals(passRepeat)) {
                            // Reached only when all three fields are filled and the new password
                            // has at least 6 characters and equals its repeat.
                            User user = UserCache.getUserIfExists(context);
                            HmvApiImpl.updateUserPassword(user, oldPass, pass, new Callback<UserResponse>() {
                                @Override
                                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                                    if (response.isSuccessful()) {
                                        // Success is the only path that closes the dialog after
                                        // Done.
                                        dialog.dismiss();
                                    } else {
                                        // Any unsuccessful status is shown as a wrong old password
                                        // on that field.
                                        oldPassword.setError(getString(R.string.old_password_incorrect_error));
                                    }
                                }

                                @Override
                                public void onFailure(Call<UserResponse> call, Throwable t) {
                                    t.printStackTrace();
                                    // A network failure is shown on the repeat field, and the
                                    // dialog stays open so the user can press Done again.
                                    repeatedPassword.setError(getString(R.string.failed_save_error));
                                }
                            });
                        } else {
                            repeatedPassword.setError(getString(R.string.passwords_match_error));
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Needs an explicit dismiss because autoDismiss is off.
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @OnClick(R.id.sign_out_button)
    void signUserOut() {
        // This dialog keeps the default auto-dismiss, so Cancel needs no callback.
        new MaterialDialog.Builder(this)
                .title(R.string.are_you_sure_sign_out)
                .positiveText(R.string.sign_out_button)
                .negativeText(R.string.cancel_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The cached user is cleared before LaunchActivity starts.
                        UserCache.clearUserCache(context);
                        Intent signout = new Intent(context, LaunchActivity.class);
                        // Start the launch screen on a fresh task, clearing the back stack
                        signout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(signout);
                        finish();
                    }
                })
                .show();
    }


    @OnClick(R.id.privacy_policy_button)
    void privacyPolicyClicked() {
        // Opens the privacy page in whichever app handles ACTION_VIEW for web links.
        Intent privacyPolicyBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/privacy"));
        startActivity(privacyPolicyBrowserIntent);
    }

    @OnClick(R.id.terms_conditions_button)
    void termsAndConditionsClicked() {
        Intent terms = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/terms-conditions"));
        startActivity(terms);
    }

    @OnClick(R.id.contact_button)
    void contactClicked() {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the chooser lets the
        // user pick one each time.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:contact@app.example"));
        email.putExtra(Intent.EXTRA_SUBJECT, "User Inquiry");
        startActivity(Intent.createChooser(email, "Send Email"));
    }

    @OnClick(R.id.view_tutorial_button)
    void viewTutorialClicked() {
        // No "from_launch" extra is passed, so TutorialActivity takes its settings branch, with
        // the up arrow and the non-launch slides.
        Intent vtut = new Intent(this, TutorialActivity.class);
        startActivity(vtut);
    }

}
