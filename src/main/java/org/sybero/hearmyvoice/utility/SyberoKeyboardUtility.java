package org.sybero.hearmyvoice.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class SyberoKeyboardUtility {

    private SyberoKeyboardUtility() {
    }

    /**
     * Hides the keyboard from the focused view of the activity. Does nothing when no view has
     * focus or the context is not an activity.
     */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focused = ((Activity) context).getCurrentFocus();
        if (focused != null) {
            getManager(context).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Shows the keyboard for the activity's focused view, so calling it while the keyboard is
     * already up keeps it up. Without a focused view the keyboard is forced open.
     */
    public static void showKeyboard(Context context) {
        View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focused != null) {
            getManager(context).showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        } else {
            getManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void toggleKeyboard(Context context) {
        getManager(context).toggleSoftInput(0, 0);
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
