/*
 * Keeps a few app-wide values in shared preferences named after the package: buffered log text, a
 * crash flag, the last remote message as JSON, and the user id. Every call builds a fresh
 * Preferences builder. Writes go through apply, so they are saved asynchronously.
 */
package com.quarenor.utils;

import android.content.Context;

import com.quarenor.logging.Virgil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactStorage {

  public static void dumpVirgilLogs(Context context, String logs) {
    Preferences.with(context, context.getPackageName()).saveString("virgil-logs", logs);
  }

  public static String getVirgilLogs(Context context) {
    return Preferences.with(context, context.getPackageName()).readString("virgil-logs");
  }

  public static void clearVirgilLogs(Context context) {
    Preferences.with(context, context.getPackageName()).removeKey("virgil-logs");
  }

    public static void saveCrashedLastLaunch(Context context) {
        Preferences.with(context, context.getPackageName()).saveBoolean("crashedLastLaunch", true);
    }

    public static boolean getCrashedLastLaunch(Context context) {
        // False when the flag was never saved or has been cleared, because false is the default
        // passed to the read.
        return Preferences.with(context, context.getPackageName()).readBoolean("crashedLastLaunch", false);
    }

    public static void clearCrashedLastLaunch(Context context) {
        Preferences.with(context, context.getPackageName()).removeKey("crashedLastLaunch");
    }

    public static void saveLastRemoteMessage(Context context, JSONObject message) {
        // Stored as JSON text and parsed back by getLastRemoteMessage. A later save replaces the
        // earlier message.
        Preferences.with(context, context.getPackageName()).saveString("callingparams", message.toString());
    }

    public static JSONObject getLastRemoteMessage(Context context) {
        // Returns null when nothing is stored or the text fails to parse. A parse error is only
        // printed.
        String params = Preferences.with(context, context.getPackageName()).readString("callingparams");
        if (params == null) return null;
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveUserId(Context context, String userId) {
        // The id is passed to Virgil as well as stored. getUserId reads only the stored copy.
        Virgil.setUserId(userId);
        Preferences.with(context, context.getPackageName()).saveString("userId", userId);
    }

    public static String getUserId(Context context) {
        return Preferences.with(context, context.getPackageName()).readString("userId");
    }
}
