/*
 * Callbacks a video-call session uses to get its container, report local video ready, stop or
 * error, run a pre-start step and read the play delay.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.view.ViewGroup;

import com.app.vcall.VCall;

public interface IVCallDelegate {

    ViewGroup getVCallContainer();

    /**
     * 本地画面渲染完成
     */
    void onVCallLocalVideoReady();

    /**
     * vcall停止
     * @param vCallStopReason
     */
    void onVCallStop(VCall.StopReason vCallStopReason);
    void onBeforeStartVCall();
    void onVCallError(int errType, Exception e);
    long onGetPlayDelay();
}
