/*
 * Finds the person row's checkbox, avatar image and details text by id in the source and casts
 * each one into the matching field of the target row. unbind sets those three fields back to null.
 */
package com.quarenor.ui.groupednotifications;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ListPersonToRevealToItem$$ViewBinder<T extends com.quarenor.ui.groupednotifications.ListPersonToRevealToItem> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If an id is missing, the required lookup fails and the quoted text names the field.
        view = finder.findRequiredView(source, R.id.item_person_check, "field 'mCheck'");
        target.mCheck = finder.castView(view, R.id.item_person_check, "field 'mCheck'");
        view = finder.findRequiredView(source, R.id.item_person_avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.item_person_avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.item_person_details, "field 'mDetails'");
        target.mDetails = finder.castView(view, R.id.item_person_details, "field 'mDetails'");
    }

    @Override
    public void unbind(T target) {
        // After unbinding, isChecked on the row would find a null checkbox.
        target.mCheck = null;
        target.mAvatar = null;
        target.mDetails = null;
    }
}
