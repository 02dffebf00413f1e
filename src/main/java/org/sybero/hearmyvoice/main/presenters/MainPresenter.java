/*
 * Main-screen presenter: gives the current user, sets titles from string resources, opens the
 * message center.
 */
package org.sybero.hearmyvoice.main.presenters;

import android.support.annotation.StringRes;

import org.sybero.hearmyvoice.model.User;

public interface MainPresenter {
  User getUser();
  void setScreenTitle(@StringRes int title);
  void openMessageCenter();
}
