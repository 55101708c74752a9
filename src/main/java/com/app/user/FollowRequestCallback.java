/*
 * Captures the context of a follow request: wrapper, handler, refresh flag, an optional
 * IDataRequestCallback and the code used for parsing. On a result it posts a
 * FollowRequestResultRunnable, so the work runs on the handler's thread.
 */
package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;

import app.net.callback.ResultCallback;

final class FollowRequestCallback implements ResultCallback {
    final IDataRequestCallback callback;
    final String code;
    final Handler handler;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    FollowRequestCallback(VideoListDownloadWrapper wrapper, Handler handler, boolean refresh, IDataRequestCallback callback, String code) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void onResult(int result, Object data) {
        // Without a handler nothing is posted, so neither the handler nor the data callback is
        // ever told of the result.
        if (this.handler != null) {
            this.handler.post(new FollowRequestResultRunnable(this, data, result));
        }
    }
}
