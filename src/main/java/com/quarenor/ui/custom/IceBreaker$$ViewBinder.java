/*
 * Looks up the five views of an IceBreaker, the avatar image and four text views, and casts each
 * into its field. A debounced click on the avatar calls onClickAvatar, and unbind nulls all five
 * fields. A missing id makes findRequiredView fail, naming the field.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class IceBreaker$$ViewBinder<T extends IceBreaker> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icebreaker_avatar, "field 'mAvatar' and method 'onClickAvatar'");
    target.mAvatar = finder.castView(view, R.id.icebreaker_avatar, "field 'mAvatar'");
    // Quick repeated taps on the avatar are suppressed, so one burst of taps opens the profile
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.icebreaker_user_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.icebreaker_user_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.icebreaker_user_job, "field 'mJob'");
    target.mJob = finder.castView(view, R.id.icebreaker_user_job, "field 'mJob'");
    view = finder.findRequiredView(source, R.id.icebreaker_user_photo_count, "field 'mPhotoCount'");
    target.mPhotoCount = finder.castView(view, R.id.icebreaker_user_photo_count, "field 'mPhotoCount'");
    view = finder.findRequiredView(source, R.id.icebreaker_user_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.icebreaker_user_name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mLocation = null;
    target.mJob = null;
    target.mPhotoCount = null;
    target.mName = null;
  }
}
