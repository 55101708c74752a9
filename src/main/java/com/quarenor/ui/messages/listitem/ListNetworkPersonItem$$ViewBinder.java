/*
 * Connects a ListNetworkPersonItem's avatar and details fields to the views of its layout by
 * resource id, casting each view to the field's type; unbind clears both references.
 */
package com.quarenor.ui.messages.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ListNetworkPersonItem$$ViewBinder<T extends ListNetworkPersonItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required, so the layout has to contain both ids.
        view = finder.findRequiredView(source, R.id.friends_card_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.friends_card_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.friends_card_details, "field 'mDetails'");
        target.mDetails = finder.castView(view, R.id.friends_card_details, "field 'mDetails'");
    }

    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mDetails = null;
    }
}
