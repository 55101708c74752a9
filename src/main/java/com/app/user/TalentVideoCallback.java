/*
 * Hands the TalentListRequest result of queryTalentVideoList, with its refresh flag stored as
 * fromHead, to a TalentVideoResultTask posted on the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class TalentVideoCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final boolean fromHead;

    TalentVideoCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, boolean loadMore) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.fromHead = loadMore;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        // Nothing is posted when the handler is null.
        if (handler != null) {
            handler.post(new TalentVideoResultTask(this, result, resultCode));
        }

    }
}
