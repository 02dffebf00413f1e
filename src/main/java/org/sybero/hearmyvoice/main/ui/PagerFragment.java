/*
 * Hosts the main tabbed screen: five child fragments sit in a pager linked to a tab strip, and
 * selecting a tab swaps icons and asks the presenter for a new screen title. The presenter and
 * start-on-updates flag come only from the two static factories, and paging is built in
 * onCreateView after ButterKnife binds the views. Most tabs swap between plain and active
 * drawables; the local tab keeps one icon and is recoloured with a multiply colour filter.
 */
package org.sybero.hearmyvoice.main.ui;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.discover.ui.DiscoverFragment;
import org.sybero.hearmyvoice.issues.ui.IssuesFragment;
import org.sybero.hearmyvoice.issues.ui.NonSwipeableViewPager;
import org.sybero.hearmyvoice.local.ui.LocalFragment;
import org.sybero.hearmyvoice.main.impls.TabPagerAdapter;
import org.sybero.hearmyvoice.main.presenters.MainPresenter;
import org.sybero.hearmyvoice.profile.ui.ProfileFragment;
import org.sybero.hearmyvoice.updates.ui.MessageCenterFragment;

public class PagerFragment extends Fragment {
  /**
   * Set only through the factories; while null, onCreateView leaves the pager without an adapter
   * or tabs.
   */
  private MainPresenter mainPresenter;

  @Bind(R.id.fragment_pager) NonSwipeableViewPager viewPager;
  @Bind(R.id.tab_layout) TabLayout tabLayout;
  @Bind(R.id.snack_bar) CoordinatorLayout snackbar;

  /**
   * Tab positions; they must match the order pages are added in setupPaging, since tabs are
   * fetched and switched on by these indices.
   */
  private static final int DISCOVER = 0;
  private static final int ISSUES = 1;
  private static final int LOCAL = 2;
  private static final int PROFILE = 3;
  private static final int UPDATES = 4;
  /**
   * When true, setupPaging moves the pager to the updates tab after the listener is wired.
   */
  private boolean isForUpdates;

  public static PagerFragment withMainView(MainPresenter mainPresenter) {
    PagerFragment pagerFragment = new PagerFragment();
    pagerFragment.mainPresenter = mainPresenter;
    pagerFragment.isForUpdates = false;

    return pagerFragment;
  }

  public static PagerFragment withMainViewForUpdates(MainPresenter mainPresenter) {
    PagerFragment pagerFragment = new PagerFragment();
    pagerFragment.mainPresenter = mainPresenter;
    pagerFragment.isForUpdates = true;

    return pagerFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_pager, container, false);
    // Binding must come before setupPaging, which uses viewPager and tabLayout.
    ButterKnife.bind(this, view);

    // A fragment built without a factory, such as one recreated by the framework through its
    // no-argument constructor, has no presenter, so paging is skipped instead of the tab listener
    // later calling a null presenter.
    if (mainPresenter != null) {
      setupPaging();
    }

    return view;
  }

  private void setupPaging() {
    TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    pagerAdapter.addFragment(new DiscoverFragment());
    pagerAdapter.addFragment(new IssuesFragment());
    pagerAdapter.addFragment(new LocalFragment());
    pagerAdapter.addFragment(new ProfileFragment());
    pagerAdapter.addFragment(new MessageCenterFragment());

    viewPager.setAdapter(pagerAdapter);
    // setupWithViewPager makes one tab per adapter page, so the getTabAt calls below rely on all
    // five pages being added first.
    tabLayout.setupWithViewPager(viewPager);

    // Discover starts with its active icon because page 0 is shown first; the others start plain.
    tabLayout.getTabAt(DISCOVER).setIcon(R.drawable.discover_tab_active);
    tabLayout.getTabAt(ISSUES).setIcon(R.drawable.issues_tab);
    tabLayout.getTabAt(LOCAL).setIcon(R.drawable.ic_near_me_white_24dp);
    tabLayout.getTabAt(PROFILE).setIcon(R.drawable.profile_tab);
    tabLayout.getTabAt(UPDATES).setIcon(R.drawable.updates_tab);

    // Gray tint is the local tab's unselected look; selecting it multiplies in buttonColor1
    // instead.
    tabLayout.getTabAt(LOCAL).getIcon()
        .setColorFilter(new PorterDuffColorFilter(
          ContextCompat.getColor(getContext(), R.color.gray_light), PorterDuff.Mode.MULTIPLY));

    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        // The listener moves the pager itself, so tapping any tab changes the page.
        viewPager.setCurrentItem(tab.getPosition());
        switch (tab.getPosition()) {
          case DISCOVER:
            viewPager.setEnabled(true);
            tab.setIcon(R.drawable.discover_tab_active);
            mainPresenter.setScreenTitle(R.string.discover_tab);
            break;
          case ISSUES:
            viewPager.setEnabled(true);
            tab.setIcon(R.drawable.issues_tab_active);
            mainPresenter.setScreenTitle(R.string.issues_tab);
            break;
          case LOCAL:
            viewPager.setEnabled(true);
            tabLayout.getTabAt(LOCAL).getIcon()
                .setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.buttonColor1),
                  PorterDuff.Mode.MULTIPLY));

            mainPresenter.setScreenTitle(R.string.local_title);
            break;
          case PROFILE:
            viewPager.setEnabled(true);
            tab.setIcon(R.drawable.profile_tab_active);
            mainPresenter.setScreenTitle(R.string.profile_tab);
            break;
          case UPDATES:
            viewPager.setEnabled(true);
            tab.setIcon(R.drawable.updates_tab_active);
            mainPresenter.setScreenTitle(R.string.updates_tab);
            // Only the updates tab also calls openMessageCenter; its case then reaches default,
            // which does nothing.
            mainPresenter.openMessageCenter();
          default:
            break;
        }
      }

      // Restores each tab's plain icon, or the gray tint for local, so only the selected tab looks
      // active.
      @Override public void onTabUnselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
          case DISCOVER:
            tab.setIcon(R.drawable.discover_tab);
            break;
          case ISSUES:
            tab.setIcon(R.drawable.issues_tab);
            break;
          case LOCAL:
            tabLayout.getTabAt(LOCAL).getIcon()
                .setColorFilter(new PorterDuffColorFilter( ContextCompat.getColor(getContext(), R.color.gray_light),
                    PorterDuff.Mode.MULTIPLY));
            break;
          case PROFILE:
            tab.setIcon(R.drawable.profile_tab);
            break;
          case UPDATES:
            tab.setIcon(R.drawable.updates_tab);
            break;
          default:
            break;
        }
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    // Done after the listener is set, so switching to updates runs the same icon, title and
    // message-center handling as a tap.
    if (isForUpdates) {
      viewPager.setCurrentItem(UPDATES);
    }
  }
}
