/*
 * Hosts the local tab. Once its layout is inflated and bound, it checks the cached user and either
 * shows a sign-up overlay with a description or builds a two-page pager of counties and issues.
 * The overlay's button clears the temporary user and opens the launch screen. Bound fields can be
 * used only after onViewCreated has called ButterKnife.bind.
 */
package org.sybero.hearmyvoice.local.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.launch.ui.LaunchActivity;
import org.sybero.hearmyvoice.main.impls.TabPagerAdapter;

public class LocalFragment extends Fragment {

    @Bind(R.id.view_pager) ViewPager viewPager;
    @Bind(R.id.tab_layout) TabLayout tabLayout;
    @Bind(R.id.overlay) ViewGroup overlay;
    @Bind(R.id.sign_up_button) Button signUpButton;
    @Bind(R.id.screen_description) TextView screenDescription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_local, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // With no cached user the pager never gets an adapter, so only the overlay and its text
        // show.
        if (UserCache.getUserIfExists(getContext()) == null) {
            overlay.setVisibility(View.VISIBLE);
            screenDescription.setText(R.string.local_description);
        } else {
            setupPaging();
        }
    }

    @OnClick(R.id.sign_up_button)
    public void signUpClicked() {
        UserCache.clearTempUser(getContext());
        startActivity(new Intent(getContext(), LaunchActivity.class));
    }

    private void setupPaging() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFragment(new LocalCountiesFragment());
        tabPagerAdapter.addFragment(new LocalIssuesFragment());
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, so indexes 0 and 1 exist only because
        // two fragments were added above, and the order of the addFragment calls decides which
        // title lands on which page.
        tabLayout.getTabAt(0).setText(R.string.local_legislators_tab);
        tabLayout.getTabAt(1).setText(R.string.local_issues_tab);
    }
}
