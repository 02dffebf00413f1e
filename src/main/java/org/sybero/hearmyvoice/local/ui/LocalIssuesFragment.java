/*
 * Lists local issues with pull-to-refresh, acting as the view half for a LocalIssuesImpl
 * presenter. onViewCreated binds the views, creates the presenter with this fragment and starts a
 * first load. The presenter then calls back to set the adapter, toggle the spinner, or show the
 * empty message or a snackbar. A new presenter is built each time the view is created, and the
 * refresh listener reaches it through the field.
 */
package org.sybero.hearmyvoice.local.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.local.impls.LocalIssuesImpl;
import org.sybero.hearmyvoice.local.presenters.LocalIssuesPres;
import org.sybero.hearmyvoice.local.views.LocalIssuesView;

public class LocalIssuesFragment extends Fragment implements LocalIssuesView {

    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.no_data_view) TextView noIssuesView;
    @Bind(R.id.snack_bar) CoordinatorLayout snackBar;

    private LocalIssuesPres presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The layout manager must be in place before the presenter supplies the adapter, or the
        // list shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new LocalIssuesImpl(getContext(), this);
        // The empty-state text is set once here. Its visibility is changed later by
        // showNoLocalIssuesView and toggleLoading.
        noIssuesView.setText(R.string.no_local_issues);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reruns the same load as the first one.
                presenter.getLocalIssues();
            }
        });
        // The first load runs at once without a swipe. Whether the spinner shows depends on the
        // presenter calling toggleLoading.
        presenter.getLocalIssues();
    }

    @Override
    public void initLocalIssuesAdapter(RecyclerView.Adapter adapter) {
        // The presenter calls this and decides which adapter fills the list.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNoLocalIssuesView() {
        noIssuesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSnackBar(String message, int duration) {
        // The CoordinatorLayout anchors the snackbar so it appears inside this tab. duration goes
        // straight to Snackbar, so it takes Snackbar's LENGTH values.
        Snackbar.make(snackBar, message, duration).show();
    }

    @Override
    public void toggleLoading(boolean loading) {
        // Every loading change, on or off, hides the empty message. A presenter that finds no
        // issues must call showNoLocalIssuesView after toggleLoading(false), or the message won't
        // stay visible.
        if (noIssuesView.getVisibility() == View.VISIBLE) noIssuesView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(loading);
    }
}
