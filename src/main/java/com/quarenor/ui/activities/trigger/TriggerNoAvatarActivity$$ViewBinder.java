/*
 * Binds TriggerNoAvatarActivity's container, grid and body views by numeric id, each cast to the
 * field's declared type, and routes clicks on a fourth view to onUploadClick. unbind nulls the
 * three fields but leaves the click listener on its view.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TriggerNoAvatarActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerNoAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559152, "field 'mContainer'");
    target.mContainer = finder.castView(view, 2131559152, "field 'mContainer'");
    // castView throws if the found view is not an instance of the field's type, which here is
    // ExpandableHeightGridView.
    view = finder.findRequiredView(source, 2131559154, "field 'mGridView'");
    target.mGridView = finder.castView(view, 2131559154, "field 'mGridView'");
    view = finder.findRequiredView(source, 2131559153, "field 'mBody'");
    target.mBody = finder.castView(view, 2131559153, "field 'mBody'");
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
    target.mContainer = null;
    target.mGridView = null;
    target.mBody = null;
  }
}
