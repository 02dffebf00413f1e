/*
 * Wires the profile screen's views into a ProfileFragment. bind looks up each required view by its
 * id in the inflated source, casts it to the field's type and writes it straight into the
 * fragment's fields. For five of them it also installs a click listener that forwards to a
 * fragment method. unbind undoes the field half by nulling all seventeen references, so the
 * fragment stops holding views. bind must run after the layout is inflated, which the fragment
 * does in onCreateView.
 */
package org.sybero.hearmyvoice.profile.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.sybero.hearmyvoice.R;

/**
 * The bound on T lets this binder serve ProfileFragment or a subclass while still writing its
 * fields directly.
 */
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holder for views that need both a field and a click listener, so one lookup serves both and
    // the listener goes on the same instance stored in the field.
    View view;
    // The description names both the field and the method. findRequiredView puts it in the error
    // it throws when the id is absent from the layout, and castView does the same when the view's
    // type does not match the field.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabClicked'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap does not toggle edit mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabClicked();
      }
    });
    // Fields without a listener need no holder, so lookup and cast are nested into one statement;
    // the same string feeds both error messages.
    target.firstNameInput = finder.castView(finder.findRequiredView(source, R.id.first_name_input, "field 'firstNameInput'"), R.id.first_name_input, "field 'firstNameInput'");
    target.lastNameInput = finder.castView(finder.findRequiredView(source, R.id.last_name_input, "field 'lastNameInput'"), R.id.last_name_input, "field 'lastNameInput'");
    target.emailInput = finder.castView(finder.findRequiredView(source, R.id.email_input, "field 'emailInput'"), R.id.email_input, "field 'emailInput'");
    target.zipInput = finder.castView(finder.findRequiredView(source, R.id.zip_input, "field 'zipInput'"), R.id.zip_input, "field 'zipInput'");
    target.yearInput = finder.castView(finder.findRequiredView(source, R.id.year_input, "field 'yearInput'"), R.id.year_input, "field 'yearInput'");
    target.registeredCheckbox = finder.castView(finder.findRequiredView(source, R.id.registered_checkbox, "field 'registeredCheckbox'"), R.id.registered_checkbox, "field 'registeredCheckbox'");
    target.snackBar = finder.castView(finder.findRequiredView(source, R.id.snack_bar, "field 'snackBar'"), R.id.snack_bar, "field 'snackBar'");
    view = finder.findRequiredView(source, R.id.topics_button, "field 'topicsButton' and method 'topicsPressed'");
    target.topicsButton = finder.castView(view, R.id.topics_button, "field 'topicsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topicsPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.voting_precinct_button, "field 'votingPrecinctButton' and method 'votingPrecinctPressed'");
    target.votingPrecinctButton = finder.castView(view, R.id.voting_precinct_button, "field 'votingPrecinctButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.votingPrecinctPressed();
      }
    });
    view = finder.findRequiredView(source, R.id.turbo_vote_button, "field 'turboVoteButton' and method 'turboVoteButtonClicked'");
    target.turboVoteButton = finder.castView(view, R.id.turbo_vote_button, "field 'turboVoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turboVoteButtonClicked();
      }
    });
    target.layout = finder.castView(finder.findRequiredView(source, R.id.layout, "field 'layout'"), R.id.layout, "field 'layout'");
    target.overlay = finder.castView(finder.findRequiredView(source, R.id.overlay, "field 'overlay'"), R.id.overlay, "field 'overlay'");
    target.screenDescription = finder.castView(finder.findRequiredView(source, R.id.screen_description, "field 'screenDescription'"), R.id.screen_description, "field 'screenDescription'");
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'signUpButton' and method 'signUpClicked'");
    target.signUpButton = finder.castView(view, R.id.sign_up_button, "field 'signUpButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpClicked();
      }
    });
    target.nestedScrollView = finder.castView(finder.findRequiredView(source, R.id.nested_scroller, "field 'nestedScrollView'"), R.id.nested_scroller, "field 'nestedScrollView'");
    target.genderInput = finder.castView(finder.findRequiredView(source, R.id.gender_input, "field 'genderInput'"), R.id.gender_input, "field 'genderInput'");
  }

  @Override
  public void unbind(T target) {
    target.fab = null;
    target.firstNameInput = null;
    target.lastNameInput = null;
    target.emailInput = null;
    target.zipInput = null;
    target.yearInput = null;
    target.registeredCheckbox = null;
    target.snackBar = null;
    target.topicsButton = null;
    target.votingPrecinctButton = null;
    target.turboVoteButton = null;
    target.layout = null;
    target.overlay = null;
    target.screenDescription = null;
    target.signUpButton = null;
    target.nestedScrollView = null;
    target.genderInput = null;
  }
}
