package com.zego.zegoavkit2.mixstream;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

public interface IZegoMixStreamExCallback {
    void onMixStreamExConfigUpdate(int errorCode, String mixStreamID, ZegoMixStreamResultEx result);
}
