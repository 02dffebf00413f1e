/*
 * Contract for a presenter that loads local counties into its view.
 */
package org.sybero.hearmyvoice.local.presenters;

public interface LocalCountiesPres {
  void getLocalCounties();
}
