/*
 * Loads the cached user's local issues into a list adapter and drives the view's loading,
 * empty-state and error states. The adapter is created with the presenter and handed to the view
 * in the constructor, so each getLocalIssues call only replaces the adapter's data. The request is
 * asynchronous, and both callbacks stop the loading indicator. A non-success status is passed to
 * onFailure, so it gets the same snackbar as a network error. The empty view is shown only when
 * the server returns zero issues.
 */
package org.sybero.hearmyvoice.local.impls;

import android.content.Context;
import android.support.design.widget.Snackbar;

import java.util.List;

import org.sybero.hearmyvoice.R;
import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.Issue.IssuesResponse;
import org.sybero.hearmyvoice.cache.UserCache;
import org.sybero.hearmyvoice.local.presenters.LocalIssuesPres;
import org.sybero.hearmyvoice.local.ui.LocalIssuesAdapter;
import org.sybero.hearmyvoice.local.views.LocalIssuesView;
import org.sybero.hearmyvoice.model.Issue;
import org.sybero.hearmyvoice.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocalIssuesImpl implements LocalIssuesPres {
  private LocalIssuesView view;
  private Context context;
  private User user;

  private LocalIssuesAdapter adapter = new LocalIssuesAdapter();

  public LocalIssuesImpl(Context context, LocalIssuesView view) {
    this.context = context;
    this.view = view;
    this.user = UserCache.getUserIfExists(context);

    view.initLocalIssuesAdapter(adapter);
  }

  @Override
  public void getLocalIssues() {
    view.toggleLoading(true);
    HmvApiImpl.getLocalIssues(
        user, new Callback<IssuesResponse>() {
          @Override
          public void onResponse(Call<IssuesResponse> call,
                                 Response<IssuesResponse> response) {
            view.toggleLoading(false);
            // An error status has no body: it is told as a failed load.
            if (!response.isSuccessful()) {
              onFailure(call, null);
              return;
            }

            // The issues arrive in the response's resources list.
            List<Issue> localIssues = response.body().getResources();
            adapter.setLocalIssues(localIssues);
            // The list is set before this check, so an empty result also clears rows left from an
            // earlier load.
            if (localIssues.size() == 0) {
              view.showNoLocalIssuesView();
            }
          }

          @Override
          public void onFailure(Call<IssuesResponse> call, Throwable t) {
            view.toggleLoading(false);
            view.showSnackBar(
                context.getString(R.string.failed_to_load_local_issues),
                Snackbar.LENGTH_LONG);
          }
        });
  }
}
