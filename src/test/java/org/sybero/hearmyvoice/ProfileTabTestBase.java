package org.sybero.hearmyvoice;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.main.ui.MainActivity;
import org.sybero.hearmyvoice.main.ui.PagerFragment;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.profile.ui.ProfileFragment;

/** Opens MainActivity on its Profile tab for the cached user, as the profile and settings jobs start. */
abstract class ProfileTabTestBase extends AppTestBase {
    protected MainActivity main;

    protected ProfileFragment openProfileTab() {
        return openTab(3, ProfileFragment.class);
    }

    /** Opens the main screen (for the cached user) and selects the tab at that position. */
    protected <T extends Fragment> T openTab(int position, Class<T> type) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        settle();
        PagerFragment pager = (PagerFragment) shown();
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The screen the main container shows now. */
    protected Fragment shown() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    protected static User cachedUser() {
        return UserCache.getUserIfExists(RuntimeEnvironment.getApplication());
    }
}
