package com.lanvitor.rtc.entity;

/**
 * The volume of one user's audio track, as the engine reports it.
 */
public class LVAudioVolume {
    public String userId;
    public int volume;

    public LVAudioVolume() {
    }

    public LVAudioVolume(String userId, int volume) {
        this.userId = userId;
        this.volume = volume;
    }
}
