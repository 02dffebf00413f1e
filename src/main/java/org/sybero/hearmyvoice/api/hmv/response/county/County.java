/*
 * Gson fills a local legislature profile and its issue list. The three contact getters turn null
 * into an empty string, so callers can call string methods on them without a null check.
 * getTwitterWithoutPrefix builds on the handle getter and relies on that.
 */
package org.sybero.hearmyvoice.api.hmv.response.county;

import com.google.gson.annotations.SerializedName;

import org.sybero.hearmyvoice.model.Image;
import org.sybero.hearmyvoice.model.Issue;

import java.util.List;

/**
 * A local legislature profile. Phone, email and twitter handle read as "" when absent.
 */
public class County {

    private int id;
    @SerializedName("county_name")
    private String countyName;
    private Image image;
    /**
     * HTML text.
     */
    private String content;
    private String phone;
    private String email;
    @SerializedName("twitter_handle")
    private String twitterHandle;
    /**
     * Null when the key is absent, because only the contact getters replace null.
     */
    private List<Issue> issues;

    public int getId() {
        return id;
    }

    public String getCountyName() {
        return countyName;
    }

    public Image getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getTwitterHandle() {
        return twitterHandle == null ? "" : twitterHandle;
    }

    /**
     * The handle without a leading "@", e.g. "@county" gives "county".
     */
    public String getTwitterWithoutPrefix() {
        String handle = getTwitterHandle();
        // Only one leading "@" is removed: "@@county" gives "@county", and an absent handle gives
        // "".
        return handle.startsWith("@") ? handle.substring(1) : handle;
    }

    public List<Issue> getIssues() {
        return issues;
    }
}
