/*
 * Empty marker interface; RoomParamsHolder implements it, and CaptureRenderProxy.setRemoteInfo
 * passes one to a frame sink.
 */
package app.rtc.callback;

public interface RtcMarker {
}
