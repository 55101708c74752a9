/*
 * Saves and restores the activity's match score as a float, under a key built from a fixed prefix
 * and the field name, calling the no-op parent around it. On restore, a missing key reads as 0
 * from Bundle.getFloat, not the field's -1 default.
 */
package com.quarenor.ui.activities;

// Generated code from Icepick. Do not modify!
public class TheirQAActivity$$Icicle implements icepick.StateHelper<android.os.Bundle> {

  private static final String BASE_KEY = "com.quarenor.ui.activities.TheirQAActivity$$Icicle.";

  private final icepick.StateHelper<android.os.Bundle> parent = icepick.StateHelper.NO_OP;

  @Override public android.os.Bundle restoreInstanceState(java.lang.Object target, android.os.Bundle state) {
    if (state == null) {
      return null;
    }
    com.quarenor.ui.activities.TheirQAActivity t = (com.quarenor.ui.activities.TheirQAActivity) target;
    t.matchscore = state.getFloat(BASE_KEY + "matchscore");
    return parent.restoreInstanceState(target, state);
  }

  @Override public android.os.Bundle saveInstanceState(java.lang.Object target, android.os.Bundle state) {
    com.quarenor.ui.activities.TheirQAActivity t = (com.quarenor.ui.activities.TheirQAActivity) target;
    parent.saveInstanceState(target, state);
    state.putFloat(BASE_KEY + "matchscore", t.matchscore);
    return state;
  }
}
