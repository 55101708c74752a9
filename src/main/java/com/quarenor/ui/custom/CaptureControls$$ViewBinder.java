/*
 * ButterKnife binder for CaptureControls. bind looks up the five control views by numeric id,
 * fails if any is missing, and casts each to its field type. unbind nulls the same five fields.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

public class CaptureControls$$ViewBinder<T extends CaptureControls> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The required lookup comes before the cast, so a missing view is reported for that field
    // before a type mismatch can be.
    view = finder.findRequiredView(source, 2131558675, "field 'componentCaptureSwitchCamera'");
    target.componentCaptureSwitchCamera = finder.castView(view, 2131558675, "field 'componentCaptureSwitchCamera'");
    view = finder.findRequiredView(source, 2131558677, "field 'componentCaptureProgress'");
    target.componentCaptureProgress = finder.castView(view, 2131558677, "field 'componentCaptureProgress'");
    view = finder.findRequiredView(source, 2131558678, "field 'componentCaptureAction'");
    target.componentCaptureAction = finder.castView(view, 2131558678, "field 'componentCaptureAction'");
    view = finder.findRequiredView(source, 2131558679, "field 'componentCaptureToggleAudio'");
    target.componentCaptureToggleAudio = finder.castView(view, 2131558679, "field 'componentCaptureToggleAudio'");
    view = finder.findRequiredView(source, 2131558674, "field 'componentCaptureTime'");
    target.componentCaptureTime = finder.castView(view, 2131558674, "field 'componentCaptureTime'");
  }

  @Override public void unbind(T target) {
    // After unbind the getters of CaptureControls return null.
    target.componentCaptureSwitchCamera = null;
    target.componentCaptureProgress = null;
    target.componentCaptureAction = null;
    target.componentCaptureToggleAudio = null;
    target.componentCaptureTime = null;
  }
}
