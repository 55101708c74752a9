/*
 * Fills the four view fields of a TriggerTimeoutActivity from source and sends clicks on the
 * contact view to onClickHelpdesk. unbind sets the same fields back to null, so the activity stops
 * referring to the views.
 */
package com.quarenor.ui.activities.trigger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Finds and binds fields that are annotated using butterknife.
 */
public class TriggerTimeoutActivity$$ViewBinder<T extends com.quarenor.ui.activities.trigger.TriggerTimeoutActivity>implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ResourceType")
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks that the found view is a TextView and fails with the field description
        // if it is not.
        target.triggerTimeoutTitle = finder.<TextView>castView(finder.<View>findRequiredView(source, 2131559167, "field 'triggerTimeoutTitle'"), 2131559167, "field 'triggerTimeoutTitle'");
        target.triggerTimeoutSubtitle = finder.<TextView>castView(finder.<View>findRequiredView(source, 2131559168, "field 'triggerTimeoutSubtitle'"), 2131559168, "field 'triggerTimeoutSubtitle'");
        // One lookup serves both the field and the listener, so the contact text and its click
        // handler always share a view.
        View view = finder.findRequiredView(source, 2131559169, "field 'triggerTimeoutContact' and method 'onClickHelpdesk'");
        target.triggerTimeoutContact = finder.castView(view, 2131559169, "field 'triggerTimeoutContact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.onClickHelpdesk();
            }
        });
        target.triggerTimeoutIcon = finder.<ImageView>castView(finder.<View>findRequiredView(source, 2131559166, "field 'triggerTimeoutIcon'"), 2131559166, "field 'triggerTimeoutIcon'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set; the click listener stays on the view.
        target.triggerTimeoutTitle = null;
        target.triggerTimeoutSubtitle = null;
        target.triggerTimeoutContact = null;
        target.triggerTimeoutIcon = null;
    }
}
