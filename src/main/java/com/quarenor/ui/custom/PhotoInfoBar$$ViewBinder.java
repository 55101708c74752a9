/*
 * Wires a PhotoInfoBar to its three required text views: bind looks each one up by id in the
 * source and casts it into the matching field, and unbind sets those fields back to null, so the
 * fields are only usable between the two calls.
 */
package com.quarenor.ui.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PhotoInfoBar$$ViewBinder<T extends com.quarenor.ui.custom.PhotoInfoBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558744, "field 'mCounter'");
    target.mCounter = finder.castView(view, 2131558744, "field 'mCounter'");
    view = finder.findRequiredView(source, 2131558745, "field 'mInfo'");
    target.mInfo = finder.castView(view, 2131558745, "field 'mInfo'");
    view = finder.findRequiredView(source, 2131558746, "field 'mMetadata'");
    target.mMetadata = finder.castView(view, 2131558746, "field 'mMetadata'");
  }

  @Override public void unbind(T target) {
    target.mCounter = null;
    target.mInfo = null;
    target.mMetadata = null;
  }
}
