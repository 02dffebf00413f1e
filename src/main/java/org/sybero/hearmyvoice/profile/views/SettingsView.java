package org.sybero.hearmyvoice.profile.views;

/**
 * Interface for the view of the Settings screen.
 */
public interface SettingsView {

}
