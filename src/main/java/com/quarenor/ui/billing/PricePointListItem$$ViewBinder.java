/*
 * Finds the popular label, name, price and radio button views of a PricePointListItem layout and
 * assigns them to its fields; unbind clears all four.
 */
package com.quarenor.ui.billing;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class PricePointListItem$$ViewBinder<T extends PricePointListItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mPopular = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.product_popular, "field 'mPopular'"), R.id.product_popular, "field 'mPopular'");
    target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.product_name, "field 'mName'"), R.id.product_name, "field 'mName'");
    target.mPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.product_price, "field 'mPrice'"), R.id.product_price, "field 'mPrice'");
    // product_checkbox is cast to RadioButton, so the layout must declare that view as one or
    // castView fails with mRadioButton in its message.
    target.mRadioButton = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.product_checkbox, "field 'mRadioButton'"), R.id.product_checkbox, "field 'mRadioButton'");
  }

  @Override public void unbind(T target) {
    target.mPopular = null;
    target.mName = null;
    target.mPrice = null;
    target.mRadioButton = null;
  }
}
