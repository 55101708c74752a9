package com.zego.zegoavkit2.mixstream;
/* Stand-in for the Zego live SDK (com.zego), which is native code and needs Zego's servers: a plain in-process engine that lets the code run; no media is captured, sent or played. */

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixing happens on Zego's servers; here a request is answered on the main thread, listing the
 * input streams that no room of this process publishes (error 150 when there are any).
 */
public class ZegoStreamMixer {
    private IZegoMixStreamExCallback callback;
    private int seq;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public int mixStreamEx(ZegoMixStreamConfig config, final String mixStreamID) {
        if (config == null || mixStreamID == null) return -1;
        List<String> missing = new ArrayList<>();
        if (config.inputStreamList != null) {
            for (ZegoMixStreamInfo info : config.inputStreamList) {
                if (info != null && !ZegoLiveRoom.isPublished(info.streamID)) missing.add(info.streamID);
            }
        }
        final ZegoMixStreamResultEx result = new ZegoMixStreamResultEx();
        result.nonExistsStreamCount = missing.size();
        result.nonExistsStreamIDs = missing.toArray(new String[0]);
        final IZegoMixStreamExCallback cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onMixStreamExConfigUpdate(result.nonExistsStreamCount == 0 ? 0 : 150, mixStreamID, result);
                }
            });
        }
        return ++seq;
    }
}
