/*
 * Settings presenter with only a no-argument constructor and no state or behaviour.
 */
package org.sybero.hearmyvoice.profile.impls;

public class SettingsPresenterImpl {

    public  SettingsPresenterImpl(){
    }
}
