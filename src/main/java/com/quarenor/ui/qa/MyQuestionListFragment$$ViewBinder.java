/*
 * Connects MyQuestionListFragment's view fields to the views in its inflated layout. It also
 * attaches the click handler for the next-question prompt. bind looks up each required id and
 * casts it to the field's type. unbind nulls the five fields again.
 */
package com.quarenor.ui.qa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyQuestionListFragment$$ViewBinder<T extends MyQuestionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558603, "field 'mStateView'");
    target.mStateView = finder.castView(view, 2131558603, "field 'mStateView'");
    view = finder.findRequiredView(source, 2131558918, "field 'mNewQuestionText'");
    target.mNewQuestionText = finder.castView(view, 2131558918, "field 'mNewQuestionText'");
    view = finder.findRequiredView(source, 2131558919, "field 'mQuestionsListView'");
    target.mQuestionsListView = finder.castView(view, 2131558919, "field 'mQuestionsListView'");
    // This view is used twice: it is stored as mNextquestion and it also receives the click
    // listener below.
    view = finder.findRequiredView(source, 2131558917, "field 'mNextquestion' and method 'onClickNextAnswer'");
    target.mNextquestion = finder.castView(view, 2131558917, "field 'mNextquestion'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the edit screen only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickNextAnswer();
        }
      });
    view = finder.findRequiredView(source, 2131558920, "field 'mIntro'");
    target.mIntro = finder.castView(view, 2131558920, "field 'mIntro'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind is not removed.
   */
  @Override public void unbind(T target) {
    target.mStateView = null;
    target.mNewQuestionText = null;
    target.mQuestionsListView = null;
    target.mNextquestion = null;
    target.mIntro = null;
  }
}
