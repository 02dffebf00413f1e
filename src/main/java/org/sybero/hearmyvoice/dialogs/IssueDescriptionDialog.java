package org.sybero.hearmyvoice.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class IssueDescriptionDialog extends DialogFragment {
    private String descriptionText;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.close)
    Button closeButton;

    /**
     * Factory for the dialog. The text is kept in a field here, and in the saved state, and is shown
     * in onViewCreated, once the view exists.
     */
    public static IssueDescriptionDialog withDescription(String description) {
        IssueDescriptionDialog dialog = new IssueDescriptionDialog();
        dialog.descriptionText = description;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_issue_description, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the field reads below, because description and closeButton stay
        // null until then.
        ButterKnife.bind(this, view);

        // A dialog rebuilt after rotation or a process restart gets the text back from its state.
        if (savedInstanceState != null) {
            descriptionText = savedInstanceState.getString("descriptionText");
        }
        description.setText(descriptionText);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("descriptionText", descriptionText);
    }
}
