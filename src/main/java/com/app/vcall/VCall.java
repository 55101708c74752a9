package com.app.vcall;

/**
 * A co-host (beam) call: why it stopped, and the callback its player (BeamClient) reports to.
 */
public class VCall {

    public enum StopReason {
        USER_QUIT,
        HOST_QUIT,
        CAMERA_FAIL
    }

    /**
     * What a beam reports to its audience-side player (AudienceVcallPlayer).
     */
    public interface IVCallCallback {
        void onVCallReady();

        void onVCallHostVideoReady();

        void onVCallOtherVideoReady(String uid);

        void onVCallLocalVideoReady();

        void onVCallStop(StopReason reason);

        void onVCallError(int code, Exception e);

        void onRoomInfo(int errorType, String streamId, String uid, long serverRtt, long videoLost, long audioLost);

        void onRemoteAudioVolume(String uid, int audioLevel, int totalVolume);

        void onAudioVolume(int audioLevel);

        void onLefAllRoom();

        void onRoomDisconnect(int code, String roomId);

        void onPlayerPlayingTick(String uid, String streamId, Double videoKbps);

        void onSendPowerinfoMessage(String message);

        /** The host stream's SEI text (room and layout types); players that don't read it ignore it. */
        default void onVideoSeiInfo(String sei) {
        }
    }
}
