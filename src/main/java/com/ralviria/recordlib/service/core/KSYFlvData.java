package com.ralviria.recordlib.service.core;

/**
 * One FLV tag the media sources hand to the sender: its bytes and size, decode time stamp (ms),
 * tag type (8 audio, 11/12 as the sources mark video and audio) and frame type (5 for codec config,
 * else the NAL type).
 */
public class KSYFlvData {
    public byte[] byteBuffer;
    public int size;
    public int dts;
    public int type;
    public int frameType;
}
