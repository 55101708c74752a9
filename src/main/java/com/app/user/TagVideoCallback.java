/*
 * Keeps the keyword, loadMore flag and agency-center flag of a queryTagShortVideo call and posts a
 * TagVideoResultTask with the ActionVideoListRequest result to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class TagVideoCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final String key;
    final boolean fromHead;
    /**
     * filtered holds isAgencyCenter and becomes the last argument of parseFeedResult.
     */
    final boolean filtered;

    TagVideoCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler h, String tag, boolean loadMore, boolean isFilter) {
        this.wrapper = wrapperImpl;
        this.handler = h;
        this.key = tag;
        this.fromHead = loadMore;
        this.filtered = isFilter;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new TagVideoResultTask(this, resultCode, result));
        }
    }
}
