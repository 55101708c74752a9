/*
 * Wires two views of TriggerFacebookInviteActivity by numeric id: clicks on one call yesClick and
 * clicks on the other call noClick, each through a listener that filters rapid repeat clicks. Both
 * lookups use findRequiredView, which throws if either view is missing. No fields are bound, so
 * unbind is empty.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TriggerFacebookInviteActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerFacebookInviteActivity> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, 2131559150, "method 'noClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.noClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
