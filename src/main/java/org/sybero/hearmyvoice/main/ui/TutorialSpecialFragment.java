/*
 * Declares an empty class with no fields or methods.
 */
package org.sybero.hearmyvoice.main.ui;

public class TutorialSpecialFragment {
}
