/*
 * Binds AddAvatarActivity's three view fields from the source through the ButterKnife finder and
 * wires the upload button to onClickToUpload. Unbinding clears the fields again.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddAvatarActivity$$ViewBinder<T extends AddAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558501, "field 'mPanel'");
    target.mPanel = finder.castView(view, 2131558501, "field 'mPanel'");
    view = finder.findRequiredView(source, 2131558503, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131558503, "field 'mAvatar'");
    view = finder.findRequiredView(source, 2131558504, "field 'mWaddayaLookLike'");
    target.mWaddayaLookLike = finder.castView(view, 2131558504, "field 'mWaddayaLookLike'");
    // The upload button gets no field, only a debouncing listener that forwards to
    // onClickToUpload, so rapid repeated taps don't each start an upload.
    view = finder.findRequiredView(source, 2131558505, "method 'onClickToUpload'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClickToUpload();
          }
        });
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the button.
   */
  @Override public void unbind(final T target) {
    target.mPanel = null;
    target.mAvatar = null;
    target.mWaddayaLookLike = null;
  }
}
