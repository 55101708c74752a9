/*
 * Host-side hooks for a video call: an acceptance check, the container view and play delay, plus
 * start, ready, stop and error events.
 */
package com.torrovex.lvvideo.chat.vcall;

import android.view.ViewGroup;

import com.app.vcall.VCall;

public interface IVCallDelegate{
    void onBeforeStartVCall();
    void onVCallError(int beamType, Exception error);
    void onVCallStop(VCall.StopReason stopReason);
    void onVCallLocalVideoReady();
    boolean canAcceptVCall();
    ViewGroup getVCallContainer();
    long onGetPlayDelay();

}
