/*
 * Keeps the list key, page and feed type of the second queryPersonalFeed overload and posts a
 * UserFeedResultTask with the repository result to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class UserFeedCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    /**
     * key is the caller's store key, separate from the uid the feed was loaded for.
     */
    final String key;
    final int page;
    final int feedType;

    UserFeedCallback(VideoListDownloadWrapperImpl wrapperImpl,
                     Handler handler,
                     String key, int page, int feedType) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.key = key;
        this.page = page;
        this.feedType = feedType;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new UserFeedResultTask(this, resultCode, result));
        }
    }
}
