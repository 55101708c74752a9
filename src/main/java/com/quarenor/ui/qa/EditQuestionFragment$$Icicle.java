/*
 * Copies the fragment's question, current step and new-question flag into a Bundle under keys
 * prefixed with this class's full name, and reads the same three keys back into the fragment; the
 * parent helper is the library's no-op, so only these three fields are handled.
 */
package com.quarenor.ui.qa;

import android.os.Bundle;

import com.quarenor.model.data.Question;

import icepick.StateHelper;

/** Saves and restores the fragment's state. */
@SuppressWarnings("unchecked")
public class EditQuestionFragment$$Icicle implements StateHelper<Bundle> {

  // Key prefix for saved fields
  private static final String BASE_KEY = "com.quarenor.ui.qa.EditQuestionFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    EditQuestionFragment target = (EditQuestionFragment) obj;
    parent.saveInstanceState(target, state);

    state.putSerializable(BASE_KEY + "question", target.question);
    state.putInt(BASE_KEY + "currentStep", target.currentStep);
    state.putBoolean(BASE_KEY + "isnew", target.isnew);

    return state;
  }

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    EditQuestionFragment target = (EditQuestionFragment) obj;
    // A null bundle returns null before any field is touched, so the fragment keeps whatever
    // values it already had.
    if (state == null) {
      return null;
    }

    target.question = (Question) state.getSerializable(BASE_KEY + "question");
    target.currentStep = state.getInt(BASE_KEY + "currentStep");
    target.isnew = state.getBoolean(BASE_KEY + "isnew");

    return parent.restoreInstanceState(target, state);
  }

}
