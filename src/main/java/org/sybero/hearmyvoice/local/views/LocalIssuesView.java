/*
 * Screen contract for a local issues list: list adapter, snack bar messages, loading flag and an
 * empty-list state.
 */
package org.sybero.hearmyvoice.local.views;

import android.support.v7.widget.RecyclerView;

public interface LocalIssuesView {
  void initLocalIssuesAdapter(RecyclerView.Adapter adapter);

  void showSnackBar(String snackBarText, int length);

  void toggleLoading(boolean isLoading);

  void showNoLocalIssuesView();
}
