/*
 * Mutable bag of settings for entering a room. It holds room and user ids, host and audio-only
 * flags, int software encoder and decoder values, signal and media timeout ints, and an external
 * audio config. Every field is public and also has a plain getter and setter that neither checks
 * nor converts values. Unset fields keep Java defaults: null, false and 0.
 */
package app.rtc.impl.params;

import com.lanvitor.rtc.entity.LVExternalAudioConfig;

public class EnterRoomParams {
    public String roomId;
    public boolean isHost;
    public boolean isAudioOnly;
    public int softwareEncoder;
    public int softwareDecoder;
    public int signalTimeoutSec;
    public int mediaTimeoutSec;
    /**
     * Held by reference; the setter stores the caller's object, so later changes the caller makes
     * to it are visible here.
     */
    public LVExternalAudioConfig externalAudioConfig;
    public String userId;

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

    public String getRoomId() {
        return roomId;
    }

    public int getSignalTimeoutSec() {
        return signalTimeoutSec;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setSoftwareDecoder(int softwareDecoder) {
        this.softwareDecoder = softwareDecoder;
    }

    public void setSoftwareEncoder(int softwareEncoder) {
        this.softwareEncoder = softwareEncoder;
    }

    public void setExternalAudioConfig(LVExternalAudioConfig externalAudioConfig) {
        this.externalAudioConfig = externalAudioConfig;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setMediaTimeoutSec(int mediaTimeoutSec) {
        this.mediaTimeoutSec = mediaTimeoutSec;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSignalTimeoutSec(int signalTimeoutSec) {
        this.signalTimeoutSec = signalTimeoutSec;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field under the LVEnterRoomParams label. Strings are wrapped in quotes, so
        // a null userId prints as userId='null', and the audio config prints through its own
        // toString or as null.
        return "LVEnterRoomParams{" +
                "userId='" + userId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", isHost=" + isHost +
                ", isAudioOnly=" + isAudioOnly +
                ", softwareEncoder=" + softwareEncoder +
                ", softwareDecoder=" + softwareDecoder +
                ", signalTimeoutSec=" + signalTimeoutSec +
                ", mediaTimeoutSec=" + mediaTimeoutSec +
                ", externalAudioConfig=" + externalAudioConfig +
                '}';
    }
}
