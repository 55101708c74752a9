/*
 * Binds the avatar, name and action button of a permission list row, and routes clicks on the
 * action button to the item's onActionClick. Unbinding nulls the three view fields.
 */
package com.quarenor.ui.settings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class ListPermissionPersonResultItem$$ViewBinder<T extends ListPermissionPersonResultItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131559059, "field 'mAvatar'");
        target.mAvatar = (ImageView) finder.castView(view, 2131559059, "field 'mAvatar'");
        view = finder.findRequiredView(source, 2131559060, "field 'mName'");
        target.mName = (TextView) finder.castView(view, 2131559060, "field 'mName'");
        // This view is both stored in a field and given the click listener, so the description
        // names both.
        view = finder.findRequiredView(source, 2131559061, "field 'mAction' and method 'onActionClick'");
        target.mAction = (ImageButton) finder.castView(view, 2131559061, "field 'mAction'");
        // DebouncingOnClickListener drops clicks that follow too closely after an accepted one, so
        // a rapid double tap sends only one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                final View p0
            ) {
                target.onActionClick();
            }
        });
    }

    // Nulls the view fields; the click listener set in bind stays attached to the button.
    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mName = null;
        target.mAction = null;
    }
}
