/*
 * Fills ListOriginItem's icon and label fields from the views carrying the two upload list item
 * ids, with the finder reporting a missing or mistyped view by the quoted field name. unbind nulls
 * both fields once the views are released.
 */
package com.quarenor.ui.upload;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ListOriginItem$$ViewBinder<T extends ListOriginItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.upload_photo_list_item_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.upload_photo_list_item_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.upload_photo_list_item_label, "field 'mLabel'");
        target.mLabel = finder.castView(view, R.id.upload_photo_list_item_label, "field 'mLabel'");
    }
    @Override public void unbind(T target) {
        target.mIcon = null;
        target.mLabel = null;
    }
}
