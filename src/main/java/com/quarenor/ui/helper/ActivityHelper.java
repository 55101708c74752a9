/*
 * Static helpers that show or hide the on-screen keyboard and toggle the indeterminate progress
 * indicator in the action bar. Each method looks up the InputMethodManager or casts the activity
 * on every call, so nothing is cached or shared between calls. The keyboard methods differ only in
 * where they take the window token from: the focused view, the decor view, or a view the caller
 * passes in.
 */
package com.quarenor.ui.helper;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarenor.ui.base.AbstractActionBarActivity;

public class ActivityHelper {
	
	/**
	 * Needs no target view: the token comes from whichever view holds focus, so it can be called
	 * from any point in an activity.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

		try {
			// getCurrentFocus() is null when no view has focus, and the resulting
			// NullPointerException is what routes to the fallback below.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException npe) {
			// no focused view: hide using the window's decor view token instead
			inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}

	}

	/**
	 * The EditText only supplies its window token, so the keyboard is hidden for that window
	 * whether or not this field has focus.
	 */
	public static void hideSoftKeyboard(Activity activity, EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Takes a plain Context rather than an Activity, so it can be called from code that holds only
	 * a view and its context.
	 */
	public static void hideSoftKeyboard(Context context, TextView view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A flags value of 0 makes this an explicit show request, as opposed to
	 * InputMethodManager.SHOW_IMPLICIT.
	 */
	public static void showSoftKeyboard(Activity activity, EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, 0);
	}

	/**
	 * AbstractActionBarActivity is tested first, so its own
	 * setSupportProgressBarIndeterminateVisibility is used when it applies; an activity of neither
	 * type is left unchanged without error.
	 */
	public static void showProgress(Activity activity) {
		if (activity instanceof AbstractActionBarActivity) {
			((AbstractActionBarActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
		} else if (activity instanceof AppCompatActivity) {
			((AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
		}
	}

	/**
	 * Mirrors showProgress, with the same order of type checks, so a matching pair of calls
	 * toggles the same indicator.
	 */
	public static void hideProgress(Activity activity) {
		if (activity instanceof AbstractActionBarActivity) {
			((AbstractActionBarActivity) activity).setSupportProgressBarIndeterminateVisibility(false);
		} else if (activity instanceof AppCompatActivity) {
			((AppCompatActivity) activity).setSupportProgressBarIndeterminateVisibility(false);
		}
	}
}
