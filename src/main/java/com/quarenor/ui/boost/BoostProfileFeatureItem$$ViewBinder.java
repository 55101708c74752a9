/*
 * In bind, finds the title text and the radio button of a BoostProfileFeatureItem by id, casts
 * them and stores them in its fields. unbind nulls both fields, so the item must not use them
 * after that.
 */
package com.quarenor.ui.boost;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BoostProfileFeatureItem$$ViewBinder<T extends BoostProfileFeatureItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559011, "field 'mTitle'");
    target.mTitle = finder.castView(view, 2131559011, "field 'mTitle'");
    view = finder.findRequiredView(source, 2131559012, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, 2131559012, "field 'mRadioButton'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRadioButton = null;
  }
}
