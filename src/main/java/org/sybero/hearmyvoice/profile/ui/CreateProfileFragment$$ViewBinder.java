/*
 * Wires CreateProfileFragment's annotated fields to the views of its inflated layout and clears
 * them again. bind looks up each required view by id, casts it to the field's type and assigns it.
 * The register button also gets a click listener that calls the fragment's registerToVoteClicked.
 * unbind nulls every field that bind set, so bind must run before the fragment touches any of its
 * views.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

public class CreateProfileFragment$$ViewBinder<T extends CreateProfileFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The description string passed with each lookup names the field, and the method where there
     * is one, in the error raised when a required view is missing from source. A layout lacking
     * one of these ids therefore fails at bind time rather than later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.first_name_input,
                "field 'firstNameInput'");
        target.firstNameInput = finder.castView(view, R.id.first_name_input, "field "
                + "'firstNameInput'");
        view = finder.findRequiredView(source, R.id.last_name_input, "field "
                + "'lastNameInput'");
        target.lastNameInput = finder.castView(view, R.id.last_name_input, "field "
                + "'lastNameInput'");
        view = finder.findRequiredView(source, R.id.zip_input, "field 'zipInput'");
        target.zipInput = finder.castView(view, R.id.zip_input, "field 'zipInput'");
        view = finder.findRequiredView(source, R.id.year_input, "field 'birthYearInput'");
        target.birthYearInput = finder.castView(view, R.id.year_input, "field 'birthYearInput'");
        view = finder.findRequiredView(source, R.id.registered_checkbox,
                "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.registered_checkbox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.snack_bar,
                "field 'snackBar'");
        target.snackBar = finder.castView(view, R.id.snack_bar, "field 'snackBar'");
        view = finder.findRequiredView(source, R.id.register_container, "field "
                        + "'registerContainer'"
        );
        target.registerContainer = finder.castView(view, R.id.register_container, "field "
                + "'registerContainer'");
        view = finder.findRequiredView(source, R.id.register_vote_button, "field "
                + "'registerVoteButton' and method 'registerToVoteClicked'");
        target.registerVoteButton = finder.castView(view, R.id.register_vote_button,
                "field 'registerVoteButton'");
        // The listener is attached to the same view just cast into registerVoteButton.
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a quick double tap starts registration once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.registerToVoteClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.gender_switch,
                "field 'genderSwitch'"
        );
        target.genderSwitch = finder.castView(view, R.id.gender_switch, "field "
                + "'genderSwitch'");
    }

    /**
     * After this runs, any use of the fragment's view fields throws NullPointerException until
     * bind is called again. The click listener set in bind is not removed from the view itself.
     */
    @Override public void unbind(T target) {
        target.firstNameInput = null;
        target.lastNameInput = null;
        target.zipInput = null;
        target.birthYearInput = null;
        target.checkBox = null;
        target.snackBar = null;
        target.registerContainer = null;
        target.registerVoteButton = null;
        target.genderSwitch = null;
    }
}
