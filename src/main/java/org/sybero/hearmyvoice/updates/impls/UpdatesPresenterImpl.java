/*
 * Holds the user and the latest list of update notifications for the updates screen, and fetches
 * that list from the server when asked. pullUpdates sends an asynchronous request. Its callback
 * first clears the view's refresh indicator, then either replaces the list and tells the view
 * whether it is empty, or shows an error message. getUpdates hands out the current list, which
 * starts empty so the view's adapter can count rows before any response arrives.
 */
package org.sybero.hearmyvoice.updates.impls;

import java.util.ArrayList;
import java.util.List;

import org.sybero.hearmyvoice.api.hmv.HmvApiImpl;
import org.sybero.hearmyvoice.api.hmv.response.notification.NotificationResponse;
import org.sybero.hearmyvoice.model.User;
import org.sybero.hearmyvoice.updates.presenters.UpdatesPresenter;
import org.sybero.hearmyvoice.updates.views.UpdatesView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatesPresenterImpl implements UpdatesPresenter {

    /**
     * A successful response replaces this list entirely rather than merging into it; the adapter
     * reads it through getUpdates.
     */
    private List<NotificationResponse.UpdateNotification> updates;
    private UpdatesView updatesView;
    private User user;

    public UpdatesPresenterImpl(User user, UpdatesView updatesView) {
        this.user = user;
        this.updatesView = updatesView;
        // Creating an empty list here means getUpdates returns a usable list even before the first
        // response.
        createUpdates();
    }

    private void createUpdates() {
        updates = new ArrayList<>();
    }

    @Override
    public void pullUpdates() {
        HmvApiImpl.getUpdates(user, new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // Runs on every response, successful or not, so the spinner always stops once the
                // server answers.
                updatesView.resetRefreshUi();
                if (response.isSuccessful()) {
                    updates = response.body().getResources();
                    // For example, a body with 3 items passes true, and the view hides its
                    // empty-state text; 0 items passes false, and the text is shown.
                    if (updates.size() > 0) {
                        updatesView.notifyUpdatesReturned(true);
                    } else {
                        updatesView.notifyUpdatesReturned(false);
                    }
                } else {
                    // An error response leaves the previous list untouched; only the message from
                    // the error body is shown.
                    String error = HmvApiImpl.getError(response);
                    updatesView.displaySnackbar(error);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                // A connection failure also stops the spinner and keeps the old list, showing a
                // generic message instead.
                updatesView.resetRefreshUi();
                t.printStackTrace();
                updatesView.displaySnackbar("Could not connect at this time");
            }
        });
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public List<NotificationResponse.UpdateNotification> getUpdates() {
        return updates;
    }
}
