package com.calveren.core.system.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.quarenor.system.logging.Timber;

/**
 * Simple shim around {@link android.content.SharedPreferences} for a per-user preferences file.
 */
public class UserPreference {

	private static String NAME = "userprefs";
	private static SharedPreferences preferences;
	
	/**
	 * Initializes the preferences singleton using the provided {@link Context}, and the identifier as a means of
	 * finding a specific file
	 * 
	 * @param context {@link Context} to reference
	 * @param identifier String prefix of the preference file name
	 */
	public static void initialize(Context context, String identifier) {
		// Each identifier gets its own file, e.g. identifier "42" opens "42_userprefs". Calling
		// again with another identifier switches every static method to that file. A null
		// identifier becomes the text "null" through concatenation.
		preferences = context.getSharedPreferences(identifier + "_" + NAME, Context.MODE_PRIVATE);
		// The failure is only logged. preferences stays null, so later calls go through
		// initialized() and do nothing.
		if(preferences == null) {
			Timber.e(new NullPointerException(), "Tried to initialize User Preferences, but failed (" + identifier + ").");
		}
	}
	
	public static SharedPreferences getPreferences() {
		// May return null if initialize() has not run.
		return preferences;
	}
	
	/**
	 * Store the given string value in the preferences for the given key.
	 * 
	 * @param preferenceKey String representing a key to store in the preferences
	 * @param value String value to be stored
	 */
	public static void store(String preferenceKey, String value) {
		// Before initialization the value is dropped, and only the error from initialized()
		// records it.
		if (initialized()) {
			Editor editor = preferences.edit();
			editor.putString(preferenceKey, value);
			editor.commit();
		}
	}

	/**
	 * Store the given boolean value in the preferences for the given key.
	 * 
	 * @param preferenceKey String representing a key to store in the preferences
	 * @param value Boolean value to be stored
	 */
	public static void store(String preferenceKey, boolean value) {
		if (initialized()) {
			Editor editor = preferences.edit();
			editor.putBoolean(preferenceKey, value);
			editor.commit();
		}
	}

	/**
	 * Store the given float value in the preferences for the given key.
	 * 
	 * @param preferenceKey String representing a key to store in the preferences
	 * @param value Float value to be stored
	 */
	public static void store(String preferenceKey, float value) {
		if (initialized()) {
			Editor editor = preferences.edit();
			editor.putFloat(preferenceKey, value);
			editor.commit();
		}
	}

	/**
	 * Store the given long value in the preferences for the given key.
	 * 
	 * @param preferenceKey String representing a key to store in the preferences
	 * @param value Long value to be stored
	 */
	public static void store(String preferenceKey, long value) {
		if (initialized()) {
			Editor editor = preferences.edit();
			editor.putLong(preferenceKey, value);
			editor.commit();
		}
	}
	
	/**
	 * Store the given int value in the preferences for the given key.
	 * 
	 * @param preferenceKey String representing a key to store in the preferences
	 * @param value - Integer value to be stored
	 */
	public static void store(String preferenceKey, int value) {
		if (initialized()) {
			Editor editor = preferences.edit();
			editor.putInt(preferenceKey, value);
			editor.commit();
		}
	}

	/**
	 * Retrieve the value stored in the preferences for the given key; return the defaultValue if no value has been
	 * stored for that key yet.
	 * 
	 * @param preferenceKey - String representing the key for which to retrieve the value
	 * @param defaultValue - String value to be returned if no value is found for the given key
	 * @return a String value
	 */
	public static String get(String preferenceKey, String defaultValue) {
		// Before initialization the default is returned, so callers cannot tell an uninitialized
		// store from a missing key.
		return initialized() ? preferences.getString(preferenceKey, defaultValue) : defaultValue;
	}

	/**
	 * Retrieve the value stored in the preferences for the given key; return the defaultValue if no value has been
	 * stored for that key yet.
	 * 
	 * @param preferenceKey - String representing the key for which to retrieve the value
	 * @param defaultValue - int value to be returned if no value is found for the given key
	 * @return an int value
	 */
	public static int get(String preferenceKey, int defaultValue) {
		return initialized() ? preferences.getInt(preferenceKey, defaultValue) : defaultValue;
	}

	/**
	 * Retrieve the value stored in the preferences for the given key; return the defaultValue if no value has been
	 * stored for that key yet.
	 * 
	 * @param preferenceKey - String representing the key for which to retrieve the value
	 * @param defaultValue - long value to be returned if no value is found for the given key
	 * @return a long value
	 */
	public static long get(String preferenceKey, long defaultValue) {
		return initialized() ? preferences.getLong(preferenceKey, defaultValue) : defaultValue;
	}

	/**
	 * Retrieve the value stored in the preferences for the given key; return the defaultValue if no value has been
	 * stored for that key yet.
	 * 
	 * @param preferenceKey - String representing the key for which to retrieve the value
	 * @param defaultValue - float value to be returned if no value is found for the given key
	 * @return a float value
	 */
	public static float get(String preferenceKey, float defaultValue) {
		return initialized() ? preferences.getFloat(preferenceKey, defaultValue) : defaultValue;
	}

	/**
	 * Retrieve the value stored in the preferences for the given key; return the defaultValue if no value has been
	 * stored for that key yet.
	 * 
	 * @param preferenceKey - String representing the key for which to retrieve the value
	 * @param defaultValue - boolean value to be returned if no value is found for the given key
	 * @return a boolean value
	 */
	public static boolean get(String preferenceKey, boolean defaultValue) {
		return initialized() ? preferences.getBoolean(preferenceKey, defaultValue) : defaultValue;
	}

	/**
	 * Simple call-through to {@link SharedPreferences#contains(String)} for quick existence checks
	 * @param preferenceKey to check for
	 * @return true if a {@link SharedPreferences} key exists
	 */
	public static boolean contains(String preferenceKey) {
        // Answers false before initialization, the same as for an absent key.
        return initialized() ? preferences.contains(preferenceKey) : false;
    }

	/**
	 * Removes the given preference from the preferences file if it exists
	 * @param preferenceKey to clear
	 */
	public static void remove(String preferenceKey) {
		// Like the other writers, this only logs when not initialized.
		if (initialized()) {
			Editor editor = preferences.edit();
	        editor.remove(preferenceKey);
	        editor.commit();
		}
	}

	/**
	 * Clears the entire preferences file easily
	 */
	public static void clear() {
		if (initialized()) {
			Editor editor = preferences.edit();
	        editor.clear();
	        editor.commit();
		}
	}

	/**
	 * Checks to determine whether or not these preferences have been initialized correctly
	 * 
	 * @return true if {@link SharedPreferences} is not null, false if it is and will also log out an exception
	 */
	public static boolean initialized() {
		// Logs a new error on every call while preferences is null, so each get or store before
		// initialize() adds one log entry.
		boolean result = true;
		if(preferences == null) {
			result = false;
			Timber.e(new NullPointerException(), "Tried to use un-initialized User Preferences.");
		}
		return result;
	}
}
