package com.zego.zegoavkit2.videorender;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

/** Keeps the outside-render settings; with no decoder, the render callback is never called. */
public final class ZegoExternalVideoRender {
    private static boolean externalRender;
    private static VideoRenderType renderType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static IZegoVideoRenderCallback callback;
    private static final java.util.Set<String> RENDERED = new java.util.HashSet<>();

    private ZegoExternalVideoRender() {
    }

    public static synchronized void enableExternalRender(boolean enable, com.zego.zegoavkit2.enums.VideoExternalRenderType type) {
        externalRender = enable;
    }

    public static synchronized void setVideoRenderType(VideoRenderType type) {
        renderType = type;
    }

    public static synchronized void setVideoRenderCallback(IZegoVideoRenderCallback cb) {
        callback = cb;
    }

    public static synchronized boolean enableVideoRender(boolean enable, String streamID) {
        if (!externalRender && renderType == VideoRenderType.VIDEO_RENDER_TYPE_NONE) return false;
        if (enable) RENDERED.add(streamID);
        else RENDERED.remove(streamID);
        return true;
    }
}
