package com.torrovex.video.chat.util;

import com.app.kdatareport.BaseTracerImpl;

/**
 * The chat layer's data reports: a sent room message, with the live id and the programme id.
 */
public class ChatInfocUtil {

    public static void reportSendMessage(String vid, int programmeId) {
        new BaseTracerImpl("kewl_chat_send")
                .putString("liveid2", vid)
                .putInt("programid", programmeId)
                .report();
    }
}
