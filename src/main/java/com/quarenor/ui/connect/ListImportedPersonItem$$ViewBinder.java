/*
 * Connects a ListImportedPersonItem to its layout. bind fetches five required views by id, stores
 * each in the matching field, and gives the add and remove buttons click listeners that forward to
 * onClickConnect and onClickRemove. unbind nulls those five fields again, so the item's fields are
 * only valid between a bind and the next unbind.
 */
package com.quarenor.ui.connect;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ListImportedPersonItem$$ViewBinder<T extends ListImportedPersonItem> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing view id in source makes findRequiredView throw with the field name in the message,
   * so every listed view must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559013, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131559013, "field 'mAvatar'");
    view = finder.findRequiredView(source, 2131559014, "field 'mName'");
    target.mName = finder.castView(view, 2131559014, "field 'mName'");
    view = finder.findRequiredView(source, 2131559016, "field 'mAdd' and method 'onClickConnect'");
    target.mAdd = finder.castView(view, 2131559016, "field 'mAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConnect();
      }
    });
    view = finder.findRequiredView(source, 2131559015, "field 'mRemove' and method 'onClickRemove'");
    target.mRemove = finder.castView(view, 2131559015, "field 'mRemove'");
    // The debounced listener ignores further clicks until the next frame, so a quick double tap
    // posts the reset event only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRemove();
      }
    });
    view = finder.findRequiredView(source, 2131559017, "field 'mConnecting'");
    target.mConnecting = finder.castView(view, 2131559017, "field 'mConnecting'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mAdd = null;
    target.mRemove = null;
    target.mConnecting = null;
  }
}
