/*
 * Keeps the list key, first-page flag and caller's message code of a querySearchInterestVideo
 * call, and posts a SearchInterestResultTask with the TopicListRequest result to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class SearchInterestCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final String key;
    /**
     * fromHead holds tagFirstPage; when true, parseSearchInterestResult clears the keyed list
     * before adding.
     */
    final boolean fromHead;
    final int messageWhat;

    SearchInterestCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, String key, boolean loadMore, int messageType) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.key = key;
        this.fromHead = loadMore;
        this.messageWhat = messageType;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new SearchInterestResultTask(this, result, resultCode));
        }
    }
}
