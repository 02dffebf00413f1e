/*
 * Declares a presenter class for taking action with no fields or methods.
 */
package org.sybero.hearmyvoice.issues.impls;

public class TakeActionPresenterImpl
{
}
