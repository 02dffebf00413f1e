/*
 * Screen for entering a voting address. The presenter is built from the cached user, fills the
 * four fields through the setters, and on Done receives the field texts to validate and save. It
 * answers with per-field errors, a snackbar message, unlockDoneButton, or userUpdated, which
 * caches the returned user and leaves the screen. The state field is filled only through a
 * number-picker dialog that the presenter populates. Where userUpdated goes next depends on
 * whether the fragment came from fromProfile or fromVotingPrecinct.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.misc.SetTitle;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.impls.VotingAddressPresenterImpl;
import org.sybero.hearmyvoice.profile.presenters.VotingAddressPresenter;
import org.sybero.hearmyvoice.profile.views.VotingAddressView;
import org.sybero.hearmyvoice.utility.SyberoKeyboardUtility;

/**
 * This fragment receives information about the user's address.
 */
public class VotingAddressFragment extends Fragment implements VotingAddressView {
    @Bind(R.id.street_address) EditText street;
    @Bind(R.id.city) EditText city;
    @Bind(R.id.state) EditText state;
    @Bind(R.id.zip) EditText zip;
    MenuItem doneButton;
    private VotingAddressPresenter votingAddressPresenter;
    /**
     * Set by the two factory methods and read by userUpdated to choose where to go after a
     * successful save.
     */
    private boolean isFromProfile;

    /**
     * This method returns the class for viewing an address while viewing one's profile
     *
     * @return instance of this class with field {@code isFromProfile} set to true
     */
    public static VotingAddressFragment fromProfile() {
        VotingAddressFragment fragment = new VotingAddressFragment();
        fragment.isFromProfile = true;
        return fragment;
    }

    /**
     * This method returns the class for viewing an address while determining one's voting precinct
     *
     * @return instance of this class with field {@code isFromProfile} set to false
     */
    public static VotingAddressFragment fromVotingPrecinct() {
        VotingAddressFragment fragment = new VotingAddressFragment();
        fragment.isFromProfile = false;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the Done item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voting_address, container, false);
        // fetchUserAddress is called only after ButterKnife.bind because the presenter reports the
        // address through setStreet and the other setters, which write to the bound fields.
        votingAddressPresenter = new VotingAddressPresenterImpl(UserCache.getUserIfExists(getContext()), this);
        ButterKnife.bind(this, view);
        ((SetTitle)getActivity()).setTitle("Enter Address"); //set title
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar(); //add back arrow
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        votingAddressPresenter.fetchUserAddress();
        // Input type TYPE_NULL keeps the soft keyboard away and non-focusable blocks typing. The state can
        // only change through the picker dialog opened by stateClicked.
        state.setInputType(InputType.TYPE_NULL);
        state.setFocusable(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the back arrow set in onCreateView, so the screen shown next does not inherit it
        // unless it enables the arrow again.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.choose_topics, menu);
        // The Done item is taken as position 0 of the inflated menu, while onOptionsItemSelected
        // matches it by R.id.done_button, so both must refer to the same item.
        doneButton = menu.getItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done_button) {
            doneButton.setEnabled(false); //we are only returning on success, so disable the button to prevent possible multiple requests
            // The item stays disabled until the presenter calls unlockDoneButton or userUpdated
            // leaves the screen. Each field is passed as its current text, so an empty field
            // arrives as an empty string.
            votingAddressPresenter.validateInputThenUpdate(street.getEditableText().toString(),
                    city.getEditableText().toString(),
                    state.getEditableText().toString(),
                    zip.getEditableText().toString());
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the device back button.
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setStreet(String street) {
        this.street.setText(street);
    }

    @Override
    public void setCity(String city) {
        this.city.setText(city);
    }

    @Override
    public void setState(String state) {
        this.state.setText(state);
    }

    @Override
    public void setZip(String zip) {
        this.zip.setText(zip);
    }

    @Override
    public void userUpdated(User updatedUser) {
        if (!zip.isShown()) { //only act while the view is shown
            return;
        }
        UserCache.setUser(updatedUser, getContext()); //set the user so that a user object with updated fields is saved to cache
        SyberoKeyboardUtility.hideKeyboard(getActivity());
        // Coming from the profile, this screen is replaced by a new VotingPrecinctFragment that
        // shows the updated address. When openEditAddress opened it from the precinct screen,
        // going back returns to that precinct screen.
        if (isFromProfile) {
            VotingPrecinctFragment votingPrecinctFragment = new VotingPrecinctFragment();
            ((MainActivity)getActivity()).popBackStackAndPushFragment(votingPrecinctFragment);
        }
        else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setStreetError(String error) {
        street.setError(error);
    }

    @Override
    public void setCityError(String error) {
        city.setError(error);
    }

    @Override
    public void setStateError(String error) {
        state.setError(error);
    }

    @Override
    public void setZipError(String error) {
        zip.setError(error);
    }

    @Override
    public void displaySnackBar(String message) {
        // The snackbar is anchored to the fragment's root view, so this must be called while that
        // view exists.
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void unlockDoneButton() {
        // Re-enables the Done item that onOptionsItemSelected disabled before handing the fields
        // to the presenter.
        doneButton.setEnabled(true);
    }

    @OnClick(R.id.state)
    void stateClicked() {
        // With autoDismiss(false), the buttons do not close the dialog themselves, so each
        // callback calls dismiss.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        NumberPicker statePicker = (NumberPicker) dialog.findViewById(R.id.state_picker);
                        // Uses the picker's current value as an index into its displayed values.
                        // setupStatePicker must therefore give the picker a range that starts at 0
                        // and matches that array; for example, value 0 yields the first label.
                        state.setText(statePicker.getDisplayedValues()[statePicker.getValue()]);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText("Okay")
                .negativeText("Cancel")
                .autoDismiss(false)
                .customView(R.layout.dialog_fragment_state_select, false)
                .title("Select your state")
                .build();
        // The custom view is inflated when the dialog is built, so the picker can be found and set
        // up here before show. The presenter receives the field's current text, which may be empty
        // if no state has been chosen yet.
        NumberPicker statePicker = (NumberPicker) dialog.findViewById(R.id.state_picker); //find the state picker
        votingAddressPresenter.setupStatePicker(statePicker, state.getEditableText().toString());
        dialog.show();
    }
}
