/*
 * Applies a reply post response on the UI thread. On success, the new reply shows directly below
 * the target row and goes to the front of the comment's cached list. The foot counts it through
 * triggerAdvanceFoot, and the post is reported. Error code 10 shows a message chosen by the server
 * code, and the input is reset last.
 */
package com.app.follow.fragment;

import android.text.TextUtils;

import com.app.follow.bean.CommentReplayInfo;
import com.app.homepage.R;

import app.feed.api.CommentReplyRequest;
import feed.events.MomentReporter;
import app.evnovik.request2.EvnoVikUtil;

import java.util.LinkedList;

public class ReplyPostRunnable implements Runnable
{
    private final ReplyPostCallback callback;
    private final int code;
    private final Object data;
    public ReplyPostRunnable(ReplyPostCallback callback, int code, Object data)
    {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override public void run()
    {
        callback.fragment.hideLoading();
        callback.fragment.hideKeyboard();
        if (code == 1)
        {
            // Reads replyTargetPosition, which must still point at the target row. resetInput sets
            // it to -1, which is why the reset comes only at the end.
            CommentFragment.getItems(callback.fragment).add(CommentFragment.getReplyTargetPosition(callback.fragment) + 1, (CommentReplayInfo) data);
            if (CommentFragment.getRepliesByComment(callback.fragment).get(callback.commentId) == null)
            {
                // A comment with no cached replies yet gets an empty list first, so the cache has
                // an entry for it.
                CommentFragment.getRepliesByComment(callback.fragment).put(callback.commentId, new LinkedList<CommentReplayInfo>());
            }
            CommentFragment.getRepliesByComment(callback.fragment).get(callback.commentId).add(0, (CommentReplayInfo) data);
            // Example: a target at 2 puts the new reply at 3, and the walk from 3 finds the foot
            // below and adds one to its shown count.
            CommentFragment.triggerAdvanceFoot(callback.fragment,CommentFragment.getReplyTargetPosition(callback.fragment) + 1);
            CommentFragment.getAdapter(callback.fragment).notifyDataSetChanged();
            if (null != CommentFragment.getDynamicBean(callback.fragment))
            {
                MomentReporter.getInstance().reportMomentComment(CommentFragment.getDynamicBean(callback.fragment), callback.userId, 11, callback.fragment.source, 1);
                if (!callback.atMap.isEmpty())
                    MomentReporter.getInstance().reportMomentComment(CommentFragment.getDynamicBean(callback.fragment), callback.userId, 12, callback.fragment.source, 1);
            }
        }
        else if (code == 10)
        {
            // The server code picks the message the same way as in CommentFragment.postComment.
            if (data instanceof CommentReplyRequest.CommentReplyError)
            {
                CommentReplyRequest.CommentReplyError commentReplyError = (CommentReplyRequest.CommentReplyError) data;
                if (commentReplyError.code == 40201)
                    EvnoVikUtil.showToast(callback.fragment.getResources().getString(R.string.forbid_state));
                else if (commentReplyError.code == 40004)
                    EvnoVikUtil.showToast(callback.fragment.getResources().getString(R.string.dynamic_content_remove));
                else if (commentReplyError.code == 40002 && !TextUtils.isEmpty(commentReplyError.detail))
                    EvnoVikUtil.showToast(commentReplyError.detail);
            }
        }
        callback.fragment.resetInput();
    }
}
