/*
 * Connects a ListFriendItem to its layout: bind assigns the required avatar and details views,
 * failing if either id is missing, and unbind sets both fields back to null.
 */
package com.quarenor.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ListFriendItem$$ViewBinder<T extends ListFriendItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559044, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131559044, "field 'mAvatar'");
    view = finder.findRequiredView(source, 2131559045, "field 'mDetails'");
    target.mDetails = finder.castView(view, 2131559045, "field 'mDetails'");
  }

  /**
   * Clearing the fields means the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mDetails = null;
  }
}
