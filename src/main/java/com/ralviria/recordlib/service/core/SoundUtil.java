package com.ralviria.recordlib.service.core;

/**
 * Time helpers of recording at a speed: a section recorded at speed s plays s times as fast.
 */
public class SoundUtil {

    /** The video time (us) of a moment recorded presentationTimeUs after the section began. */
    public static long toSpeedVideo(long presentationTimeUs, float speed) {
        return speed > 0f ? (long) (presentationTimeUs / speed) : presentationTimeUs;
    }
}
