/*
 * Attaches the fragment's two linear list views, account items and general settings items, by view
 * id. It nulls both fields on unbind.
 */
package com.quarenor.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.linearlistview.LinearListView;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class MainSettingsFragment$$ViewBinder<T extends MainSettingsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails immediately, naming the field, if the inflated root lacks this id.
        view = finder.findRequiredView(source, 2131558954, "field 'mAccountListView'");
        target.mAccountListView = (LinearListView) finder.castView(view, 2131558954, "field 'mAccountListView'");
        view = finder.findRequiredView(source, 2131558955, "field 'mSettingsListView'");
        target.mSettingsListView = (LinearListView) finder.castView(view, 2131558955, "field 'mSettingsListView'");
    }

    @Override public void unbind(T target) {
        target.mAccountListView = null;
        target.mSettingsListView = null;
    }
}
