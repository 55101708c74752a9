/*
 * Looks up the inbox fragment's swipe-refresh layout, state view and endless list by resource id
 * in the given source, and fails if any of them is absent. Each view is cast into its matching
 * field. Unbind sets the same three fields to null so the fragment holds no views once its view is
 * released.
 */
package com.quarenor.ui.messages;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.ui.ContinuesListView;

public class InboxFragment$$ViewBinder<T extends InboxFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mSwipeRefresh = finder.<SwipeRefreshLayout>castView((View) finder.findRequiredView(source, 2131558885, "field 'mSwipeRefresh'"), 2131558885, "field 'mSwipeRefresh'");
        target.mStateView = finder.<MultiStateView>castView((View) finder.findRequiredView(source, 2131558603, "field 'mStateView'"), 2131558603, "field 'mStateView'");
        target.mResultListView = finder.<ContinuesListView>castView((View) finder.findRequiredView(source, 2131558830, "field 'mResultListView'"), 2131558830, "field 'mResultListView'");
    }

    @Override
    public void unbind(T target) {
        target.mSwipeRefresh = null;
        target.mStateView = null;
        target.mResultListView = null;
    }
}
