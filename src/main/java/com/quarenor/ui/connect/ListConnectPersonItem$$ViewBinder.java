/*
 * Connects a ListConnectPersonItem to its inflated layout. bind looks up five required child views
 * by resource id, casts each into the matching field, and attaches click listeners to the add and
 * remove buttons that call onClickConnect and onClickRemove. unbind sets the same five fields back
 * to null, so the fields are only usable between a bind and the next unbind.
 */
package com.quarenor.ui.connect;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ListConnectPersonItem$$ViewBinder<T extends ListConnectPersonItem> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field, if source lacks a view with that id, so a layout
   * missing any of these five views cannot be bound at all.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559013, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131559013, "field 'mAvatar'");
    view = finder.findRequiredView(source, 2131559014, "field 'mName'");
    target.mName = finder.castView(view, 2131559014, "field 'mName'");
    view = finder.findRequiredView(source, 2131559016, "field 'mAdd' and method 'onClickConnect'");
    target.mAdd = finder.castView(view, 2131559016, "field 'mAdd'");
    // DebouncingOnClickListener drops further clicks until the next frame, so a fast double tap
    // calls onClickConnect once instead of posting the select event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConnect();
      }
    });
    view = finder.findRequiredView(source, 2131559015, "field 'mRemove' and method 'onClickRemove'");
    target.mRemove = finder.castView(view, 2131559015, "field 'mRemove'");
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
