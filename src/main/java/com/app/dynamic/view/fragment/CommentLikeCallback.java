/*
 * Carries the fragment, the comment and the like state read before the request into the
 * comment-like request's result.
 */
package com.app.dynamic.view.fragment;

import com.app.dynamic.presenter.bo.CommentBO;

import app.net.callback.ResultCallback;

public class CommentLikeCallback implements ResultCallback {

    final ShortVideoCommentFragment fragment;

    final CommentBO comment;

    final boolean liked;

    public CommentLikeCallback(ShortVideoCommentFragment fragment, CommentBO comment, boolean liked) {
        this.fragment = fragment;
        this.comment = comment;
        this.liked = liked;
    }

    @Override
    public void onResult(int result, Object objParam) {
        // Posting to the fragment's handler makes the adapter update in CommentLikeTask run on
        // that handler's thread.
        fragment.getBaseHandler().post(new CommentLikeTask(this, result));
    }
}
