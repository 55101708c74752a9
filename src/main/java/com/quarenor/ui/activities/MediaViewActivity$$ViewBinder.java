/*
 * Looks up the five views that MediaViewActivity shows video in, casts each to its field's type
 * and stores it on the activity. unbind clears those same fields so the views can be released.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.AdaptiveVideoView;

public class MediaViewActivity$$ViewBinder<T extends MediaViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the view is absent, and
    // castView reports the same description for a wrongly typed view, so a layout mismatch shows
    // at bind time.
    target.mVideo = (AdaptiveVideoView) finder.castView((View) finder.findRequiredView(source, 2131558647, "field 'mVideo'"), 2131558647, "field 'mVideo'");
    // The loader field is typed as a plain View, so no cast step is needed.
    target.mVideoLoader = (View) finder.findRequiredView(source, 2131558649, "field 'mVideoLoader'");
    target.mVideoPreview = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131558648, "field 'mVideoPreview'"), 2131558648, "field 'mVideoPreview'");
    target.mTimeline = (ProgressBar) finder.castView((View) finder.findRequiredView(source, 2131558650, "field 'mTimeline'"), 2131558650, "field 'mTimeline'");
    target.mInfo = (TextView) finder.castView((View) finder.findRequiredView(source, 2131558651, "field 'mInfo'"), 2131558651, "field 'mInfo'");
  }

  @Override public void unbind(final T target) {
    target.mVideo = null;
    target.mVideoLoader = null;
    target.mVideoPreview = null;
    target.mTimeline = null;
    target.mInfo = null;
  }
}
