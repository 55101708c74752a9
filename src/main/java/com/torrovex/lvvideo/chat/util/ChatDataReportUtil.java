/*
 * Sends one tracer event carrying the live id, the signed-in user's id and the given official id.
 */
package com.torrovex.lvvideo.chat.util;

import com.app.kdatareport.BaseTracerImpl;
import com.app.user.account.AccountManager;

/**
 * 评论(弹幕数据上报)
 */
public class ChatDataReportUtil {
    public static void reportChat(String liveId, int officialId) {
        new BaseTracerImpl("kewl_70015")
                .setV("liveid2", liveId)
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("offficialid", officialId)
                .report();
    }
}
