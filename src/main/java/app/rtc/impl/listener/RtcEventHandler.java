/*
 * Lower-level event contract for the room and media session. It covers audio mode, per-stream
 * publish and play state, errors, quality statistics, member joins and leaves, and the first audio
 * frame. It also covers room messages, reconnection, disconnection, kick-off, network probes, room
 * enter and exit completion, microphone state, audio volume, raw audio and drawn frames.
 */
package app.rtc.impl.listener;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface RtcEventHandler {
    void onAudioModeChange(int mode);
    void onPublishStateUpdate(String streamId, int publishState);
    /**
     * Unlike RtcCallback.onPlayStateUpdate, play state here carries both stream id and user id.
     */
    void onPlayStateUpdate(String streamId, String userId, int playState);
    void onError(int errorCode);
    void onPlayQualityUpdate(LVVideoStatistic statistic, String url);
    void onRemoveMember(String userId);
    void onFirstAudioFrame(String streamId);
    void onAddMember(LVUser user);
    void onReceiveRoomMessage(String userId, String message);
    void onRoomReconnected();
    void onKickOff(int reason, String roomId);
    void onPublishQualityUpdate(LVVideoStatistic statistic);
    void onNetworkProbe(LVNetworkProbeContent probeContent);
    /**
     * Enter completion delivers a result code together with a list of users.
     */
    void onEnterRoomComplete(int result, ArrayList<LVUser> users);
    void onRoomDisconnected(int code);

    void onMicphoneEnabled(String userId, boolean disabled);
    void onExitRoomComplete();


    void onAudioVolumeUpdate(ArrayList<LVAudioVolume> strVolume);

    void onAudioMixStream(ByteBuffer pcmStreamObject, int length, int sampleRate, int numberOfChannels, int bitPerSample, LVConstants.AudioRecordType recordType);
    long onDrawFrame(ByteBuffer pcmStreamObject, int length, int sampleRate, int numberOfChannels, String flvUrlName, String videoUrlName);

}
