package com.zego.zegoliveroom.constants;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

public class ZegoAvConfig {
    public int level;
    public int fps = 15;
    public int bitrate;
    public int encodeWidth, encodeHeight, captureWidth, captureHeight;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoFPS(int fps) { this.fps = fps; }

    public void setVideoBitrate(int bitrate) { this.bitrate = bitrate; }

    public void setVideoEncodeResolution(int width, int height) { encodeWidth = width; encodeHeight = height; }

    public void setVideoCaptureResolution(int width, int height) { captureWidth = width; captureHeight = height; }
}
