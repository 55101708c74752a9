/*
 * Binds the input view of an InputAutoCompleteTextSelector to its mInput field and clears it on
 * unbind, after the base binder has handled the shared title, frame, icon and summary views.
 */
package com.quarenor.ui.custom.input;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class InputAutoCompleteTextSelector$$ViewBinder<T extends InputAutoCompleteTextSelector> extends InputSelector$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.input, "field 'mInput'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mInput = null;
  }
}
