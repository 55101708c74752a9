package com.zego.zegoliveroom.callback;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

    void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureVideoFirstFrame();

    void onCaptureAudioFirstFrame();

    void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info);

    /** Asks for dataLen bytes of audio to mix into the published stream; null mixes nothing. */
    default AuxData onAuxCallback(int dataLen) {
        return null;
    }
}
