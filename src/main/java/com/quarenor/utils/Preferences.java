package com.quarenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provide an easy Shared Preference builder system.
 */
public final class Preferences {
    /**
     * Each builder wraps one private SharedPreferences file. Builders created with the same name
     * read and write the same data.
     */
    public static class Builder {
        private static final int MODE = Context.MODE_PRIVATE;
        private SharedPreferences preferences;

        /**
         * Initializes all the data saver stuff.
         *
         * @param context The context to use.
         * @param preferenceName The shared preference to set/read.
         */
        public Builder(Context context, String preferenceName) {
            // For example, "com.example" becomes "com.example.prefs". A null preferenceName throws
            // NullPointerException.
            final java.lang.String PREFERENCES = preferenceName.concat(".prefs");
            preferences = context.getSharedPreferences(PREFERENCES, MODE);
        }

        /**
         * Reads a boolean value
         *
         * @param key The key name related to the data to read.
         * @param aBoolean The value returned if nothing is stored.
         * @return The stored data.
         */
        public Boolean readBoolean(String key, Boolean aBoolean) {
            // A null default throws NullPointerException when it is unboxed. Reading a key stored
            // under another type throws ClassCastException.
            return preferences.getBoolean(key, aBoolean);
        }

        /**
         * Reads a float stored value
         *
         * @param key The key name related to the data to read.
         * @return The stored data.
         */
        public float readFloat(String key) {
            // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a
            // missing value. The same holds for readInt and readLong.
            return preferences.getFloat(key, FLOAT_DEFAULT);
        }

        /**
         * Reads an int stored value
         *
         * @param key The key name related to the data to read.
         * @return The stored data.
         */
        public int readInt(String key) {
            return preferences.getInt(key, INT_DEFAULT);
        }

        /**
         * Reads a long stored value
         *
         * @param key The key name related to the data to read.
         * @return The stored data.
         */
        public long readLong(String key) {
            return preferences.getLong(key, LONG_DEFAULT);
        }

        /**
         * Reads a string stored value
         *
         * @param key The key name related to the data to read.
         * @return The stored data.
         */
        public String readString(String key) {
            // Returns null when the key is absent.
            return preferences.getString(key, null);
        }

        /**
         * Remove the data related element.
         *
         * @param key The key name related to the data to remove.
         */
        public void removeKey(final String key) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            // apply updates memory at once and writes to disk asynchronously, without reporting
            // whether the write succeeded.
            editor.apply();
        }

        /**
         * Saves a boolean
         *
         * @param key The key name related to the data to save.
         * @param data The data to save.
         */
        public void saveBoolean(final String key, final Boolean data) {
            SharedPreferences.Editor editor = preferences.edit();
            // A null Boolean throws NullPointerException when it is unboxed.
            editor.putBoolean(key, data);
            editor.apply();
        }

        /**
         * Saves a float
         *
         * @param key The key name related to the data to save.
         * @param data The data to save.
         */
        public void saveFloat(final String key, final float data) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, data);
            editor.apply();
        }

        /**
         * Saves an int
         *
         * @param key The key name related to the data to save.
         * @param data The data to save.
         */
        public void saveInt(final String key, final int data) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, data);
            editor.apply();
        }

        /**
         * Saves a long
         *
         * @param key The key name related to the data to save.
         * @param data The data to save.
         */
        public void saveLong(final String key, final long data) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, data);
            editor.apply();
        }

        /**
         * Saves a string
         *
         * @param key The key name related to the data to save.
         * @param data The data to save.
         */
        public void saveString(final String key, final String data) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, data);
            editor.apply();
        }
    }

    //DEFAULT VALUES FOR READING (IF NOT ALREADY SAVED)
    private static final float FLOAT_DEFAULT = -1f;
    private static final int INT_DEFAULT = -1;
    private static final long LONG_DEFAULT = -1L;

    /**
     * Creates and initialize a data saver builder.
     *
     * @param context The context to use.
     * @param preferenceName The shared preference to set/read.
     * @return The builder instance.
     */
    public static Builder with(Context context, String preferenceName) {
        return new Builder(context, preferenceName);
    }
}
