/*
 * Starts IMCommon with an IMInitCallback, then calls ChatRoomClient.getInstance() after IM init.
 */
package com.torrovex.lvvideo.chat;

import com.torrovex.lvvideo.chat.util.ChatRoomClient;
import com.live.imutil.IMCommon;

import live.chat.room.helper.IMInitCallback;

public class IMCommonWrapper {
    public static void init() {
        IMCommon.getInstance().init(new IMInitCallback());
        ChatRoomClient.getInstance();
    }
}
