/*
 * Backs the profile screen: it reads the current user's fields for display, keeps the edit-mode
 * flag, and validates and posts edits. updateUser rejects invalid input with a snackbar before any
 * request is made. It then applies the changes to the object returned by User.clone and sends that
 * with HmvApiImpl.updateUser, and the view receives the server's user to cache. The presenter's
 * own user changes only through refreshUser. toggleFab gets false on success and true on
 * validation errors, other server errors and network failures.
 */
package org.sybero.hearmyvoice.profile.impls;

import org.apache.commons.lang3.StringUtils;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.error.Authorizer;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.presenters.ProfilePresenter;
import org.sybero.hearmyvoice.profile.views.ProfileView;
import org.sybero.hearmyvoice.utility.SyberoUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenterImpl implements ProfilePresenter {
    private User user;
    private ProfileView profileView;
    /**
     * Starts false; only setEditMode changes it.
     */
    private Boolean inEditMode;

    public ProfilePresenterImpl(User user, ProfileView profileView) {
        this.user = user;
        this.profileView = profileView;
        inEditMode = false;
    }

    @Override
    public String getUserFirstName() {
        return user.getFirstName();
    }

    @Override
    public String getUserLastName() {
        return user.getLastName();
    }

    @Override
    public String getUserEmail() {
        return user.getEmail();
    }

    @Override
    public String getUserZip() {
        // The zip is held as an integer, so it is padded back to five digits for display: 2134 is
        // shown as '02134'.
        return formatZip(String.valueOf(user.getAddress().getZip()));
    }

    @Override
    public String getUserBirthYear() {
        return String.valueOf(user.getBirthYear());
    }

    @Override
    public String getGender(){
        return user.getGender();
    }

    @Override
    public Boolean inEditMode() {
        return inEditMode;
    }

    @Override
    public void setEditMode(Boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    @Override
    public Boolean getUserIsRegistered() {
        return user.getIsRegisteredVoter();
    }

    @Override
    public void updateUser(String firstName, String lastName, String email, String zip, String birthYear, boolean isRegistered) {
        // Email is passed second and last name third, matching the parameter order of the private
        // getValidationString.
        String errorMsg = getValidationString(firstName, email, lastName, zip, birthYear);
        if (errorMsg != null) {
            profileView.displaySnackbar(errorMsg);
            profileView.toggleFab(true);
            return;
        }

        // clone the user and post the changes to the server
        User user = User.clone(this.user);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setEmail(email);

        // check for a change in the user's zipcode
        int currentZip = user.getAddress().getZip();
        // The address is replaced only when the zip changes. An unchanged zip keeps the existing
        // street, city and state; a changed zip drops them.
        int updatedZip = Integer.valueOf(zip);
        if (currentZip != updatedZip) {
            Address address = new Address();
            address.setZip(updatedZip);
            user.setAddress(address);
        }

        user.setBirthYear(Integer.valueOf(birthYear));
        user.setIsRegisteredVoter(isRegistered);
        // update on the server
        HmvApiImpl.updateUser(user, new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, final Response<UserResponse> response) {
                if (response.isSuccessful()) {
                    // Only the success path passes false to toggleFab; every failure path other
                    // than 401 passes true.
                    profileView.toggleFab(false);
                    User user = response.body().getUser();
                    profileView.cacheUser(user);
                } else if (response.code() == 401) {
                    ((Authorizer)profileView).notAuthorized();
                } else {
                    // The snackbar shows the server's own error message.
                    String errorMessage = HmvApiImpl.getError(response);
                    profileView.displaySnackbar(errorMessage);
                    profileView.toggleFab(true);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                profileView.displaySnackbar("Something went wrong");
                profileView.toggleFab(true);
            }
        });
    }

    @Override
    public boolean userHasValidAddress() {
        Address address = user.getAddress();
        // This is true only when street, city, state and zip are all non-null and street, city and
        // state are non-empty.
        return (address != null &&
                address.getStreet() != null && !address.getStreet().equals("") &&
                address.getCity() != null && !address.getCity().equals("") &&
                address.getState() != null && !address.getState().equals("") &&
                address.getZip() != null && !address.getZip().equals(""));
    }

    @Override
    public void refreshUser(User user) {
        this.user = user;
    }


    @Override
    public User getUser() {
        return user;
    }

    // pad the zipcode with leading zeros up to five digits
    static String formatZip(String zipCode) {
        // For example, '2134' gives missing = 1 and becomes '02134'. Strings of five or more
        // characters come back unchanged, since missing is then zero or negative.
        int missing = 5 - zipCode.length();
        for(int i = 0; i < missing; i++) {
            zipCode = "0" + zipCode;
        }
        return zipCode;
    }

    // ensure the use of valid user fields before posting to the server
    private String getValidationString(String firstName,String email,  String lastName, String zip, String birthYear){

        // These are the same checks as getValidationString in CreateProfilePresenterImpl, plus an
        // email check that runs after the zip and year format checks. The first failure wins.
        if (firstName.equals("")){
            return "Please enter a first name";
        } else if (lastName.equals("")) {
            return "Please enter a last name";
        } else if (!StringUtils.isNumeric(zip) || zip.length() != 5) {
            return "Please enter a five digit zip";
        } else if (!StringUtils.isNumeric(birthYear) || birthYear.length() != 4) {
            return "Please enter a four digit birth year";
        }
        else if (!SyberoUtility.isValidEmail(email)){
            return "Please enter a valid email address";
        }
        else {
            int intYear = Integer.valueOf(birthYear);
            // Both bounds are inclusive: 1900 and 2016 pass.
            if (intYear < 1900 || intYear > 2016) {
                return "Please enter a valid birth year";
            }
        }
        return null;
    }
}
