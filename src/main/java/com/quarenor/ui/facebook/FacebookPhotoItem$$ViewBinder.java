/*
 * Binds the photo image view and the selector overlay of a FacebookPhotoItem from its own inflated
 * layout. Unbind nulls both fields.
 */
package com.quarenor.ui.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class FacebookPhotoItem$$ViewBinder<T extends FacebookPhotoItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, 2131559043, "field 'mFacebookPhoto'");
    target.mFacebookPhoto = finder.<ImageView>castView(view, 2131559043, "field 'mFacebookPhoto'");
    // Both ids are required, so a layout missing either one fails at bind time, and each view is
    // cast to the declared field type.
    view = finder.findRequiredView(source, 2131559042, "field 'mSelector'");
    target.mSelector = finder.<ViewGroup>castView(view, 2131559042, "field 'mSelector'");
  }

  @Override public void unbind(T target) {
    target.mFacebookPhoto = null;
    target.mSelector = null;
  }
}
