/*
 * Applies a comment-like result on the fragment's handler thread, using the comment and fragment
 * held by its CommentLikeCallback.
 */
package com.app.dynamic.view.fragment;

public class CommentLikeTask implements Runnable {

    final CommentLikeCallback callback;

    final int result;

    public CommentLikeTask(CommentLikeCallback callback, int result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Code 1 leaves the comment untouched; any other code writes back the like state read
        // before the request was sent, then redraws the list.
        if (result != 1) {
            //更新该条评论的点赞状态
            callback.comment.setLiked(callback.liked);
            callback.fragment.adapter.updateLikeState(callback.comment);
            callback.fragment.adapter.notifyDataSetChanged();
        }
    }
}
