package com.ralviria.recordlib.service.model.base;

/**
 * A sound effect (or background music) laid over a short video: its WAV file, where it starts
 * (as a share of the video and in ms), how long it lasts, whether it covers the whole video, and
 * how the editor's bar shows it (size, position, colour).
 */
public class SoundEffectSec {
    public String wavLocalPath;
    public float percentage;
    public long startTsMs;
    public long duration;
    public boolean isGlobalBgm;

    public int width;
    public int height;
    public int leftMargin;
    public int bgColor;

    /** A copy with the same file, place and look. */
    public SoundEffectSec copy() {
        SoundEffectSec c = new SoundEffectSec();
        c.wavLocalPath = wavLocalPath;
        c.percentage = percentage;
        c.startTsMs = startTsMs;
        c.duration = duration;
        c.isGlobalBgm = isGlobalBgm;
        c.width = width;
        c.height = height;
        c.leftMargin = leftMargin;
        c.bgColor = bgColor;
        return c;
    }
}
