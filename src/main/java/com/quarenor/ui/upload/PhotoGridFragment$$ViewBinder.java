/*
 * Binds PhotoGridFragment's state switcher and photo grid from the fragment's inflated view by
 * resource id, requiring both views and casting each to its field type. unbind clears the two
 * fields so the fragment no longer references the view.
 */
package com.quarenor.ui.upload;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.custom.MultiStateView;

public class PhotoGridFragment$$ViewBinder<T extends PhotoGridFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'mState'");
        target.mState = finder.castView(view, R.id.multiStateView, "field 'mState'");
        view = finder.findRequiredView(source, R.id.photo_grid, "field 'mPhotoGrid'");
        target.mPhotoGrid = finder.castView(view, R.id.photo_grid, "field 'mPhotoGrid'");
    }
    @Override public void unbind(T target) {
        target.mState = null;
        target.mPhotoGrid = null;
    }
}
