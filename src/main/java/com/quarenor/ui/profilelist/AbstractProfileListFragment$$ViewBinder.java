/*
 * Binds the four views the profile list fragment works with: the swipe refresh layout, the state
 * view, the empty pager and the list. Each is found by id in the given source and cast to its
 * field's type. unbind sets the same four fields back to null.
 */
package com.quarenor.ui.profilelist;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class AbstractProfileListFragment$$ViewBinder<T extends com.quarenor.ui.profilelist.AbstractProfileListFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error the finder raises when the required id is
    // not found in the source.
    view = finder.findRequiredView(source, R.id.result_swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.result_swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.empty_page, "field 'mEmptyPager'");
    target.mEmptyPager = finder.castView(view, R.id.empty_page, "field 'mEmptyPager'");
    view = finder.findRequiredView(source, R.id.result_list, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, R.id.result_list, "field 'mResultListView'");
  }

  @Override public void unbind(final T target) {
    // Dropping these references means the fragment holds no views after unbinding.
    target.mSwipeRefresh = null;
    target.mStateView = null;
    target.mEmptyPager = null;
    target.mResultListView = null;
  }
}
