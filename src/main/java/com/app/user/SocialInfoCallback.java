/*
 * Posts each social-info result to the handler's thread as a SocialInfoResultRunnable. It keeps
 * the optional data callback that will receive the parsed message in place of the handler.
 */
package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;

import app.net.callback.ResultCallback;

final class SocialInfoCallback implements ResultCallback {
    final IDataRequestCallback callback;
    final Handler handler;
    final VideoListDownloadWrapper wrapper;

    SocialInfoCallback(VideoListDownloadWrapper wrapper, Handler handler, IDataRequestCallback callback) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new SocialInfoResultRunnable(this, data, result));
        }
    }
}
