/*
 * Shows one side of an issue: a title saying for or against, and that side's description taken
 * from the issue details. The factory sets the details and the side on a new instance, and
 * onCreateView binds the views and fills them from those fields.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssueResponse;

public class PositionFragment extends Fragment {
    @Bind(R.id.position)
    TextView position;
    @Bind(R.id.position_title)
    TextView positionTitle;

    private IssueResponse.IssueDetails issueDetails;
    private Boolean isFor;

    public PositionFragment() {
    }


    public static PositionFragment withIssueDetails(IssueResponse.IssueDetails issueDetails,
                                                    Boolean isFor) {
        PositionFragment positionFragment = new PositionFragment();
        positionFragment.issueDetails = issueDetails;
        positionFragment.isFor = isFor;
        return positionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_position, container, false);

        ButterKnife.bind(this, rootView);

        // A fragment made by the empty constructor, as the system does when it recreates one, has
        // isFor null; the layout then comes back with no text set.
        if (isFor == null) {
            return rootView;
        }

        // True selects the proponent side and false the opponent side; issueDetails must be
        // non-null once isFor is set.
        if (isFor) {
            positionTitle.setText(R.string.position_for_text);
            position.setText(issueDetails.getProponentSide().getDescription());
        } else {
            positionTitle.setText(R.string.position_against_text);
            position.setText(issueDetails.getOpponentSide().getDescription());
        }
        return rootView;
    }
}
