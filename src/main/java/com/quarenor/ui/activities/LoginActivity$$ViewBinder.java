/*
 * Connects LoginActivity's views to its fields and click methods. For each view id it finds the
 * required view in the source and casts it into the target field. Where a handler exists, it sets
 * a debouncing click listener that calls the activity method. unbind nulls the five fields but
 * leaves the listeners on the views.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends com.quarenor.ui.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error raised when the required view
    // is absent.
    view = finder.findRequiredView(source, 2131558599, "field 'mLoginbutton' and method 'onLoginClick'");
    target.mLoginbutton = finder.castView(view, 2131558599, "field 'mLoginbutton'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling the activity method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, 2131558596, "field 'mFacebookLoginbutton' and method 'onFBLoginClick'");
    target.mFacebookLoginbutton = finder.castView(view, 2131558596, "field 'mFacebookLoginbutton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFBLoginClick();
        }
      });
    view = finder.findRequiredView(source, 2131558601, "field 'mRegisterbutton' and method 'onRegisterClick'");
    target.mRegisterbutton = finder.castView(view, 2131558601, "field 'mRegisterbutton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRegisterClick();
        }
      });
    // The text fields are only looked up and stored; no listener is attached.
    target.mEmailEdit = finder.castView((View) finder.findRequiredView(source, 2131558597, "field 'mEmailEdit'"), 2131558597, "field 'mEmailEdit'");
    target.mPasswordEdit = finder.castView((View) finder.findRequiredView(source, 2131558598, "field 'mPasswordEdit'"), 2131558598, "field 'mPasswordEdit'");
    // This view has no field, only a click handler.
    view = finder.findRequiredView(source, 2131558600, "method 'onForgotClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onForgotClick();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only fields are cleared; the click listeners set in bind stay on the views.
    target.mLoginbutton = null;
    target.mFacebookLoginbutton = null;
    target.mRegisterbutton = null;
    target.mEmailEdit = null;
    target.mPasswordEdit = null;
  }
}
