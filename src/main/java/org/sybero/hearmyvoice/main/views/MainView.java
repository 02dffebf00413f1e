package org.sybero.hearmyvoice.main.views;

import android.support.v4.app.Fragment;

/**
 * Navigation and title hooks that presenters call on the hosting screen.
 */
public interface MainView {
    void popBackStackAndPushFragment(Fragment fragment);

    void pushFragment(Fragment fragment);

    // set the title of the actionbar
    void setScreenTitle(int titleId);
}
