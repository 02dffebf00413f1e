/*
 * Presenter for the registration flow that keeps the RegisterView it is built with and moves that
 * view to topic selection once profile creation finishes.
 */
package org.sybero.hearmyvoice.profile.impls;

import org.sybero.hearmyvoice.profile.presenters.RegisterPresenter;
import org.sybero.hearmyvoice.profile.views.RegisterView;

public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView registerView;
    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
    }

    @Override
    public void finishCreateProfile(String userFirst, String userLast, String userEmail, String userZip) {
        // The four profile values are not read or stored here; the only effect is the view
        // switching to topic selection.
        registerView.displayChooseTopics();
    }

    @Override
    public void finishChooseTopics() {

    }
}
