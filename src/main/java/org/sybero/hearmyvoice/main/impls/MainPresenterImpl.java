/*
 * Main-screen presenter that keeps the view and user given at construction, passes screen titles
 * straight to the view, and logs the Urban Airship inbox message count.
 */
package org.sybero.hearmyvoice.main.impls;

import android.support.annotation.StringRes;
import android.util.Log;

import com.urbanairship.UAirship;

import org.sybero.hearmyvoice.main.presenters.MainPresenter;
import org.sybero.hearmyvoice.main.views.MainView;
import org.sybero.hearmyvoice.model.User;

public class MainPresenterImpl implements MainPresenter {
  private MainView mainView;
  private User user;

  public MainPresenterImpl(MainView mainView, User user) {
    this.mainView = mainView;
    this.user = user;
  }

  @Override
  public User getUser() {
    return user;
  }

  @Override
  public void setScreenTitle(@StringRes  int title) {
    mainView.setScreenTitle(title);
  }

  @Override
  public void openMessageCenter() {
    // Writes the shared inbox's current message count to the log under the UrbanAirship tag.
    Log.i("UrbanAirship", "Found "+ UAirship.shared().getInbox().getMessages().size()+ " messages!");
  }
}
