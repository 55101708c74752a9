package com.app.dynamic.view.fragment;

import app.net.callback.ResultCallback;

/**
 * Carries the pre-tap liked state and hands the result to the fragment's base handler.
 */
public class LikeResultCallback implements ResultCallback {

    final ShortVideoCommentFragment fragment;

    final boolean liked;

    public LikeResultCallback(ShortVideoCommentFragment fragment, boolean liked) {
        this.fragment = fragment;
        this.liked = liked;
    }

    @Override
    public void onResult(int result, Object objParam) {
        fragment.getBaseHandler().post(new LikeResultTask(this, result, objParam));
    }
}
