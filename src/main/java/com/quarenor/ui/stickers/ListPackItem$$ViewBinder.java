/*
 * Wires the four child views of a pack list row into a ListPackItem's fields and clears them
 * again. bind looks each view up by its resource id in source, with the finder failing if a
 * required view is absent, and then casts it to the field's type. unbind nulls the same four
 * fields so the row stops holding those views.
 */
package com.quarenor.ui.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ListPackItem$$ViewBinder<T extends ListPackItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the finder's error report when the id is missing or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.item_image, "field 'listPackImage'");
        target.listPackImage = finder.castView(view, R.id.item_image, "field 'listPackImage'");
        view = finder.findRequiredView(source, R.id.item_title, "field 'listPackTitle'");
        target.listPackTitle = finder.castView(view, R.id.item_title, "field 'listPackTitle'");
        view = finder.findRequiredView(source, R.id.item_subtitle, "field 'listPackSubtitle'");
        target.listPackSubtitle = finder.castView(view, R.id.item_subtitle, "field 'listPackSubtitle'");
        view = finder.findRequiredView(source, R.id.item_action, "field 'listPackAction'");
        target.listPackAction = finder.castView(view, R.id.item_action, "field 'listPackAction'");
    }
    @Override public void unbind(T target) {
        target.listPackImage = null;
        target.listPackTitle = null;
        target.listPackSubtitle = null;
        target.listPackAction = null;
    }
}
