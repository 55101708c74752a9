package com.zego.zegoavkit2;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

/** Keeps the factory that the engine would take its capture device from. */
public final class ZegoExternalVideoCapture {
    private static final java.util.Map<Integer, ZegoVideoCaptureFactory> FACTORIES = new java.util.HashMap<>();

    private ZegoExternalVideoCapture() {
    }

    public static synchronized void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        if (factory == null) FACTORIES.remove(channelIndex);
        else FACTORIES.put(channelIndex, factory);
    }

    static synchronized ZegoVideoCaptureFactory getVideoCaptureFactory(int channelIndex) {
        return FACTORIES.get(channelIndex);
    }
}
