/*
 * After the base binder fills the five view fields, attaches a listener to the button that calls
 * ConversationPaywallPage.onClick; DebouncingOnClickListener drops a tap arriving right after
 * another, so a quick double tap does not fire two requests. unbind adds nothing to the base.
 */
package com.quarenor.ui.empty.pages;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ConversationPaywallPage$$ViewBinder<T extends ConversationPaywallPage> extends com.quarenor.ui.empty.pages.AbstractEmptyPage$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.textView_empty_button, "method 'onClick'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View p0
                ) {
                    target.onClick();
                }
            });
    }

    @Override public void unbind(T target) {
        super.unbind(target);
    }
}
