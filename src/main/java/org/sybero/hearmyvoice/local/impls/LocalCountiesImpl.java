/*
 * Loads the cached user's local counties from the backend and feeds them to a list adapter, while
 * driving the view's loading indicator, empty-state text and error snackbar. The constructor reads
 * the cached user and hands the adapter to the view before any load happens, so the list is
 * attached once and later loads only swap its data. getLocalCounties starts an asynchronous
 * request. Its callback stops loading in every outcome and routes an unsuccessful status to the
 * same snackbar as a network failure. It shows the empty view only when the returned list is
 * empty.
 */
package org.sybero.hearmyvoice.local.impls;

import android.content.Context;
import android.support.design.widget.Snackbar;

import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.county.County;
import org.sybero.hearmyvoice.api.hmv.response.county.CountyResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.local.presenters.LocalCountiesPres;
import org.sybero.hearmyvoice.local.ui.CountiesAdapter;
import org.sybero.hearmyvoice.local.views.LocalCountiesView;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalCountiesImpl implements LocalCountiesPres {
  private LocalCountiesView view;
  private Context context;
  private User user;

  /**
   * One adapter lives as long as the presenter; each successful load replaces its list.
   */
  private CountiesAdapter adapter = new CountiesAdapter();

  public LocalCountiesImpl(Context context, LocalCountiesView view) {
    this.context = context;
    this.view = view;
    this.user = UserCache.getUserIfExists(context);

    view.initLocalLegislaturesAdapter(adapter);
  }

  @Override
  public void getLocalCounties() {
    view.toggleLoading(true);
    HmvApiImpl.getLocalLegislators(
        user, new Callback<CountyResponse>() {
          @Override
          public void onResponse(Call<CountyResponse> call,
                                 Response<CountyResponse> response) {
            view.toggleLoading(false);
            // An error status has no body: it is told as a failed load.
            if (!response.isSuccessful()) {
              onFailure(call, null);
              return;
            }

            List<County> localCounties = response.body().getLocalCounties();
            adapter.setLocalLegislators(localCounties);
            // The list is set before this check, so an empty result also clears rows from an
            // earlier load and reveals the empty-state text.
            if (localCounties.size() == 0) {
              view.showNoLocalLegislaturesView();
            }
          }

          @Override
          public void onFailure(Call<CountyResponse> call, Throwable t) {
            view.toggleLoading(false);
            view.showSnackBar(
                context.getString(R.string.unable_to_load_legislators),
                Snackbar.LENGTH_LONG);
          }
        });
  }
}
