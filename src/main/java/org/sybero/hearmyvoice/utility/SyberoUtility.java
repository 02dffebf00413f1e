package org.sybero.hearmyvoice.utility;

import android.content.Context;
import android.util.Patterns;

/**
 * Small conversions and input checks shared by the screens.
 */
public final class SyberoUtility {

    private SyberoUtility() {
    }

    /**
     * Converts density independent pixels to pixels for the context's display.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isValidEmail(String email) {
        return email != null && !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Passwords need at least six characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }
}
