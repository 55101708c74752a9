/*
 * Mutable holder for one stream's sampled quality, reused and refilled by MultiPlayer.getQuality.
 */
package com.cmcm.vcall.record.record;

public class PlayStreamQuality {
    public long pktLostRate;
    public double vrndFps;
    public double vdecFps;
    public long vkbps;
    /**
     * 质量字段
     */
    public int quality;

    /**
     * 音频码率
     */
    public double akbps;
    public int delay = 0;//ms
}
