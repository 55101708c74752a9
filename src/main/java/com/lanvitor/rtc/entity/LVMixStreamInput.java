package com.lanvitor.rtc.entity;

/**
 * One user's picture in a mixed stream: where it goes and how large it is.
 */
public class LVMixStreamInput {
    public String userId;
    public int xPosition;
    public int yPosition;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "{userId=" + userId + ", x=" + xPosition + ", y=" + yPosition + ", w=" + width + ", h=" + height + "}";
    }
}
