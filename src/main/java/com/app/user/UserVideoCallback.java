/*
 * Keeps the uid and page of a queryUserShortVideo call and posts a UserVideoResultTask with the
 * UserVideoListRequest result to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class UserVideoCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    /**
     * key holds the uid; the task derives the store key from it with tabKey.
     */
    final String key;
    final int page;

    UserVideoCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, String key, int page) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.key = key;
        this.page = page;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new UserVideoResultTask(this, resultCode, result));
        }
    }
}
