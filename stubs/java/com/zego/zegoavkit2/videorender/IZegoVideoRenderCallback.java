package com.zego.zegoavkit2.videorender;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamID);

    /** How the stream's pictures are to be mirrored (the engine renders nothing here). */
    default void setFlipMode(String streamID, int mode) {
    }

    default void setRotation(String streamID, int rotation) {
    }
}
