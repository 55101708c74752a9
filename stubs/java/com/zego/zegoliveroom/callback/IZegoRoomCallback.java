package com.zego.zegoliveroom.callback;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomID, String customReason);

    void onDisconnect(int errorCode, String roomID);

    void onReconnect(int errorCode, String roomID);

    void onTempBroken(int errorCode, String roomID);

    void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID);

    void onRecvCustomCommand(String userID, String userName, String content, String roomID);
}
