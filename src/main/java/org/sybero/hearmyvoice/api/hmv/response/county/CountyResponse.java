/*
 * The SerializedName annotation maps the JSON key resources onto localCounties, so the Java field
 * name differs from the wire name.
 */
package org.sybero.hearmyvoice.api.hmv.response.county;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for response from loading a list of counties
 *
 */
public class CountyResponse {

    @SerializedName("resources")
    private List<County> localCounties;

    public List<County> getLocalCounties() {
        return localCounties;
    }

    public void setLocalCounties(List<County> localCounties) {
        this.localCounties = localCounties;
    }
}
