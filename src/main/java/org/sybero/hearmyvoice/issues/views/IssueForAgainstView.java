/*
 * Empty view interface that declares no methods, so implementers provide nothing.
 */
package org.sybero.hearmyvoice.issues.views;

public interface IssueForAgainstView {
}
