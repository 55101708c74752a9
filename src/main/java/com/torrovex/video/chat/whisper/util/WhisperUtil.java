/*
 * Reports a kewl_function_click event through BaseTracerImpl, setting page, click, kid, buid, tuid
 * and vid before calling report.
 */
package com.torrovex.video.chat.whisper.util;

import com.app.kdatareport.BaseTracerImpl;

public class WhisperUtil {
    public static void reportClick(int page, int click, int kid, String buid, String tuid, String vid) {
        new BaseTracerImpl("kewl_function_click")
                .setV("page", page)
                .setV("click", click)
                .setV("kid", kid)
                .setV("buid", buid)
                .setV("tuid", tuid)
                .setV("vid", vid)
                .report();
    }
}
