/*
 * Links the updates screen to its logic: the current user, the fetched update list and a refresh
 * trigger.
 */
package org.sybero.hearmyvoice.updates.presenters;

import java.util.List;

import org.sybero.hearmyvoice.api.hmv.response.notification.NotificationResponse;
import org.sybero.hearmyvoice.model.User;

public interface UpdatesPresenter {
    User getUser();

    List<NotificationResponse.UpdateNotification> getUpdates();

    void pullUpdates();
}
