/*
 * Implements CommonIMLive.Delegate with bodies that do nothing. No callback here touches state or
 * calls out, and onRemoteVideoBegin is the only one that returns a value.
 */
package app.pk.team.control;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;

/**
 * 如果一个回调大部分情况都不需要，可以用一个空对象继承该接口，需要的全局单独复写这个
 */
public class LiveDelegateAdapter implements CommonIMLive.Delegate {
    @Override
    public void onSendPowerinfoMessage(String str) {
    }

    @Override
    public boolean onRemoteVideoBegin(String str) {
        // Callers get false unless a subclass overrides this, so handling the remote video start
        // needs an override.
        return false;
    }

    @Override
    public void onRemoteVideoEnd(String str) {
    }

    @Override
    public void onLinkRoomSuccess() {
    }

    @Override
    public void onMixStreamSuccess() {
    }

    @Override
    public void onRemoteQualityReport(int i, String str, String str2, long j, long j2, long j3) {
    }

    @Override
    public void onRemoteStreamRecvd(String str, boolean z) {
    }

    @Override
    public void onAudioVolume(int i) {
    }

    @Override
    public void onRemoteAudioVolume(String str, int i, int i2) {
    }

    @Override
    public void onRemoteStreamUrl(String str, String str2) {
    }

    /**
     * This default never invokes the resend callback it receives, so only a subclass can answer
     * it.
     */
    @Override
    public void onForWardqCloudUrl(String str, String str2, String str3, CommonIMLive.ReSendNetCallBack reSendNetCallBack) {
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onPlayerPlayingTick(String streamId, String vid, Double second) {
    }
}
