/*
 * Carries the pre-tap like state from toggleLike and, when the request returns, posts a
 * LikeResultTask to the fragment's mBaseHandler to apply the result.
 */
package com.torrovex.video.chat.activity;

import app.net.callback.ResultCallback;

/**
 * 点赞结果回调
 */
public class LikeResultCallback implements ResultCallback {

    public final ChatFraCommon common;
    public final boolean isLike;

    public LikeResultCallback(ChatFraCommon common, boolean isLike) {
        this.common = common;
        this.isLike = isLike;
    }

    @Override
    public void onResult(final int result, final Object objParam) {
        common.mBaseHandler.post(new LikeResultTask(this, result, objParam));
    }
}
