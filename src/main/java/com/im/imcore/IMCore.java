package com.im.imcore;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM layer's core state: the per-user sign-in tokens and the IM log.
 */
public class IMCore {
    private static final String TAG = "IMCore";
    private static final Map<String, String> tokens = new HashMap<String, String>();

    public static void writeLogContent(boolean important, String content) {
        if (important) {
            Log.i(TAG, content);
        } else {
            Log.d(TAG, content);
        }
    }

    public static synchronized void setIMToken(String uid, String token) {
        tokens.put(uid, token);
    }

    public static synchronized String getIMToken(String uid) {
        return tokens.get(uid);
    }
}
