/*
 * Looks up the fragment's state view and photo grid in the inflated layout and casts each to its
 * field type. Unbind sets both fields back to null.
 */
package com.quarenor.ui.facebook;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.MultiStateView;

public class AddFacebookPhotoFragment$$ViewBinder<T extends AddFacebookPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Both lookups are required, so a layout missing either id fails during bind instead of at
    // first use.
    view = finder.findRequiredView(source, 2131558603, "field 'mState'");
    target.mState = finder.<MultiStateView>castView(view, 2131558603, "field 'mState'");
    view = finder.findRequiredView(source, 2131558841, "field 'mPhotoGrid'");
    target.mPhotoGrid = finder.<GridView>castView(view, 2131558841, "field 'mPhotoGrid'");
  }

  @Override public void unbind(T target) {
    target.mState = null;
    target.mPhotoGrid = null;
  }
}
