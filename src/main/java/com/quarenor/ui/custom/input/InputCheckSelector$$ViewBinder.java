/*
 * Binds the check view of an InputCheckSelector to its mCheck field and clears it on unbind, after
 * the base binder's shared fields.
 */
package com.quarenor.ui.custom.input;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.quarenor.R;

public class InputCheckSelector$$ViewBinder<T extends InputCheckSelector> extends InputSelector$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Throws if the inflated layout has no check view.
    view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
    target.mCheck = finder.castView(view, R.id.check, "field 'mCheck'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCheck = null;
  }
}
