/*
 * Implements the CommonIMLive delegate with almost no behaviour. onRoomDisconnect logs the error
 * code and room id, onRemoteVideoBegin returns false, and every other callback has an empty body.
 * GroupAudioVcallControl installs it on its audio engine in initAudioLive.
 */
package com.app.letter.vcall;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.LogHelper;

public class GroupAudioSimpleDelegate implements CommonIMLive.Delegate {
    @Override
    public void onRoomDisconnect(int errcode, String roomid) {
        LogHelper.d("yankun", "onRoomDisconnect, errorCode " + errcode + " roomID: " + roomid);
    }

    @Override
    public void onPlayerPlayingTick(String sendId, String playId, Double playTime) {

    }

    @Override
    public void onRemoteStreamUrl(String userid, String url) {

    }

    /**
     * Returns false for every user id.
     */
    @Override
    public boolean onRemoteVideoBegin(String userid) {
        return false;
    }

    @Override
    public void onRemoteVideoEnd(String userid) {

    }

    @Override
    public void onMixStreamSuccess() {

    }

    @Override
    public void onRemoteStreamRecvd(String streamId, boolean recvd) {

    }

    @Override
    public void onAudioVolume(int volume) {

    }

    @Override
    public void onRemoteAudioVolume(String user, int volume, int streamtype) {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    @Override
    public void onSendPowerinfoMessage(String uid) {

    }

    @Override
    public void onRemoteQualityReport(int result, String streamType, String from_id, long video_bitrate, long audio_bitrate, long audio_delay) {

    }

    @Override
    public void onLefAllRoom() {

    }

    /**
     * reSendNetCallBack is never invoked, so nothing is resent here.
     */
    @Override
    public void onForWardqCloudUrl(String sendId, String playId, String srcurl, CommonIMLive.ReSendNetCallBack reSendNetCallBack) {

    }
}
