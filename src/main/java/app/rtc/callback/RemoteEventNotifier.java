/*
 * Static helpers, each taking an RtcCallback plus a user id and then either a boolean flag, a
 * message text or a stream id.
 */
package app.rtc.callback;

public final class RemoteEventNotifier {
    public static void notifyMicphoneEnabled(RtcCallback callback, String userId, boolean enabled) {
    }

    public static void notifyRoomMessage(RtcCallback callback, String userId, String message) {
    }

    public static void notifyFirstAudioFrame(RtcCallback callback, String userId, String streamId) {
    }

    public static void notifyFirstVideoFrame(RtcCallback callback, String userId, String streamId) {
    }
}
