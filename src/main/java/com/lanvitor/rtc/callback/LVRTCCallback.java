/*
 * Declares the listener the RTC engine calls with room, publish and play state changes, volume
 * lists, remote user changes, drawn video frames and mixed audio buffers. Only onDrawFrame returns
 * a value, a long; every other method returns void.
 */
package com.lanvitor.rtc.callback;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * RTC 回调
 */
public interface LVRTCCallback {
    void onKickOff(int code, String message);

    void onAudioVolumeUpdate(ArrayList<LVAudioVolume> audioVolumes);

    void onAddRemoter(LVUser user);

    void onDeleteRemoter(String userid);

    void onPublishStateUpdate(int newState);

    void onPublishQualityUpdate(LVVideoStatistic stats);

    void onPlayStateUpdate(int newState, String userid);

    void onPlayQualityUpdate(LVVideoStatistic stats, String userid);

    void onRoomDisconnected(int errorCode);

    void onRoomReconnected();

    void onError(int errorDescription);

    void onMixComplete(boolean success);

    long onDrawFrame(ByteBuffer pixelBuffer, int frameSize,
                     int format, int rotation, String renderId, String userid);

    /**
     * Receives raw audio as a ByteBuffer together with its size, channel count, bits per sample
     * and sample rate, tagged with an AudioRecordType constant rather than a raw code.
     */
    void onAudioMixStream(ByteBuffer data, int size, int channel, int bitPerSample, int samplerate, LVConstants.AudioRecordType type);
}
