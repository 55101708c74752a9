/*
 * Saves and restores the two state fields of AbstractProfileListFragment, the result pager and the
 * id of the pending paginated request, to and from a Bundle. Each key is prefixed with this
 * class's full name. The parent helper is the no-op StateHelper, so no other state is chained in.
 */
package com.quarenor.ui.profilelist;

import android.os.Bundle;

import com.quarenor.model.data.Pager;

import icepick.StateHelper;

public class AbstractProfileListFragment$$Icicle implements StateHelper<Bundle> {
  private static final String BASE_KEY = "com.quarenor.ui.profilelist.AbstractProfileListFragment$$Icicle.";

  private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

  @Override public Bundle restoreInstanceState(Object obj, Bundle state) {
    AbstractProfileListFragment target = (AbstractProfileListFragment) obj;
    // A null state returns null at once, and the target's fields keep whatever values they already
    // hold.
    if (state == null) {
      return null;
    }
    target.mResultPager = (Pager) state.getSerializable(BASE_KEY + "mResultPager");
    // Bundle.getInt yields 0 when the key is absent, and the fragment reads 0 as no request in
    // flight.
    target.mPaginatedSearchRequestId = state.getInt(BASE_KEY + "mPaginatedSearchRequestId");
    return parent.restoreInstanceState(target, state);
  }

  @Override public Bundle saveInstanceState(Object obj, Bundle state) {
    AbstractProfileListFragment target = (AbstractProfileListFragment) obj;
    parent.saveInstanceState(target, state);
    state.putSerializable(BASE_KEY + "mResultPager", target.mResultPager);
    state.putInt(BASE_KEY + "mPaginatedSearchRequestId", target.mPaginatedSearchRequestId);
    return state;
  }
}
