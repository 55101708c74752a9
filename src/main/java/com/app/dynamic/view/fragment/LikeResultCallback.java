package com.app.dynamic.view.fragment;

import app.net.callback.ResultCallback;

/**
 *  注意 这里传进来的param liked 是进行操作前的这是目标用户的点赞状态
 *      当粉丝点赞的时候 这里的最新状态是false
 */
public class LikeResultCallback implements ResultCallback {

    /**
     * Kept so LikeResultTask can reverse the optimistic toggle if the request fails.
     */
    public final boolean liked;
    public final CommentLikeFragment fragment;

    public LikeResultCallback(CommentLikeFragment fragment, boolean liked){
        this.fragment = fragment;
        this.liked = liked;
    }

    @Override
    public void onResult(int result, Object obj) {
        //回调转到UI线程执行操作
        CommentLikeFragment.getHandler(this.fragment).post(new LikeResultTask(this, result, obj));
    }

}
