/*
 * Declares an empty class with no fields or methods.
 */
package org.sybero.hearmyvoice.profile.impls;

public class ChangePasswordPresenterImpl {
}
