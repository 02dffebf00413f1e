/*
 * Contract for a presenter that loads local issues into its view.
 */
package org.sybero.hearmyvoice.local.presenters;

public interface LocalIssuesPres {
  void getLocalIssues();
}
