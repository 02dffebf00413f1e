/*
 * Declares an interface for an issues list presenter with no methods.
 */
package org.sybero.hearmyvoice.issues.presenters;

public interface IssuesListPresenter
{
}
