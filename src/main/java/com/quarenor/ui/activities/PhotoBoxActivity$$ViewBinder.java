/*
 * Looks up the photo option bar and info bar by their view ids as required views, so a missing
 * view fails at bind time, and casts them into the activity's fields. unbind clears the fields
 * again.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.PhotoInfoBar;
import com.quarenor.ui.custom.PhotoOptionBar;

public class PhotoBoxActivity$$ViewBinder<T extends PhotoBoxActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558632, "field 'mPhotoOptionBar'");
    target.mPhotoOptionBar = finder.castView(view, 2131558632, "field 'mPhotoOptionBar'");
    view = finder.findRequiredView(source, 2131558631, "field 'mPhotoInfoBar'");
    target.mPhotoInfoBar = finder.castView(view, 2131558631, "field 'mPhotoInfoBar'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the binding ends.
    target.mPhotoOptionBar = null;
    target.mPhotoInfoBar = null;
  }
}
