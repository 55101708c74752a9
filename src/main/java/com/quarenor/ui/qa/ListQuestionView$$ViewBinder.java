/*
 * Connects each of ListQuestionView's eight view fields to its child view by id, and drops those
 * references again. bind looks up each id in the source through the finder, which requires that
 * view to exist, then casts it to the field's declared type. unbind nulls the same fields so that
 * the row no longer holds its child views.
 */
package com.quarenor.ui.qa;

import android.view.View;

import butterknife.ButterKnife;

public class ListQuestionView$$ViewBinder<T extends ListQuestionView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes binding fail here rather
   * than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559028, "field 'mTheQuestion'");
    target.mTheQuestion = finder.castView(view, 2131559028, "field 'mTheQuestion'");
    view = finder.findRequiredView(source, 2131559093, "field 'mDefaultAnswer'");
    target.mDefaultAnswer = finder.castView(view, 2131559093, "field 'mDefaultAnswer'");
    view = finder.findRequiredView(source, 2131559030, "field 'mMyimage'");
    target.mMyimage = finder.castView(view, 2131559030, "field 'mMyimage'");
    view = finder.findRequiredView(source, 2131559031, "field 'mMyanswer'");
    target.mMyanswer = finder.castView(view, 2131559031, "field 'mMyanswer'");
    view = finder.findRequiredView(source, 2131559033, "field 'mTheirimage'");
    target.mTheirimage = finder.castView(view, 2131559033, "field 'mTheirimage'");
    view = finder.findRequiredView(source, 2131559034, "field 'mTheiranswer'");
    target.mTheiranswer = finder.castView(view, 2131559034, "field 'mTheiranswer'");
    view = finder.findRequiredView(source, 2131559029, "field 'mMystuff'");
    target.mMystuff = finder.castView(view, 2131559029, "field 'mMystuff'");
    view = finder.findRequiredView(source, 2131559032, "field 'mTheirstuff'");
    target.mTheirstuff = finder.castView(view, 2131559032, "field 'mTheirstuff'");
  }

  /**
   * Clears only the field references that bind set; the views themselves are left unchanged.
   */
  @Override public void unbind(T target) {
    target.mTheQuestion = null;
    target.mDefaultAnswer = null;
    target.mMyimage = null;
    target.mMyanswer = null;
    target.mTheirimage = null;
    target.mTheiranswer = null;
    target.mMystuff = null;
    target.mTheirstuff = null;
  }
}
