/*
 * Collects a new user's first and last name, zip code, birth year, gender choice and
 * voter-registration status, and hands them to a CreateProfilePresenter for checking and saving.
 * The Next menu item drives submission: it is disabled while a submission is handled, any
 * validation message from the presenter is shown in a snackbar, and users who are not registered
 * are first offered a dialog to register. The presenter calls back through the CreateProfileView
 * methods to cache the user, show errors, flip the Next item or move on to topic selection.
 * Ticking the registered checkbox slides the register-to-vote panel away and unticking slides it
 * back. The register button opens a web page once storage permission is granted.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.app.App;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.misc.SetTitle;
import org.sybero.hearmyvoice.misc.WebViewActivity;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.impls.CreateProfilePresenterImpl;
import org.sybero.hearmyvoice.profile.presenters.CreateProfilePresenter;
import org.sybero.hearmyvoice.profile.views.CreateProfileView;
import org.sybero.hearmyvoice.profile.views.RegisterView;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;
import org.sybero.hearmyvoice.utility.SyberoKeyboardUtility;
import org.sybero.hearmyvoice.utility.SyberoUtility;

public class CreateProfileFragment extends Fragment implements CreateProfileView {

    @Bind(R.id.first_name_input)
    EditText firstNameInput;
    @Bind(R.id.last_name_input)
    EditText lastNameInput;
    @Bind(R.id.zip_input)
    EditText zipInput;
    @Bind(R.id.year_input)
    EditText birthYearInput;
    @Bind(R.id.registered_checkbox)
    AppCompatCheckBox checkBox;
    @Bind(R.id.snack_bar)
    CoordinatorLayout snackBar;
    @Bind(R.id.register_container)
    ViewGroup registerContainer;
    @Bind(R.id.register_vote_button)
    Button registerVoteButton;
    @Bind(R.id.gender_switch)
    ToggleSwitch genderSwitch;
    /**
     * Holds the index last reported by the gender toggle. It is reset to 0 for each new view and
     * passed to the presenter unchanged.
     */
    private int genderPosition;

    /**
     * Set in onCreateOptionsMenu and null until the menu exists, so methods that enable or disable
     * it must not run before then.
     */
    MenuItem nextButton;
    private CreateProfilePresenter createProfilePresenter;
    private Typeface tfMedium;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu is required for onCreateOptionsMenu and onOptionsItemSelected to be
        // called. The presenter is built once per fragment instance, not once per view, and keeps
        // this fragment as its view.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        createProfilePresenter = new CreateProfilePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_profile, container, false);
        // ButterKnife.bind must come before the listener setup below, because the annotated fields
        // are null until it runs. The host activity must implement SetTitle, or the cast on the
        // next line throws ClassCastException.
        ButterKnife.bind(this, view);
        ((SetTitle) getActivity()).setTitle("Create Profile");
        setOnCheckListener();
        // Starts at 0 for each view. Only the toggle listener below changes it, so the value sent
        // is whatever the toggle last reported.
        genderPosition = 0;
        genderSwitch.setOnToggleSwitchChangeListener(new ToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int i) {
                genderPosition = i;
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.create_profile, menu);
        nextButton = menu.findItem(R.id.next_button);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.next_button) {
            // Disabling Next first keeps a second tap from submitting again while this one is
            // handled. Analytics for a ticked checkbox fire before validation, so they are
            // recorded even for submissions that then fail.
            nextButton.setEnabled(false);
            final String firstName = firstNameInput.getEditableText().toString();
            final String lastName = lastNameInput.getEditableText().toString();
            final String zip = zipInput.getEditableText().toString();
            final String birthYear = birthYearInput.getEditableText().toString();
            boolean isRegistered = checkBox.isChecked();
            if (isRegistered) {
                SegmentAnalytics.userTappedRegisteredToVote(getContext());
            }

            // The presenter returns null when all four fields pass its checks, and otherwise
            // returns a message to show. On failure Next is re-enabled so the user can correct the
            // fields and retry.
            String validationString = createProfilePresenter.getValidationString(firstName, lastName,
                    zip, birthYear);
            if (validationString != null) {
                displaySnackbar(validationString);
                nextButton.setEnabled(true);
                return true;
            }
            // Users who are not registered see a dialog. Its Register action opens the
            // registration flow without saving, while Do this later saves the profile with
            // isRegistered false. Next is re-enabled right after the dialog is shown, not after a
            // choice is made.
            if (!isRegistered) {
                new MaterialDialog.Builder(getActivity())
                        .title("Register to Vote")
                        .content(R.string.register_description)
                        .contentGravity(GravityEnum.CENTER)
                        .positiveText("Register")
                        .negativeText("Do this later")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction
                                    which) {
                                registerToVoteClicked();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull
                                    DialogAction which) {
                                // The user already cached for this activity, if there is one, is
                                // passed to the presenter along with the fields. genderPosition is
                                // read when the button is tapped, not when the dialog was built.
                                createProfilePresenter.updateUser(firstName, lastName, zip,
                                        birthYear, isRegistered,
                                        UserCache.getUserIfExists(getActivity()), genderPosition);
                            }
                        })
                        .show();
                nextButton.setEnabled(true);
            } else {
                // On this path Next stays disabled after the call; within this fragment only
                // toggleNextButton turns it back on.
                createProfilePresenter.updateUser(firstName, lastName, zip, birthYear,
                        isRegistered, UserCache.getUserIfExists(getActivity()), genderPosition);
            }
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void cacheUser(User user) {
        UserCache.setUser(user, getActivity());
    }

    @Override
    public void displaySnackbar(String error) {
        // Each call builds a new snackbar anchored to the CoordinatorLayout bound as snackBar.
        Snackbar snackError = Snackbar.make(snackBar, error, Snackbar.LENGTH_LONG);
        snackError.show();
    }

    @Override
    public void progressToChooseTopics() {
        // The keyboard is hidden before the screen changes. The host activity must implement
        // RegisterView, or the cast throws ClassCastException.
        SyberoKeyboardUtility.hideKeyboard(getActivity());
        ((RegisterView) getActivity()).displayChooseTopics();
    }

    @Override
    public void toggleNextButton() {
        // Flips the current state rather than setting a given one, so callers must pair their
        // calls. One call after a disable re-enables Next, and a second call disables it again. It
        // also relies on the menu already existing.
        if (nextButton.isEnabled()) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @OnClick(R.id.register_vote_button)
    public void registerToVoteClicked() {
        // Opens the page directly when WRITE_EXTERNAL_STORAGE is already granted; otherwise the
        // fragment's own requestPermissions sends the answer back to onRequestPermissionsResult
        // below. It is called from both the register button and the dialog's Register action.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            launchRegisterWebView();
        } else {
            // The request code must match the case in onRequestPermissionsResult, or a grant never
            // opens the page.
            requestPermissions(new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, App.WRITE_EXTERNAL_STORAGE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case App.WRITE_EXTERNAL_STORAGE_PERMISSION: {
                // Only the first result is checked, because a single permission was requested. An
                // empty result array (an interrupted request) or a denial does nothing and leaves
                // the user on this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchRegisterWebView();
                }
            }
        }
    }

    private void launchRegisterWebView() {
        // WebViewActivity receives the registration page address in the "url" extra.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", "https://hearmyvoice.turbovote.org/m/register");
        startActivity(intent);
    }

    private void setOnCheckListener() {
        // Clicks on the checkbox are blocked while the panel animates, so a second toggle cannot
        // start an overlapping animation. Each branch turns clicks back on.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox.setClickable(false);
                if (isChecked) {
                    // When hiding, the panel stays visible while it slides down. It is set GONE,
                    // and clicks are re-enabled, only when the slide ends.
                    animateRegisterContainer(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            registerContainer.setVisibility(View.GONE);
                            checkBox.setClickable(true);
                        }

                        @Override public void onAnimationCancel(Animator animation) {
                        }

                        @Override public void onAnimationRepeat(Animator animation) {
                        }
                    }, false);
                } else {
                    // When showing, the panel is made VISIBLE and clicks are re-enabled as soon as
                    // the slide begins, so the panel is seen moving into place.
                    animateRegisterContainer(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) {
                            registerContainer.setVisibility(View.VISIBLE);
                            checkBox.setClickable(true);
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                        }

                        @Override public void onAnimationCancel(Animator animation) {
                        }

                        @Override public void onAnimationRepeat(Animator animation) {
                        }
                    }, true);
                }
            }
        });
    }

    private void animateRegisterContainer(Animator.AnimatorListener listener, boolean reveal) {

        AnimatorSet bounceAnim = new AnimatorSet();
        float height;
        float targetHeight;
        // Both branches animate translationY between 0 and 240 dp, converted to pixels for this
        // activity. Reveal goes from 240 to 0, moving the panel up from below into its laid-out
        // spot, and hiding goes from 0 to 240, moving it down. height and targetHeight are these
        // offsets, not the panel's size.
        if (reveal) {
            targetHeight = 240;
            height = 0;
            float targetHeightInPixels = SyberoUtility.convertDpToPixel(targetHeight, getActivity());
            float heightInPixels = SyberoUtility.convertDpToPixel(height, getActivity());
            bounceAnim.playTogether(
                    ObjectAnimator.ofFloat(registerContainer, "translationY",
                            targetHeightInPixels, heightInPixels));
        } else {
            targetHeight = 0;
            height = 240;
            float targetHeightInPixels = SyberoUtility.convertDpToPixel(targetHeight, getActivity());
            float heightInPixels = SyberoUtility.convertDpToPixel(height, getActivity());
            bounceAnim.playTogether(
                    ObjectAnimator.ofFloat(registerContainer, "translationY",
                            targetHeightInPixels, heightInPixels));
        }
        // The listener is added before start so its onAnimationStart callback is not missed.
        bounceAnim.addListener(listener);
        bounceAnim.start();

    }

    private void setTypeFaces() {
        // Loads the font from the app's assets on each call and applies it to the register button
        // only.
        tfMedium = Typeface.createFromAsset(getActivity().getAssets(), "Edmondsans_Medium.otf");
        registerVoteButton.setTypeface(tfMedium);
    }

}
