/*
 * Connects IssueForAgainstFragment's tab strip, pager and no-side text to views in its layout by
 * id, and clears the three fields on unbind. bind finds each view in source, casts it and stores
 * it on the target. A missing id makes findRequiredView fail with an error naming the quoted
 * field.
 */
package org.sybero.hearmyvoice.issues.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class IssueForAgainstFragment$$ViewBinder<T extends org.sybero.hearmyvoice.issues.ui.IssueForAgainstFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.position_details_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.position_details_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.position_details_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.position_details_pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.no_issue_side, "field 'noIssueSide'");
    target.noIssueSide = finder.castView(view, R.id.no_issue_side, "field 'noIssueSide'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.pager = null;
    target.noIssueSide = null;
  }
}
