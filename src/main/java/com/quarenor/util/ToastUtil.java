/*
 * Shows a toast from either a translated string resource or a raw message, picking a longer
 * duration for long text.
 */
package com.quarenor.util;

import android.content.Context;
import android.widget.Toast;

import com.calveren.core.system.translations.Sentence;

public class ToastUtil {

	public static void show(Context context, int resId) {
		final Toast toast = makeDefaultToast(context, Sentence.get(resId));
		toast.show();
	}

	public static void show(Context context, String message) {

		final Toast toast = makeDefaultToast(context, message);
		toast.show();
	}

	/**
	 * Messages over 50 characters get LENGTH_LONG: 51 characters is long, exactly 50 is short. A
	 * null message throws a NullPointerException on length().
	 */
	private static Toast makeDefaultToast(Context context, String possibleMessage) {

		final int duration;

		// if we are more than 50 chars, let's display it a little bit longer
		if (possibleMessage.length() > 50) {
			duration = Toast.LENGTH_LONG;
		} else {
			duration = Toast.LENGTH_SHORT;
		}
		return Toast.makeText(context, possibleMessage, duration);
	}
}
