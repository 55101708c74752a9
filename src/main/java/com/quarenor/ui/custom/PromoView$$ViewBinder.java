/*
 * Binds the icon, title and body views of a PromoView to its fields by id, failing with the quoted
 * field name if a view is missing, and unbind sets the three fields back to null.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

public class PromoView$$ViewBinder<T extends PromoView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559001, "field 'icon'");
    target.icon = finder.castView(view, 2131559001, "field 'icon'");
    view = finder.findRequiredView(source, 2131559002, "field 'title'");
    target.title = finder.castView(view, 2131559002, "field 'title'");
    view = finder.findRequiredView(source, 2131559003, "field 'body'");
    target.body = finder.castView(view, 2131559003, "field 'body'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.body = null;
  }
}
