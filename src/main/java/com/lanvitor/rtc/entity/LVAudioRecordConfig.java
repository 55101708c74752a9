package com.lanvitor.rtc.entity;

/**
 * Which audio the engine hands back for recording, and in what format.
 */
public class LVAudioRecordConfig {
    public int mask;
    public int sampleRate = 44100;
    public int channels = 1;
}
