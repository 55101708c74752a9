/*
 * Looks up the photo view and the selection overlay of an ExternalPhotoItem by resource id,
 * requiring both to exist, and casts them into its two public fields. unbind sets both fields back
 * to null so the item releases those views.
 */
package com.quarenor.ui.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ExternalPhotoItem$$ViewBinder<T extends ExternalPhotoItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imagebutton, "field 'mPhoto'");
        target.mPhoto = finder.castView(view, R.id.imagebutton, "field 'mPhoto'");
        view = finder.findRequiredView(source, R.id.selector, "field 'mSelector'");
        target.mSelector = finder.castView(view, R.id.selector, "field 'mSelector'");
    }
    @Override public void unbind(T target) {
        target.mPhoto = null;
        target.mSelector = null;
    }
}
