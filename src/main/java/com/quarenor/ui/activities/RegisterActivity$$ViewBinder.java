/*
 * Wires the registration screen's views to the fields and click handlers of a RegisterActivity.
 * bind looks up each view in the given source by its numeric id, casts it to the field's declared
 * type and stores it on the target. For clickable inputs it also attaches a listener that calls
 * the matching handler method on the target. unbind later clears the stored field references.
 */
package com.quarenor.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.ProgressButton;
import com.quarenor.ui.custom.input.InputAutoCompleteTextSelector;
import com.quarenor.ui.custom.input.InputSelector;
import com.quarenor.ui.custom.input.InputTextSelector;

/**
 * T may be RegisterActivity or any subclass, because only fields and methods declared on
 * RegisterActivity are touched.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is passed unchanged to every finder call, and the finder decides how to search it. Each
   * lookup must succeed: findRequiredView throws an error quoting the description string when the
   * view is missing, and castView does the same when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup, so each listener below is attached to the
    // view found just before it.
    view = finder.findRequiredView(source, 2131559139, "field 'mFacebookInfo'");
    target.mFacebookInfo = (ViewGroup) finder.castView(view, 2131559139, "field 'mFacebookInfo'");
    // The description names both the field and the handler, so an error for a missing view
    // mentions both bindings that depend on it.
    view = finder.findRequiredView(source, 2131559140, "field 'mFacebookLoginButton' and method 'onFBLoginClick'");
    target.mFacebookLoginButton = (ProgressButton) finder.castView(view, 2131559140, "field 'mFacebookLoginButton'");
    // target is final so the anonymous listener can capture it. Rapid repeat clicks are filtered
    // by DebouncingOnClickListener before doClick forwards to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFBLoginClick();
      }
    });
    view = finder.findRequiredView(source, 2131559126, "field 'mEmailInput'");
    target.mEmailInput = (InputAutoCompleteTextSelector) finder.castView(view, 2131559126, "field 'mEmailInput'");
    view = finder.findRequiredView(source, 2131559127, "field 'mPasswordInput'");
    target.mPasswordInput = (InputTextSelector) finder.castView(view, 2131559127, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, 2131559129, "field 'mBirthdayInput' and method 'onBirthdayClick'");
    target.mBirthdayInput = (InputSelector) finder.castView(view, 2131559129, "field 'mBirthdayInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
    view = finder.findRequiredView(source, 2131559128, "field 'mNameInput'");
    target.mNameInput = (InputTextSelector) finder.castView(view, 2131559128, "field 'mNameInput'");
    view = finder.findRequiredView(source, 2131559130, "field 'mGenderInput' and method 'onGenderClick'");
    target.mGenderInput = (InputSelector) finder.castView(view, 2131559130, "field 'mGenderInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderClick();
      }
    });
    view = finder.findRequiredView(source, 2131559131, "field 'mLookingForInput' and method 'onFilterGenderClick'");
    target.mLookingForInput = (InputSelector) finder.castView(view, 2131559131, "field 'mLookingForInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFilterGenderClick();
      }
    });
    view = finder.findRequiredView(source, 2131559132, "field 'mOrientation' and method 'onOrientationClick'");
    target.mOrientation = (InputSelector) finder.castView(view, 2131559132, "field 'mOrientation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOrientationClick();
      }
    });
    view = finder.findRequiredView(source, 2131559133, "field 'mCityInput' and method 'onCityClick'");
    target.mCityInput = (InputSelector) finder.castView(view, 2131559133, "field 'mCityInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCityClick();
      }
    });
    view = finder.findRequiredView(source, 2131559134, "field 'mStatusInput' and method 'onWorkStatusClick'");
    target.mStatusInput = (InputSelector) finder.castView(view, 2131559134, "field 'mStatusInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWorkStatusClick();
      }
    });
    view = finder.findRequiredView(source, 2131559135, "field 'mEducationInput' and method 'onEducationClick'");
    target.mEducationInput = (InputSelector) finder.castView(view, 2131559135, "field 'mEducationInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEducationClick();
      }
    });
    view = finder.findRequiredView(source, 2131559136, "field 'mJobInput' and method 'onJobClick'");
    target.mJobInput = (InputSelector) finder.castView(view, 2131559136, "field 'mJobInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onJobClick();
      }
    });
    view = finder.findRequiredView(source, 2131559138, "field 'mDone' and method 'onDoneClick'");
    target.mDone = (ProgressButton) finder.castView(view, 2131559138, "field 'mDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = finder.findRequiredView(source, 2131559137, "field 'mError'");
    target.mError = (TextView) finder.castView(view, 2131559137, "field 'mError'");
  }

  /**
   * Only the target's view references are cleared; the click listeners set in bind stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.mFacebookInfo = null;
    target.mFacebookLoginButton = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mBirthdayInput = null;
    target.mNameInput = null;
    target.mGenderInput = null;
    target.mLookingForInput = null;
    target.mOrientation = null;
    target.mCityInput = null;
    target.mStatusInput = null;
    target.mEducationInput = null;
    target.mJobInput = null;
    target.mDone = null;
    target.mError = null;
  }
}
