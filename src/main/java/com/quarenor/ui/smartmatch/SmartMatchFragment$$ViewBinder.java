/*
 * Binds the nine views of a SmartMatchFragment, including its MultiStateView and ExpireView, into
 * the target's fields. Only the user avatar gets a click listener, which calls onClickAvatar.
 * unbind nulls every field it set.
 */
package com.quarenor.ui.smartmatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.MultiStateView;

public class SmartMatchFragment$$ViewBinder<T extends com.quarenor.ui.smartmatch.SmartMatchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558603, "field 'mStateView'");
    target.mStateView = finder.castView(view, 2131558603, "field 'mStateView'");
    // Only the ExpireView itself is cast here; its own inner views are bound by its constructor.
    view = finder.findRequiredView(source, 2131558970, "field 'mExpireView'");
    target.mExpireView = finder.castView(view, 2131558970, "field 'mExpireView'");
    // The listener goes on view before view is reassigned to the next lookup, so it stays attached
    // to the user avatar.
    view = finder.findRequiredView(source, 2131558965, "field 'userAvatar' and method 'onClickAvatar'");
    target.userAvatar = finder.castView(view, 2131558965, "field 'userAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAvatar();
        }
      });
    view = finder.findRequiredView(source, 2131558964, "field 'mOwnAvatar'");
    target.mOwnAvatar = finder.castView(view, 2131558964, "field 'mOwnAvatar'");
    view = finder.findRequiredView(source, 2131558963, "field 'userTitle'");
    target.userTitle = finder.castView(view, 2131558963, "field 'userTitle'");
    view = finder.findRequiredView(source, 2131558966, "field 'mPhotoCount'");
    target.mPhotoCount = finder.castView(view, 2131558966, "field 'mPhotoCount'");
    view = finder.findRequiredView(source, 2131558967, "field 'mIntroBlock'");
    target.mIntroBlock = finder.castView(view, 2131558967, "field 'mIntroBlock'");
    view = finder.findRequiredView(source, 2131558968, "field 'mIntro'");
    target.mIntro = finder.castView(view, 2131558968, "field 'mIntro'");
    view = finder.findRequiredView(source, 2131558969, "field 'mDetailsContainer'");
    target.mDetailsContainer = finder.castView(view, 2131558969, "field 'mDetailsContainer'");
  }

  /**
   * Clears all nine references so the fragment no longer holds the destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mStateView = null;
    target.mExpireView = null;
    target.userAvatar = null;
    target.mOwnAvatar = null;
    target.userTitle = null;
    target.mPhotoCount = null;
    target.mIntroBlock = null;
    target.mIntro = null;
    target.mDetailsContainer = null;
  }
}
