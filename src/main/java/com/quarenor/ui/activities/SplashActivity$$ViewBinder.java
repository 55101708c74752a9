/*
 * Binds the SplashActivity debug view and its location-updating label from the layout through
 * ButterKnife, and sets both fields back to null on unbind.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mDebug = (View) finder.findRequiredView(source, R.id.activity_splash_debug, "field 'mDebug'");
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // then checks that the found view is a TextView.
    target.mUpdatingLocation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.activity_splash_updatinglocation, "field 'mUpdatingLocation'"), R.id.activity_splash_updatinglocation, "field 'mUpdatingLocation'");
  }

  @Override public void unbind(T target) {
    target.mDebug = null;
    target.mUpdatingLocation = null;
  }
}
