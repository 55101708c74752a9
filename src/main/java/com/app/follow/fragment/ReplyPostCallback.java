/*
 * Holds the target's comment id, the target author's uid and the mention map from postReply. It
 * posts the reply response to ReplyPostRunnable on the UI thread.
 */
package com.app.follow.fragment;

import app.net.callback.ResultCallback;

import java.util.HashMap;

public class ReplyPostCallback implements ResultCallback
{
    final CommentFragment fragment;
    final String commentId;
    final String userId;
    final HashMap atMap;

    ReplyPostCallback(CommentFragment commentFragment, String commentId, String userId, HashMap atMap)
    {
        this.fragment = commentFragment;
        this.commentId = commentId;
        this.userId = userId;
        this.atMap = atMap;
    }

    @Override public void onResult(int code, Object result)
    {
        fragment.runOnUiThread(new ReplyPostRunnable(this,code,result));
    }
}
