/*
 * Binds MenuDropdownView's title and subtitle TextViews by id, throwing if the layout lacks either
 * of them. unbind nulls both fields, and no listeners are wired.
 */
package com.quarenor.ui.spinnermenu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MenuDropdownView$$ViewBinder<T extends com.quarenor.ui.spinnermenu.MenuDropdownView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559142, "field 'mTitle'");
    target.mTitle = finder.castView(view, 2131559142, "field 'mTitle'");
    view = finder.findRequiredView(source, 2131559143, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, 2131559143, "field 'mSubtitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
