package com.ralviria.recordlib.service.model.base;

/**
 * The recorder's clock: monotonic nanoseconds, the unit of the frames' time stamps.
 */
public class TimeStamp {

    public static long timeStamp() {
        return Frame.currentTimeStampNanos();
    }
}
