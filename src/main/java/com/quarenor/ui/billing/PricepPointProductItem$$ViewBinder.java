/*
 * Fills the three view fields of a PricepPointProductItem. bind finds each child by id in the
 * source, casts it to the field's type and stores it on the target: a radio button, a title text
 * and a body text. unbind sets the same three fields back to null. The item's methods can only use
 * those fields between the two calls.
 */
package com.quarenor.ui.billing;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PricepPointProductItem$$ViewBinder<T extends PricepPointProductItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if the id is not found, so all three
    // views must be present in the inflated layout.
    view = finder.findRequiredView(source, 2131559068, "field 'listProductPricepointCheckbox'");
    target.listProductPricepointCheckbox = finder.castView(view, 2131559068, "field 'listProductPricepointCheckbox'");
    view = finder.findRequiredView(source, 2131559069, "field 'listProductPricepointTitle'");
    target.listProductPricepointTitle = finder.castView(view, 2131559069, "field 'listProductPricepointTitle'");
    view = finder.findRequiredView(source, 2131559070, "field 'listProductPricepointBody'");
    target.listProductPricepointBody = finder.castView(view, 2131559070, "field 'listProductPricepointBody'");
  }

  /**
   * After this the target's fields are null, and any later call that reaches them would throw.
   */
  @Override public void unbind(T target) {
    target.listProductPricepointCheckbox = null;
    target.listProductPricepointTitle = null;
    target.listProductPricepointBody = null;
  }
}
