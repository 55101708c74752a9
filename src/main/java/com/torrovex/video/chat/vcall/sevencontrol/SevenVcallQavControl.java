/*
 * Connects a KsyRecordClient to the seven-way call. The constructor registers this object as the
 * client's delegate, and the public methods pass preview, remote-index, video-toggle and
 * remote-view commands to the client. Most delegate events are passed on to one VcallQavCallBack.
 * A few are handled here instead: a mix-stream resend request goes out through HttpManager,
 * quality figures go to LiveCommonReport, and power info is posted on EventBus. Each forwarding
 * callback first checks callBack for null, so clearCallBack stops forwarding while the client
 * keeps this object as its delegate.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.app.common.http.HttpManager;
import com.app.util.LiveCommonReport;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.lvvideo.chat.vcall.PowerInfoMessage;
import com.torrovex.lvvideo.chat.vcall.host.ReSendQAVMixStreamMessage;
import com.live.immsgmodel.BaseContent;

import de.greenrobot.event.EventBus;

/**
 * 7路视频封装的ksy业务代码
 */
public class SevenVcallQavControl implements CommonIMLive.Delegate {

    public KsyRecordClient recordClient;
    public VcallQavCallBack callBack = null;

    /**
     * The client must not be null here, because setDelegate is called without the null check that
     * the other commands use.
     */
    public SevenVcallQavControl(KsyRecordClient client, VcallQavCallBack ksyVcallCallBack) {
        recordClient = client;
        callBack = ksyVcallCallBack;
        recordClient.setDelegate(this);
    }

    public void setRemotePreview(String uidB) {
        if (recordClient != null) {
            recordClient.setRemotePreviewId(uidB);
        }
    }

    public void stopRemoteVideo(String anchorUid) {
        if (recordClient != null) {
            recordClient.shutdownRemoteVideo(anchorUid);
        }
    }

    /**
     * Unlike the other commands, this one dereferences recordClient directly.
     */
    public void setRemoteIndex(String uid, int index) {
        recordClient.setRemoteIndex(uid, index);
    }

    /**
     * When closing, the sound animation bitmaps are set with 5000 before closeVideo, so they are
     * set before the video stops.
     */
    public void toggleVideo(boolean open, Bitmap[] bitmaps) {
        if (recordClient != null) {
            if(open) {
                recordClient.openVideo();
            } else {
                recordClient.setSoundAnimation(bitmaps, 5000);
                recordClient.closeVideo();
            }
        }
    }

    public void setRemoteView(ImageView imageViewA) {
        if (recordClient != null) {
            recordClient.setRemoteView(imageViewA);
        }
    }


    @Override
    public void onAudioVolume(int level) {
        if (callBack != null) {
            callBack.onAudioVolume(level);
        }
    }

    @Override
    public void onForWardqCloudUrl(String roomId, String appId, String token, final CommonIMLive.ReSendNetCallBack reSendNetCallBack) {
        // The resend callback fires once the server response arrives; the response contents are
        // not inspected.
        HttpManager.getInstance().send(new ReSendQAVMixStreamMessage(roomId, appId, token, new MessageResponseHandler<ReSendQAVMixStreamMessage>() {
            @Override
            public void handleMessage(ReSendQAVMixStreamMessage msg) {
                if (reSendNetCallBack != null) {
                    reSendNetCallBack.onReceiveReSendNetCallBack();
                }
            }
        }));

    }

    @Override
    public void onMixStreamSuccess() {
        if (callBack != null) {
            callBack.onMixStreamSuccess2();
        }
    }

    @Override
    public void onRemoteAudioVolume(String uid, int level, int ts) {
        if (callBack != null) {
            callBack.onRemoteAudioVolume(uid, level, ts);
        }
    }

    /**
     * The long figures are cast to int, so values above Integer.MAX_VALUE wrap around before they
     * are reported.
     */
    @Override
    public void onRemoteQualityReport(int id, String streamName, String toUserId, long streamDelay, long bufferDelay, long lossRate) {
        LiveCommonReport.vcallAudienceReport((int) streamDelay, (int) bufferDelay, (int) lossRate, streamName, toUserId, 5, id);
    }

    @Override
    public void onRemoteStreamRecvd(String streamId, boolean videoAvailable) {
    }

    @Override
    public void onRemoteStreamUrl(String uid, String url) {
        if (callBack != null) {
            callBack.onRemoteStreamUrl3(uid, url);
        }
    }

    /**
     * Always returns true to the client, whether or not a listener is attached.
     */
    @Override
    public boolean onRemoteVideoBegin(String uid) {
        Log.d("SevenVcall", "onRemoteVideoBegin: " + uid);
        if (callBack != null) {
            callBack.onRemoteVideoBegin3(uid);
        }
        return true;
    }

    @Override
    public void onRemoteVideoEnd(String uid) {
        Log.d("SevenVcall", "onRemoteVideoEnd: " + uid);
        if (callBack != null) {
            callBack.onRemoteVideoEnd3(uid);
        }
    }

    @Override
    public void onRoomDisconnect(int errorCode, String errorMsg) {
        if (callBack != null) {
            callBack.onRoomDisconnect3(errorCode, errorMsg);
        }
    }

    @Override
    public void onLinkRoomSuccess() {
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onSendPowerinfoMessage(String msg) {
        // Marked as the local user's own message before posting, so subscribers receive it as a
        // message sent by this client.
        BaseContent content = new PowerInfoMessage(msg, true);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
    }

    @Override
    public void onPlayerPlayingTick(String uid, String url, Double time) {
    }


    public interface VcallQavCallBack {
        void onRemoteVideoBegin3(String uid);

        void onRemoteVideoEnd3(String uid);

        void onRemoteStreamUrl3(String uid, String url);

        /**
         * 混流成功
         */
        void onMixStreamSuccess2();

        void onAudioVolume(int level);

        void onRemoteAudioVolume(String rid, int level, int status);

        void onRoomDisconnect3(int errorCode, String errorMsg);

    }

    /**
     * Clears the listener only when a client exists. Events the client still delivers afterwards
     * hit the null checks and are dropped.
     */
    public void clearCallBack() {
        if (recordClient != null) {
            callBack = null;
        }
    }

    /**
     * set RemotePreviewId to null
     * impel mix
     */
    public void resetRemoteAndMix() {
        // Clears the remote preview id first, then asks the client to send a new mix-stream
        // message.
        if (recordClient != null) {
            recordClient.setRemotePreviewId(null);
            recordClient.sendMixStreamMessage();
        }
    }
}
