/*
 * Adds the anchor profile dialog, the follow button, the topic label and the SDK hooks on top of
 * the audio base fragment. showAnchorDialog and showAnchorDialogWithInfo both lead to
 * showAnchorDialogFor, which replaces any open anchor dialog and wires the result, dismiss and
 * show events to an optional AnchorDialogListener. Follow state arrives from FollowItemValue
 * events and the follow query, goes through updateFollowState and is posted to mBaseHandler.
 * toggleFollow either follows after login or opens the login flow. A single shared ValueAnimator
 * runs width animations, and onDestroy ends it and removes the posted hideViewTask and
 * pendingRunnable.
 */
package com.torrovex.cmvideo.chat.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import chat.video.app.activity.listener.AnchorDialogCallbackImpl;
import chat.video.app.activity.listener.AnchorDialogDismissListener;
import chat.video.app.activity.listener.AnchorDialogResultListener;
import chat.video.app.activity.listener.AnchorDialogShowListener;
import chat.video.app.activity.listener.AnchorWidthAnimListener;
import chat.video.app.activity.listener.FollowQueryCallback;
import chat.video.app.activity.listener.FollowResultCallback;
import chat.video.app.activity.listener.FollowStateRunnable;
import chat.video.app.activity.listener.PendingTaskRunnable;
import chat.video.app.activity.listener.WidthUpdateListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.letter.vcall.msg.GroupAudioOperMsgContent;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.R;
import com.cmcm.user.PushTipManager;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.adapter.FollowItemValue;
import com.cmcm.user.dialog.AnchorBaseDialog;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.view.PressAlphaImageView;
import com.torrovex.cmvideo.chat.util.VideoTopicUtil;
import com.torrovex.cmvideo.chat.vcall.GetPositionMessage;
import com.calvatra.immsgmodel.JoinChatroomMsgContent;

public abstract class ChatFraCM extends ChatFraAudioBase implements IShowPlayerLoadingInterface, IShowEndLiveInterface {

    public PushTipManager pushTipManager;
    public boolean isFollowEnabled = true;
    public boolean isControlsVisible = true;
    /**
     * Holds at most one width animation; animateViewWidth ends the previous one before starting
     * another.
     */
    public ValueAnimator animator;
    public TextView followButton;
    public PressAlphaImageView actionImageView;

    public ChatFraSdk.ChatFraCMCallBack chatFraCallBack;

    public ChatFraSdk.ChatRoomMsgListener roomMsgListener;

    public ChatFraSdk.ChatFraCMForwardIntent forwardIntent;
    /**
     * 负责弹出对话框相关的逻辑
     */
    public AnchorBaseDialog.Callback anchorDialogCallback = new AnchorDialogCallbackImpl(this);

    /**
     * Consumed by toggleFollow: when true, the follow is reported with default parameters and the
     * flag is cleared.
     */
    public boolean followPending = false;

    public Runnable pendingRunnable = new PendingTaskRunnable(this);

    /**
     * Collapses the stored view through animateViewWidth(false) and then drops the reference; if
     * view is null, animateViewWidth falls back to topicLabelView.
     */
    private class HideViewTask implements Runnable {
        public View view;

        @Override
        public void run() {
            animateViewWidth(false, view);
            view = null;
        }
    }

    /**
     * One reused instance, so onDestroy can cancel it with removeCallbacks.
     */
    public HideViewTask hideViewTask = new HideViewTask();

    @Override
    public boolean isSupportRotate() {
        return true;
    }

    @Override
    public boolean isSupportFullscreen() {
        return true;
    }

    @Override
    public AnchorBaseDialog.Callback createDialogCallback() {
        return anchorDialogCallback;
    }

    @Override
    public void onPositionResult(int result, GetPositionMessage.Result data) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushTipManager = new PushTipManager(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the animator before destruction finishes it and fires its end listeners; the two
        // removeCallbacks stop posted tasks from running afterwards.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        mBaseHandler.removeCallbacks(hideViewTask);
        mBaseHandler.removeCallbacks(pendingRunnable);
    }

    public void onEventMainThread(FollowItemValue event) {
        // Reacts only to events for the current host, and updates without notifying.
        if (event != null
                && !TextUtils.isEmpty(hostId)
                && TextUtils.equals(hostId, event.uid)) {
            updateFollowState(event.followed, false);
        }
    }

    @Override
    public void onSetupViews() {
        postUiUpdate(true);
    }

    /**
     * 更新分类标签
     */
    public void updateTopicLabel() {
        // Skips the update when the fragment is not attached or the label is missing; an empty
        // extraTag leaves the current text unchanged.
        if (isDetached() || !isAdded() || topicLabelView == null) {
            return;
        }

        if (!TextUtils.isEmpty(extraTag)) {
            topicLabelView.setText(extraTag);
            topicLabelView.setBackground(VideoTopicUtil.getTopicBackground(extraInfo));
        }
    }

    public void showAnchorDialog(AnchorDialogListener callback) {
        showAnchorDialogFor(callback, false, null);
    }

    public void showAnchorDialogWithInfo(boolean ignoreFollow, AccountInfo info) {
        showAnchorDialogFor(null, ignoreFollow, info);
    }

    public final void showAnchorDialogFor(AnchorDialogListener listener, boolean ignoreFollow, AccountInfo info) {
        // Dismisses any open anchor dialog so only one is shown at a time.
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }
        anchorDialog = getAnchorDialog(attachedActivity, createDialogCallback());
        // getAnchorDialog may return null, in which case nothing is shown.
        if (anchorDialog == null) {
            return;
        }
        // stemFrom is -1 when the host activity is not a CMVideoPlayerActivity.
        int stemFrom = getActivity() instanceof CMVideoPlayerActivity ? ((CMVideoPlayerActivity) getActivity()).getStemFrom() : -1;
        // videoInfo must be non-null here; the fragment's anchorDialogListener is passed only
        // while the video is not offline.
        Dialog dialog = anchorDialog.createDialog(anchorDialogQuery, videoInfo.getUserId(),
                videoInfo.getVideoId(), videoInfo.getUserId(),
                false, videoInfo.isOnline(), createDialogCallback(), videoInfo,
                info, stemFrom, ignoreFollow, isVideoOffline() ? null : this.anchorDialogListener);
        // The listener wrappers accept a null listener, which showAnchorDialogWithInfo always
        // passes.
        if (dialog != null) {
            anchorDialog.setResultListener(new AnchorDialogResultListener(this, listener));
            anchorDialog.setDismissListener(new AnchorDialogDismissListener(this, listener));
            dialog.setOnShowListener(new AnchorDialogShowListener(this, listener));
            dialog.show();
            reportAnchorView(videoInfo.getUserId());
        }
    }

    public void animateViewWidth(boolean expand, View view) {
        // A null view means the topic label is animated.
        if (view == null) {
            view = topicLabelView;
        }
        if (animator != null) {
            animator.end();
            animator = null;
        }

        animator = new ValueAnimator();
        animator.setDuration(800);
        // Zero if the view has not been measured yet; WidthUpdateListener gets the expand flag and
        // the view to apply each update.
        int viewWidth = view.getMeasuredWidth();
        animator.setIntValues(viewWidth);
        animator.addUpdateListener(new WidthUpdateListener(this, expand, view));
        animator.addListener(new AnchorWidthAnimListener(this, view, expand));
        animator.start();
    }

    public void updateFollowState(boolean followed, boolean notify) {
        // Posting defers the change to the handler's thread, so callers on other threads never
        // touch views directly.
        mBaseHandler.post(new FollowStateRunnable(this, followed, notify));
    }

    public void refreshFollowButton() {
        if (followButton != null) {
            // The text is reset to the plain follow label before the query; FollowQueryCallback
            // applies the actual state.
            followButton.setText(R.string.follow);
        }
        if (anchorDialogQuery != null) {
            anchorDialogQuery.queryFollowState(hostId, new FollowQueryCallback(this));
        }
    }

    public void toggleFollow() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // Built as a string: a programme id of 42 gives "42", and a missing videoInfo gives
            // "0".
            String programmeId = "";
            if (videoInfo != null) {
                programmeId += videoInfo.getProgramme_id();
            } else {
                programmeId += "0";
            }
            if (followPending) {
                followPending = false;
                AccountReportUtil.reportFollowDefault(2, 16, hostId, AccountManager.getInstance().getUid());
            } else {
                AccountReportUtil.reportFollowWithSign(true, 1, hostId, programmeId);
            }
            // !isPaused and sVid are passed along; FollowResultCallback handles the outcome.
            FollowCommonManager.followAfterLogin(hostId, !isPaused, 0, 1, sVid, new FollowResultCallback(this));
        } else {
            // When not logged in, only the login flow opens and no follow is sent.
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 4);
        }
    }

    @Override
    public void setCmCallBack(ChatFraSdk.ChatFraCMCallBack callBack) {
        chatFraCallBack = callBack;
    }

    @Override
    public void setRoomMsgListener(ChatFraSdk.ChatRoomMsgListener messageObserver) {
        this.roomMsgListener = messageObserver;
    }

    @Override
    public void handleJoinMessage(JoinChatroomMsgContent content, boolean world, boolean single) {
        super.handleJoinMessage(content, world, single);
        // Forwards only world messages that are not single ones, after the base class has handled
        // them.
        if (roomMsgListener != null && world && !single) {
            roomMsgListener.onJoinMessage(content);
        }
    }

    @Override
    public void setControlsVisible(boolean value) {

    }

    @Override
    public void onChatReset() {

    }

    @Override
    public void setCmForwardIntent(ChatFraSdk.ChatFraCMForwardIntent forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    @Override
    public void setPlayerFraDelegate(ChatFraSdk.CMVideoPlayerFraDelegate delegate) {

    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent event) {

    }

    /**
     * Optional hooks for the anchor dialog's follow result, show and dismiss events, called
     * through the listener wrappers built in showAnchorDialogFor.
     */
    public interface AnchorDialogListener {
        void onFollowResult(boolean followed);

        void onShown();

        void onDismissed();
    }
}
