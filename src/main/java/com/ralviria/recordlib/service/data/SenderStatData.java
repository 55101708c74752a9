package com.ralviria.recordlib.service.data;

/**
 * The stream sender's statistics of a push: bytes and frames sent and dropped.
 */
public class SenderStatData {
    public long sentBytes;
    public long sentFrames;
    public long droppedFrames;
}
