/*
 * Connects a LikeCounter to its four views. bind looks up each view by id under source, casts it
 * into the matching target field and gives the continue button a click listener that calls
 * onClickContinue. unbind sets the same four fields back to null.
 */
package com.quarenor.ui.game;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class LikeCounter$$ViewBinder<T extends LikeCounter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the view is absent, so a layout
    // without this id stops binding here.
    view = finder.findRequiredView(source, 2131558736, "field 'mLabel'");
    target.mLabel = finder.castView(view, 2131558736, "field 'mLabel'");
    view = finder.findRequiredView(source, 2131558737, "field 'mLikeFrame'");
    target.mLikeFrame = finder.castView(view, 2131558737, "field 'mLikeFrame'");
    view = finder.findRequiredView(source, 2131558735, "field 'mVoteFrame'");
    target.mVoteFrame = finder.castView(view, 2131558735, "field 'mVoteFrame'");
    view = finder.findRequiredView(source, 2131558734, "field 'mContinue' and method 'onClickContinue'");
    target.mContinue = finder.castView(view, 2131558734, "field 'mContinue'");
    // The debouncing listener ignores repeat clicks until it has re-enabled itself, so a quick
    // double tap runs onClickContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickContinue();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLabel = null;
    target.mLikeFrame = null;
    target.mVoteFrame = null;
    target.mContinue = null;
  }
}
