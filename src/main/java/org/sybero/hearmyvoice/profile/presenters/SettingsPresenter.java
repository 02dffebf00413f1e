package org.sybero.hearmyvoice.profile.presenters;

/**
 * Interface for presenter of SettingsFragment.
 */

public interface SettingsPresenter {
}
