/*
 * Connects TriggerBadVerificationActivity to its layout. bind looks up two required views by
 * numeric id, casts them into mRejectedPhoto and mTitle, and routes clicks on a third view to
 * onTakePhotoClick. unbind clears the two fields again.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TriggerBadVerificationActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerBadVerificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view has this id, and the quoted text names the missing member
    // in the error message.
    view = finder.findRequiredView(source, 2131559170, "field 'mRejectedPhoto'");
    target.mRejectedPhoto = finder.castView(view, 2131559170, "field 'mRejectedPhoto'");
    view = finder.findRequiredView(source, 2131559171, "field 'mTitle'");
    target.mTitle = finder.castView(view, 2131559171, "field 'mTitle'");
    view = finder.findRequiredView(source, 2131559155, "method 'onTakePhotoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onTakePhotoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRejectedPhoto = null;
    target.mTitle = null;
  }
}
