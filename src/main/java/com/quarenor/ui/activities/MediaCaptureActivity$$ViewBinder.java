/*
 * Finds the four views MediaCaptureActivity needs by resource id, casts each to its field's type
 * and assigns it; unbind clears the same four fields.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.AdaptiveVideoView;
import com.quarenor.ui.custom.CaptureControls;
import com.quarenor.ui.custom.ReviewControls;

public class MediaCaptureActivity$$ViewBinder<T extends MediaCaptureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is used in the error if the view is missing; the same id goes to
    // castView for the type check.
    view = finder.findRequiredView(source, 2131558528, "field 'videoView'");
    target.videoView = (AdaptiveVideoView) finder.castView(view, 2131558528, "field 'videoView'");
    view = finder.findRequiredView(source, 2131558530, "field 'captureControls'");
    target.captureControls = (CaptureControls) finder.castView(view, 2131558530, "field 'captureControls'");
    view = finder.findRequiredView(source, 2131558531, "field 'reviewControls'");
    target.reviewControls = (ReviewControls) finder.castView(view, 2131558531, "field 'reviewControls'");
    view = finder.findRequiredView(source, 2131558529, "field 'info'");
    target.info = (TextView) finder.castView(view, 2131558529, "field 'info'");
  }

  /**
   * Nulling the references means the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.videoView = null;
    target.captureControls = null;
    target.reviewControls = null;
    target.info = null;
  }
}
