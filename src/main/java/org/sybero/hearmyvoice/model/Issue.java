package org.sybero.hearmyvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * Issue as it appears in lists. A sponsored issue names the side it stands for in defaultSide
 * ("for" or "against").
 */
public class Issue {

    private int id;
    private String name;
    private Image image;
    private Topic topic;
    private boolean sponsored;
    @SerializedName("default_side")
    private String defaultSide;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }

    public Topic getTopic() {
        return topic;
    }

    public boolean getSponsored() {
        return sponsored;
    }

    public String getDefaultSide() {
        return defaultSide;
    }
}
