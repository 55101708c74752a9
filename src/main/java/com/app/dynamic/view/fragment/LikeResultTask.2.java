package com.app.dynamic.view.fragment;

import android.widget.ImageView;
import android.widget.Toast;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.util.helper.EventLogger;

import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.live.uicommon.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.ChatFraShortVideo;

import java.util.ArrayList;
import java.util.List;

public class LikeResultTask implements Runnable {
    final LikeResultCallback callback;
    final int result;
    final Object objParam;

    public LikeResultTask(LikeResultCallback callback, int result, Object objParam) {
        this.callback = callback;
        this.result = result;
        this.objParam = objParam;
    }

    @Override
    public void run() {
        // Success keeps the optimistic state and syncs the other views; codes 2 and 4 undo it; any
        // other code changes nothing.
        if (result == 1) {
            EventLogger.reportMomentClick(callback.fragment.feed.getFeedId() , 4);
            if (callback.fragment.getHostActivity() instanceof DynamicDetailActivity)
                ((DynamicDetailActivity) callback.fragment.getHostActivity()).getPinnedView().setLikeNum(callback.fragment.feed.getLikeNum());
            // With a chat fragment, only its like count is updated; otherwise the feed's like list
            // is edited locally.
            if (callback.fragment.chatFragment != null) {
                ((ChatFraShortVideo) callback.fragment.chatFragment).feedItem = callback.fragment.feed;
                ((ChatFraShortVideo) callback.fragment.chatFragment).updateLikeCount((int) ((ChatFraShortVideo) callback.fragment.chatFragment).feedItem.getLikeNum());
            } else {
                LikeBO likeBO = new LikeBO();
                likeBO.setUid(callback.fragment.currentUser.uid);
                likeBO.setFace(callback.fragment.currentUser.bigFace);
                likeBO.setNickname(callback.fragment.currentUser.nickname);
                likeBO.setLevel((int) callback.fragment.currentUser.level);
                likeBO.setUid(callback.fragment.currentUser.uid);
                likeBO.setVerified(callback.fragment.currentUser.isVerified);
                // Ensures the list exists before it is edited below.
                if (callback.fragment.feed.getLikeList() == null)
                    callback.fragment.feed.setLikeList(new ArrayList<LikeBO>());
                // liked is the state before the tap, so true means the like was withdrawn and the
                // user's entry is removed.
                if (callback.liked) {
                    List<LikeBO> likeBOs = callback.fragment.feed.getLikeList();
                    List<LikeBO> newLikeBOs = callback.fragment.removeLike(likeBOs, likeBO);
                    callback.fragment.feed.setLikeList(newLikeBOs);
                } else {
                    // Any existing entry for this uid is removed first, so the list never holds
                    // the same uid twice.
                    if (callback.fragment.containsLike(callback.fragment.feed.getLikeList(), likeBO)) {
                        List<LikeBO> likeBOs = callback.fragment.feed.getLikeList();
                        List<LikeBO> newLikeBOs = callback.fragment.removeLike(likeBOs, likeBO);
                        callback.fragment.feed.setLikeList(newLikeBOs);
                    }
                    callback.fragment.feed.getLikeList().add(likeBO);
                }
            }
            callback.fragment.postFeedUpdate();

        } else if (result == 2 || result == 4) {
            //已经点赞过
            if (callback.liked) {
                // Failure: restore the pre-tap icon and count, the reverse of updateLikeState.
                callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                if (callback.fragment.chatFragment != null && callback.fragment.chatFragment instanceof ChatFraShortVideo) {
                    ImageView imageView = ((ChatFraShortVideo) callback.fragment.chatFragment).shareButton;
                    imageView.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                }
                callback.fragment.feed.setLikeNum(callback.fragment.feed.getLikeNum() + 1);
            } else {
                // Takes back the optimistic +1, never going below 0.
                callback.fragment.feed.setLikeNum(callback.fragment.feed.getLikeNum() - 1 >= 0 ? callback.fragment.feed.getLikeNum() - 1 : 0);
                if (callback.fragment.getHostActivity() instanceof DynamicDetailActivity) {
                    callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
                } else {
                    callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    if (callback.fragment.chatFragment != null && callback.fragment.chatFragment instanceof ChatFraShortVideo) {
                        ImageView imageView = ((ChatFraShortVideo) callback.fragment.chatFragment).shareButton;
                        imageView.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    }
                }

            }
            // Restores the pre-tap flag.
            callback.fragment.feed.setLiked(callback.liked);
            // Uses the application context rather than the fragment's activity.
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.connect_failure, Toast.LENGTH_LONG);
            LogHelper.d("ShortVideoCommentFra", "addOrCancelLike isLike = " + callback.liked + ", result = " + result + ", objParam = " + objParam);
        }
    }
}
