/*
 * Wires two views in the bound layout, found by numeric ID, to the activity's two click handlers
 * through debouncing listeners. Unbinding does nothing.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationTestingActivity$$ViewBinder<T extends NotificationTestingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent. The description string names the handler
    // method in that error message.
    view = (View) finder.findRequiredView(source, 2131558584, "method 'onComeBackClick'");
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComeBackClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558585, "method 'onComeBackAgainClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComeBackAgainClick();
      }
    });
  }

  /**
   * Nothing is released here because no fields were assigned during bind, so the listeners stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
  }
}
