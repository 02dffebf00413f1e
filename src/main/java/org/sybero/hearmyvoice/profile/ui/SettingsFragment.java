/*
 * Shows the static settings layout and has no views or behaviour of its own. Inflating with attach
 * set to false lets the host container add the view itself.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sybero.hearmyvoice.R;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        return view;
    }
}
