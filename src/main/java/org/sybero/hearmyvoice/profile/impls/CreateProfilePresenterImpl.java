/*
 * Checks the text a new user enters for their profile and sends the completed user to the server.
 * getValidationString returns the first failing message, or null when everything is valid.
 * updateUser should run only after getValidationString returns null, because it parses zip and
 * year with Integer.valueOf, which throws on non-numeric text. On success the returned user is
 * cached and the view moves on to choosing topics; on failure a snackbar reports it.
 */
package org.sybero.hearmyvoice.profile.impls;

import android.util.Log;

import org.apache.commons.lang3.StringUtils;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.user.UserResponse;
import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.presenters.CreateProfilePresenter;
import org.sybero.hearmyvoice.profile.views.CreateProfileView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateProfilePresenterImpl implements CreateProfilePresenter {
    private static final String TAG = "CreateProfilePresenter";
    private CreateProfileView createProfileView;

    public CreateProfilePresenterImpl(CreateProfileView createProfileView) {
        this.createProfileView = createProfileView;
    }

    // the zip code and year of birth come in as string, but need to have a specific format
    // to be accepted by the server
    @Override
    public void updateUser(String firstName, String lastName, String zip, String year, boolean isRegisteredVoter, User user,
            int gender) {
        // update the base user
        user.setFirstName(firstName);
        user.setLastName(lastName);
        // This parse throws NumberFormatException unless year has already passed
        // getValidationString.
        user.setBirthYear(Integer.valueOf(year));
        // A new Address replaces any existing one and carries only the zip.
        Address location = new Address();
        // The zip is stored as an integer, so leading zeros are lost: 02134 becomes 2134.
        location.setZip(Integer.valueOf(zip));
        user.setAddress(location);
        user.setIsRegisteredVoter(isRegisteredVoter);
        // Any value other than MALE means Female.
        if(gender == MALE) {
            user.setGender("Male");
        } else {
            user.setGender("Female");
        }

        // update the user on the server
        HmvApiImpl.updateUser(user, new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                // toggleNextButton is called exactly once per request, whether the server accepts
                // the user, rejects it, or cannot be reached.
                if(response.isSuccessful()) {
                    // The user that gets cached is the copy returned by the server, not the object
                    // sent.
                    User user = response.body().getUser();
                    createProfileView.cacheUser(user);
                    createProfileView.progressToChooseTopics();
                } else {
                    createProfileView.displaySnackbar("Failed to save user");
                    // The log records the HTTP status code and the error body for failed saves.
                    Log.d(TAG, "Error: "+response.code()+" - "+response.errorBody());
                }
                createProfileView.toggleNextButton();
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                createProfileView.displaySnackbar("Failed to save user");
                createProfileView.toggleNextButton();
            }
        });
    }

    @Override
    public String getValidationString(String firstName, String lastName, String zip, String year) {
        // The checks run in order and only the first failing message is returned, so an empty
        // first name hides every later problem.
        if (firstName.equals("")){
            return "Please enter a first name";
        } else if (lastName.equals("")) {
            return "Please enter a last name";
        } else if (!StringUtils.isNumeric(zip) || zip.length() != 5) {
            return "Please enter a five digit zip";
        } else if (!StringUtils.isNumeric(year) || year.length() != 4) {
            return "Please enter a four digit birth year";
        } else {
            // Both bounds are inclusive: 1900 and 2016 pass, while 1899 and 2017 fail.
            int intYear = Integer.valueOf(year);
            if (intYear < 1900 || intYear > 2016) {
                return "Please enter a valid birth year";
            }
        }
        return null;
    }
}
