package com.torrovex.lvvideo.chat.util;

import android.util.Log;

/**
 * The chat room's debug log: its callers' lines go to the "ChatRoom" log tag.
 */
public class CRLog {

    private static final String TAG = "ChatRoom";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
