/*
 * Builds the toolbar and, on first creation only, makes a presenter for the cached user and puts a
 * pager fragment in the container. pushFragment replaces the container and adds a back stack entry
 * each time. screenTitle keeps the pager's title, which the back stack listener restores once
 * every entry is popped. setScreenTitle changes both screenTitle and the toolbar, while setTitle
 * changes only the toolbar.
 */
package org.sybero.hearmyvoice.main.ui;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.main.impls.MainPresenterImpl;
import org.sybero.hearmyvoice.main.presenters.MainPresenter;
import org.sybero.hearmyvoice.main.views.MainView;
import org.sybero.hearmyvoice.misc.SetTitle;

/**
 * Main screen: hosts the tab pager and the screens pushed over it. An int extra "start" of 1
 * opens the pager on the Updates tab. A guest has no cached user, so the presenter holds null.
 */
public class MainActivity extends AppCompatActivity implements MainView, SetTitle {
    private Toolbar toolbar;
    /**
     * Starts as the Discover tab's title and changes only through setScreenTitle.
     */
    private int screenTitle = R.string.discover_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(screenTitle);
        setSupportActionBar(toolbar);

        // Once every pushed screen is popped, the pager's tab title comes back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    toolbar.setTitle(screenTitle);
                }
            }
        });

        // Skipped on recreation because the fragment manager restores the fragments itself. Adding
        // here again would put a second pager and presenter in the container.
        if (savedInstanceState == null) {
            MainPresenter mainPresenter = new MainPresenterImpl(this, UserCache.getUserIfExists(this));
            PagerFragment pagerFragment = getIntent().getIntExtra("start", 0) == 1
                    ? PagerFragment.withMainViewForUpdates(mainPresenter)
                    : PagerFragment.withMainView(mainPresenter);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, pagerFragment)
                    .commit();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void popBackStackAndPushFragment(Fragment fragment) {
        // popBackStack is queued, and the commit that follows runs after it on the same queue. The
        // top screen is swapped for the new one and the back stack depth stays the same, e.g. two
        // entries before, two after.
        getSupportFragmentManager().popBackStack();
        pushFragment(fragment);
    }

    @Override
    public void setScreenTitle(@StringRes int titleId) {
        screenTitle = titleId;
        toolbar.setTitle(titleId);
    }

    /**
     * Leaves screenTitle unchanged, so this title is replaced once the back stack is empty.
     */
    @Override
    public void setTitle(String title) {
        toolbar.setTitle(title);
    }
}
