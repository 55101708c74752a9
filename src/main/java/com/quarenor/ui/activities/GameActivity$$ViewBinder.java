/*
 * Connects a GameActivity's view fields to the views in its layout and routes the three vote
 * buttons' clicks to the activity. bind looks up each view by resource id in source, casts it to
 * the field's type and stores it, and it attaches click listeners that call onClickNo, onClickInfo
 * or onClickYes. unbind clears the same fields.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.game.LikeCounter;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public class GameActivity$$ViewBinder<T extends GameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call must succeed before the cast and assignment that follow it, so bind
   * cannot finish with any field left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558587, "field 'flingAdapterView'");
    target.flingAdapterView = finder.castView(view, 2131558587, "field 'flingAdapterView'");
    view = finder.findRequiredView(source, 2131558591, "field 'mLikeCounter'");
    target.mLikeCounter = finder.castView(view, 2131558591, "field 'mLikeCounter'");
    view = finder.findRequiredView(source, 2131558586, "field 'mLoadingGames'");
    // No cast is needed here because the target field is a plain View.
    target.mLoadingGames = view;
    view = finder.findRequiredView(source, 2131558588, "field 'mVoteNo' and method 'onClickNo'");
    target.mVoteNo = finder.castView(view, 2131558588, "field 'mVoteNo'");
    // The listener goes on the same view just stored in mVoteNo; DebouncingOnClickListener filters
    // rapid repeat clicks before doClick runs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickNo();
        }
      });
    view = finder.findRequiredView(source, 2131558589, "field 'mVoteInfo' and method 'onClickInfo'");
    target.mVoteInfo = finder.castView(view, 2131558589, "field 'mVoteInfo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickInfo();
        }
      });
    view = finder.findRequiredView(source, 2131558590, "field 'mVoteYes' and method 'onClickYes'");
    target.mVoteYes = finder.castView(view, 2131558590, "field 'mVoteYes'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickYes();
        }
      });
  }

  /**
   * Drops every view reference that bind set.
   */
  @Override public void unbind(T target) {
    target.flingAdapterView = null;
    target.mLikeCounter = null;
    target.mLoadingGames = null;
    target.mVoteNo = null;
    target.mVoteInfo = null;
    target.mVoteYes = null;
  }
}
