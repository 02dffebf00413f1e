package org.sybero.hearmyvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * Topic as parsed by Gson. The following flag is changed on the device and then posted in bulk.
 */
public class Topic {

    private int id;
    private String name;
    private boolean following;
    private Image image;
    @SerializedName("image_icon")
    private Image imageIcon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public Image getImage() {
        return image;
    }

    public Image getImageIcon() {
        return imageIcon;
    }
}
