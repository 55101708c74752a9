/*
 * Drives the chat overlay of a replay screen on top of ChatFraCommon. onCreateView inflates the
 * replay layout once, and onViewCreated then wires the playback controls, counters and share icon
 * and creates the danmaku, flash-enter, chest, gift and guard helpers. Playback time arrives
 * through onSizeChanged2, which updates the time text and seek bar, and a finished drag turns the
 * seek bar position into a mediaPlayer.seekTo. setShareVisible starts or pauses the player, so
 * opening the comment panel pauses playback and onVcallReady resumes it. stateSaved is set in
 * onSaveInstanceState and cleared in onStart, onResume and onActivityResult, and
 * showRechargeDialog does nothing while it is set.
 */
package com.torrovex.cmvideo.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.video.app.chat.listeners.RechargeDismissListener;
import com.video.app.chat.listeners.ReplayLeaveTask;
import com.video.app.chat.listeners.ReplayInfoCallback;
import com.video.app.chat.listeners.ReportTipCallback;
import com.video.app.chat.listeners.ReportTipShowListener;
import com.video.app.chat.listeners.ReportTipDismissListener;
import com.video.app.chat.listeners.ReportDialogCallback;
import com.video.app.chat.listeners.ReportDialogShowListener;
import com.video.app.chat.listeners.ReportDialogDismissListener;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.kewlplayer.KewlPlayerVideoSeekBar;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.ad.view.dialog.RechargeBaseDialogFragment;
import com.cmcm.user.dialog.DialogSdkUtil;
import com.cmcm.user.dialog.LevelUpDialogsManager;
import com.cmcm.user.dialog.ReportDialog;
import com.cmcm.user.guardin.NewGuardManager;
import com.cmcm.util.UserUtils;
import com.torrovex.cmvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.DanmakuManager;
import com.torrovex.cmvideo.chat.util.FlashEnterMgr;

public class ChatFraReplay extends ChatFraCommon {
    /**
     * Also the tag under which the recharge dialog is added to the child fragment manager.
     */
    public static final String TAG = "ChatFraReplay";
    /**
     * Set by showRechargeDialog or through setRechargeDialog; onActivityResult forwards results to
     * it and onResume calls clearRecharge on it, both only when non-null.
     */
    public RechargeBaseDialogFragment rechargeDialog = null;
    /**
     * True between onSaveInstanceState and the next onStart, onResume or onActivityResult; while
     * true, showRechargeDialog shows nothing.
     */
    public boolean stateSaved = false;
    /**
     * Receives the result of the video-info request made in initShareStates.
     */
    public AsyncActionCallback replayInfoCallback = new ReplayInfoCallback(this);

    // Accessors used by the listener classes.
    public static RechargeBaseDialogFragment setRechargeDialog(ChatFraReplay x0, RechargeBaseDialogFragment x1) {
        // Returns the value it assigns, so a caller can store and use the dialog in one
        // expression.
        x0.rechargeDialog = x1;
        return x1;
    }

    /**
     * This accessor and the two below return the same mBaseHandler, so work posted through any of
     * them lands on one queue.
     */
    public static Handler getPostHandler(ChatFraReplay x0) {
        return x0.mBaseHandler;
    }

    public static Handler getUiHandler(ChatFraReplay x0) {
        return x0.mBaseHandler;
    }

    public static Handler getBaseHandler(ChatFraReplay x0) {
        return x0.mBaseHandler;
    }

    @Override
    public void showCommentPanel() {
        // Pauses playback first, if the player is playing and can pause, before the panel opens.
        this.setShareVisible(false);
        super.showCommentPanel();
    }

    @Override
    public void onLeaveRoom() {
        // Posted instead of run inline, so the leave task runs on a later pass of the handler's
        // queue, after the current call returns.
        this.mBaseHandler.post(new ReplayLeaveTask(this));
    }

    public void showRechargeDialog() {
        // Skips the whole sequence while instance state is saved, so the dialog is never shown
        // between onSaveInstanceState and the next onStart, onResume or onActivityResult.
        if (this.stateSaved) {
        } else {
            // A started live switches orientation through toggleOrientation before the dialog
            // appears.
            if (this.isLiveStarted()) {
                this.toggleOrientation();
            }

            this.setControlsVisible(false);
            // Requests a fresh dialog on every call with arguments 0, a fixed source label, false
            // and false; the previous reference is overwritten.
            this.rechargeDialog = CalvaTraClient.getInstance().getLiveInterface().getRechargeDialogFragment(0, "直播回放", false, false);
            this.rechargeDialog.setOnDismissListener(new RechargeDismissListener(this));
            // Shown in the child fragment manager, so the dialog is tied to this fragment rather
            // than the activity.
            this.rechargeDialog.show(this.getChildFragmentManager(), TAG);
        }
    }

    @Override
    public void initShareStates() {
        // Requests video info only when a video id is known; otherwise nothing is requested and
        // replayInfoCallback is never called. The call passes the current uid, the id, an empty
        // string and "REPLAY".
        if (this.videoInfo != null && !TextUtils.isEmpty(this.videoInfo.getVideoId())) {
            this.feedPresenter.requestVideoInfo(AccountManager.getInstance().getUid(), this.videoInfo.getVideoId(), "", "REPLAY", this.replayInfoCallback);
        }
    }

    @Override
    public void onStreamError() {
        // On a stream error the anchor info is refreshed only when videoInfo is known.
        if (this.videoInfo != null) {
            this.updateAnchorInfo();
        }

    }

    @Override
    public void reportContent() {
        Dialog alertDialog = DialogSdkUtil.createReportTipDialog(this.getActivity(), new ReportTipCallback(this));
        // The show and dismiss listeners are attached before show(), because a show listener set
        // afterwards would miss the show event.
        alertDialog.setOnShowListener(new ReportTipShowListener(this));
        alertDialog.setOnDismissListener(new ReportTipDismissListener(this));
        alertDialog.show();
    }

    public final void initChestLayout() {
        this.chestContainer = (FrameLayout) this.mRootView.findViewById(R.id.chest_layout);
        // Passes the shared exclusiveDialogLock, the base handler, sVid and a false flag to the
        // chest manager.
        this.chestManager = new ChestManager(this.attachedActivity, this.exclusiveDialogLock, this.mBaseHandler, this.sVid, false);
        this.chestManager.init();
    }

    public final void initDanmaku() {
        // When the activity is not alive the whole setup is skipped, leaving danmakuContainer and
        // danmakuManager unchanged.
        if (this.isActivityAlive()) {
            this.danmakuContainer = (ViewGroup) this.mRootView.findViewById(R.id.danmaku_container);
            this.danmakuManager = new DanmakuManager(this.getActivity(), this.danmakuContainer, this.mBaseHandler);
            this.danmakuManager.setListener(this);
            this.danmakuManager.init();
        }
    }

    public final void initGuard() {
        this.newGuardManager = new NewGuardManager();
        this.newGuardManager.setCallback(this);
        // Requests guard fans for this host and sVid; results come back through this fragment as
        // the callback.
        this.newGuardManager.requestGuardFans(this.hostId, this.sVid, null);
    }

    /**
     * Looks views up in mRootView, so it needs onCreateView to have run. Every click, and the seek
     * bar's change callbacks, are routed to this fragment's handlers.
     */
    public final void initViews() {
        this.hotValueView.setVisibility(View.VISIBLE);
        this.mRootView.findViewById(R.id.chat_command_layout2).setVisibility(View.VISIBLE);
        this.playPauseIcon = (ImageView) this.mRootView.findViewById(R.id.video_playback_image_view);
        this.progressBar = (KewlPlayerVideoSeekBar) this.mRootView.findViewById(R.id.seekbar_video_progress);
        this.timeText = (TextView) this.mRootView.findViewById(R.id.video_playback_progress_txt);
        this.commentsContainer = (FrameLayout) this.mRootView.findViewById(R.id.ll_comments_parent);
        this.statusText = (TextView) this.mRootView.findViewById(R.id.tv_comments_num);
        this.countText = (TextView) this.mRootView.findViewById(R.id.tv_likes_num);
        this.iconView = (ImageView) this.mRootView.findViewById(R.id.iv_comment);
        this.badgeView = (ImageView) this.mRootView.findViewById(R.id.iv_praise);
        this.badgeView.setOnClickListener(this);
        this.shareIcon = (ImageView) this.mRootView.findViewById(R.id.chat_share_command);
        this.shareIcon.setOnClickListener(this);
        this.playPauseIcon.setOnClickListener(this);
        this.progressBar.setOnSeekBarChangeListener(this);
        this.statusText.setOnClickListener(this);
        this.countText.setOnClickListener(this);
        this.iconView.setOnClickListener(this);
        this.levelUpDialogsManager = new LevelUpDialogsManager(this.getActivity(), this.exclusiveDialogLock2, null);
    }

    public final void toggleOrientation() {
        // When bonusState is 1 it becomes INVALID_VALUE and landscape (0) is requested; any other
        // value becomes STATE_READY and portrait (1) is requested.
        if (this.bonusState == 1) {
            this.bonusState = INVALID_VALUE;
            this.attachedActivity.setRequestedOrientation(0);
        } else {
            this.bonusState = STATE_READY;
            this.attachedActivity.setRequestedOrientation(1);
        }
    }

    public void showReportDialog() {
        // Same pattern as reportContent: listeners are attached before show() so the show callback
        // is not missed.
        ReportDialog dialog = ReportDialog.create(this.getActivity(), DialogSdkUtil.TYPE_SECOND, true, new ReportDialogCallback(this));
        dialog.setOnShowListener(new ReportDialogShowListener(this));
        dialog.setOnDismissListener(new ReportDialogDismissListener(this));
        dialog.show();
    }

    @Override
    public void onSizeChanged2(int currentTime, int totalTime) {
        super.onSizeChanged2(currentTime, totalTime);
        // The time text and seek bar update only while isPlayerReady() is false, and only when
        // both times are non-negative.
        if (!this.isPlayerReady()) {
            if (currentTime >= 0 && totalTime >= 0) {
                this.modeFlag = currentTime;
                if (this.timeText != null) {
                    // Formats as "current / total", with each value passed through formatDuration.
                    String noteText = String.format("%s / %s", this.formatDuration(currentTime), this.formatDuration(totalTime));
                    this.timeText.setText(noteText);
                }

                if (this.progressBar != null && this.videoInfo != null) {
                    // Multiplies in long before dividing, so a large product such as 3,000,000 ×
                    // 1000 does not overflow int. Example: currentTime 30, totalTime 120 and max
                    // 100 give 25. A totalTime of 0 gives progress 0 instead of dividing by zero.
                    this.progressBar.setProgress(totalTime > 0 ? (int) ((long) currentTime * this.progressBar.getMax() / totalTime) : 0);
                }
            }

        }
    }

    @Override
    public void onGestureEvent(MotionEvent ev) {
        // The gesture detector sees the event before the superclass handles it.
        this.gestureDetector.onTouchEvent(ev);
        super.onGestureEvent(ev);
    }

    @Override
    public void onVideoInfo(VideoDataInfo info) {
        super.onVideoInfo(info);
        // Repeats the shop button and banner setup from onViewCreated once video info arrives.
        this.initShopButton(this.mRootView, false, this);
        if (this.bulletinBannerView != null) {
            this.bulletinBannerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateLikeCount(int likes) {
        if (this.isActivityAlive()) {
            // Skipped once the activity is gone. Otherwise the text is the likes label, a space
            // and the count formatted by UserUtils.formatCount.
            this.countText.setText(this.getResources().getString(R.string.likes).concat(" ").concat(UserUtils.formatCount(likes)));
        }
    }

    public final void initFlashEnter() {
        this.flashEnterMgr = new FlashEnterMgr();
        this.flashEnterMgr.setTriggerListener(this.flashTriggerListener);
        this.enterContainer = (FrameLayout) this.mRootView.findViewById(R.id.lv60_join_container);
        this.flashEnterContainer = (FrameLayout) this.mRootView.findViewById(R.id.enter_container);
    }

    public void updateCommentCount(int comments) {
        if (this.isActivityAlive()) {
            // Same rule as updateLikeCount, using the comments label.
            this.statusText.setText(this.getResources().getString(R.string.comments).concat(" ").concat(UserUtils.formatCount(comments)));
        }

    }

    @Override
    public void setShareIconVisible(boolean isVisible) {
        super.setShareIconVisible(isVisible);
        if (this.playPauseIcon != null) {
            // Inverse of the argument: the playback controls become GONE (8) when isVisible is
            // true and VISIBLE (0) otherwise.
            this.playPauseIcon.setVisibility(isVisible ? 8 : 0);
        }

        if (this.progressBar != null) {
            this.progressBar.setVisibility(isVisible ? 8 : 0);
        }

        if (this.timeText != null) {
            this.timeText.setVisibility(isVisible ? 8 : 0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from another activity means state is no longer saved, so the recharge dialog
        // may be shown again.
        this.stateSaved = false;
        if (this.rechargeDialog != null) {
            this.rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same root view, so initView runs
        // once per fragment instance.
        if (this.mRootView == null) {
            this.mRootView = (CustomFrameLayout) inflater.inflate(R.layout.chat_fra_replay, container, false);
            this.initView();
        }

        return this.mRootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are recorded. The programmatic setProgress in onSizeChanged2
        // arrives with fromUser false and leaves displayMode alone.
        if (seekBar.equals(this.progressBar) && fromUser) {
            this.displayMode = progress;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.stateSaved = false;
        // Returning to the foreground dismisses any open anchor dialog and resets the recharge
        // dialog's state.
        if (this.anchorDialog != null) {
            this.anchorDialog.dismiss();
        }

        if (this.rechargeDialog != null) {
            this.rechargeDialog.clearRecharge();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.stateSaved = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when a position was recorded, playback is enabled, the player exists and its
        // duration is positive.
        if (seekBar.equals(this.progressBar) && this.displayMode >= 0 && this.playbackEnabled && this.mediaPlayer != null && this.mediaPlayer.getDuration() > 0) {
            // Scales the recorded progress to a time, multiplying in long before dividing.
            // Example: duration 200000, displayMode 250 and max 1000 give 50000.
            long seekTime = (long) this.mediaPlayer.getDuration() * this.displayMode / (long) seekBar.getMax();
            this.mediaPlayer.seekTo((int) seekTime);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first, so countText, statusText, badgeView and the playback controls are
        // assigned before the later setup steps run.
        this.initViews();
        this.initShopButton(this.mRootView, false, this);
        if (this.bulletinBannerView != null) {
            this.bulletinBannerView.setVisibility(View.VISIBLE);
        }

        this.initDanmaku();
        this.initFlashEnter();
        this.initChestLayout();
        this.refreshFollowButton();
        this.bindViews(this.mRootView, false);
        this.initEngine((ViewGroup) this.mRootView.findViewById(R.id.engine_anim_container));
        this.initGiftViews();
        this.initGuard();
        this.initVelsaRa();
    }

    @Override
    public void setShareVisible(boolean visible) {
        // Does nothing without videoInfo, with playback disabled or without a player. Otherwise
        // true starts the player if it is stopped, and false pauses it only if it is playing and
        // can pause.
        if (this.videoInfo != null && this.playbackEnabled && this.mediaPlayer != null) {
            if (visible && !this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.start();
            } else if (!visible && this.mediaPlayer.isPlaying() && this.mediaPlayer.canPause()) {
                this.mediaPlayer.pause();
            }
        }

    }

    @Override
    public void setLikeState(boolean clicked) {
        // The badge and the like panel's button always get the same drawable, so the two stay in
        // step.
        if (clicked) {
            this.badgeView.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            likePanel.likeButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
        } else {
            this.badgeView.setBackgroundResource(R.drawable.feed_like_follow_icon);
            likePanel.likeButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
        }

    }

    @Override
    public void onVcallReady() {
        // Resumes playback before the superclass handles the call being ready.
        if (this.videoInfo != null) {
            this.setShareVisible(true);
        }

        super.onVcallReady();
    }
}
