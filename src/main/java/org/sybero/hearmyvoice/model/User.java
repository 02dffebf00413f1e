/*
 * Holds one user as read from JSON and as sent back to the server, with @SerializedName mapping
 * the snake_case keys onto the Java fields. Callers that want to change a user build a detached
 * copy with clone, edit it through the setters and send that copy, leaving the cached instance
 * untouched until the server replies. clone copies through the getters and setters one field at a
 * time, so any field added here must also be added to clone or copies will silently lose it.
 */
package org.sybero.hearmyvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * User as parsed by Gson. Boxed types let fields that are absent from the JSON stay null.
 */
public class User {

    /**
     * Boxed, so a user without an id yet keeps null rather than 0.
     */
    private Integer id;
    private String email;
    /**
     * The annotation names must match the server's JSON keys; renaming a Java field without its
     * annotation changes the key Gson reads and writes.
     */
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    /**
     * Null means no year was given, which an int field would turn into 0.
     */
    @SerializedName("birth_year")
    private Integer birthYear;
    @SerializedName("facebook_id")
    private String facebookId;
    private Image image;
    /**
     * Three states: true, false, or null when the JSON lacks the key; unboxing a null into a
     * boolean throws NullPointerException.
     */
    @SerializedName("is_registered_voter")
    private Boolean isRegisteredVoter;
    private String role;
    /**
     * Kept on the user so the copy sent in an update still carries it.
     */
    private String token;
    @SerializedName("push_notifications_enabled")
    private Boolean pushNotificationsEnabled;
    private String gender;
    private String phone;
    /**
     * May be null; clone and callers that read the address must allow for that.
     */
    private Address address;

    /**
     * Copies every field. The image and address are copied too, so edits to the copy do not reach
     * the source.
     */
    public static User clone(User source) {
        // The source must not be null, since its getters are called at once.
        User user = new User();
        // Strings and boxed values are immutable, so sharing these references cannot leak edits
        // between copy and source.
        user.setId(source.getId());
        user.setEmail(source.getEmail());
        user.setFirstName(source.getFirstName());
        user.setLastName(source.getLastName());
        user.setBirthYear(source.getBirthYear());
        user.setFacebookId(source.getFacebookId());
        // The image is rebuilt from its full and thumb URLs through Image.fromUrls rather than
        // shared; a null image leaves the copy's image null.
        if (source.getImage() != null) {
            user.setImage(Image.fromUrls(source.getImage().getFull(), source.getImage().getThumb()));
        }
        user.setIsRegisteredVoter(source.getIsRegisteredVoter());
        user.setRole(source.getRole());
        user.setToken(source.getToken());
        user.setPushNotificationsEnabled(source.getPushNotificationsEnabled());
        user.setGender(source.getGender());
        user.setPhone(source.getPhone());

        // The address is rebuilt field by field, including its id and coordinates, so replacing or
        // editing the copy's address leaves the source's address as it was.
        Address a = source.getAddress();
        if (a != null) {
            Address address = new Address();
            address.setId(a.getId());
            address.setStreet(a.getStreet());
            address.setCity(a.getCity());
            address.setState(a.getState());
            address.setCounty(a.getCounty());
            address.setZip(a.getZip());
            address.setLatitude(a.getLatitude());
            address.setLongitude(a.getLongitude());
            user.setAddress(address);
        }
        // Fields the source lacks stay null on the copy, because a new User starts with every
        // field null.
        return user;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(Integer birthYear) {
        this.birthYear = birthYear;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Boolean getIsRegisteredVoter() {
        return isRegisteredVoter;
    }

    public void setIsRegisteredVoter(Boolean isRegisteredVoter) {
        this.isRegisteredVoter = isRegisteredVoter;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getPushNotificationsEnabled() {
        return pushNotificationsEnabled;
    }

    public void setPushNotificationsEnabled(Boolean pushNotificationsEnabled) {
        this.pushNotificationsEnabled = pushNotificationsEnabled;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
