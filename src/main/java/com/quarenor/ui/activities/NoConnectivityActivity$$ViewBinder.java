/*
 * Binds the single text view of NoConnectivityActivity and clears it on unbind. A missing or
 * wrongly typed view fails at bind with the field description.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NoConnectivityActivity$$ViewBinder<T extends NoConnectivityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mNoInternet = (TextView) finder.castView((View) finder.findRequiredView(source, 2131558622, "field 'mNoInternet'"), 2131558622, "field 'mNoInternet'");
  }

  @Override public void unbind(final T target) {
    target.mNoInternet = null;
  }
}
