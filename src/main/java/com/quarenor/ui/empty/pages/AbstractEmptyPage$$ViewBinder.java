/*
 * Connects an AbstractEmptyPage's five view fields to the views with matching ids inside source,
 * and clears them on unbind; each page-specific binder calls this bind first and then adds its
 * click handling.
 */
package com.quarenor.ui.empty.pages;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class AbstractEmptyPage$$ViewBinder<T extends AbstractEmptyPage> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when an id is absent, so the
        // inflated layout must contain all five views.
        view = finder.findRequiredView(source, R.id.textView_empty_message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.textView_empty_message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.imageView_empty_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.imageView_empty_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.textView_empty_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.textView_empty_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.textView_empty_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.textView_empty_description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.textView_empty_button, "field 'mButton'");
        target.mButton = finder.castView(view, R.id.textView_empty_button, "field 'mButton'");
    }

    @Override public void unbind(T target) {
        // Dropping the references lets the views be released while the page object stays
        // reachable.
        target.mMessage = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mDescription = null;
        target.mButton = null;
    }
}
