/*
 * Connects VerifiedServiceItem's icon, name, sub-copy, verify and check views to views found by id
 * in the source, and sends debounced clicks on the verify view to the item's onClick. unbind nulls
 * all five fields.
 */
package com.quarenor.ui.verification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VerifiedServiceItem$$ViewBinder<T extends VerifiedServiceItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558786, "field 'mVerifiedServiceIcon'");
    target.mVerifiedServiceIcon = finder.castView(view, 2131558786, "field 'mVerifiedServiceIcon'");
    view = finder.findRequiredView(source, 2131558787, "field 'mVerifiedName'");
    target.mVerifiedName = finder.castView(view, 2131558787, "field 'mVerifiedName'");
    view = finder.findRequiredView(source, 2131558788, "field 'mVerifiedSubCopy'");
    target.mVerifiedSubCopy = finder.castView(view, 2131558788, "field 'mVerifiedSubCopy'");
    view = finder.findRequiredView(source, 2131558789, "field 'mVerifiedVerify' and method 'onClick'");
    // The verify field is a plain View, so no castView is needed before the listener is attached.
    target.mVerifiedVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // findRequiredView throws if the view is absent, so a layout without the check view fails the
    // whole bind.
    view = finder.findRequiredView(source, 2131558790, "field 'mVerifiedChecked'");
    target.mVerifiedChecked = finder.castView(view, 2131558790, "field 'mVerifiedChecked'");
  }

  @Override public void unbind(T target) {
    target.mVerifiedServiceIcon = null;
    target.mVerifiedName = null;
    target.mVerifiedSubCopy = null;
    target.mVerifiedVerify = null;
    target.mVerifiedChecked = null;
  }
}
