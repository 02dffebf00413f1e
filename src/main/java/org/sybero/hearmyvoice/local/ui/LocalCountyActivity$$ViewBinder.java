/*
 * Binds the county detail activity's twelve view fields to their layout ids and nulls them all on
 * unbind. findRequiredView makes every id mandatory: if the layout lacks one, binding fails and
 * the error names the field quoted in the third argument. castView converts each found view to its
 * field's declared type. issuesContainer is assigned directly because its field is a plain View
 * and needs no cast.
 */
package org.sybero.hearmyvoice.local.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

// Generated code from Butter Knife. Do not modify!
public class LocalCountyActivity$$ViewBinder<T extends LocalCountyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for each lookup before it is stored in its field.
    view = finder.findRequiredView(source, R.id.snack_bar, "field 'snackBar'");
    target.snackBar = finder.castView(view, R.id.snack_bar, "field 'snackBar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.county_image, "field 'countyImage'");
    target.countyImage = finder.castView(view, R.id.county_image, "field 'countyImage'");
    view = finder.findRequiredView(source, R.id.county_name, "field 'countyName'");
    target.countyName = finder.castView(view, R.id.county_name, "field 'countyName'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.call_button, "field 'callButton'");
    target.callButton = finder.castView(view, R.id.call_button, "field 'callButton'");
    view = finder.findRequiredView(source, R.id.email_button, "field 'emailButton'");
    target.emailButton = finder.castView(view, R.id.email_button, "field 'emailButton'");
    view = finder.findRequiredView(source, R.id.tweet_button, "field 'tweetButton'");
    target.tweetButton = finder.castView(view, R.id.tweet_button, "field 'tweetButton'");
    view = finder.findRequiredView(source, R.id.share_button, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.share_button, "field 'shareButton'");
    view = finder.findRequiredView(source, R.id.issues_container, "field 'issuesContainer'");
    target.issuesContainer = view;
    view = finder.findRequiredView(source, R.id.county_issues_title, "field 'countyIssuesTitle'");
    target.countyIssuesTitle = finder.castView(view, R.id.county_issues_title, "field 'countyIssuesTitle'");
    view = finder.findRequiredView(source, R.id.county_issues_recycler_view, "field 'countyIssuesRecyclerView'");
    target.countyIssuesRecyclerView = finder.castView(view, R.id.county_issues_recycler_view, "field 'countyIssuesRecyclerView'");
  }

  /**
   * Every field bound above is cleared here; a new bound field must be added to both methods.
   */
  @Override public void unbind(T target) {
    target.snackBar = null;
    target.toolbar = null;
    target.countyImage = null;
    target.countyName = null;
    target.content = null;
    target.callButton = null;
    target.emailButton = null;
    target.tweetButton = null;
    target.shareButton = null;
    target.issuesContainer = null;
    target.countyIssuesTitle = null;
    target.countyIssuesRecyclerView = null;
  }
}
