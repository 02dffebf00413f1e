package org.sybero.hearmyvoice.api.hmv.body.user;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for changing the password: {"old_password": old, "new_password": new}.
 */
public class UpdatePasswordBody {

    @SerializedName("old_password")
    private String oldPassword;
    @SerializedName("new_password")
    private String newPassword;

    public UpdatePasswordBody(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
