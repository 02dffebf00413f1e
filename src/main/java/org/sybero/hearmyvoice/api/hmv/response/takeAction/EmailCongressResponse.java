package org.sybero.hearmyvoice.api.hmv.response.takeAction;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to sending a letter to congress, also used as its error body: {"return_code": "..."}.
 */
public class EmailCongressResponse {

    @SerializedName("return_code")
    private String returnCode;

    public String getReturnCode() {
        return returnCode;
    }
}
