/*
 * Passes the ActInfoRequest result from querShortVideoActivity, with its loadMore flag, to a
 * RecommendAltResultTask posted on the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class RecommendAltCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final boolean fromHead;

    RecommendAltCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, boolean loadMore) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.fromHead = loadMore;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        // Nothing is posted when the handler is null.
        if (this.handler != null) {
            this.handler.post(new RecommendAltResultTask(this, resultCode, result));
        }

    }
}
