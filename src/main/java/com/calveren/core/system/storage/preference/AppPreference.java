package com.calveren.core.system.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Simple shim around {@link android.content.SharedPreferences} for the application-wide preferences file.
 */
public class AppPreference {
	private static String NAME = "appprefs";
	
	/**
	 * Stays null until initialize() runs. Every method except contains() dereferences it, so
	 * calling any of them first throws a NullPointerException.
	 */
	private static SharedPreferences preferences;
	
	/**
	 * Initializes the shim with a {@link Context}. Should be called before either {@link #store(String, String)} or
	 * {@link #get(String, String)} are used.
	 * 
	 * @param context - {@link Context} to get {@link SharedPreferences} from
	 */
	public static void initialize(Context context) {
		// MODE_PRIVATE keeps the file to this app. Calling initialize again only replaces the
		// static reference, and all later calls use whichever instance was set last.
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
	
	
	public static SharedPreferences getPreferences() {
		return preferences;
	}
	

	/**
	 * Store the given string value in the preferences for the given key.
	 * 
	 * @param preferenceKey - String representing a key to store in the preferences
	 * @param value - String value to be stored
	 */
	public static void store(String preferenceKey, String value) {
		Editor editor = preferences.edit();
		editor.putString(preferenceKey, value);
		// commit() writes to disk before returning, so a get() right after sees the value, but the
		// calling thread waits for the write. Each store call opens its own editor, so storing
		// several keys means several writes.
		editor.commit();
	}

	/**
	 * Store the given boolean value in the preferences for the given key.
	 * 
	 * @param preferenceKey - String representing a key to store in the preferences
	 * @param value - Boolean value to be stored
	 */
	public static void store(String preferenceKey, boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean(preferenceKey, value);
		editor.commit();
	}
	
	/**
	 * Store the given float value in the preferences for the given key.
	 * 
	 * @param preferenceKey - String representing a key to store in the preferences
	 * @param value - Float value to be stored
	 */
	public static void store(String preferenceKey, float value) {
		Editor editor = preferences.edit();
		editor.putFloat(preferenceKey, value);
		editor.commit();
	}
	
	/**
	 * Store the given long value in the preferences for the given key.
	 * 
	 * @param preferenceKey - String representing a key to store in the preferences
	 * @param value - Long value to be stored
	 */
	public static void store(String preferenceKey, long value) {
		Editor editor = preferences.edit();
		editor.putLong(preferenceKey, value);
		editor.commit();
	}
	
	/**
	 * Store the given int value in the preferences for the given key.
	 * 
	 * @param preferenceKey - String representing a key to store in the preferences
	 * @param value - Integer value to be stored
	 */
	public static void store(String preferenceKey, int value) {
		Editor editor = preferences.edit();
		editor.putInt(preferenceKey, value);
		editor.commit();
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
		// The type of defaultValue picks the overload: get(key, 5) reads an int and get(key, 5L)
		// reads a long. Reading a key with a type other than the one it was stored with throws
		// ClassCastException from SharedPreferences.
		return preferences.getString(preferenceKey, defaultValue);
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
		return preferences.getInt(preferenceKey, defaultValue);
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
		return preferences.getLong(preferenceKey, defaultValue);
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
		return preferences.getFloat(preferenceKey, defaultValue);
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
		return preferences.getBoolean(preferenceKey, defaultValue);
	}
	
	/**
	 * Simple call-through to {@link SharedPreferences#contains(String)} for quick existence checks
	 * @param preferenceKey to check for
	 * @return true if a {@link SharedPreferences} key exists
	 */
	public static boolean contains(String preferenceKey) {
        // This is the only accessor that tolerates a missing initialize(). It answers false
        // instead of throwing.
        return preferences == null ? false : preferences.contains(preferenceKey);
    }
	
	/**
	 * Removes the given preference from the preferences file if it exists
	 * @param preferenceKey to clear
	 */
	public static void remove(String preferenceKey) {
		Editor editor = preferences.edit();
        editor.remove(preferenceKey);
        editor.commit();
	}
	
	/**
	 * Clears the entire preferences file easily
	 */
	public static void clear() {
		// Empties only the application-wide file. Per-user files from UserPreference are left as
		// they are.
		Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
	}
}
