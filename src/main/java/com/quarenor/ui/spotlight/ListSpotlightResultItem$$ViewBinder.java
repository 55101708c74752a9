/*
 * Binds the single avatar ImageView of ListSpotlightResultItem by id, throwing if the layout lacks
 * it. unbind nulls the field again.
 */
package com.quarenor.ui.spotlight;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ListSpotlightResultItem$$ViewBinder<T extends com.quarenor.ui.spotlight.ListSpotlightResultItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559094, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131559094, "field 'mAvatar'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
  }
}
