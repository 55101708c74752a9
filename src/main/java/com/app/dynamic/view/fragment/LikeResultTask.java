/*
 * Runs on a fragment's handler after a like or unlike request returns, and applies the result code
 * to the fragment that sent it. Code 1 keeps the change already made before sending and passes it
 * on to the tab strip, the listener, the like page, the parent chat fragment or the feed's own
 * like list, then posts the feed. Codes 2 and 4 undo that change: the icon, the count and the
 * liked flag go back to the state held in the callback, and a connection-failure toast is shown.
 * Senders of type ShortVideoCommentFragment are handled in runShortVideo, and any other code
 * changes nothing.
 */
package com.app.dynamic.view.fragment;

import android.widget.ImageView;
import android.widget.Toast;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.ChatFraReplay;
import com.torrovex.video.chat.activity.ChatFraShortVideo;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.util.helper.EventLogger;

import java.util.ArrayList;
import java.util.List;

/**
 *  点赞/取消赞结果返回后，更新界面和动态数据
 *
 */
public class LikeResultTask implements Runnable {

    /**
     * Server result code. payload is only written to the debug log.
     */
    private final int result;
    private final Object payload;
    /**
     * Carries liked, the state before the request, and exactly one non-null sender fragment.
     */
    private final LikeResultCallback callback;

    public LikeResultTask(LikeResultCallback callback, int result, Object payload){
        this.callback = callback;
        this.result = result;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Checked first because fragment is null when the sender was a short-video fragment.
        if (callback.shortVideoFragment != null) {
            runShortVideo();
            return;
        }
        // Undo of the earlier change. For example, liking from 5 shows 6 at once; on code 2 with
        // liked false this branch sets the count back to 5, restores the unliked icon and sets
        // liked false.
        if(result == 2 ||result == 4){
            if(this.callback.liked){
                ImageView view = this.callback.fragment.bottomLayout.praiseButton;
                view.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                if(this.callback.fragment.parentChat != null
                        && this.callback.fragment.parentChat instanceof ChatFraReplay){
                    ((ChatFraReplay)this.callback.fragment.parentChat).shareButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                }

                // The request was an unlike, so the 1 taken off earlier is added back.
                getFeed().setLikeNum(getFeed().getLikeNum() + 1);
            }else{
                // The request was a like, so the 1 added earlier is taken off, with the count
                // clamped at 0.
                getFeed().setLikeNum(getFeed().getLikeNum() - 1 >= 0? getFeed().getLikeNum() - 1 : 0);
                // The icon choice repeats the unlike branch of updateLikeState.
                if(CommentLikeFragment.getSource(this.callback.fragment) == 1){
                    this.callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
                }else{
                    this.callback.fragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    if(this.callback.fragment.parentChat != null
                            && this.callback.fragment.parentChat instanceof ChatFraReplay){
                        ((ChatFraReplay) this.callback.fragment.parentChat).shareButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    }
                }
            }
            // Sets the flag back to its value before the request.
            this.callback.fragment.feed.setLiked(this.callback.liked);
            ToastUtils.showToastFromRes(AppState.getApplication(),R.string.connect_failure,1);
            LogHelper.d("CommentLikeFragment", "addOrCancelLike isLike = " + this.callback.liked + ", result = " + result + ", objParam = " + payload);
        }else if(result == 1){
            // The count and the flag were already changed before sending, so success only logs
            // code 4 and spreads the current values.
            EventLogger.reportMomentClick(callback.fragment.feed.getFeedId(), 4);
            if(CommentLikeFragment.getTabs(this.callback.fragment)!=null){
                CommentLikeFragment.getTabs(this.callback.fragment).setLikeNum(this.callback.fragment.feed.getLikeNum());
            }
            if(CommentLikeFragment.getListener(this.callback.fragment) != null){
                CommentLikeFragment.getListener(callback.fragment).onProgressChanged(this.callback.fragment.feed.getLikeNum());
            }
            // Tells the like page whether the current user now likes the feed.
            CommentLikeFragment.getLikeFragment(this.callback.fragment).updateSelfLike(this.callback.fragment.feed.isLiked());
            // With a parent chat fragment, the feed and a "Likes N" label go there, and the feed's
            // like list is left alone; without one, the list is edited below.
            if(this.callback.fragment.parentChat != null){
                /**
                 * 视频回放 右下角区域
                 * 点赞/取消 数量的修改
                 * */
                ((ChatFraReplay)this.callback.fragment.parentChat).feedItem = this.callback.fragment.feed;
                ((ChatFraReplay)this.callback.fragment.parentChat).infoTextView.setText("Likes " + this.callback.fragment.feed.getLikeNum());
            }else{
                // Builds an entry for the current user from the account read in initData.
                LikeBO likeBO = new LikeBO();
                likeBO.setUserId(CommentLikeFragment.getAccountInfo(this.callback.fragment).uid);
                likeBO.setFace(CommentLikeFragment.getAccountInfo(this.callback.fragment).bigFace);
                likeBO.setUserName(CommentLikeFragment.getAccountInfo(this.callback.fragment).nickname);
                likeBO.setLevel((int) CommentLikeFragment.getAccountInfo(this.callback.fragment).level);
                likeBO.setUserId(CommentLikeFragment.getAccountInfo(this.callback.fragment).uid);
                likeBO.setVerified(CommentLikeFragment.getAccountInfo(this.callback.fragment).isVerified);
                // A missing list is replaced with an empty one so that the add below cannot hit
                // null.
                if(this.callback.fragment.feed.getLikeList() == null){
                    this.callback.fragment.feed.setLikeList(new ArrayList<>());
                }
                // liked true means the request was an unlike, so the user's entry is removed.
                // Otherwise any old entry is removed and a new one is added at the end, so the
                // user appears once.
                if(callback.liked){
                    this.callback.fragment.feed.setLikeList(this.callback.fragment.removeLike(this.callback.fragment.feed.getLikeList(), likeBO));
                }else{
                    if(this.callback.fragment.containsLike(this.callback.fragment.feed.getLikeList(), likeBO)){
                        this.callback.fragment.feed.setLikeList(this.callback.fragment.removeLike(this.callback.fragment.feed.getLikeList(), likeBO));
                    }
                    this.callback.fragment.feed.getLikeList().add(likeBO);
                }
            }
            // Runs after both branches so that subscribers get the feed in its final state.
            this.callback.fragment.postLikeEvent();
        }
    }

    /**
     * The result for a like sent from ShortVideoCommentFragment. Success keeps the optimistic
     * state and syncs the other views; codes 2 and 4 undo it; any other code changes nothing.
     */
    private void runShortVideo() {
        // Short-video success. A DynamicDetailActivity host gets the new count on its pinned tab
        // strip.
        if (result == 1) {
            EventLogger.reportMomentClick(callback.shortVideoFragment.feed.getFeedId() , 4);
            if (callback.shortVideoFragment.getHostActivity() instanceof DynamicDetailActivity)
                ((DynamicDetailActivity) callback.shortVideoFragment.getHostActivity()).getPinnedView().setLikeNum(callback.shortVideoFragment.feed.getLikeNum());
            // A chat fragment receives the feed and the count; without one, the feed's like list
            // is edited as in run.
            if (callback.shortVideoFragment.chatFragment != null) {
                ((ChatFraShortVideo) callback.shortVideoFragment.chatFragment).feedItem = callback.shortVideoFragment.feed;
                ((ChatFraShortVideo) callback.shortVideoFragment.chatFragment).updateLikeCount((int) ((ChatFraShortVideo) callback.shortVideoFragment.chatFragment).feedItem.getLikeNum());
            } else {
                LikeBO likeBO = new LikeBO();
                likeBO.setUserId(callback.shortVideoFragment.currentUser.uid);
                likeBO.setFace(callback.shortVideoFragment.currentUser.bigFace);
                likeBO.setUserName(callback.shortVideoFragment.currentUser.nickname);
                likeBO.setLevel((int) callback.shortVideoFragment.currentUser.level);
                likeBO.setUserId(callback.shortVideoFragment.currentUser.uid);
                likeBO.setVerified(callback.shortVideoFragment.currentUser.isVerified);
                if (callback.shortVideoFragment.feed.getLikeList() == null)
                    callback.shortVideoFragment.feed.setLikeList(new ArrayList<LikeBO>());
                if (callback.liked) {
                    List<LikeBO> likeBOs = callback.shortVideoFragment.feed.getLikeList();
                    List<LikeBO> newLikeBOs = callback.shortVideoFragment.removeLike(likeBOs, likeBO);
                    callback.shortVideoFragment.feed.setLikeList(newLikeBOs);
                } else {
                    if (callback.shortVideoFragment.containsLike(callback.shortVideoFragment.feed.getLikeList(), likeBO)) {
                        List<LikeBO> likeBOs = callback.shortVideoFragment.feed.getLikeList();
                        List<LikeBO> newLikeBOs = callback.shortVideoFragment.removeLike(likeBOs, likeBO);
                        callback.shortVideoFragment.feed.setLikeList(newLikeBOs);
                    }
                    callback.shortVideoFragment.feed.getLikeList().add(likeBO);
                }
            }
            // Called after either branch so that the feed update goes out once per success.
            callback.shortVideoFragment.postFeedUpdate();

        } else if (result == 2 || result == 4) {
            //已经点赞过
            if (callback.liked) {
                // Short-video undo. If the user liked the feed before the request, the liked icon
                // returns and the count goes back up by 1.
                callback.shortVideoFragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                if (callback.shortVideoFragment.chatFragment != null && callback.shortVideoFragment.chatFragment instanceof ChatFraShortVideo) {
                    ImageView imageView = ((ChatFraShortVideo) callback.shortVideoFragment.chatFragment).shareButton;
                    imageView.setBackgroundResource(R.drawable.feed_liked_personal_icon);
                }
                callback.shortVideoFragment.feed.setLikeNum(callback.shortVideoFragment.feed.getLikeNum() + 1);
            } else {
                // The count is lowered by 1 with a floor of 0. A DynamicDetailActivity host gets
                // the personal icon, and any other host gets the follow icon plus a repainted chat
                // share button.
                callback.shortVideoFragment.feed.setLikeNum(callback.shortVideoFragment.feed.getLikeNum() - 1 >= 0 ? callback.shortVideoFragment.feed.getLikeNum() - 1 : 0);
                if (callback.shortVideoFragment.getHostActivity() instanceof DynamicDetailActivity) {
                    callback.shortVideoFragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
                } else {
                    callback.shortVideoFragment.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    if (callback.shortVideoFragment.chatFragment != null && callback.shortVideoFragment.chatFragment instanceof ChatFraShortVideo) {
                        ImageView imageView = ((ChatFraShortVideo) callback.shortVideoFragment.chatFragment).shareButton;
                        imageView.setBackgroundResource(R.drawable.feed_like_follow_icon);
                    }
                }

            }
            // Sets the flag back to its state before the request.
            callback.shortVideoFragment.feed.setLiked(callback.liked);
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.connect_failure, Toast.LENGTH_LONG);
            LogHelper.d("ShortVideoCommentFra", "addOrCancelLike isLike = " + callback.liked + ", result = " + result + ", objParam = " + payload);
        }
    }

    /**
     * Used only on the CommentLikeFragment path. It reads the fragment's current feed field, which
     * updateFeed may have replaced since the request was sent.
     */
    private FeedBO getFeed(){
        return this.callback.fragment.feed;
    }
}
