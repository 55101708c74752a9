/*
 * Adapts a recording client's callbacks to a simpler StreamListener and wraps a few client control
 * calls. The constructor registers this object as the client's delegate. After that, remote
 * stream, video, volume, mix and disconnect callbacks are forwarded to the listener while one is
 * set. Quality reports go to LiveStatistics, power info is posted on the MessageBus, and forward
 * requests go out through HttpManager. Control methods such as toggleVideo and stopRemoteVideo do
 * nothing when client is null.
 */
package app.live.vcall.relay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.net.callback.ResultCallback;
import app.chatroom.LiveStatistics;
import app.live.chat.common.vcall.host.ForwardQcloudRequest;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.video.chat.vcall.PowerInfoMessage;

import event.bus.core.MessageBus;

public class LiveStreamDelegate implements CommonIMLive.Delegate {
    public KsyRecordClient client;
    /**
     * May be null; each forwarding callback checks it first, so a null listener drops the event.
     */
    public StreamListener listener = null;
    
    public LiveStreamDelegate(KsyRecordClient client, StreamListener listener) {
        this.client = client;
        this.listener = listener;
        client.setDelegate(this);
    }

    /**
     * Detaches the listener so later client callbacks are dropped, but only when a client is set.
     */
    public void clearListener() {
        if (this.client != null) {
            this.listener = null;
        }
    }

    public void toggleVideo(boolean isOpen, Bitmap[] bitmaps) {
        if (client != null) {
            if (isOpen) {
                client.openVideo();
            } else {
                // When closing, the bitmaps are given to the client as a sound animation with
                // 5000L as the second argument, before the video is closed.
                client.setSoundAnimation(bitmaps, 5000L);
                client.closeVideo();
            }
        }
    }

    public void setRemoteView(ImageView mFrontFilter) {
        if (client != null) {
            client.setRemoteView(mFrontFilter);
        }
    }

    public void setRemoteIndex(String preViewId, int index) {
        client.setRemoteIndex(preViewId, index);
    }

    public void setRemotePreviewId(String preViewId) {
        if (client != null) {
            client.setRemotePreviewId(preViewId);
        }
    }

    /**
     * Clears the remote preview id first and then asks the client to send a mix-stream message, in
     * that order.
     */
    public void clearRemotePreview() {
        if (client != null) {
            client.setRemotePreviewId(null);
            client.sendMixStreamMessage();
        }
    }

    public void stopRemoteVideo(String streamId) {
        if (client != null) {
            client.shutdownRemoteVideo(streamId);
        }
    }

    @Override
    public void onAudioVolume(int volume) {
        if (listener != null) {
            listener.onAudioVolume(volume);
        }
    }

    @Override
    public void onForWardqCloudUrl(String url, String cosParams, String uid, final CommonIMLive.ReSendNetCallBack callback) {
        ForwardQcloudRequest request = new ForwardQcloudRequest(url,
                cosParams,
                uid,
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object obj) {
                        if (result == 1 && obj != null && obj instanceof ForwardQcloudRequest.ForwardQcloudResult) {
                            ForwardQcloudRequest.ForwardQcloudResult qcloudResult = (ForwardQcloudRequest.ForwardQcloudResult) obj;
                            if(qcloudResult.code == 0){
                                callback.onReceiveReSendNetCallBack();
                            }
                        }
                    }
                });

        HttpManager.getInstance().send(request);
    }

    /**
     * Room-left events are ignored.
     */
    @Override
    public void onLefAllRoom() {

    }

    @Override
    public void onLinkRoomSuccess() {

    }

    @Override
    public void onMixStreamSuccess() {
        if (listener != null) {
            listener.onMixStreamSuccess2();
        }
    }

    @Override
    public void onPlayerPlayingTick(String previewId, String streamURL, Double startTime) {

    }

    @Override
    public void onRemoteAudioVolume(String previewId, int volume, int nSeq) {
        if (listener != null) {
            listener.onRemoteAudioVolume(previewId, volume, nSeq);
        }
    }

    @Override
    public void onRemoteQualityReport(final int bitrateKbps, final String dir, final String localpreviewId, final long audioLossRate, final long infoLossRate, final long netState) {
        LiveStatistics.reportQuality((int) audioLossRate, (int) infoLossRate, (int) netState, dir, localpreviewId, 5, bitrateKbps);
    }

    @Override
    public void onRemoteStreamRecvd(String streamId, boolean result) {

    }

    @Override
    public void onRemoteStreamUrl(String streamId, String url) {
        if (listener != null) {
            listener.onRemoteStreamUrl2(streamId, url);
        }
    }

    @Override
    public boolean onRemoteVideoBegin(String streamId) {
        String msg = "onRemoteVideoBegin: " + streamId;
        if (listener != null) {
            listener.onRemoteVideoBegin2(streamId);
        }
        return true;
    }

    @Override
    public void onRemoteVideoEnd(String streamId) {
        String msg = "onRemoteVideoEnd: " + streamId;
        if (listener != null) {
            listener.onRemoteVideoEnd2(streamId);
        }
    }

    @Override
    public void onRoomDisconnect(int exitType, String roomId) {
        if (listener != null) {
            listener.onRoomDisconnect2(exitType, roomId);
        }
    }

    @Override
    public void onSendPowerinfoMessage(String info) {
        PowerInfoMessage message = new PowerInfoMessage(info, true);
        message.setIsMine(true);
        MessageBus.getInstance().post(message);
    }

    /**
     * Receives the forwarded client events. Each method with a 2 suffix matches the delegate
     * callback of the same name without it.
     */
    public interface StreamListener {
        void onRemoteStreamUrl2(String streamId, String url);

        void onRoomDisconnect2(int exitType, String roomId);

        void onRemoteVideoBegin2(String streamId);

        void onRemoteVideoEnd2(String streamId);

        void onMixStreamSuccess2();

        void onAudioVolume(int volume);

        void onRemoteAudioVolume(String previewId, int volume, int nSeq);
    }
}
