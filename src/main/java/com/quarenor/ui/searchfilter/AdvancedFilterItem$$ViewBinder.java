/*
 * Binds the title text view of an advanced filter row by its view id, and clears that reference
 * again when unbound.
 */
package com.quarenor.ui.searchfilter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class AdvancedFilterItem$$ViewBinder<T extends AdvancedFilterItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // a missing view surfaces at bind time rather than as a later null.
        view = finder.findRequiredView(source, 2131558692, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, 2131558692, "field 'mTitle'");
    }

    @Override public void unbind(T target) {
        target.mTitle = null;
    }
}
