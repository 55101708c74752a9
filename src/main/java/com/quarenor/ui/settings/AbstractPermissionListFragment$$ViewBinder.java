/*
 * Attaches the permission list fragment's state view, empty-page view and endless result list to
 * their fields by view id. It nulls all three fields on unbind, so the fragment drops its
 * references once its views go away.
 */
package com.quarenor.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.custom.data.ui.ContinuesListView;
import com.quarenor.ui.empty.EmptyPager;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class AbstractPermissionListFragment$$ViewBinder<T extends AbstractPermissionListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails immediately, naming the field, if the inflated root lacks that id, so
        // the fragment never runs with one of these fields unset.
        view = finder.findRequiredView(source, 2131558603, "field 'mStateView'");
        target.mStateView = (MultiStateView) finder.castView(view, 2131558603, "field 'mStateView'");
        view = finder.findRequiredView(source, 2131558851, "field 'mEmptyPager'");
        target.mEmptyPager = (EmptyPager) finder.castView(view, 2131558851, "field 'mEmptyPager'");
        view = finder.findRequiredView(source, 2131558830, "field 'mResultListView'");
        target.mResultListView = (ContinuesListView) finder.castView(view, 2131558830, "field 'mResultListView'");
    }

    // Clears only the three view fields; no listeners are touched here.
    @Override public void unbind(T target) {
        target.mStateView = null;
        target.mEmptyPager = null;
        target.mResultListView = null;
    }
}
