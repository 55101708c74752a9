/*
 * Stores the clear flag and step type of a queryPlaygroundInfo call and posts a
 * ShortVideoResultTask with the LiveGameVideoListRequest result to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class ShortVideoCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final boolean fromHead;
    final int stepType;

    ShortVideoCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, boolean loadMore, int type) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.fromHead = loadMore;
        // stepType is not sent with the request; the task copies it onto the parsed reply.
        this.stepType = type;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new ShortVideoResultTask(this, result, resultCode));
        }
    }
}
