/*
 * Reports a "kewl_function_click" event through BaseTracerImpl, with the integers page, click and
 * kid and the strings buid, tuid and vid as fields.
 */
package com.torrovex.cmvideo.chat.whisper.util;

import com.cm.kinfoc.BaseTracerImpl;

public class WhisperUtil {

    public static void reportClick(int page, int click, int kid, String buid, String tuid, String vid) {
        new BaseTracerImpl("kewl_function_click")
                .putInt("page", page)
                .putInt("click", click)
                .putInt("kid", kid)
                .putString("buid", buid)
                .putString("tuid", tuid)
                .putString("vid", vid)
                .report();
    }
}
