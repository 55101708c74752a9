/*
 * Carries the settings used when entering a room in a mutable holder. Every field is public and
 * also has a plain getter and setter, so callers can use either. Nothing is checked, and unset
 * fields keep Java's defaults of false, zero and null.
 */
package com.lanvitor.rtc.internal.entity;

import com.lanvitor.rtc.entity.LVExternalAudioConfig;

public class LVEnterRoomParams {

    /**
     * Read through isHost() and written through setHost(). The setter's parameter is named host,
     * so its assignment needs no this. prefix.
     */
    public boolean isHost;
    public boolean audioOnly;
    /**
     * Held as an int rather than a flag. No range is checked here, and an unset value reads as
     * zero.
     */
    public int softwareEncoder;
    public int softwareDecoder;

    /**
     * Both timeouts stay zero when no setter runs, and nothing here rejects zero or negative
     * values.
     */
    public int signalTimeoutSec;
    public int mediaTimeoutSec;
    public String userId;
    public String roomId;

    /**
     * May stay null, in which case toString prints null for it.
     */
    public LVExternalAudioConfig externalAudioConfig;

    public boolean isHost() {
        return isHost;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public int getSoftwareDecoder() {
        return softwareDecoder;
    }

    public int getSoftwareEncoder() {
        return softwareEncoder;
    }

    public LVExternalAudioConfig getExternalAudioConfig() {
        return externalAudioConfig;
    }

    public int getMediaTimeoutSec() {
        return mediaTimeoutSec;
    }

    public int getSignalTimeoutSec() {
        return signalTimeoutSec;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSoftwareDecoder(int softwareDecoder) {
        this.softwareDecoder = softwareDecoder;
    }

    public void setSoftwareEncoder(int softwareEncoder) {
        this.softwareEncoder = softwareEncoder;
    }

    public void setMediaTimeoutSec(int mediaTimeoutSec) {
        this.mediaTimeoutSec = mediaTimeoutSec;
    }

    public void setSignalTimeoutSec(int signalTimeoutSec) {
        this.signalTimeoutSec = signalTimeoutSec;
    }

    public void setExternalAudioConfig(LVExternalAudioConfig externalAudioConfig) {
        this.externalAudioConfig = externalAudioConfig;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field and labels audioOnly as isAudioOnly. String fields
        // are wrapped in single quotes, so an unset id shows as 'null'.
        return "LVEnterRoomParams{" +
                "userId='" + userId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", isHost=" + isHost +
                ", isAudioOnly=" + audioOnly +
                ", softwareEncoder=" + softwareEncoder +
                ", softwareDecoder=" + softwareDecoder +
                ", signalTimeoutSec=" + signalTimeoutSec +
                ", mediaTimeoutSec=" + mediaTimeoutSec +
                ", externalAudioConfig=" + externalAudioConfig +
                '}';
    }
}
