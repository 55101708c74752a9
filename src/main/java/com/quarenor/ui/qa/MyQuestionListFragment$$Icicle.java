/*
 * Saves the four @State fields of MyQuestionListFragment into a Bundle and restores them from it.
 * Each key is the class prefix in BASE_KEY plus the field name. The parent helper is a no-op, so
 * no further state is chained.
 */
package com.quarenor.ui.qa;

import android.os.Bundle;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Questions;

import icepick.StateHelper;

public class MyQuestionListFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.qa.MyQuestionListFragment$$Icicle.";
  /**
   * The no-op parent keeps the calls to parent in both methods harmless.
   */
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    MyQuestionListFragment target = (MyQuestionListFragment) obj;
    // Without a saved Bundle, the fragment's fields keep their current values and null is
    // returned.
    if (state == null) {
      return null;
    }
    target.mResultPager = (Pager) state.getSerializable(BASE_KEY + "mResultPager");
    target.mQuestions = (Questions) state.getSerializable(BASE_KEY + "mQuestions");
    target.mNextQuestion = (Question) state.getSerializable(BASE_KEY + "mNextQuestion");
    // Bundle.getFloat returns 0 when the key is absent, which would replace the field's initial
    // -1.
    target.matchscore = state.getFloat(BASE_KEY + "matchscore");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    MyQuestionListFragment target = (MyQuestionListFragment) obj;
    // The parent saves first, and then this class's keys are written into the same Bundle that is
    // returned.
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mResultPager", target.mResultPager);
    state.putSerializable(BASE_KEY + "mQuestions", target.mQuestions);
    state.putSerializable(BASE_KEY + "mNextQuestion", target.mNextQuestion);
    state.putFloat(BASE_KEY + "matchscore", target.matchscore);
    return state;
  }
}
