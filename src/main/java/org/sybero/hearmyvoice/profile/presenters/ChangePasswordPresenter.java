package org.sybero.hearmyvoice.profile.presenters;

/**
 * Interface for presenter of ChangePasswordDialog.
 */

public interface ChangePasswordPresenter {
}
