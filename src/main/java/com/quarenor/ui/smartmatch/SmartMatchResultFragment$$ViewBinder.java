/*
 * Binds the six view fields of SmartMatchResultFragment from a view hierarchy and wires its chat
 * and games buttons to the fragment's click handlers, following ButterKnife's ViewBinder contract.
 * bind looks up each view by id and throws if one is absent, then casts it into the target's
 * field. It also attaches debounced listeners to the two buttons. unbind clears the same fields so
 * the fragment no longer holds those views.
 */
package com.quarenor.ui.smartmatch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SmartMatchResultFragment$$ViewBinder<T extends com.quarenor.ui.smartmatch.SmartMatchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558965, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, 2131558965, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, 2131558964, "field 'mOwnAvatar'");
    target.mOwnAvatar = finder.castView(view, 2131558964, "field 'mOwnAvatar'");
    view = finder.findRequiredView(source, 2131558963, "field 'mUserTitle'");
    target.mUserTitle = finder.castView(view, 2131558963, "field 'mUserTitle'");
    view = finder.findRequiredView(source, 2131558977, "field 'mUserSubTitle'");
    target.mUserSubTitle = finder.castView(view, 2131558977, "field 'mUserSubTitle'");
    view = finder.findRequiredView(source, 2131558978, "field 'mGotoChat' and method 'onClickGotoChat'");
    target.mGotoChat = finder.castView(view, 2131558978, "field 'mGotoChat'");
    // DebouncingOnClickListener ignores a second tap that comes in quick succession, so a fast
    // double tap calls onClickGotoChat once rather than opening two conversations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickGotoChat();
      }
    });
    view = finder.findRequiredView(source, 2131558979, "field 'mGotoGames' and method 'onClickGotoGames'");
    target.mGotoGames = finder.castView(view, 2131558979, "field 'mGotoGames'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickGotoGames();
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mUserAvatar = null;
    target.mOwnAvatar = null;
    target.mUserTitle = null;
    target.mUserSubTitle = null;
    target.mGotoChat = null;
    target.mGotoGames = null;
  }
}
