package com.zego.zegoavkit2.soundlevel;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] levels);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo level);
}
