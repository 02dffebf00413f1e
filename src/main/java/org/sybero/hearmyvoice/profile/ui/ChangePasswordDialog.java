package org.sybero.hearmyvoice.profile.ui;

import android.support.v4.app.DialogFragment;

/**
 * Dialog to allow user to change their password.
 */
public class ChangePasswordDialog extends DialogFragment {

    /**
     * An empty public constructor is needed because the framework recreates fragments through it.
     */
    public ChangePasswordDialog() {

    }
}
