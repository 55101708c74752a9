package com.lanvitor.rtc.entity;

/**
 * Settings of an outside audio source fed to the engine instead of the microphone.
 */
public class LVExternalAudioConfig {
    public int sampleRate = 44100;
    public int channels = 1;

    @Override
    public String toString() {
        return "LVExternalAudioConfig{sampleRate=" + sampleRate + ", channels=" + channels + "}";
    }
}
