/*
 * Applies a like request's result on the fragment's handler. A result code of 1 counts as success;
 * any other code undoes the change toggleLike already made.
 */
package com.torrovex.video.chat.activity;

import android.widget.Toast;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.util.helper.EventLogger;

import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 点赞结果回调任务
 */
public class LikeResultTask implements Runnable {

    public final LikeResultCallback callback;
    public final int resultCode;
    public final Object resultParam;

    public LikeResultTask(LikeResultCallback callback, int resultCode, Object resultParam) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.resultParam = resultParam;
    }

    @Override
    public void run() {

        // On success the feed click is reported, the comment panel and EventBus receive the
        // updated feed, and a like record is posted when video info exists.
        if (resultCode == 1) {
            EventLogger.reportMomentClick(callback.common.feedItem.getFeedId(), 4);
            if (callback.common.commentLikeFragment != null && callback.common.commentLikeFragment instanceof CommentLikeFragment) {
                ((CommentLikeFragment) callback.common.commentLikeFragment).updateFeed(callback.common.feedItem);
            }
            callback.common.postFeedEvent();

            if (callback.common.mVideoInfo != null) {
                // isLike is the state before the tap, so true means an unlike and is posted with
                // 0, while false means a like and is posted with 1.
                if (callback.isLike) {
                    new PostALGDataUtil().postLike(callback.common.mVideoInfo.getCodeC(), 0, true);
                } else {
                    new PostALGDataUtil().postLike(callback.common.mVideoInfo.getCodeC(), 1, true);
                }
            }
        } else {
            // Reverts toggleLike: the state and flag go back to isLike and the count moves back,
            // clamped at 0. Example: a failed like that raised 5 to 6 drops back to 5 and unliked.
            // A failure toast is then shown and the values are logged.
            callback.common.updateLikeState(callback.isLike);
            if (callback.isLike) {
                callback.common.feedItem.setLikeCount(callback.common.feedItem.getLikeCount() + 1);
            } else {
                callback.common.feedItem.setLikeCount(callback.common.feedItem.getLikeCount() - 1 >= 0 ? callback.common.feedItem.getLikeCount() - 1 : 0);
            }
            callback.common.updateLikeCount(callback.common.feedItem.getLikeCount());
            callback.common.feedItem.setLiked(callback.isLike);
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.connect_failure, Toast.LENGTH_SHORT);
            LogHelper.d("ChatFraCommon", "addOrCancelLike isLike = " + callback.isLike + ", result = " + resultCode + ", objParam = " + resultParam);
        }

    }
}
