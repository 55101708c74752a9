/*
 * Connects a KsyRecordClient to a VcallQavCallBack. The constructor registers this object as the
 * client's delegate, and most client events are then passed straight to the callback under the
 * interface's own method names. Three events are handled here: a cloud URL forward becomes an HTTP
 * request whose reply goes back to the client's net callback, power info is posted on the
 * EventBus, and quality reports become a tracer event. The remaining public methods send calls to
 * the client, most of them skipping when it is null.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cm.common.http.HttpManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.user.account.AccountManager;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.cmvideo.chat.vcall.PowerInfoMessage;
import com.torrovex.cmvideo.chat.vcall.host.ReSendQAVMixStreamMessage;
import com.calvatra.immsgmodel.BaseContent;

import de.greenrobot.event.EventBus;

public class SevenVcallQavControl implements CommonIMLive.Delegate {

    /**
     * Receives the client events this class forwards; each method matches one delegate method with
     * a changed name.
     */
    public interface VcallQavCallBack {
        void onAudioVolume(int volume);

        void onRemoteAudioVolume(String str, int volume);

        void onRemoteStreamUrl3(String url, String playUrl);

        void onMixStreamSuccess2();

        void onRoomDisconnect3(int errCode, String msg);

        void onRemoteVideoBegin2(String id);

        void onRemoteVideoEnd2(String id);
    }

    public KsyRecordClient ksyRecordClient;
    /**
     * May be null; every forward checks it, and clearCallBack sets it back to null.
     */
    public VcallQavCallBack callBack = null;

    /**
     * The client must be non-null here because setDelegate is called without a check; events can
     * arrive as soon as this returns.
     */
    public SevenVcallQavControl(KsyRecordClient ksyRecordClient, VcallQavCallBack callBack2) {
        this.ksyRecordClient = ksyRecordClient;
        this.callBack = callBack2;
        this.ksyRecordClient.setDelegate(this);
    }

    /**
     * Clears the remote preview id and then asks the client to send a mix-stream message.
     */
    public void clearRemotePreview() {
        if (this.ksyRecordClient != null) {
            this.ksyRecordClient.setRemotePreviewId(null);
            this.ksyRecordClient.sendMixStreamMessage();
        }
    }

    /**
     * Needs a non-null client; unlike the other wrappers it makes no check.
     */
    public void setRemoteIndex(String id, int index) {
        this.ksyRecordClient.setRemoteIndex(id, index);
    }

    public void stopRemoteVideo(String id, int index) {
        if (ksyRecordClient != null) {
            this.ksyRecordClient.shutdownRemoteVideo(id);
        }
    }

    /**
     * Closing sets the sound animation, the bitmaps plus 5000 ms, before closing video; opening
     * ignores the bitmaps.
     */
    public void switchVideo(boolean open, Bitmap[] bitmaps) {

        if (this.ksyRecordClient != null) {
            if (open) {
                this.ksyRecordClient.openVideo();
            } else {
                this.ksyRecordClient.setSoundAnimation(bitmaps, 5000L);
                this.ksyRecordClient.closeVideo();
            }
        }
    }

    public void setRemoteView(ImageView remoteView) {
        if (this.ksyRecordClient != null) {
            this.ksyRecordClient.setRemoteView(remoteView);
        }
    }

    public void setRemotePreviewId(String previewId) {
        if (this.ksyRecordClient != null) {
            this.ksyRecordClient.setRemotePreviewId(previewId);
        }
    }

    @Override
    public void onAudioVolume(int volume) {
        if (callBack != null) {
            callBack.onAudioVolume(volume);
        }
    }

    @Override
    public void onRemoteAudioVolume(String uid, int volume) {
        if (callBack != null) {
            callBack.onRemoteAudioVolume(uid, volume);
        }
    }

    @Override
    public void onRemoteStreamUrl(final String uid, final String playUrl) {
        if (callBack != null) {
            callBack.onRemoteStreamUrl3(uid, playUrl);
        }
    }

    /**
     * The request's reply is turned into the net callback's result: an empty or null URL gives 0
     * with an empty string, any other URL gives 1 with that URL. With a null net callback the
     * reply is dropped.
     */
    @Override
    public void onForWardqCloudUrl(String roomid, String accid, String cloudUrl, CommonIMLive.ReSendNetCallBack netCallBack) {
        ReSendQAVMixStreamMessage message = new ReSendQAVMixStreamMessage(roomid, accid, cloudUrl, new ReSendQAVMixStreamMessage.RefreshMixCallBack() {
            @Override
            public void onRefreshMix(String rtmpUrl) {
                if (netCallBack != null) {
                    if (TextUtils.isEmpty(rtmpUrl)) {
                        netCallBack.onResult(0, "");
                    } else {
                        netCallBack.onResult(1, rtmpUrl);
                    }
                }
            }
        });

        HttpManager.getInstance().sendRequest(message);
    }

    /**
     * Always returns true once the begin event has been logged and forwarded.
     */
    @Override
    public boolean onRemoteVideoBegin(String s) {
        Log.d("SevenVcall", "onRemoteVideoBegin: " + s);
        if (callBack != null) {
            callBack.onRemoteVideoBegin2(s);
        }
        return true;
    }

    @Override
    public void onRemoteVideoEnd(String s) {
        Log.d("SevenVcall", "onRemoteVideoEnd: " + s);
        if (callBack != null) {
            callBack.onRemoteVideoEnd2(s);
        }
    }

    @Override
    public void onMixStreamSuccess() {
        if (callBack != null) {
            callBack.onMixStreamSuccess2();
        }
    }

    @Override
    public void onRoomDisconnect(int errCode, String msg) {
        if (callBack != null) {
            callBack.onRoomDisconnect3(errCode, msg);
        }
    }

    /**
     * Wraps the power info in a message flagged as the user's own and passes it to the default
     * EventBus through ja.
     */
    @Override
    public void onSendPowerinfoMessage(String powerInfo) {
        BaseContent content = new PowerInfoMessage(powerInfo, true);
        content.setIsMine(true);
        EventBus.getDefault().ja(content);
    }

    /**
     * The long times and size are cast to int, so values outside int range wrap; the room type is
     * fixed at 5.
     */
    @Override
    public void onRemoteQualityReport(int sdkType, String liveId, String uid, long startTime, long endTime, long totalRecvSize) {
        reportQuality((int) startTime, (int) endTime, (int) totalRecvSize, liveId, uid, 5, sdkType);
    }

    /**
     * Drops the callback only when a client exists; the client keeps this object as its delegate,
     * so later events are simply not forwarded.
     */
    public void clearCallBack() {
        if (ksyRecordClient != null) {
            this.callBack = null;
        }
    }

    /**
     * Duration is end minus start, floored at zero: start 100 and end 160 give 60, start 200 and
     * end 150 give 0. The current account's id is sent as userid1 and the peer's as userid2.
     */
    public static void reportQuality(int start_time, int end_time, int total_recvsize, String liveid, String peeruserid, int roomType, int sdkType) {
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_mliveroom_quality");
        tracer.addString("start_time", start_time + "").addString("end_time", end_time + "");
        int duration = end_time - start_time;
        if (duration < 0) duration = 0;
        tracer.addInt("duration", duration);
        tracer.addInt("total_recvsize", total_recvsize);
        tracer.addString("liveid2", liveid);
        tracer.addString("userid1", AccountManager.getInstance().getUserId());
        tracer.addString("userid2", peeruserid);
        tracer.addInt("room_type", roomType);
        tracer.addInt("sdk_type", sdkType);
        tracer.report();
    }

    /**
     * These delegate events are ignored.
     */
    @Override
    public void onContextReady() {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    @Override
    public void onRemoteStreamRecvd(String s, boolean b) {

    }

    @Override
    public void onLefAllRoom() {

    }

    @Override
    public void onPlayerPlayingTick(String s, String s1, Double aDouble) {

    }

}
