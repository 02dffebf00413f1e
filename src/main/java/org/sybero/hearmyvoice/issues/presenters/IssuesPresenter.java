/*
 * Contract for fetching trending issues and exposing the current user.
 */
package org.sybero.hearmyvoice.issues.presenters;

import org.sybero.hearmyvoice.model.User;

public interface IssuesPresenter
{
    User getUser();

    void getTrending();
}
