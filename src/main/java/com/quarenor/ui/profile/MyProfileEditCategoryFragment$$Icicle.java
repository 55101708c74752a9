/*
 * Saves and restores two fields of MyProfileEditCategoryFragment in a Bundle: the edited category
 * as a Serializable and the changed flag as a boolean. Each key is BASE_KEY plus the field name,
 * which keeps these entries apart from others in the same Bundle. Saving calls the no-op parent
 * first and then writes both values. Restoring returns null for a null bundle without touching the
 * fragment; otherwise it reads both values and then defers to the parent.
 */
package com.quarenor.ui.profile;

import android.os.Bundle;

import com.quarenor.model.data.ProfileEditDetailCategory;

import icepick.StateHelper;

public class MyProfileEditCategoryFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY
      = "com.quarenor.ui.profile.MyProfileEditCategoryFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    MyProfileEditCategoryFragment target = (MyProfileEditCategoryFragment) obj;
    if (state == null) {
      return null;
    }
    target.mEditDetailCategory = (ProfileEditDetailCategory) state.getSerializable(BASE_KEY + "mEditDetailCategory");
    target.mChangedSomething = state.getBoolean(BASE_KEY + "mChangedSomething");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState) {
    MyProfileEditCategoryFragment target = (MyProfileEditCategoryFragment) obj;
    parent.saveInstanceState(target, outState);
    outState.putSerializable(BASE_KEY + "mEditDetailCategory", target.mEditDetailCategory);
    outState.putBoolean(BASE_KEY + "mChangedSomething", target.mChangedSomething);
    return outState;
  }
}
