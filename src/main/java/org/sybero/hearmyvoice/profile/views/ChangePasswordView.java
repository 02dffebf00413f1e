package org.sybero.hearmyvoice.profile.views;

/**
 * Interface for the view of the Change Password screen.
 */
public interface ChangePasswordView {

}
