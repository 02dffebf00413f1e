/*
 * Screen contract for listing local legislatures: takes a list adapter, snack bar messages, a
 * loading flag and an empty-list state.
 */
package org.sybero.hearmyvoice.local.views;

import android.support.v7.widget.RecyclerView;

public interface LocalCountiesView {
  void initLocalLegislaturesAdapter(RecyclerView.Adapter adapter);

  void showSnackBar(String snackBarText, int length);

  void toggleLoading(boolean isLoading);

  void showNoLocalLegislaturesView();
}
