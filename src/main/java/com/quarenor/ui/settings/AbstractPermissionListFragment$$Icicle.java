/*
 * Saves and restores the fragment's result pager in a Bundle, so paging position survives
 * recreation of the fragment. The value is stored under a key namespaced by this helper's class
 * name, and both paths pass through a no-op parent helper.
 */
package com.quarenor.ui.settings;

import android.os.Bundle;

import com.quarenor.model.data.Pager;

import icepick.StateHelper;

@SuppressWarnings("unchecked") public class AbstractPermissionListFragment$$Icicle implements StateHelper<Bundle> {
  /**
   * Prefixing every key with this class name keeps it from colliding with other entries in the
   * same Bundle.
   */
  private static final String BASE_KEY = "com.quarenor.ui.settings.AbstractPermissionListFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle savedInstanceState) {
    AbstractPermissionListFragment object = (AbstractPermissionListFragment) obj;
    // With no saved bundle the fragment's fields are left untouched, and null is returned without
    // calling the parent.
    if (savedInstanceState == null) return null;
    // The cast relies on saveInstanceState having stored a Pager, or null, under exactly this key.
    object.mResultPager = (Pager) savedInstanceState.getSerializable(BASE_KEY + "mResultPager");
    return parent.restoreInstanceState(object, savedInstanceState);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle outState) {
    AbstractPermissionListFragment object = (AbstractPermissionListFragment) obj;
    // The parent writes first, then this helper adds its own entry, mirroring the restore order.
    parent.saveInstanceState(object, outState);
    outState.putSerializable(BASE_KEY + "mResultPager", object.mResultPager);
    return outState;
  }
}
