/*
 * Copies the editable fields of a User into private nested types that Gson writes as the request
 * body, with snake_case keys set by the annotations. The address is copied field by field into its
 * own type, which leaves out the model address's id, latitude and longitude. No field is checked
 * or changed on the way.
 */
package org.sybero.hearmyvoice.api.hmv.body.user;

import com.google.gson.annotations.SerializedName;

import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.User;

/**
 * Request body for saving the user's editable fields: {"user": {...}}. With the Gson built in
 * HmvApiImpl, null fields, and a null address, are left out of the JSON.
 */
public class UpdateUserBody {

    private EditedUser user;

    /**
     * Reads each value through the User getters, so a null user throws on the first call.
     */
    public static UpdateUserBody fromUser(User user) {
        UpdateUserBody body = new UpdateUserBody();
        EditedUser edited = new EditedUser();
        edited.firstName = user.getFirstName();
        edited.lastName = user.getLastName();
        edited.email = user.getEmail();
        edited.birthYear = user.getBirthYear();
        edited.gender = user.getGender();
        edited.phone = user.getPhone();
        edited.isRegisteredVoter = user.getIsRegisteredVoter();
        edited.pushNotificationsEnabled = user.getPushNotificationsEnabled();

        Address a = user.getAddress();
        // Without an address, edited.address stays null rather than becoming an empty object.
        if (a != null) {
            EditedAddress address = new EditedAddress();
            address.street = a.getStreet();
            address.city = a.getCity();
            address.state = a.getState();
            address.county = a.getCounty();
            address.zip = a.getZip();
            edited.address = address;
        }
        body.user = edited;
        return body;
    }

    /**
     * Boxed Integer and Boolean fields can hold null, which primitives could not.
     */
    private static class EditedUser {
        @SerializedName("first_name")
        String firstName;
        @SerializedName("last_name")
        String lastName;
        String email;
        @SerializedName("birth_year")
        Integer birthYear;
        String gender;
        String phone;
        @SerializedName("is_registered_voter")
        Boolean isRegisteredVoter;
        @SerializedName("push_notifications_enabled")
        Boolean pushNotificationsEnabled;
        EditedAddress address;
    }

    /**
     * Zip is copied as the model's Integer, so it goes out as a JSON number, not as text.
     */
    private static class EditedAddress {
        String street;
        String city;
        String state;
        String county;
        Integer zip;
    }
}
