/*
 * Listener contract for engine events. It covers audio volume and mixer progress, raw mixed audio
 * and drawn video frames, and remote users joining or leaving. It also covers publish and play
 * quality and state, first audio and video frame arrival, errors, room messages, reconnection,
 * disconnection, kick-off and mix completion.
 */
package app.rtc.callback;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public interface RtcCallback {

    void onAudioVolumeUpdate(ArrayList<LVAudioVolume> strVolume);
    void onAudioMixerPlayerProgress(int progress);

    void onAudioMixerPlayerFinish();

    /**
     * Receives an audio buffer together with its byte length, sample rate, channel count and bits
     * per sample, tagged with a record type.
     */
    void onAudioMixStream( ByteBuffer pcmStreamObject, int length,
                                 int sampleRate, int numberOfChannels,
                                 int bitPerSample, LVConstants.AudioRecordType type);

    long onDrawFrame(final ByteBuffer buffer, final int length, final int textureWidth, final int textureHeight, final String flvUrl, final String streamId);


    /**
     * Joining users arrive as a full LVUser, while onDeleteRemoter below gets only the user id
     * string.
     */
    void onAddRemoter(final LVUser user);

    void onDeleteRemoter(final String userId);


    void onPublishQualityUpdate(LVVideoStatistic statistic);

    void onPublishStateUpdate(int code);

    void onError(int errorCode);

    void onReceivedFirstAudioFrame(String userId, final String streamId);

    void onReceivedFirstVideoFrame(String userId, final String streamId);

    void onPlayQualityUpdate(final LVVideoStatistic statistic, final String url);

    /**
     * Play state carries the stream id, whereas onPlayQualityUpdate above identifies its stream by
     * url.
     */
    void onPlayStateUpdate(final int code,  final String streamId);


    void onMicphoneEnabled(String userId, boolean invalidMicphone);


    void onReceiveRoomMessage(String userId, String message);

    void onRoomReconnected();

    void onRoomDisconnected(int errorCode);

    void onKickOff(int reason, final String roomId);


    void onMixComplete(boolean isSuccess);


}
