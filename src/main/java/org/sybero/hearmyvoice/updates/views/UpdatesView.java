package org.sybero.hearmyvoice.updates.views;

/**
 * View contract for the updates list; UpdatesPresenterImpl reports each fetch outcome through it.
 */
public interface UpdatesView {
    void resetRefreshUi();

    void notifyUpdatesReturned(boolean areUpdates);

    void displaySnackbar(String message);
}
