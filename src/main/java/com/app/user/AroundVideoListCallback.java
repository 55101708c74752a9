/*
 * Receives a network result and, if a handler was given, posts an AroundVideoResultRunnable to it,
 * so parsing and delivery happen on that handler's thread with this callback's wrapper and refresh
 * flag.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

final class AroundVideoListCallback implements ResultCallback {
    final Handler handler;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    AroundVideoListCallback(VideoListDownloadWrapper wrapper, Handler handler, boolean refresh) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int result, Object data) {
        // With a null handler the result is dropped: nothing is parsed and no message is sent.
        if (this.handler != null) {
            this.handler.post(new AroundVideoResultRunnable(this, data, result));
        }
    }
}
