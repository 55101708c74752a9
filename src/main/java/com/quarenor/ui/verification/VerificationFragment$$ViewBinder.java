/*
 * Connects VerificationFragment's three view fields to views found by id in the source, and sends
 * debounced clicks on the upload view to the fragment's onClick. unbind clears the same fields, so
 * the fragment holds no views afterwards.
 */
package com.quarenor.ui.verification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VerificationFragment$$ViewBinder<T extends VerificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558991, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131558991, "field 'mAvatar'");
    // The upload view is both a field and the click target, so one lookup serves both.
    view = finder.findRequiredView(source, 2131558993, "field 'mUpload' and method 'onClick'");
    target.mUpload = finder.castView(view, 2131558993, "field 'mUpload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, 2131558992, "field 'mModeTitle'");
    target.mModeTitle = finder.castView(view, 2131558992, "field 'mModeTitle'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mUpload = null;
    target.mModeTitle = null;
  }
}
