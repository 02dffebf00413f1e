/*
 * Shows the cached user's profile as a form and lets them edit and save it, delegating data and
 * saving to a ProfilePresenter built in onCreate. onCreateView binds the views, then either shows
 * a sign-up overlay when the presenter has no user or fills the form. The floating button switches
 * between read-only and edit mode, and a tap while editing collects the form and hands it to the
 * presenter. The presenter calls back through the ProfileView methods to fill fields, show
 * messages, cache the user or toggle the button. The other buttons push topic or voting screens
 * onto a MainView host or open a registration page once storage permission is granted.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.app.App;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.ui.SettingsActivity;
import org.sybero.hearmyvoice.main.views.MainView;
import org.sybero.hearmyvoice.misc.WebViewActivity;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.impls.ProfilePresenterImpl;
import org.sybero.hearmyvoice.profile.presenters.ProfilePresenter;
import org.sybero.hearmyvoice.profile.views.ProfileView;
import org.sybero.hearmyvoice.utility.SegmentAnalytics;

/**
 * Displays all the information about a user to the user,
 * and allows the user to change some of the info, too.
 */

public class ProfileFragment extends Fragment implements ProfileView, Authorizer {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and must not be private, because
     * the binder assigns them directly. They are null before onCreateView and after unbind.
     */
    @Bind(R.id.first_name_input)                EditText firstNameInput;
    @Bind(R.id.last_name_input)                 EditText lastNameInput;
    @Bind(R.id.email_input)                     EditText emailInput;
    @Bind(R.id.zip_input)                       EditText zipInput;
    @Bind(R.id.year_input)                      EditText yearInput;
    @Bind(R.id.registered_checkbox)             AppCompatCheckBox registeredCheckbox;
    @Bind(R.id.topics_button)                   Button topicsButton;
    @Bind(R.id.turbo_vote_button)               Button turboVoteButton;
    @Bind(R.id.voting_precinct_button)          Button votingPrecinctButton;
    @Bind(R.id.sign_up_button)                  Button signUpButton;

    @Bind(R.id.layout)                          ViewGroup layout;
    @Bind(R.id.overlay)                         ViewGroup overlay;

    @Bind(R.id.fab)                             FloatingActionButton fab;
    @Bind(R.id.snack_bar)                       CoordinatorLayout snackBar;

    @Bind(R.id.screen_description)              TextView screenDescription;
    @Bind(R.id.nested_scroller)                 NestedScrollView nestedScrollView;

    @Bind(R.id.gender_input)                    EditText genderInput;

    /**
     * Assigned in onCreate, so it is null only before that callback; onResume still guards against
     * null.
     */
    private ProfilePresenter profilePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached user is read once here. onCreateView checks the presenter's getUser to choose
        // between the form and the sign-up overlay.
        profilePresenter = new ProfilePresenterImpl(UserCache.getUserIfExists(getContext()), this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must come before any use of the bound fields below.
        ButterKnife.bind(this, view);

        // With no user, the form and the edit button are hidden and the overlay with its
        // description is shown, leaving the sign-up path. The options menu is not enabled in this
        // branch, so settings cannot be reached from here.
        if (profilePresenter.getUser() == null) {
            overlay.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            screenDescription.setText(R.string.profile_description);
        } else {
            setHasOptionsMenu(true);
            setUserData();
            // Runs after setUserData because it places each cursor at the length of the text just
            // set; a first name "Ann" puts the cursor at 3.
            setCursorsToEnd();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (profilePresenter == null) {
            return;
        }
        // Rereads the cache on every resume, so a user cached while this fragment was paused
        // reaches the presenter.
        profilePresenter.refreshUser(UserCache.getUserIfExists(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opening settings does not consume the event; the superclass handler's result is still
        // returned.
        if (item.getItemId() == R.id.settings_button) {
            startActivity(new Intent(getContext(), SettingsActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Methods to add information from the Authenticated user to the activity
     */
    @Override
    public void setUserFirstName(String firstName) {
        firstNameInput.setText(firstName);
    }

    @Override
    public void setUserLastName(String lastName) {
        lastNameInput.setText(lastName);
    }

    @Override
    public void setUserEmail(String email) {
        emailInput.setText(email);
    }

    @Override
    public void setUserZip(String zip) { zipInput.setText(zip);}

    @Override
    public void setUserBirthYear(String birthYear) { yearInput.setText(birthYear);}

    @Override
    public void setUserData() {
        setUserFirstName(profilePresenter.getUserFirstName());
        setUserLastName(profilePresenter.getUserLastName());
        setUserEmail(profilePresenter.getUserEmail());
        setUserZip(profilePresenter.getUserZip());
        setUserBirthYear(profilePresenter.getUserBirthYear());
        setIsRegisteredToVote(profilePresenter.getUserIsRegistered());
        setGender(profilePresenter.getGender());
    }

    @Override
    public void setGender(String gender) {
        genderInput.setText(gender);
    }

    @Override
    public void setIsRegisteredToVote(boolean userIsRegistered) {
        if (userIsRegistered) {
            registeredCheckbox.setChecked(true);
        }
        else {
            registeredCheckbox.setChecked(false);
        }
    }

    @Override
    public void displaySnackbar(String text) {
        // The snackbar is anchored to the coordinator layout, so it is shown within that layout.
        Snackbar.make(snackBar, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void toggleFab(boolean on) {
        // Keeps the enabled state of the five text inputs and the checkbox, the presenter's edit
        // flag and the button icon in step. The gender input is not changed by either branch.
        if (on) {
            firstNameInput.setEnabled(true);
            lastNameInput.setEnabled(true);
            emailInput.setEnabled(true);
            zipInput.setEnabled(true);
            yearInput.setEnabled(true);
            profilePresenter.setEditMode(true);
            registeredCheckbox.setEnabled(true);
            fab.setImageResource(R.drawable.ic_done_white_24dp);
        }
        else {
            firstNameInput.setEnabled(false);
            lastNameInput.setEnabled(false);
            emailInput.setEnabled(false);
            zipInput.setEnabled(false);
            yearInput.setEnabled(false);
            profilePresenter.setEditMode(false);
            registeredCheckbox.setEnabled(false);
            fab.setImageResource(android.R.drawable.ic_menu_edit);
        }
    }

    @Override
    public void cacheUser(User authUser) {
        // The activity serves as the context for storing the user.
        UserCache.setUser(authUser, getActivity());
    }

    @Override
    @OnClick(R.id.topics_button)
    public void topicsPressed() {
        // The cast requires the host activity to implement MainView; any other host throws
        // ClassCastException.
        ChooseTopicsFragment topicsFragment = ChooseTopicsFragment.fromProfile();
        ((MainView)getActivity()).pushFragment(topicsFragment);
    }

    @Override
    @OnClick(R.id.voting_precinct_button)
    public void votingPrecinctPressed(){
        // With a valid address on file, the precinct screen opens directly; otherwise the user is
        // sent to enter an address first.
        if(profilePresenter.userHasValidAddress()){
            VotingPrecinctFragment votingPrecinctFragment = new VotingPrecinctFragment();
            ((MainView)getActivity()).pushFragment(votingPrecinctFragment);
        } else {
            VotingAddressFragment votingAddressFragment = VotingAddressFragment.fromProfile();
            ((MainView)getActivity()).pushFragment(votingAddressFragment);
        }
    }

    @Override
    public void notAuthorized() {
        // The cache is cleared before the relaunch so the launch screen starts with no user.
        // CLEAR_TOP with NEW_TASK, plus finish, removes this activity from the back stack.
        UserCache.clearUserCache(getContext());
        Intent i = new Intent(getContext(), LaunchActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        getActivity().finish();
    }

    @OnClick(R.id.fab)
    public void fabClicked() {
        // The presenter's edit flag decides the branch, not whether the fields are enabled.
        if (profilePresenter.inEditMode()) { // in edit mode
            // turn fab off and save info
            toggleFab(false);
            // The analytics event fires on every save made with the box checked, even if it was
            // already checked. Gender is not part of the update.
            boolean registeredToVote;
            if (registeredCheckbox.isChecked()) {
                SegmentAnalytics.userTappedRegisteredToVote(getContext());
                registeredToVote = true;
            }
            else {
                registeredToVote = false;
            }
            // The inputs were just disabled, but their text can still be read.
            profilePresenter.updateUser(firstNameInput.getEditableText().toString(),
                    lastNameInput.getEditableText().toString(),
                    emailInput.getEditableText().toString(),
                    zipInput.getEditableText().toString(),
                    yearInput.getEditableText().toString(),
                    registeredToVote);
        }
        else { // we are not in edit mode
            // turn fab on
            firstNameInput.setEnabled(true);
            // These steps repeat toggleFab(true) inline.
            lastNameInput.setEnabled(true);
            emailInput.setEnabled(true);
            zipInput.setEnabled(true);
            yearInput.setEnabled(true);
            profilePresenter.setEditMode(true);
            registeredCheckbox.setEnabled(true);
            fab.setImageResource(R.drawable.ic_done_white_24dp);

            // make the keyboard appear
            firstNameInput.post(new Runnable() {
                @Override
                public void run() {
                    firstNameInput.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(firstNameInput,0);
                }
            });
        }
    }

    private void setCursorsToEnd() {
        firstNameInput.setSelection(firstNameInput.getText().length());
        lastNameInput.setSelection(lastNameInput.getText().length());
        emailInput.setSelection(emailInput.getText().length());
        zipInput.setSelection(zipInput.getText().length());
        yearInput.setSelection(yearInput.getText().length());
    }

    @OnClick(R.id.sign_up_button)
    public void signUpClicked() {
        // Only the temporary user is cleared. The launch screen is started without clearing flags,
        // so this activity stays underneath it.
        UserCache.clearTempUser(getContext());
        startActivity(new Intent(getContext(), LaunchActivity.class));
    }

    @OnClick(R.id.turbo_vote_button)
    public void turboVoteButtonClicked() {

        // If permission is already granted, the page opens at once; otherwise the flow continues
        // in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            launchRegisterWebView();
        }
        else {
            // The request code must match the check in onRequestPermissionsResult. Asking through
            // the fragment delivers the result to this fragment.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    App.WRITE_EXTERNAL_STORAGE_PERMISSION);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == App.WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // Only the first result is checked, since one permission was requested. A denial or an
            // empty result array leaves the screen as it was.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchRegisterWebView();
            }
        }
    }

    private void launchRegisterWebView() {
        Intent i = new Intent(getContext(), WebViewActivity.class);
        // The target page is passed under the "url" extra key.
        i.putExtra("url", "https://hearmyvoice.turbovote.org/m/register");
        startActivity(i);
    }
}
