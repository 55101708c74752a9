/*
 * Forwards the SearchRequest result of searchTagVideo, with the keyword as key and the loadMore
 * flag, to a TagSearchResultTask posted on the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class TagSearchCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    /**
     * key is the search keyword, also used as the list key by parseTagResult.
     */
    final String key;
    final boolean fromHead;

    TagSearchCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, String tag, boolean loadMore) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.key = tag;
        this.fromHead = loadMore;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new TagSearchResultTask(this, result, resultCode));
        }
    }
}
