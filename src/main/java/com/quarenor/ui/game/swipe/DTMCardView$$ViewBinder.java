/*
 * Connects a DTMCardView to its eight child views, four per user half: avatar, name, location and
 * details. bind looks up each view by id under source, and castView converts it to the field's
 * declared type. unbind sets the same eight fields back to null, so the card holds no view
 * references afterwards.
 */
package com.quarenor.ui.game.swipe;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class DTMCardView$$ViewBinder<T extends DTMCardView> implements ButterKnife.ViewBinder<T> {
  /**
   * Any lookup fails with its quoted field name when the view is missing, and the fields bound
   * before it keep their values. No click listeners are attached here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558709, "field 'mAvatar1'");
    target.mAvatar1 = finder.castView(view, 2131558709, "field 'mAvatar1'");
    view = finder.findRequiredView(source, 2131558710, "field 'mName1'");
    target.mName1 = finder.castView(view, 2131558710, "field 'mName1'");
    view = finder.findRequiredView(source, 2131558711, "field 'mLocation1'");
    target.mLocation1 = finder.castView(view, 2131558711, "field 'mLocation1'");
    view = finder.findRequiredView(source, 2131558712, "field 'mDetails1'");
    target.mDetails1 = finder.castView(view, 2131558712, "field 'mDetails1'");
    view = finder.findRequiredView(source, 2131558713, "field 'mAvatar2'");
    target.mAvatar2 = finder.castView(view, 2131558713, "field 'mAvatar2'");
    view = finder.findRequiredView(source, 2131558714, "field 'mName2'");
    target.mName2 = finder.castView(view, 2131558714, "field 'mName2'");
    view = finder.findRequiredView(source, 2131558715, "field 'mLocation2'");
    target.mLocation2 = finder.castView(view, 2131558715, "field 'mLocation2'");
    view = finder.findRequiredView(source, 2131558716, "field 'mDetails2'");
    target.mDetails2 = finder.castView(view, 2131558716, "field 'mDetails2'");
  }

  /**
   * Only the target's references are cleared; the views stay in the hierarchy.
   */
  @Override public void unbind(T target) {
    target.mAvatar1 = null;
    target.mName1 = null;
    target.mLocation1 = null;
    target.mDetails1 = null;
    target.mAvatar2 = null;
    target.mName2 = null;
    target.mLocation2 = null;
    target.mDetails2 = null;
  }
}
