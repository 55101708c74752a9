/*
 * Connects a ListServiceItem to its layout by assigning the required icon and label views to mIcon
 * and mName, throwing if either is missing; unbind nulls both fields.
 */
package com.quarenor.ui.connect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ListServiceItem$$ViewBinder<T extends ListServiceItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559049, "field 'mIcon'");
    target.mIcon = finder.castView(view, 2131559049, "field 'mIcon'");
    view = finder.findRequiredView(source, 2131559050, "field 'mName'");
    target.mName = finder.castView(view, 2131559050, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
  }
}
