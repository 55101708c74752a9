package com.lanvitor.rtc.entity;

/**
 * Quality of a published or played stream, as the engine reports it.
 */
public class LVVideoStatistic {
    public int audioBitratebps;
    public int videoBitratebps;
    public int videoFps;
    public int videoSentPackets;
    public int videoLostPackets;

    @Override
    public String toString() {
        return "LVVideoStatistic{audioBitratebps=" + audioBitratebps + ", videoBitratebps=" + videoBitratebps
                + ", videoFps=" + videoFps + ", videoSentPackets=" + videoSentPackets
                + ", videoLostPackets=" + videoLostPackets + "}";
    }
}
