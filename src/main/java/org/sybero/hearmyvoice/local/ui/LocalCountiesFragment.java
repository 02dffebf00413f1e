/*
 * Shows the local counties list with pull-to-refresh, an empty-state text and an error snackbar,
 * and serves as the view for its presenter. onViewCreated binds the views and gives the list a
 * vertical layout manager. It then creates the presenter, whose constructor installs the adapter
 * through initLocalLegislaturesAdapter, and starts the first load. Later loads come from
 * swipe-to-refresh. The presenter reports back through toggleLoading, showNoLocalLegislaturesView
 * and showSnackBar.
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
import org.sybero.hearmyvoice.local.impls.LocalCountiesImpl;
import org.sybero.hearmyvoice.local.presenters.LocalCountiesPres;
import org.sybero.hearmyvoice.local.views.LocalCountiesView;

public class LocalCountiesFragment extends Fragment implements LocalCountiesView {
  @Bind(R.id.recycler_view) RecyclerView recyclerView;
  @Bind(R.id.refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.no_data_view) TextView noIssuesView;
  @Bind(R.id.snack_bar) CoordinatorLayout snackBar;

  private LocalCountiesPres presenter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_local_tab, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before any use of the bound fields below.
    ButterKnife.bind(this, view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Created after binding because its constructor calls back into initLocalLegislaturesAdapter,
    // which needs recyclerView.
    presenter = new LocalCountiesImpl(getContext(), this);
    // The tab layout's empty view gets the counties-specific text.
    noIssuesView.setText(R.string.no_local_legislatures);

    swipeRefreshLayout.setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
            presenter.getLocalCounties();
          }
        });

    presenter.getLocalCounties();
  }

  @Override
  public void initLocalLegislaturesAdapter(RecyclerView.Adapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void showNoLocalLegislaturesView() {
    noIssuesView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSnackBar(String message, int duration) {
    Snackbar.make(snackBar, message, duration).show();
  }

  @Override
  public void toggleLoading(boolean toggle) {
    // Both the start and the end of a load hide the empty-state text, so a stale empty message
    // does not stay up during a refresh; the presenter re-shows it only after an empty result.
    if (noIssuesView.getVisibility() == View.VISIBLE)
      noIssuesView.setVisibility(View.GONE);
    swipeRefreshLayout.setRefreshing(toggle);
  }
}
