/*
 * Declares the callbacks through which a listener receives events: room state, network quality,
 * users, streams, raw audio and video frames, volumes, quality statistics, kick-off, reconnection
 * and errors. None of the methods has a default body, so an implementer must supply all of them.
 */
package com.lanvitor.rtc.internal.listener;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface LVEventListener {
    void onRoomStateChanged(int state);

    void onNetworkQuality(int status);

    /**
     * The only callback that returns a value, a long, to its caller. The frame arrives as a
     * ByteBuffer together with its stride, height and rotation.
     */
    long onExternalVideoFrame(ByteBuffer datas, int stride, int height, int rotation, String userId, String streamId);

    void onUserListUpdate(int userCount, ArrayList<LVUser> usersList);

    void onUserJoined(LVUser user);

    /**
     * The audio format is given by sample rate, channel count and bytes per sample, and the kind
     * of recording comes as an LVConstants.AudioRecordType.
     */
    void onAudioFrameRecorded(ByteBuffer data, int length, int sampleRate, int channel, int numOfBytesPerSample, LVConstants.AudioRecordType audioRecordType);

    void onStreamUpdate(String streamId, String userId, int status);

    void onAudioVolumeIndication(ArrayList<LVAudioVolume> userVolumes);

    void onFirstFrameReceived(String trackId, int mediaType);

    void onError(int code);

    void onExitRoomComplete();

    void onKickOff(int reason, String msg);

    void onPlayQualityUpdate(LVVideoStatistic localVideoStatistic, String trackId);

    void onPublishQualityUpdate(LVVideoStatistic localVideoStatistic);

    void onRoomReconnected();

    void onUserOffline(String userId);
}
