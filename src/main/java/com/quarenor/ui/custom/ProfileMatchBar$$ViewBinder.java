/*
 * Wires a ProfileMatchBar to its title and subtitle text views: bind looks each one up by id in
 * the source and casts it into its field, and unbind sets both fields back to null.
 */
package com.quarenor.ui.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ProfileMatchBar$$ViewBinder<T extends com.quarenor.ui.custom.ProfileMatchBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558753, "field 'mTitle'");
    target.mTitle = finder.castView(view, 2131558753, "field 'mTitle'");
    view = finder.findRequiredView(source, 2131558754, "field 'mSubTitle'");
    target.mSubTitle = finder.castView(view, 2131558754, "field 'mSubTitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubTitle = null;
  }
}
