package org.sybero.hearmyvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * A representative to contact about an issue side.
 */
public class Representative {

    private String name;
    private String title;
    private String organization;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("image_url")
    private String imageUrl;
    private Social social;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Social getSocial() {
        return social;
    }

    /**
     * Social profile links; twitter is a profile url whose last path segment is the handle.
     */
    public static class Social {

        private String twitter;

        public String getTwitter() {
            return twitter;
        }
    }
}
