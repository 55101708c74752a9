/*
 * Applies one fetched page of replies on the UI thread. It updates the foot's cursor and hasMore
 * and appends the page to the comment's cached list. It then reveals rows by the same rule as a
 * tap on a partly shown foot in CommentFragment.onItemClick.
 */
package com.app.follow.fragment;

import com.app.follow.bean.CommentReplayInfo;

import app.feed.api.CommentReplyListRequest;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReplyPageRunnable implements Runnable
{
    private final ReplyPageCallback callback;
    private final int code;
    private final Object data;

    public ReplyPageRunnable(ReplyPageCallback callback, int code, Object data)
    {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override public void run()
    {
        // Clears the flag that loadReplyPage set.
        CommentFragment.setLoading(callback.fragment, false);
        if (code == 1)
        {
            callback.bean.setImgStatus(1);
            CommentReplyListRequest.ReplyListResult replyListResult = (CommentReplyListRequest.ReplyListResult) data;
            final ArrayList<CommentReplayInfo> replayInfos = replyListResult.replies;
            callback.bean.setLast_id(replyListResult.lastId);
            callback.bean.setHasMore(replyListResult.hasMore);

            CommentFragment.getRepliesByComment(callback.fragment).get(callback.bean.getComment_id()).addAll(replayInfos);
            final LinkedList<CommentReplayInfo> replies = CommentFragment.getRepliesByComment(callback.fragment).get(callback.bean.getComment_id());
            if (replies == null) return;
            final int size = replies.size();

            // Example: 4 shown and 16 now cached gives 16 >= 14, so rows 4 to 13 are added above
            // the foot and currentPosition becomes 14.
            if (size >= callback.bean.getCurrentPosition() + 10)
            {
                if (callback.bean.getHasMore() == 1) callback.bean.setImgStatus(1);
                else callback.bean.setImgStatus(2);
                CommentFragment.getItems(callback.fragment).addAll(callback.position,
                    replies.subList(callback.bean.getCurrentPosition(), callback.bean.getCurrentPosition() + 10));
                callback.bean.setCurrentPosition(callback.bean.getCurrentPosition() + 10);
                CommentFragment.getAdapter(callback.fragment).notifyDataSetChanged();
            }
            else if (size < callback.bean.getCurrentPosition() + 10 && callback.bean.getHasMore() == 0)
            {
                callback.bean.setImgStatus(2);
                CommentFragment.getItems(callback.fragment).addAll(callback.position, replies.subList(callback.bean.getCurrentPosition(), replies.size()));
                callback.bean.setCurrentPosition(replies.size());
                CommentFragment.getAdapter(callback.fragment).notifyDataSetChanged();
            }
            else
            {
                // Still fewer than 10 new rows while the server has more: it fetches another page
                // at the same position. This repeats until 10 are available or the replies run
                // out.
                callback.bean.setImgStatus(1);
                CommentFragment.triggerLoadReplyPage(callback.fragment, callback.position);
            }
        }
        else
        {
            // On failure, a foot left in loading status 3 goes back to 1, so the next tap tries
            // again.
            if (callback.bean.getImgStatus() == 3)
            {
                callback.bean.setImgStatus(1);
                CommentFragment.getAdapter(callback.fragment).notifyDataSetChanged();
            }
        }
    }
}
