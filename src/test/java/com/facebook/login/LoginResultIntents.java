package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The result intent FacebookActivity hands back to the login caller. Its result and request types
 * have package-private constructors, so tests build them from here.
 */
public final class LoginResultIntents {

    private LoginResultIntents() {
    }

    public static Intent success(AccessToken token) {
        return intent(LoginClient.Result.createTokenResult(request(), token));
    }

    public static Intent error(String message) {
        return intent(LoginClient.Result.createErrorResult(request(), message, null));
    }

    private static LoginClient.Request request() {
        return new LoginClient.Request(LoginBehavior.WEB_ONLY,
                new HashSet<>(Arrays.asList("email", "public_profile")), DefaultAudience.FRIENDS,
                "YOUR_FACEBOOK_APP_ID", "auth-id");
    }

    private static Intent intent(LoginClient.Result result) {
        return new Intent().putExtra(LoginFragment.RESULT_KEY, result);
    }
}
