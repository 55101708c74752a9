/*
 * Assigns TheirQuestionListFragment's state view and question list to the views with those ids
 * inside the given source. unbind clears both fields again. findRequiredView throws if an id is
 * absent, and the quoted field name is used in the error message.
 */
package com.quarenor.ui.qa;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.ui.ContinuesListView;

public class TheirQuestionListFragment$$ViewBinder<T extends TheirQuestionListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_switch, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.layout_switch, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.list_questions, "field 'mQuestionsListView'");
    target.mQuestionsListView = finder.castView(view, R.id.list_questions, "field 'mQuestionsListView'");
  }

  /**
   * Dropping these references lets the destroyed view hierarchy be freed, so the fragment must not
   * use these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.mStateView = null;
    target.mQuestionsListView = null;
  }
}
