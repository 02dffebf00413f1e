/*
 * Inflates fragment_issues_list and returns it with no binding, data or listeners, so everything
 * shown comes from that layout.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sybero.hearmyvoice.R;

public class IssuesListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        View view = inflater.inflate(R.layout.fragment_issues_list, container, false);
        return view;
    }
}
