/*
 * Connects the eight buttons of a ProfileOptionBar to its fields and click handlers, and clears
 * those fields again. bind looks up each view by id in the given source, stores it in the matching
 * target field and attaches a click listener that calls one handler on the target. unbind sets the
 * same eight fields back to null, so bind must run before the target reads any of them.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProfileOptionBar$$ViewBinder<T extends ProfileOptionBar> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with the quoted description if the view is missing, and castView
   * fails the same way if the view does not fit the field's type, so a layout lacking one of these
   * ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558759, "field 'mChat' and method 'onClickChat'");
    target.mChat = finder.castView(view, 2131558759, "field 'mChat'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onClickChat once; every listener below works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickChat();
      }
    });
    view = finder.findRequiredView(source, 2131558751, "field 'mLiker' and method 'onClickVote'");
    target.mLiker = finder.castView(view, 2131558751, "field 'mLiker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickVote();
      }
    });
    view = finder.findRequiredView(source, 2131558756, "field 'mOpenPhotos' and method 'onClickGotoPhotos'");
    target.mOpenPhotos = finder.castView(view, 2131558756, "field 'mOpenPhotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGotoPhotos();
      }
    });
    view = finder.findRequiredView(source, 2131558755, "field 'mToggleProfile' and method 'onClickToggleProfile'");
    target.mToggleProfile = finder.castView(view, 2131558755, "field 'mToggleProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickToggleProfile();
      }
    });
    view = finder.findRequiredView(source, 2131558761, "field 'mUnlimited' and method 'onUnlimited'");
    target.mUnlimited = finder.castView(view, 2131558761, "field 'mUnlimited'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUnlimited();
      }
    });
    view = finder.findRequiredView(source, 2131558760, "field 'mBuyCredits' and method 'onBuyCredits'");
    target.mBuyCredits = finder.castView(view, 2131558760, "field 'mBuyCredits'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyCredits();
      }
    });
    view = finder.findRequiredView(source, 2131558758, "field 'mVoteYes' and method 'onClickVoteYes'");
    target.mVoteYes = finder.castView(view, 2131558758, "field 'mVoteYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickVoteYes();
      }
    });
    view = finder.findRequiredView(source, 2131558757, "field 'mVoteNo' and method 'onClickVoteNo'");
    target.mVoteNo = finder.castView(view, 2131558757, "field 'mVoteNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickVoteNo();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views and
   * still call into the target.
   */
  @Override public void unbind(T target) {
    target.mChat = null;
    target.mLiker = null;
    target.mOpenPhotos = null;
    target.mToggleProfile = null;
    target.mUnlimited = null;
    target.mBuyCredits = null;
    target.mVoteYes = null;
    target.mVoteNo = null;
  }
}
