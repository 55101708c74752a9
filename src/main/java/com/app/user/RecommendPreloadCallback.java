package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.app.homepage.preload.PreloadInfo;
import com.app.homepage.preload.PreloadListener;

/**
 * Hands a recommend-for-you preload that was still loading to the list of the given type (step
 * type 1, as the network path).
 */
public class RecommendPreloadCallback implements PreloadListener {
    final VideoListDownloadWrapper wrapper;
    final Handler handler;
    final String type;
    final boolean fromHead;
    final IDataRequestCallback callback;

    public RecommendPreloadCallback(VideoListDownloadWrapper wrapper, Handler handler, String type, boolean fromHead,
            IDataRequestCallback callback) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.type = type;
        this.fromHead = fromHead;
        this.callback = callback;
    }

    @Override
    public void onRequestComplete(PreloadInfo info) {
        wrapper.onRecentlyRequestComplete(handler, type, fromHead, info.mResultCode, info.mObject, 1, true, callback);
    }
}
