package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.app.homepage.preload.PreloadInfo;
import com.app.homepage.preload.PreloadListener;

/**
 * Hands a new-live preload that was still loading to the list, as a cached result.
 */
public class NewVideoPreloadCallback implements PreloadListener {
    final VideoListDownloadWrapper wrapper;
    final Handler handler;
    final boolean fromHead;
    final int stepType;
    final IDataRequestCallback callback;

    public NewVideoPreloadCallback(VideoListDownloadWrapper wrapper, Handler handler, boolean fromHead, int stepType,
            IDataRequestCallback callback) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.fromHead = fromHead;
        this.stepType = stepType;
        this.callback = callback;
    }

    @Override
    public void onRequestComplete(PreloadInfo info) {
        wrapper.onRequestComplete(handler, fromHead, info.mResultCode, info.mObject, stepType, true, callback);
    }
}
