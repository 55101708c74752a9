/*
 * Copies the three child views of a PricePointProviderListItem into its fields on bind and clears
 * them on unbind, so the item's fields hold views only between these two calls.
 */
package com.quarenor.ui.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PricePointProviderListItem$$ViewBinder<T extends com.quarenor.ui.billing.PricePointProviderListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, castView converts to
    // the field's type, and the quoted field name is used in those errors.
    view = finder.findRequiredView(source, 2131559058, "field 'mProviderTitle'");
    target.mProviderTitle = finder.castView(view, 2131559058, "field 'mProviderTitle'");
    view = finder.findRequiredView(source, 2131559057, "field 'mProviderIcon'");
    target.mProviderIcon = finder.castView(view, 2131559057, "field 'mProviderIcon'");
    view = finder.findRequiredView(source, 2131559056, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, 2131559056, "field 'mRadioButton'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the target's references to its views after unbind.
    target.mProviderTitle = null;
    target.mProviderIcon = null;
    target.mRadioButton = null;
  }
}
