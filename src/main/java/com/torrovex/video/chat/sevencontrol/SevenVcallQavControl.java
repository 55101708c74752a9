/*
 * Bridges the KsyRecordClient streaming SDK and the call UI. The constructor registers this object
 * as the client's delegate, so SDK events arrive here and are passed on to a VcallQavCallBack when
 * one is set. Outgoing commands such as preview, video on or off and remote index go straight to
 * the client. Some events lead to side work: a forwarding request is sent over HTTP, power info is
 * handed to the EventBus, and quality reports go to a tracer. After clearCallBack, events still
 * arrive but are not passed on.
 */
package com.torrovex.video.chat.sevencontrol;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.app.video.chat.callback.ResendMixStreamCallback;

import com.app.common.http.HttpManager;
import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.cmvideo.chat.vcall.PowerInfoMessage;
import com.torrovex.cmvideo.chat.vcall.host.ReSendQAVMixStreamMessage;
import com.live.immsgmodel.BaseContent;

import de.greenrobot.event.EventBus;

public class SevenVcallQavControl implements CommonIMLive.Delegate {
    public KsyRecordClient recordClient;

    /**
     * Receives the SDK events that the UI acts on; each method is called from the matching
     * delegate method, and only while callBack is not null.
     */
    public interface VcallQavCallBack {
        /**
         * 视频开始流畅渲染
         */
        void onRemoteVideoBegin2(String streamkeID);

        /**
         * 刷新混图成功
         */
        void onMixStreamSuccess2();

        /**
         * 视频已经结束
         */
        void onRemoteVideoEnd2(String streamkeID);

        /**
         * 房间断开连接
         */
        void onRoomDisconnect2(int code, String reason);

        /**
         * 获取远端url
         */
        void onRemoteStreamUrl2(String weburl, String rtmpurl);

        /**
         * 本地音频音量
         */
        void onAudioVolume(int volumevalue);

        /**
         * 远端音频音量
         */
        void onRemoteAudioVolume(String streamkeID, int volumevalue);
    }

    /**
     * While null, delegate events are dropped; set by the constructor and cleared by
     * clearCallBack.
     */
    public VcallQavCallBack callBack = null;

    /**
     * recordClient must not be null, because setDelegate is called on it at once.
     */
    public SevenVcallQavControl(KsyRecordClient recordClient, VcallQavCallBack callBack) {
        this.recordClient = recordClient;
        this.callBack = callBack;
        recordClient.setDelegate(this);
    }

    /**
     * The callback is cleared only when a client exists.
     */
    public void clearCallBack() {
        if (recordClient != null) {
            callBack = null;
        }
    }

    /**
     * The preview id is cleared before sendMixStreamMessage, so the mix message goes out with no
     * remote preview set.
     */
    public void stopRemotePreview() {
        if (recordClient != null) {
            recordClient.setRemotePreviewId(null);
            recordClient.sendMixStreamMessage();
        }
    }

    public void setRemotePreview(String uid) {
        if (recordClient != null) {
            recordClient.setRemotePreviewId(uid);
        }
    }

    /**
     * When disabling, the bitmap array is set as the sound animation before closeVideo is called;
     * 5 * 1000L means 5000 ms between switches.
     */
    public void setVideoEnabled(boolean enable, Bitmap[] btmArray) {
        if (recordClient != null) {
            if (enable) {
                recordClient.openVideo();
            } else {
                // 传入需要循环显示的折线图数组,参数为循环切换的间隔时间
                recordClient.setSoundAnimation(btmArray, 5 * 1000L);
                recordClient.closeVideo();
            }
        }
    }

    public void setRemoteView(ImageView imageView) {
        if (recordClient != null) {
            recordClient.setRemoteView(imageView);
        }
    }


    @Override
    public void onContextReady() {
        // sdk回调Context准备完毕

    }

    @Override
    public void onLinkRoomSuccess() {
        //  下连交互房间成功
    }


    @Override
    public void onMixStreamSuccess() {
        // 刷新混图成功
        if (callBack != null) {
            callBack.onMixStreamSuccess2();
        }

    }

    @Override
    public void onPlayerPlayingTick(String streamType, String roomID, Double currectTimeSeconds) {
        // 播放器播放时Tick回调
    }

    /**
     * Builds a ReSendQAVMixStreamMessage from the room, stream type and type and sends it through
     * HttpManager; the ResendMixStreamCallback it carries holds both this control and the SDK's
     * resend callback.
     */
    @Override
    public void onForWardqCloudUrl(String roomID, String streamType, String type, final CommonIMLive.ReSendNetCallBack reSendNetCallBack) {
        // 再次向服务器请求转发信息
        ReSendQAVMixStreamMessage info2 = new ReSendQAVMixStreamMessage(roomID, streamType, type, new ResendMixStreamCallback(this, reSendNetCallBack));
        HttpManager.getInstance().sendRequest(info2);
    }

    @Override
    public void onRemoteQualityReport(int sdkType, String liveID, String toUserID, long startTime, long endTime, long totalRecvSize) {
        // The long times and size are cast to int, which keeps only the low 32 bits for values
        // above Integer.MAX_VALUE; the room type is fixed at 5.
        reportRemoteQuality((int) startTime, (int) endTime, (int) totalRecvSize, liveID, toUserID, 5, sdkType);
    }

    @Override
    public boolean onRemoteVideoBegin(String streamkeID) {
        // 视频开始流畅渲染
        Log.d("SevenVcall", "onRemoteVideoBegin: "+streamkeID);
        if (callBack != null) {
            callBack.onRemoteVideoBegin2(streamkeID);
        }
        // Returns true to the SDK whether or not a callback is set.
        return true;
    }

    @Override
    public void onRemoteVideoEnd(String streamkeID) {
        // 视频已经结束
        Log.d("SevenVcall", "onRemoteVideoEnd: "+streamkeID);
        if (callBack != null) {
            callBack.onRemoteVideoEnd2(streamkeID);
        }
    }

    @Override
    public void onAudioVolume(int volumeval) {
        if (callBack != null) {
            callBack.onAudioVolume(volumeval);
        }
    }

    @Override
    public void onRemoteAudioVolume(String streamkeID, int volumeval) {
        if (callBack != null) {
            callBack.onRemoteAudioVolume(streamkeID, volumeval);
        }
    }

    @Override
    public void onRemoteStreamUrl(String weburl, String rtmpurl) {
        // 获取远端url
        if (callBack != null) {
            callBack.onRemoteStreamUrl2(weburl, rtmpurl);
        }
    }


    @Override
    public void onRemoteStreamRecvd(String streamId, boolean bRecvSucceed) {
        // 对方视频流接收成功/失败了
    }
    @Override
    public void onLefAllRoom() {
    }
    @Override
    public void onRoomDisconnect(int errorCode, String errorMsg) {
        // 房间断开连接
        if (callBack != null) {
            callBack.onRoomDisconnect2(errorCode, errorMsg);
        }
    }

    @Override
    public void onSendPowerinfoMessage(String param) {
        // The param is wrapped in a PowerInfoMessage marked as the local user's own and handed to
        // the default EventBus through V.
        BaseContent msgAircastbtn = new PowerInfoMessage(param, true);
        msgAircastbtn.setIsMine(true);
        EventBus.getDefault().V(msgAircastbtn);
    }


    public void setRemoteIndex(String streamkeID, int index) {
        recordClient.setRemoteIndex(streamkeID, index);
    }

    public void stopRemoteVideo(String streamkeID, int index) {
        if (recordClient != null) {
            recordClient.shutdownRemoteVideo(streamkeID);
        }
    }

    /**
     * Sends one "kewl_mliveroom_quality" tracer event. Times go out as strings, other values as
     * numbers. Duration is end minus start, clamped at 0: start 100 and end 160 give 60, while
     * start 160 and end 100 give 0. userid1 is the current account and userid2 the remote user.
     */
    public static void reportRemoteQuality(int start_time,
                                           int end_time,
                                           int total_recvsize,
                                           String liveID,
                                           String toUserID,
                                           int EncTpye,
                                           int SdkType) {
        BaseTracer t = DualTracerImpl.createSensorTracer("kewl_mliveroom_quality");

        t.setV("start_time", start_time + "");  //开始连接时间
        t.setV("end_time", end_time + "");    //连接结束时间
        t.setV("duration", (end_time - start_time) < 0 ? 0 : (end_time - start_time)); //持续时长
        t.setV("total_recvsize", total_recvsize); //接收数据流量
        t.setV("liveid2", liveID);
        t.setV("userid1", AccountManager.getInst().getCurrentUserId());
        t.setV("userid2", toUserID);
        t.setV("room_type", EncTpye);
        t.setV("sdk_type", SdkType);
        t.report();
    }
}
