/*
 * Saves and restores the three state fields of TheirQuestionListFragment (the result pager, the
 * loaded questions and the viewed user) in an Android Bundle. Each is stored as a Serializable
 * under a key made from this class's name plus the field name. saveInstanceState calls the parent
 * helper first and then writes the fields. restoreInstanceState reads the same keys back and then
 * calls the parent. The parent is Icepick's no-op helper, so these three fields are all that is
 * handled.
 */
package com.quarenor.ui.qa;

import android.os.Bundle;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Questions;
import com.quarenor.model.data.User;

import icepick.StateHelper;

/**
 * This class supports Icicle without using reflection.
 */
@SuppressWarnings("all") public class TheirQuestionListFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object target, Bundle bundle) {
    // A null bundle means there is no saved state, so the fragment keeps whatever its fields
    // already hold, such as the values set by newInstance.
    if (bundle == null) {
      return null;
    }
    TheirQuestionListFragment targetObject = (TheirQuestionListFragment) target;
    // These keys must match the ones written in saveInstanceState character for character, because
    // getSerializable returns null for a missing key and that null would overwrite the field.
    targetObject.mResultPager = (Pager) bundle.getSerializable("com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.mResultPager");
    targetObject.mQuestions = (Questions) bundle.getSerializable("com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.mQuestions");
    targetObject.mUser = (User) bundle.getSerializable("com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.mUser");
    return parent.restoreInstanceState(target, bundle);
  }

  @Override public Bundle saveInstanceState(Object target, Bundle bundle) {
    TheirQuestionListFragment targetObject = (TheirQuestionListFragment) target;
    parent.saveInstanceState(targetObject, bundle);
    bundle.putSerializable("com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.mResultPager", targetObject.mResultPager);
    bundle.putSerializable("com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.mQuestions", targetObject.mQuestions);
    bundle.putSerializable("com.quarenor.ui.qa.TheirQuestionListFragment$$Icicle.mUser", targetObject.mUser);
    return bundle;
  }
}
