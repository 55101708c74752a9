/*
 * Saves and restores the paywall fragment's pager and pending search request id in a Bundle, under
 * keys prefixed with the helper's class name. A recreated fragment therefore keeps its paging
 * state and can still match the response to its earlier request. The parent helper is a no-op, so
 * only these two fields are handled.
 */
package com.quarenor.ui.profilelist;

import android.os.Bundle;

import com.quarenor.model.data.Pager;

import icepick.StateHelper;

public class PeopleWhoLikeMePayWallFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.profilelist.PeopleWhoLikeMePayWallFragment$$Icicle.";
  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override
  public Bundle restoreInstanceState(Object obj, Bundle state) {
    PeopleWhoLikeMePayWallFragment target = (PeopleWhoLikeMePayWallFragment) obj;
    // A null bundle means there is nothing to restore; the fields keep their current values.
    if (state == null) {
      return null;
    }
    // Fragment's fields
    target.mResultPager = (Pager) state.getSerializable(BASE_KEY + "mResultPager");
    target.mPaginatedSearchRequestId = state.getInt(BASE_KEY + "mPaginatedSearchRequestId");
    return parent.restoreInstanceState(target, state);
  }

  @Override
  public Bundle saveInstanceState(Object obj, Bundle state) {
    PeopleWhoLikeMePayWallFragment target = (PeopleWhoLikeMePayWallFragment) obj;
    parent.saveInstanceState(target, state);
    // Fragment's fields
    state.putSerializable(BASE_KEY + "mResultPager", target.mResultPager);
    state.putInt(BASE_KEY + "mPaginatedSearchRequestId", target.mPaginatedSearchRequestId);
    return state;
  }
}
