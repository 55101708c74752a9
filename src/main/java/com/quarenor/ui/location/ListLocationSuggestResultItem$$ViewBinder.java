/*
 * Generated ButterKnife binder for ListLocationSuggestResultItem: bind looks up the required view
 * by its numeric id and assigns it to mLocationName, and unbind clears that reference again.
 */
package com.quarenor.ui.location;

import android.view.View;

import butterknife.ButterKnife;

public class ListLocationSuggestResultItem$$ViewBinder<T extends ListLocationSuggestResultItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558802, "field 'mLocationName'");
    target.mLocationName = finder.castView(view, 2131558802, "field 'mLocationName'");
  }

  @Override public void unbind(final T target) {
    target.mLocationName = null;
  }
}
