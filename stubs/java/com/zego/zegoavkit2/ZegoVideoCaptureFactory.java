package com.zego.zegoavkit2;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

public abstract class ZegoVideoCaptureFactory {
    protected abstract ZegoVideoCaptureDevice create(String deviceId);

    protected abstract void destroy(ZegoVideoCaptureDevice device);
}
