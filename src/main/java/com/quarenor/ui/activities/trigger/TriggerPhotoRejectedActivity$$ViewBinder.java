/*
 * Binds TriggerPhotoRejectedActivity's mOldPhoto to the view with the given numeric id and routes
 * clicks on a second view to onUploadClick, using a listener that filters rapid repeat clicks.
 * unbind only clears mOldPhoto.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TriggerPhotoRejectedActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerPhotoRejectedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view throws when bind runs, and the message names the field.
    view = finder.findRequiredView(source, 2131559156, "field 'mOldPhoto'");
    target.mOldPhoto = finder.castView(view, 2131559156, "field 'mOldPhoto'");
    view = finder.findRequiredView(source, 2131559155, "method 'onUploadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onUploadClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOldPhoto = null;
  }
}
