/*
 * Routes clicks on the view with the given numeric id to the activity's yesClick, using a listener
 * that filters rapid repeat clicks. bind sets no fields, so unbind has nothing to clear.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TriggerConnectActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerConnectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559146, "method 'yesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.yesClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
