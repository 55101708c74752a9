/*
 * Keeps the list key and loadMore flag of queryTopicDetailVideoList and posts a
 * TopicDetailResultTask with the room request's result to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class TopicDetailCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    /**
     * key is the tag argument of queryTopicDetailVideoList, not its topicId.
     */
    final String key;
    final boolean fromHead;

    TopicDetailCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, String params, boolean loadMore) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.key = params;
        this.fromHead = loadMore;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new TopicDetailResultTask(this, result, resultCode));
        }
    }
}
