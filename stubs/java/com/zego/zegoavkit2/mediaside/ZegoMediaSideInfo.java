package com.zego.zegoavkit2.mediaside;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

import java.nio.ByteBuffer;

/** Side data rides on a published stream; with no stream sent, it goes nowhere once flags are set. */
public class ZegoMediaSideInfo {
    private boolean started;

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int mediaInfoType, int seiSendType, int channelIndex) {
        started = start;
    }

    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
        if (!started || data == null || dataLen <= 0) return;
        data.position(Math.min(data.limit(), data.position() + dataLen));
    }
}
