/*
 * Request body that nests the access token inside a user object, so Gson writes it as
 * user.facebook_access_token.
 */
package org.sybero.hearmyvoice.api.hmv.body.user;

import com.google.gson.annotations.SerializedName;

/**
 * Defines the request body for signing in with facebook
 *
 */
public class SignInFacebookBody {

    private FacebookUser user;

    /**
     * Use this factory rather than the default constructor, which leaves user null. The token is
     * stored as given, including null.
     */
    public static SignInFacebookBody withToken(String token) {
        SignInFacebookBody ret = new SignInFacebookBody();
        ret.setUser(new FacebookUser(token));

        return ret;
    }

    public FacebookUser getUser() {
        return user;
    }

    public void setUser(FacebookUser user) {
        this.user = user;
    }

    /**
     * Static nested class, so it can be created without an enclosing SignInFacebookBody instance.
     */
    private static class FacebookUser {
        @SerializedName("facebook_access_token")
        private String token;

        public FacebookUser(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }


    }
}
