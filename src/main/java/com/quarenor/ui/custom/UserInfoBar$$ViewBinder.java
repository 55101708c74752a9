/*
 * Binds the two TextView fields of UserInfoBar to child views found by id in the source and clears
 * them on unbind; each lookup is required, so a missing view fails binding instead of leaving a
 * null field.
 */
package com.quarenor.ui.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserInfoBar$$ViewBinder<T extends UserInfoBar> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131558783, "field 'mLocation'");
		target.mLocation = finder.castView(view, 2131558783, "field 'mLocation'");
		view = finder.findRequiredView(source, 2131558784, "field 'mPhotoStep'");
		target.mPhotoStep = finder.castView(view, 2131558784, "field 'mPhotoStep'");
	}

	@Override public void unbind(T target) {
		target.mLocation = null;
		target.mPhotoStep = null;
	}
}
