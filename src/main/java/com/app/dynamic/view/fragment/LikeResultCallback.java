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
    /**
     * Set instead of fragment when the like was sent from ShortVideoCommentFragment; the result
     * then goes to that fragment's base handler.
     */
    public final ShortVideoCommentFragment shortVideoFragment;

    public LikeResultCallback(CommentLikeFragment fragment, boolean liked){
        this.fragment = fragment;
        this.shortVideoFragment = null;
        this.liked = liked;
    }

    public LikeResultCallback(ShortVideoCommentFragment fragment, boolean liked) {
        this.fragment = null;
        this.shortVideoFragment = fragment;
        this.liked = liked;
    }

    @Override
    public void onResult(int result, Object obj) {
        if (shortVideoFragment != null) {
            shortVideoFragment.getBaseHandler().post(new LikeResultTask(this, result, obj));
            return;
        }
        //回调转到UI线程执行操作
        CommentLikeFragment.getHandler(this.fragment).post(new LikeResultTask(this, result, obj));
    }

}
