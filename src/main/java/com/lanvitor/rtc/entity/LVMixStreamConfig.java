package com.lanvitor.rtc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A mix of several users' streams into one, pushed to the given URLs.
 */
public class LVMixStreamConfig {
    public int width;
    public int height;
    public int outputFps;
    public int outputBitrate;
    public String outputBackgroundColor;
    public String outputBackgroundImage;
    public List<String> pushUrls = new ArrayList<>();
    public List<LVMixStreamInput> inputStreamList = new ArrayList<>();

    @Override
    public String toString() {
        return "LVMixStreamConfig{width=" + width + ", height=" + height + ", outputFps=" + outputFps
                + ", outputBitrate=" + outputBitrate + ", outputBackgroundColor=" + outputBackgroundColor
                + ", outputBackgroundImage=" + outputBackgroundImage + ", pushUrls=" + pushUrls
                + ", inputStreamList=" + inputStreamList + "}";
    }
}
