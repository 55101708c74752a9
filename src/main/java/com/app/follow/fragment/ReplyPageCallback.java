/*
 * Receives the reply-page response for one foot row and hands it to ReplyPageRunnable on the UI
 * thread. It carries the fragment, the foot and the foot's list index captured when the request
 * was made.
 */
package com.app.follow.fragment;

import com.app.follow.bean.ReplyFootBean;

import app.net.callback.ResultCallback;

public class ReplyPageCallback implements ResultCallback
{
    final CommentFragment fragment;
    final int position;
    final ReplyFootBean bean;

    ReplyPageCallback(CommentFragment fragment, ReplyFootBean bean, int position)
    {
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override public void onResult(int code, Object result)
    {
        bean.setImgStatus(1);
        fragment.runOnUiThread(new ReplyPageRunnable(this, code, result));
    }
}
