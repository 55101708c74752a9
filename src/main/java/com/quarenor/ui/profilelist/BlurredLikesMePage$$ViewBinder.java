/*
 * Binds the avatar image and the info and name text views of BlurredLikesMePage by id from the
 * source, casting each to its field's type; a missing id makes the finder raise an error naming
 * the field. unbind sets the same three fields back to null.
 */
package com.quarenor.ui.profilelist;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class BlurredLikesMePage$$ViewBinder<T extends com.quarenor.ui.profilelist.BlurredLikesMePage> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blurred_page_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.blurred_page_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.blurred_page_info, "field 'info'");
    target.info = finder.castView(view, R.id.blurred_page_info, "field 'info'");
    view = finder.findRequiredView(source, R.id.blurred_page_name, "field 'name'");
    target.name = finder.castView(view, R.id.blurred_page_name, "field 'name'");
  }

  @Override public void unbind(final T target) {
    target.avatar = null;
    target.info = null;
    target.name = null;
  }
}
