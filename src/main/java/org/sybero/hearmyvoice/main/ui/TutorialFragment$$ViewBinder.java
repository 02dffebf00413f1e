/*
 * Connects TutorialFragment's three bound fields to views found by id in the inflated layout,
 * casting each view to the field's type, and sets the fields back to null on unbind.
 */
package org.sybero.hearmyvoice.main.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import org.sybero.hearmyvoice.R;

public class TutorialFragment$$ViewBinder<T extends TutorialFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if its id is missing, so
   * the layout must contain text, video and video_frame.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.video_frame, "field 'videoFrame'");
    target.videoFrame = finder.castView(view, R.id.video_frame, "field 'videoFrame'");
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.video = null;
    target.videoFrame = null;
  }
}
