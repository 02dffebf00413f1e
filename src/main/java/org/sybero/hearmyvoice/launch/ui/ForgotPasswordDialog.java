/*
 * Dialog fragment for password reset. When its view is created it sets the dialog title to "Reset
 * your password" and returns null instead of a content view.
 */
package org.sybero.hearmyvoice.launch.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ForgotPasswordDialog extends AppCompatDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Reset your password");

        return null;
    }
}
