package app.rtc.impl.listener;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface RtcEventHandler {
    void onPublishStateChanged(int code);
    void onPlayStateChanged(String url, int playState);
    void onStreamStatusUpdate(String streamType, String roomId, int code);
    void onError(int errorCode);
    void onPlayQualityUpdate(LVVideoStatistic statistic, String url);
    void onRemoteAdded(String userId);
    void onRemoteRemoved(String userId);
    void onRemoteUserJoined(LVUser user);
    void onReceiveRoomMessage(String userId, String message);
    void onRoomReconnected();
    void onKickOff(int reason, String roomId);
    void onPublishQualityUpdate(LVVideoStatistic statistic);
    void onNetworkProbe(LVNetworkProbeContent probeContent);
    void onRemoteUserList(int totalNum, ArrayList<LVUser> users);
    void onRoomDisconnected(int code);

    void onMicphoneEnabled(String userId, boolean disabled);
    void onAudioMixerPlayerFinish();


    void onAudioVolumeUpdate2( ArrayList<LVAudioVolume> strVolume);

    void onAudioMixStream2(ByteBuffer pcmStreamObject, int length, int sampleRate, int numberOfChannels, int bitPerSample, LVConstants.AudioRecordType recordType);
    long onDrawFrame(ByteBuffer pcmStreamObject, int length, int sampleRate, int numberOfChannels, String flvUrlName, String videoUrlName);

}
