/*
 * Forwards every result to the handler's thread by posting a SimpleResultRunnable, and drops it
 * when no handler was given.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

final class SimpleResultCallback implements ResultCallback {
    final Handler handler;
    final VideoListDownloadWrapper wrapper;

    SimpleResultCallback(VideoListDownloadWrapper wrapper, Handler handler) {
        this.wrapper = wrapper;
        this.handler = handler;
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new SimpleResultRunnable(this, data, result));
        }
    }
}
