/*
 * Finds six views of the pack details screen by numeric resource id in the given source and casts
 * each one into the matching field of the target. It also attaches a click handler to the action
 * button. unbind clears all six fields so the target no longer holds the views.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class StickerStorePackDetailsActivity$$ViewBinder<T extends com.quarenor.ui.activities.StickerStorePackDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and is used to report a view that cannot be found. Each
    // lookup is followed by a cast that uses the same id and description.
    view = finder.findRequiredView(source, 2131558641, "field 'stickerPackDetailsImage'");
    target.stickerPackDetailsImage = finder.castView(view, 2131558641, "field 'stickerPackDetailsImage'");
    view = finder.findRequiredView(source, 2131558642, "field 'stickerPackDetailsTitle'");
    target.stickerPackDetailsTitle = finder.castView(view, 2131558642, "field 'stickerPackDetailsTitle'");
    view = finder.findRequiredView(source, 2131558643, "field 'stickerPackDetailsSubtitle'");
    target.stickerPackDetailsSubtitle = finder.castView(view, 2131558643, "field 'stickerPackDetailsSubtitle'");
    view = finder.findRequiredView(source, 2131558644, "field 'stickerPackDetailsDesc'");
    target.stickerPackDetailsDesc = finder.castView(view, 2131558644, "field 'stickerPackDetailsDesc'");
    view = finder.findRequiredView(source, 2131558645, "field 'stickerPackDetailsAction' and method 'onActionClick'");
    target.stickerPackDetailsAction = finder.castView(view, 2131558645, "field 'stickerPackDetailsAction'");
    // Butter Knife's debouncing listener filters rapid repeated clicks before it calls
    // onActionClick on the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onActionClick();
        }
      });
    view = finder.findRequiredView(source, 2131558646, "field 'stickerPackDetailsGrid'");
    target.stickerPackDetailsGrid = finder.castView(view, 2131558646, "field 'stickerPackDetailsGrid'");
  }

  /**
   * Only the six view fields are cleared here; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.stickerPackDetailsImage = null;
    target.stickerPackDetailsTitle = null;
    target.stickerPackDetailsSubtitle = null;
    target.stickerPackDetailsDesc = null;
    target.stickerPackDetailsAction = null;
    target.stickerPackDetailsGrid = null;
  }
}
