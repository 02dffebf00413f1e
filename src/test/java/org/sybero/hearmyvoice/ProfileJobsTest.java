/*
 * Drives the Profile tab's three jobs, editing the profile, showing the voting precinct and
 * entering the voting address, against the seeded backend. Each save is checked on both sides: the
 * user record the backend holds and the user kept in UserCache. Several tests change the cached
 * user before the tab opens, so the screens start from a chosen address or zip. Screens change by
 * replacing the shown fragment, so the tests call shown() again after each step instead of keeping
 * the old one; the private helpers at the end type into and read text fields by id.
 */
package org.sybero.hearmyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.main.ui.PagerFragment;
import org.sybero.hearmyvoice.model.Address;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.ui.ProfileFragment;
import org.sybero.hearmyvoice.profile.ui.VotingAddressFragment;
import org.sybero.hearmyvoice.profile.ui.VotingPrecinctFragment;

/** Profile jobs from the Profile tab: edit the profile, find the voting precinct, enter the voting address. */
public class ProfileJobsTest extends ProfileTabTestBase {
    /**
     * Profile form ids in the order the test rows and the expected lists give their values: first
     * name, last name, email, zip, birth year.
     */
    private static final int[] PROFILE_FIELDS = {R.id.first_name_input, R.id.last_name_input, R.id.email_input,
            R.id.zip_input, R.id.year_input};
    /**
     * Address form ids in display order; the expected lists and the error check below follow this
     * order.
     */
    private static final int[] ADDRESS_FIELDS = {R.id.street_address, R.id.city, R.id.state, R.id.zip};

    @Test
    public void profileShowsTheCachedUserAndSavesEdits() {
        signInAna();
        ProfileFragment profile = openProfileTab();
        // The form shows the cached user's values and starts disabled, read-only until the fab
        // turns on edit mode.
        assertEquals(Arrays.asList("Ana", "Lee", "ana@example.com", "02138", "1988"), texts(profile, PROFILE_FIELDS));
        assertTrue(((CheckBox) view(profile, R.id.registered_checkbox)).isChecked());
        View first = view(profile, R.id.first_name_input);
        assertFalse(first.isEnabled());

        tap(view(profile, R.id.fab));
        assertTrue(first.isEnabled());
        type(profile, R.id.first_name_input, "Anna");
        type(profile, R.id.year_input, "1990");
        // The second fab tap saves; the answer comes asynchronously, so the test waits for the
        // cached first name to change before checking the backend copy and the disabled field.
        tap(view(profile, R.id.fab));

        await(() -> "Anna".equals(cachedUser().getFirstName()));
        assertEquals(1990, (int) cachedUser().getBirthYear());
        JsonObject stored = backend.user("ana@example.com");
        assertEquals("Anna", stored.get("first_name").getAsString());
        assertEquals(1990, stored.get("birth_year").getAsInt());
        assertFalse(first.isEnabled());
    }

    @Test
    public void profileRefusesEachInvalidFieldAndSendsNothing() {
        signInAna();
        ProfileFragment profile = openProfileTab();
        tap(view(profile, R.id.fab));
        // Each row holds the five field values and then the one message expected; each row breaks
        // a single rule, so the message shows which check fired. The last row has a four-digit
        // year that is still refused, so length and value are checked apart.
        String[][] cases = {
                {"", "Lee", "ana@example.com", "02138", "1988", "Please enter a first name"},
                {"Ana", "", "ana@example.com", "02138", "1988", "Please enter a last name"},
                {"Ana", "Lee", "ana@example.com", "2138", "1988", "Please enter a five digit zip"},
                {"Ana", "Lee", "ana@example.com", "02138", "88", "Please enter a four digit birth year"},
                {"Ana", "Lee", "ana@", "02138", "1988", "Please enter a valid email address"},
                {"Ana", "Lee", "ana@example.com", "02138", "2020", "Please enter a valid birth year"}};
        for (String[] c : cases) {
            for (int i = 0; i < PROFILE_FIELDS.length; i++) {
                type(profile, PROFILE_FIELDS[i], c[i]);
            }
            tap(view(profile, R.id.fab));
            awaitShown(main, c[5]);
            // Still in edit mode, so the next tap saves again.
            assertTrue(view(profile, R.id.first_name_input).isEnabled());
        }
        // settle lets any queued request go out before the recorded requests are searched for a
        // PUT; their text is also the failure message.
        settle();
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("PUT"));
    }

    @Test
    public void precinctShowsThePollingPlaceForTheUsersAddress() {
        signInAna();
        tap(view(openProfileTab(), R.id.voting_precinct_button));
        Fragment precinct = shown();
        assertTrue(precinct instanceof VotingPrecinctFragment);
        // The fields are filled only after the lookup answers, so the test waits for a non-empty
        // title before reading all five.
        await(() -> text(precinct, R.id.address_title).length() > 0);
        assertEquals(Arrays.asList("Cambridge Public Library", "449 Broadway", "Cambridge, MA, 02138", "Ana Lee",
                "25 Garden Street"), texts(precinct, R.id.address_title, R.id.precinct_street,
                R.id.precinct_city_state_zip, R.id.name, R.id.user_street));
        // The map must be a MapView and actually visible on screen.
        assertTrue(view(precinct, R.id.map) instanceof MapView && view(precinct, R.id.map).isShown());
        // Without Google Play services the map never loads, so the Map button opens nothing.
        while (nextStartedActivity() != null) {
            continue;
        }
        tap(view(precinct, R.id.map_address_button));
        assertNull(nextStartedActivity());
    }

    @Test
    public void precinctSaysNoNearbyPollsWhereTheServiceHasNone() {
        User ana = signInAna();
        // Zip 99999 is cached before the tab opens, so the lookup uses it and is expected to find
        // no polls; the wheel must then be hidden along with the address.
        ana.getAddress().setZip(99999);
        UserCache.setUser(ana, RuntimeEnvironment.getApplication());
        tap(view(openProfileTab(), R.id.voting_precinct_button));
        Fragment precinct = shown();
        await(() -> view(precinct, R.id.no_nearby_polls).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(precinct, R.id.progress_wheel).getVisibility());
        assertFalse(view(precinct, R.id.address_title).isShown());
    }

    @Test
    public void addressEnteredFromProfileIsSavedThenThePrecinctOpens() {
        User ana = signInAna();
        // With street and state cleared, the precinct button is expected to open the address form
        // instead, with city and zip already filled.
        ana.getAddress().setStreet(null);
        ana.getAddress().setState(null);
        UserCache.setUser(ana, RuntimeEnvironment.getApplication());
        tap(view(openProfileTab(), R.id.voting_precinct_button));
        Fragment address = shown();
        assertTrue(address instanceof VotingAddressFragment);
        assertEquals(Arrays.asList("", "Cambridge", "", "02138"), texts(address, ADDRESS_FIELDS));

        type(address, R.id.street_address, "449 Broadway");
        tap(view(address, R.id.state));
        // The state field opens a MaterialDialog with a NumberPicker; the picker is set to the
        // index of MA among its displayed values and the positive button confirms it.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        NumberPicker states = (NumberPicker) dialog.findViewById(R.id.state_picker);
        states.setValue(Arrays.asList(states.getDisplayedValues()).indexOf("MA"));
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("MA", text(address, R.id.state));
        // The done item saves; the precinct screen appears only after the save answers, so the
        // test waits for it.
        shadowOf(main).clickMenuItem(R.id.done_button);

        await(() -> shown() instanceof VotingPrecinctFragment);
        JsonObject stored = backend.user("ana@example.com").getAsJsonObject("address");
        // Street and state are joined into one string so a single assertion covers both fields on
        // each side.
        assertEquals("449 Broadway MA", stored.get("street").getAsString() + " " + stored.get("state").getAsString());
        Address cached = cachedUser().getAddress();
        assertEquals("449 Broadway MA", cached.getStreet() + " " + cached.getState());
        Fragment precinct = shown();
        await(() -> "Cambridge Public Library".equals(text(precinct, R.id.address_title)));
        // The address screen was replaced, so Back returns to the tabs.
        main.onBackPressed();
        assertTrue(shown() instanceof PagerFragment);
    }

    @Test
    public void addressEditedFromThePrecinctIsSavedThenGoesBack() {
        signInAna();
        tap(view(openProfileTab(), R.id.voting_precinct_button));
        // From the precinct screen, the user address button opens the form filled from the cached
        // address.
        tap(view(shown(), R.id.user_address_button));
        Fragment address = shown();
        assertTrue(address instanceof VotingAddressFragment);
        assertEquals(Arrays.asList("25 Garden Street", "Cambridge", "MA", "02138"), texts(address, ADDRESS_FIELDS));

        type(address, R.id.street_address, "1 Court Street");
        type(address, R.id.city, "Boston");
        type(address, R.id.zip, "02108");
        shadowOf(main).clickMenuItem(R.id.done_button);

        await(() -> shown() instanceof VotingPrecinctFragment);
        JsonObject stored = backend.user("ana@example.com").getAsJsonObject("address");
        assertEquals("1 Court Street", stored.get("street").getAsString());
        // The zip is stored as a number, so 02108 comes back as 2108.
        assertEquals(2108, stored.get("zip").getAsInt());
        assertEquals("Boston", cachedUser().getAddress().getCity());
        Fragment precinct = shown();
        // The lookup follows the new address, so the precinct shown is now the Boston one.
        await(() -> "Boston City Hall".equals(text(precinct, R.id.address_title)));
    }

    @Test
    public void refusedAddressSaveShowsTheErrorAndStaysOnTheForm() {
        signInAna();
        tap(view(openProfileTab(), R.id.voting_precinct_button));
        tap(view(shown(), R.id.user_address_button));
        // Only the next PUT to user fails with 422; the form must stay shown, with the error text
        // and the done item still enabled.
        backend.failNext("PUT", "user", 422);
        shadowOf(main).clickMenuItem(R.id.done_button);

        awaitShown(main, "Request failed (422)");
        assertTrue(shown() instanceof VotingAddressFragment);
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done_button).isEnabled());
    }

    @Test
    public void addressScreenMarksMissingInputAndSavesNothing() {
        User ana = signInAna();
        // An empty Address leaves every form field blank, so each check can fire.
        ana.setAddress(new Address());
        UserCache.setUser(ana, RuntimeEnvironment.getApplication());
        tap(view(openProfileTab(), R.id.voting_precinct_button));
        Fragment address = shown();
        assertEquals(Arrays.asList("", "", "", ""), texts(address, ADDRESS_FIELDS));

        type(address, R.id.city, "Cambridge");
        // A three-digit zip with no street or state gives three errors; city is the only field
        // without one.
        type(address, R.id.zip, "021");
        shadowOf(main).clickMenuItem(R.id.done_button);

        List<String> errors = new ArrayList<>();
        // Errors are read in ADDRESS_FIELDS order, with null where a field has none, so one list
        // compares all four.
        for (int id : ADDRESS_FIELDS) {
            CharSequence error = ((TextView) view(address, id)).getError();
            errors.add(error == null ? null : error.toString());
        }
        assertEquals(Arrays.asList("Please enter a street address", null, "Please select a state",
                "Please enter a five digit zip"), errors);
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.done_button).isEnabled());
        settle();
        assertFalse(backend.requests().toString().contains("PUT"));
        assertTrue(shown() instanceof VotingAddressFragment);
    }

    /**
     * Replaces the whole text of the EditText at that id at once.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) view(fragment, id)).getText().toString();
    }

    /**
     * Reads each id's text in the order given, which the compared lists depend on.
     */
    private static List<String> texts(Fragment fragment, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(fragment, id));
        }
        return texts;
    }
}
