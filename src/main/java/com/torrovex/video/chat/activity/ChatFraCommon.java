/*
 * Runs the chat overlay for a video playback screen, joining the chat list, a comment and like
 * panel, a share panel and screenshot sharing. onViewCreated looks up the views, adds a
 * WatchShareFragment to the replay container and starts a screenshot watcher whose hits open a
 * CaptureShareDialog. onClick dispatches taps by view id. A like changes the feed item and counts
 * at once, then LikeResultCallback and LikeResultTask confirm or revert it on mBaseHandler.
 * isShareMode flips on each onShareClicked call, which touches, the back key and closing the
 * comment panel reuse to leave share mode. Empty methods such as setPlayerActive and
 * updateLikeCount are hooks.
 */
package com.torrovex.video.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import analytics.ClientEvent;
import analytics.EventBuilder;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.core.ConfigValues;
import app.dynamic.feed.detail.FeedRepository;
import app.dynamic.feed.detail.LikePresenter;
import app.util.helper.ClickThrottle;
import app.util.helper.EventLogger;
import app.group.request.PushDataRequest;
import app.homepage.card.GestureListener;
import app.live.request.QualityConfig;
import app.user.session.UserSession;
import app.share2.SnsUtils;
import app.live.gift2.GiftBalance;
import app.live.chat.ui.message.ChatMessageFormatter;
import app.chatroom.ScreenshotWatcher;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.fragment.BaseCommentLikeFragment;
import com.app.dynamic.view.fragment.CommentLikeFragment;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.activity.fragment.WatchShareFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.GiftSelectedInfo;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.FollowReportUtil;
import com.app.util.LanguageUtil;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.PraiseView;

import de.greenrobot.event.EventBus;
import java.util.List;

/**
 * Acts as its own click, root-size, seek-bar, praise-count and share-dialog listener, so the views
 * registered in initViews and the dialogs created here call straight back into this object.
 */
public class ChatFraCommon extends AbsChatFra implements View.OnClickListener, CustomConstraintLayout.SizeChangeListener, SeekBar.OnSeekBarChangeListener, PraiseView.PraiseCountListener, CaptureShareDialog.ShareListener {
    public android.widget.TextView statusTextView;
    public WatchShareFragment watchShareFragment;
    public FrameLayout shareReplayContainer;
    /**
     * True while the share panel is open; onShareClicked flips it, except that a screenshot share
     * forces it to true.
     */
    public boolean isShareMode = false;
    /**
     * Set only once initWatchShare has bound a video; until then onShareClicked retries
     * initWatchShare and skips the share panel.
     */
    public boolean shareInitialized = false;
    public ChatFraSdk.CMVideoPlayerDelegate playerDelegate;
    public MediaController.MediaPlayerControl mediaControl;
    public ImageView playbackImage;
    public TextView durationText;
    public KewlPlayerVideoSeekBar seekBar;
    /**
     * Stored by setEnabled; the play/pause button does nothing while it is false.
     */
    public boolean controlsEnabled;
    public View anchorView;
    public DynamicBottomLayout bottomLayout;
    public FrameLayout commentsContainer;
    /**
     * Both flags are reported through isAllowShowPlayerLoading and isAllowShowEndLive; the comment
     * panels clear endLiveAllowed and onCommentLayoutBack sets both back to true.
     */
    public boolean playerLoadingAllowed = true;
    public boolean endLiveAllowed = true;
    public boolean commentsShowing = false;
    public BaseCommentLikeFragment commentLikeFragment;
    public View contentView;
    public ImageView shareButton;
    public TextView infoTextView;
    public ImageView actionButton;
    public ImageView commentsCloseButton;
    public ImageView shareIcon;
    public boolean needsRefresh;
    public boolean shareRefreshed;

    public FeedBO feedItem;
    public FrameLayout commentLikeContainer;
    public ImageView likeAnimationView;
    public FeedRepository commentLikeManager;
    /**
     * Read from the launching intent's extra in initBottomLayout, defaulting to 0 when absent.
     */
    public int commentLikeFlag;
    public LikePresenter likeRequester;
    public boolean pendingUpdate;
    public int pendingCount;
    /**
     * Built during field initialisation, so getActivity() and feedItem are read as they stand when
     * the fragment object is constructed. A confirmed single tap on a feed not yet liked clicks
     * shareButton and reports action 11; every confirmed single tap returns true, while double
     * taps return false and are left unconsumed.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureListener(feedItem, new GestureListener.TapCallback() {
        @Override
        public boolean onSingleTapConfirmedFeed(MotionEvent e, FeedBO itemBo) {
            if (feedItem != null && !feedItem.isLiked()) {
                shareButton.performClick();
                report_kewl_video_action(11);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapFeed(MotionEvent e, FeedBO itemBo) {
            return false;
        }
    }));
    /**
     * Pauses and resumes the player on hide and show, but only for recorded videos (isRecording);
     * for other videos both callbacks do nothing.
     */
    public AbsChatFra.ActionCallback visibilityListener = new AbsChatFra.ActionCallback() {
        @Override
        public void onShow() {
            if (mVideoInfo != null && mVideoInfo.isRecording()) {
                setPlayerActive(true);
            }
        }

        @Override
        public void onHide() {
            if (mVideoInfo != null && mVideoInfo.isRecording()) {
                setPlayerActive(false);
            }
        }
    };
    public boolean pendingFlag = false;

    @Override
    public void setCMVideoPlayerFraDelegate(ChatFraSdk.CMVideoPlayerDelegate listener) {
        this.playerDelegate = listener;
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl) {
        this.mediaControl = mediaPlayerControl;
    }

    @Override
    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * Ignores time and duration. When the hosting LiveVideoPlayerActivity reports isInBackground
     * while the player is still playing, the player is made inactive.
     */
    @Override
    public void updateMediaController(int time, int duration) {
        if (isActivityAlive()
                && act instanceof LiveVideoPlayerActivity
                && ((LiveVideoPlayerActivity) act).isInBackground
                && mediaControl != null
                && mediaControl.isPlaying()) {
            setPlayerActive(false);
        }
    }

    /**
     * Sets up the close button and binds the chat list; onViewCreated does not call this, so the
     * chat message area is bound only when something invokes initView.
     */
    public void initView() {
        initCloseButton();
        initChatMessageArea();
    }

    /**
     * Order matters: initViews assigns commentsContainer, bottomLayout and the share container
     * before the share fragment is placed into that container, and initData runs last, after the
     * views and share fragment exist, to start screenshot watching.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        createWatchShareFragment();
        initPraiseView();
        initCloseButton();
        initData();
    }

    @Override
    public void requestRefresh() {
        super.requestRefresh();
        needsRefresh = true;
    }

    public final void initViews() {
        contentView = mRootView.findViewById(R.id.chat_fra_content);
        // The touch first goes to the onContentTouch hook, then handleShareTouch decides the
        // return value: in share mode it closes the panel and leaves the touch unconsumed,
        // otherwise it consumes the touch.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onContentTouch(event);
                return handleShareTouch(v, event);
            }
        });
        chatfragmentLayout = mRootView.findViewById(R.id.chat_fragment_layout);
        commentLikeContainer = mRootView.findViewById(R.id.fl_comment_like_container);
        praiseViewLayout = mRootView.findViewById(R.id.chat_praise_layout);
        praiseViewLayout.setPraiseCallBack(this);
        shareReplayContainer = mRootView.findViewById(R.id.share_for_replay_container);

        ((CustomConstraintLayout) mRootView).setCustomRelativeLayoutInterface(this);

        // The cast just above requires mRootView to be a CustomConstraintLayout, which then
        // reports size changes to this fragment.
        commentsContainer = mRootView.findViewById(R.id.ll_comments_parent);
        commentsCloseButton = mRootView.findViewById(R.id.iv_comments_close);
        commentsCloseButton.setOnClickListener(this);

        bottomLayout = mRootView.findViewById(R.id.layout_bottom);
        // Must follow the commentsContainer and bottomLayout lookups, because initBottomLayout
        // styles bottomLayout and sets a touch listener on commentsContainer.
        initBottomLayout();
    }

    public void refreshHeader() {
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }

    }

    public final void initCloseButton() {
        mRootView.findViewById(R.id.img_close).setOnClickListener(this);
    }

    public final void initChatMessageArea() {
        mChatMessageArea = mRootView.findViewById(R.id.chat_fra_scroll);
        // Mirrors the chat list for right-to-left languages before the controller is bound to it.
        if (LanguageUtil.isLayoutRTL()) {
            mChatMessageArea.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        initChatListController();
        mChatListController.bindView(mChatMessageArea);
    }

    /**
     * Only creates the dialog and wires its callbacks; the screenshot listener then calls
     * captureScreen on it. onDismiss and onShowFailed clear the dialog and reset isAvailable.
     */
    public final void showCaptureShareDialog() {
        mShareDialog = new CaptureShareDialog(getActivity(), dialogLockTwo);
        mShareDialog.setListener(this);
    }

    @Override
    public void onDismiss() {
        mShareDialog = null;
        isAvailable = true;
    }

    @Override
    public FrameLayout getCommentsParent() {
        return commentsContainer;
    }

    @Override
    public DynamicBottomLayout getDynamicBottomLayout() {
        return bottomLayout;
    }

    /**
     * The transform flag is ignored; the position always comes from getNineUserPositionByUidReal.
     */
    @Override
    public Rect getNineUserPositionByUid(String uid, boolean transform) {
        return getNineUserPositionByUidReal(uid);
    }

    /**
     * Needs both the share fragment and mVideoInfo; if either is missing nothing is bound,
     * shareInitialized stays false and onShareClicked calls this again next time. The callback
     * records share success in shareRefreshed and forwards watermark and progress events to the
     * empty hooks below.
     */
    public final void initWatchShare() {
        if (watchShareFragment != null && mVideoInfo != null) {
            watchShareFragment.bindVideo(mVideoInfo, 0);
            watchShareFragment.setShareInsCallback(new WatchShareFragment.ShareInsCallback() {
                @Override
                public void onShareSucceeded(int isShareIns) {
                    shareRefreshed = true;
                }

                @Override
                public void onWatermarkFailed() {
                    handleWatermarkFailed();
                }

                @Override
                public void onShareInsProgressVisible(boolean visible) {
                    setShareInsProgressVisible(visible);
                }

                @Override
                public void onShareInsProgressUpdate(int percent) {
                    updateShareInsProgress(percent);
                }
            });
            shareInitialized = true;
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        if (bottomLayout != null) {
            bottomLayout.setInputState(0);
        }
    }

    public final void createWatchShareFragment() {
        watchShareFragment = new WatchShareFragment();
        // commitAllowingStateLoss lets the replace go through even after state is saved; the
        // transaction runs asynchronously, so the fragment may not be attached when this returns.
        getChildFragmentManager().beginTransaction().replace(R.id.share_for_replay_container, watchShareFragment).commitAllowingStateLoss();
    }

    public final void initData() {
        initPresenter2();
        setHeaderData();
        mScreenShare = new ScreenshotWatcher(getActivity());
        // A screenshot opens the capture dialog only when isAvailable is true and sharing is not
        // blocked. isAvailable then stays false until the dialog is dismissed or fails to show, so
        // only one dialog exists at a time.
        mScreenListener = new ScreenshotWatcher.ScreenshotListener() {
            @Override
            public void onScreenshot(String path) {
                if (isAvailable && !isShareBlocked()) {
                    showCaptureShareDialog();
                    mShareDialog.captureScreen(path);
                    isAvailable = false;
                    EventBuilder builder = new ClientEvent("kewl_share_screenshot");
                    builder.putInt("kid", 2);
                    builder.report();
                }
            }
        };
        mScreenShare.start(mScreenListener);
    }

    public void initPresenter2() {

    }

    @Override
    public int onReceive(ChargePrizeMsgContent notifyMessage) {
        return 2;
    }

    @Override
    public int onReceive(SittingRewardMsgContent notifyMessage) {
        return 2;
    }

    @Override
    public void requestActivityData(List<Object> params) {

    }

    @Override
    public void requestAllData() {

    }

    @Override
    public void setHeaderData() {
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }
    }

    @Override
    public void syncChatroomNumbers(long startTime, long flamePkLiveId, long suggestFlag, int pk_status, int flame_status) {

    }

    @Override
    public void userChatAction(String uid) {
    }

    @Override
    public boolean isCommentLikeFragmentShowing() {
        return commentLikeFragment != null && commentLikeFragment.isAdded();
    }


    @Override
    public boolean isGiftFragmentShow() {
        return false;
    }

    @Override
    public void show(int requestType) {

    }

    @Override
    public void show() {

    }


    /**
     * Reports showing whenever mVideoIsLine is false.
     */
    @Override
    public boolean isShowing() {
        return !mVideoIsLine;
    }

    /**
     * Returns false when there is no activity or no player fragment; otherwise the answer comes
     * from CommonsSDK.isShareDisabled.
     */
    public final boolean isShareBlocked() {
        if (act != null) {
            LiveVideoPlayerFragment fragment = ((LiveVideoPlayerActivity) act).getPlayerFragment();
            if (fragment != null) {
                // The room's share switch (off, or the Twoo flavour), which its share entries follow.
                return CommonsSDK.isShareDisabled();
            }
        }
        return false;
    }

    /**
     * With a balance, each counter keeps the larger of its old and new value, so an older, smaller
     * balance never lowers what is shown; for example, mHostKCoin 500 against a host count of 300
     * stays 500. The rate is replaced outright. A null balance resets the counters to 0 and the
     * rate to 1. Either way, the new totals are pushed just as callbackKcoin does.
     */
    @Override
    public void initKcoin(GiftBalance balance) {
        super.initKcoin(balance);
        if (balance != null) {
            long host_coin = balance.getHostCurrencyNum();
            mHostKCoin = Math.max(host_coin, mHostKCoin);
            mHostStar = Math.max(balance.getHostStarAx(), mHostStar);
            mVideoKCoin = Math.max(balance.getVideoCurrencyNum(), mVideoKCoin);
            mCoinRate = balance.getScore();
        } else {
            mHostKCoin = 0;
            mHostStar = 0;
            mVideoKCoin = 0;
            mCoinRate = 1;
        }

        if (chatFraCMCallBack != null) {
            chatFraCMCallBack.onIconCountChanged(mVideoKCoin);
        }
        if (mLiveDiamondPresenter != null) {
            mLiveDiamondPresenter.setTopFansCount(mHostKCoin, isShowKCoin());
        }
    }

    /**
     * Adds kcoin to the host total as is, without mCoinRate, and leaves the video total alone.
     */
    @Override
    public void updateExtraKcoin(int kcoin) {
        this.mHostKCoin += kcoin;
        callbackKcoin();
    }

    /**
     * Gift type 7000 changes nothing and triggers no callback. Otherwise coin is scaled by
     * mCoinRate: with rate 2 and coin "10", an empty totalCoin adds 20 to the host total, while
     * totalCoin "1000" against a host total of 800 sets it to 1000; the video total gains 20 in
     * both cases.
     */
    @Override
    public void updateKcoin(int rGiftType, String coin, String totalCoin) {
        if (rGiftType != 7000) {
            try {
                int mKcoin = Integer.parseInt(coin);
                if (TextUtils.isEmpty(totalCoin)) {
                    mHostKCoin = mHostKCoin + mCoinRate * mKcoin;
                } else {
                    mHostKCoin = Math.max(Long.parseLong(totalCoin), mHostKCoin);
                }
                mVideoKCoin = mVideoKCoin + mCoinRate * mKcoin;
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
            callbackKcoin();
        }
    }

    /**
     * Pushes the video total to the chat callback, and the host total together with isShowKCoin to
     * the diamond presenter; a null receiver is skipped.
     */
    @Override
    public void callbackKcoin() {
        if (chatFraCMCallBack != null) {
            chatFraCMCallBack.onIconCountChanged(mVideoKCoin);
        }
        if (mLiveDiamondPresenter != null) {
            mLiveDiamondPresenter.setTopFansCount(mHostKCoin, isShowKCoin());
        }
    }

    @Override
    public boolean isAllowShowPlayerLoading() {
        return playerLoadingAllowed;
    }

    @Override
    public boolean isAllowShowEndLive() {
        return endLiveAllowed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        controlsEnabled = enabled;
    }

    @Override
    public void setDanmakuVisible(boolean visible) {
        if (mDanmakuContainer != null) {
            mDanmakuContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Closes the comment panel, but only while its container is visible, and expects
     * commentLikeFragment to be set. The input state is reset at once and again 100 ms later.
     */
    @Override
    public void onCommentLayoutBack() {
        if (commentsContainer != null && commentsContainer.getVisibility() == View.VISIBLE) {
            setLiveState(true);
            bottomLayout.setInputState(0);
            commentLikeFragment.onLikeUpdate();
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setInputState(0);
                }
            }, 100);
            commentsContainer.setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction().remove(commentLikeFragment).commitAllowingStateLoss();
            // Swiping between videos and the loading and end-live views are allowed again. If the
            // player fragment has already started its end state, that state is applied now with
            // its paused flag and error code.
            if (isActivityAlive()) {
                commentsShowing = false;
                ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(true);
                ((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().setScrollCanClear(true);
                LiveVideoPlayerFragment fragment = ((LiveVideoPlayerActivity) act).getPlayerFragment();
                playerLoadingAllowed = true;
                endLiveAllowed = true;
                if (fragment.isEndStarted()) {
                    QualityConfig config = new QualityConfig(fragment.isPaused, fragment.getErrorCode(), 1);
                    fragment.switchToEndState(config, 0);
                }
            }
            // An open share panel is closed by calling onShareClicked, which flips isShareMode
            // back to false.
            if (isShareMode) {
                onShareClicked();
            }
        }
    }

    /**
     * Opens the comment panel on a given tab and needs both feedItem and commentLikeFragment. The
     * player is made inactive, swiping and the end-live view are blocked, the keyboard is hidden
     * and the fragment is placed into the container. The tab is chosen after delay ms on
     * mBaseHandler because the replace is committed asynchronously, and the pager null check
     * covers a fragment that has no pager yet. showComments(0, 0) picks the first tab on the
     * handler's next turn.
     */
    public void showComments(final int tabPosition, final int delay) {
        if (!(feedItem == null || commentLikeFragment == null)) {
            setPlayerActive(false);
            if (isActivityAlive()) {
                ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(false);
                ((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().setScrollCanClear(false);
            }
            endLiveAllowed = false;
            setLiveState(false);
            bottomLayout.setIsShowKeyBoard(false);
            bottomLayout.setInputState(0);
            commentsContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_comment_like_container, commentLikeFragment).commitAllowingStateLoss();
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commentLikeFragment != null && commentLikeFragment instanceof CommentLikeFragment && ((CommentLikeFragment) commentLikeFragment).getPager() != null) {
                        ((CommentLikeFragment) commentLikeFragment).getPager().setCurrentItem(tabPosition);
                    }
                }
            }, delay);
        }
    }

    /**
     * In share mode, leaves share mode and returns false so the touch is not consumed; outside
     * share mode every touch on the content is consumed.
     */
    public final boolean handleShareTouch(View view, MotionEvent event) {
        if (isShareMode) {
            onShareClicked();
            return false;
        }
        return true;
    }

    /**
     * Dispatches by view id and returns after the matching branch, so at most one action runs per
     * click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.img_close) {
            // Reports the action, then asks the callback to switch to landscape.
            report_kewl_video_action(3);
            if (chatFraCMCallBack != null) {
                chatFraCMCallBack.onSwitchLandscape(true);
            }
            return;
        }
        if (id == R.id.chat_share_command) {
            report_kewl_video_action(6);
            if (feedItem != null) {
                onShareClicked();
            }
            return;
        }
        if (id == R.id.share_btn) {
            report_kewl_video_action(6);
            if (feedItem != null) {
                onShareClicked();
            }
            return;
        }
        if (id == R.id.video_playback_image_view) {
            // The icon changes only when the player state changes; a playing player that cannot
            // pause keeps its icon.
            if (controlsEnabled && mediaControl != null) {
                if (mediaControl.isPlaying()) {
                    if (mediaControl.canPause()) {
                        mediaControl.pause();
                        playbackImage.setImageResource(R.drawable.replay_pause);
                    }
                } else {
                    mediaControl.start();
                    playbackImage.setImageResource(R.drawable.replay_start);
                }
            }
            return;
        }
        if (id == R.id.promotion_img) {
            shopLayoutClick(view, true);
            return;
        }
        if (id == R.id.iv_comments_close) {
            onCommentLayoutBack();
            return;
        }
        if (id == R.id.tv_comments_num) {
            showComments(0, 0);
            return;
        }
        if (id == R.id.comment_count_tv || id == R.id.iv_comment || id == R.id.comment_btn) {
            report_kewl_video_action(4);
            showCommentPanel();
            // Recorded videos are reported with 4 and all other videos with 3.
            if (mVideoInfo != null && mVideoInfo.isRecording()) {
                FollowReportUtil.report_kewl_follow_comment(3, (byte) 4);
            } else {
                FollowReportUtil.report_kewl_follow_comment(3, (byte) 3);
            }
            return;
        }
        if (id == R.id.tv_likes_num || id == R.id.like_count_tv || id == R.id.iv_praise || id == R.id.like_btn) {
            // Action 5 is reported even without a feed item, and the follow-like report comes
            // before the repeat-click throttle, so a throttled tap is still reported.
            report_kewl_video_action(5);
            if (feedItem == null) {
                return;
            }
            if (mVideoInfo != null && mVideoInfo.isRecording()) {
                FollowReportUtil.report_kewl_follow_like(3, (byte) 4);
            } else {
                FollowReportUtil.report_kewl_follow_like(3, (byte) 3);
            }
            if (ClickThrottle.isRepeatedClick()) return;
            boolean isLike = feedItem.isLiked();
            // Only a new like, not an unlike, adds to the SDK's like count.
            if (!isLike) {
                LinkliveSDK.getInstance().getCalvaTraInterface().addLikeCount();
            }
            toggleLike(isLike);
            return;
        }
        if (id == R.id.img_report) {
            if (feedItem == null) {
                return;
            }
            onReportClicked();
        }


    }

    // 举报
    public void onReportClicked() {

    }

    /**
     * Copy-share and custom-share are checked first. Custom share returns early, so neither the
     * share panel nor playerDelegate is touched. Otherwise the share fragment is bound on first
     * use, and until that succeeds only the delegate call below runs.
     */
    @Override
    public void onShareClicked() {
        if (feedItem != null) {
            EventLogger.reportMomentClick(feedItem.getFeedId(), 6);
        }
        if (LVConfigManager.configEnable.is_copy_share) {
            if (mVideoInfo != null) {
                SnsUtils.copyToClipboard(mVideoInfo.getShareUrl(), AppState.getApplication());
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.share_copy_link_success, Toast.LENGTH_SHORT);
            }
        }
        if (LVConfigManager.configEnable.is_custom_share) {
            onShareClickForMatch(mVideoInfo, null);
            return;
        }
        if (!shareInitialized) {
            initWatchShare();
        }
        if (watchShareFragment != null && shareInitialized) {
            watchShareFragment.setShortId(mHostShortId);
            // Recordings get the default title and scene 23; other videos get scene 2.
            if (mVideoInfo != null && mVideoInfo.isRecording()) {
                watchShareFragment.setDefaultTitle();
                watchShareFragment.setmShareScenes(23);
            } else {
                watchShareFragment.setmShareScenes(2);
            }
            // Each call flips share mode, but a screenshot share always opens it.
            isShareMode = !isShareMode;
            if (isShareFromScreen) {
                isShareMode = true;
            }

            // The player is made active whether the panel opens or closes.
            if (isShareMode) {
                setPlayerActive(true);
                shareReplayContainer.setVisibility(View.VISIBLE);
                // 分享数据上报
                if (mVideoInfo != null) {
                    // 本人或者非本人标识
                    String kid = "2";
                    if (TextUtils.equals(UserSession.getInstance().getUserId(), mVideoInfo.getUserId())) {
                        kid = "1";
                    }
                    EventBuilder builder = new ClientEvent("kewl_190003");
                    builder.put("kid", kid);
                    builder.put("source", "2");
                    builder.put("liveid2", mVideoInfo.getVid());
                    builder.put("userid2", UserSession.getInstance().getUserId());
                    builder.report();
                }
            } else {
                setPlayerActive(true);
                shareReplayContainer.setVisibility(View.GONE);
            }
            setShareIconVisible(isShareMode);

            watchShareFragment.show(isShareMode);
            // A screenshot share binds a clone of the video info pointed at mSharePath, with mode
            // 1; a normal share binds mVideoInfo with mode 0. isShareFromScreen is then cleared so
            // the next call toggles normally.
            if (isShareFromScreen) {
                VideoDataInfo info = mVideoInfo.clone();
                info.proxy.access_videocapture(mSharePath, 2);
                info.reload();
                watchShareFragment.bindVideo(info, 1);
            } else {
                watchShareFragment.bindVideo(mVideoInfo, 0);
            }

            isShareFromScreen = false;
        }
        // The delegate receives the current share mode even when the share fragment is not ready,
        // in which case isShareMode is unchanged.
        if (playerDelegate != null) {
            playerDelegate.onPlayerComplete(isShareMode);
        }
    }

    /**
     * The share icon is hidden while share mode is on and shown otherwise; nothing happens if
     * shareIcon is unset.
     */
    public void setShareIconVisible(boolean isShareMode) {
        if (shareIcon != null) {
            shareIcon.setVisibility(isShareMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Called by the capture dialog. It sets isShareFromScreen and mSharePath before
     * onShareClicked, which reads both to bind the screenshot. Nothing happens without a share
     * fragment.
     */
    @Override
    public void onShare(String sharePath) {
        if (watchShareFragment != null) {
            isShareFromScreen = true;
            mSharePath = sharePath;
            onShareClicked();
            if (anchorDialog != null) {
                anchorDialog.dismiss();
            }
            EventBuilder builder = new ClientEvent("kewl_share_screenshot2");
            builder.putInt("kid", 2);
            builder.report();
        }
    }


    @Override
    public void setVideoInfo(VideoDataInfo info) {
        super.setVideoInfo(info);
    }

    public void onContentTouch(MotionEvent event) {

    }

    /**
     * Formats large counts into short text before passing them to the diamond presenter.
     */
    @Override
    public void onPraiseCountChanged(long praiseCount) {
        if (mLiveDiamondPresenter != null) {
            mLiveDiamondPresenter.onLiveIdChanged(ChatMessageFormatter.formatLargeCount(praiseCount));
        }
    }

    @Override
    public void onShowFailed() {
        mShareDialog = null;
        isAvailable = true;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The EventBus registration here is paired with the unregister at the end of onDestroy;
     * postFeedEvent posts on the same default bus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    /**
     * Restarts the screenshot watcher that onStop, onDetach and onWatchVideoStop stop; the watcher
     * and its listener come from initData.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mScreenShare != null) {
            mScreenShare.start(mScreenListener);
        }
    }

    /**
     * Stops the praise view, gift animation, chat scrolling, danmaku and screenshot watcher, and
     * resets the input, before unregistering from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (praiseViewLayout != null) {
            praiseViewLayout.setActive(false);
        }
        if (giftAnimator != null) {
            giftAnimator.pause();
        }
        if (mChatListController != null) {
            mChatListController.cancelScrollTask();
            mChatListController.onPause();
        }
        if (mDanmakuManager != null) {
            mDanmakuManager.stop();
        }
        if (bottomLayout != null) {
            bottomLayout.setInputState(0);
        }
        if (mScreenShare != null) {
            mScreenShare.stop();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mScreenShare != null) {
            mScreenShare.stop();
        }
    }

    /**
     * Stopping pauses screenshot watching and the player; onStart and onResume bring them back.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mScreenShare != null) {
            mScreenShare.stop();
        }
        setPlayerActive(false);
    }

    /**
     * In share mode, back closes the share panel and is consumed; otherwise the key is left to the
     * caller.
     */
    @Override
    public boolean onBackKeyPressed() {
        if (isShareMode) {
            onShareClicked();
            return true;
        }
        return false;
    }

    /**
     * Dismisses any anchor dialog and reactivates the player each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }
        setPlayerActive(true);
    }

    /**
     * Empty here. It is called with false on stop, hide, showComments and background playback, and
     * with true on resume, show and each share toggle.
     */
    public void setPlayerActive(boolean isActive) {

    }

    public void handleWatermarkFailed() {

    }

    public void updateShareInsProgress(int percent) {

    }

    public void setShareInsProgressVisible(boolean visible) {

    }

    @Override
    public void showOnce(View view) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void showFullScreen() {
    }

    @Override
    public void unShowFullScren() {
    }

    @Override
    public void onFullScreenClicked(View view) {
    }

    @Override
    public void showChatFra() {
    }

    @Override
    public void dismissChatFra() {

    }

    @Override
    public void closeDialogs() {
        super.closeDialogs();
    }

    @Override
    public boolean isPKIng() {
        return false;
    }

    @Override
    public void onGiftClicked(GiftSelectedInfo info, ConfigValues configValues) {
    }

    @Override
    public void onReceiveTranslateText(LetterMsg letterMsg) {

    }

    @Override
    public void buyGold(int price, String currency) {

    }

    @Override
    public void onPayShortVideoBuyGold() {

    }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, PushDataRequest request) {

    }

    @Override
    public void onReceive(LetterMsg letterMsg) {

    }

    @Override
    public void onReceive(LetterSysMsgContent content) {

    }

    @Override
    public void onReceive(BaseNotificationMsgContent content) {

    }

    @Override
    public void onReceive(GroupMsg msg) {

    }

    @Override
    public boolean canShowGiftSound() {
        return true;
    }

    /**
     * Every result goes to the share manager first. The share fragment itself gets the result only
     * when the upper 16 bits of requestCode are zero: 5 is forwarded, while 0x10005 shifts to 1
     * and is not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (watchShareFragment != null && watchShareFragment.mShareMgr != null) {
            watchShareFragment.mShareMgr.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode >> 16 == 0) {
            if (watchShareFragment != null) {
                watchShareFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * When the video stops, pauses the chat list, dismisses the overlay, hides the keyboard and
     * stops screenshot watching.
     */
    @Override
    public void onWatchVideoStop() {
        if (mChatListController != null) {
            mChatListController.onPause();
        }
        dismiss();
        hideKeyboard();
        if (mScreenShare != null) {
            mScreenShare.stop();
        }
    }

    /**
     * Applies the like change at once and lets the server confirm it. The state flips to !isLike,
     * the count moves by one but never below 0, and a new like plays the animation. The request
     * carries the old isLike so LikeResultTask can undo the change on failure. Example: count 5
     * and not liked becomes 6 and liked; count 0 and liked stays 0 and becomes unliked. Does
     * nothing without a feed item or likeRequester.
     */
    public final void toggleLike(boolean isLike) {
        if (feedItem != null && likeRequester != null) {
            updateLikeState(!isLike);
            if (isLike) {
                feedItem.setLikeCount(feedItem.getLikeCount() - 1 >= 0 ? feedItem.getLikeCount() - 1 : 0);
            } else {
                feedItem.setLikeCount(feedItem.getLikeCount() + 1);
                playLikeAnimation(likeAnimationView);
            }
            updateLikeCount(feedItem.getLikeCount());
            feedItem.setLiked(!isLike);
            // 点赞
            likeRequester.sendLikeOnItem(isLike, feedItem.getContentId(), new LikeResultCallback(ChatFraCommon.this, isLike));
        }
    }

    public void updateLikeCount(int count) {

    }

    /**
     * Timeline of the set, by start offset and duration: 0–200 ms scale 1 to 1.4 and fade in,
     * 200–300 ms scale 1.4 to 1, 300–400 ms 1 to 1.1, 400–500 ms 1.1 to 1, 500–900 ms fade out.
     * The view is shown first and hidden again when the set ends.
     */
    public final void playLikeAnimation(final ImageView animationView) {
        animationView.setVisibility(View.VISIBLE);

        // 创建一个AnimationSet对象，参数为Boolean型，
		   /* true表示使用Animation的interpolator，false则是使用自己的
		    * 每个Animation都有一个Interpolator（插补器），意思就是动画在时间内如何完成转变，
			* 是均匀的运动，还是加速运动或者减速运动，运用插补器就可以实现加速运动，减速运动 
			* 我这里使用的是false
			* */
        AnimationSet animationSet = new AnimationSet(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.4f,
                1, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        //设置动画执行的时间
        scaleAnimation.setDuration(200);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
        alphaAnimation2.setDuration(200);

        ScaleAnimation scaleAnimation3 = new ScaleAnimation(
                1.4f, 1,
                1.4f, 1,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
        );

        //设置动画执行的时间
        scaleAnimation3.setDuration(100);

        //设置动画开始的偏移时间
        scaleAnimation3.setStartOffset(200);

        ScaleAnimation scaleAnimation4 = new ScaleAnimation(1, 1.1f,
                1, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        //设置动画执行的时间
        scaleAnimation4.setDuration(100);

        //设置动画开始的偏移时间
        scaleAnimation4.setStartOffset(300);

        ScaleAnimation scaleAnimation5 = new ScaleAnimation(1.1f, 1,
                1.1f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        //设置动画执行的时间
        scaleAnimation5.setDuration(100);

        //设置动画开始的偏移时间
        scaleAnimation5.setStartOffset(400);

        AlphaAnimation alphaAnimation3 = new AlphaAnimation(1, 0);
        alphaAnimation3.setDuration(400);

        alphaAnimation3.setStartOffset(500);

        // 把ScaleAnimation和AlphaAnimation对象添加到AnimationSet对象当中
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation2);
        animationSet.addAnimation(scaleAnimation3);
        animationSet.addAnimation(scaleAnimation4);
        animationSet.addAnimation(scaleAnimation5);
        animationSet.addAnimation(alphaAnimation3);
        // 使用ImageView的startAnimation方法执行动画
        animationView.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void updateLikeState(boolean isLike) {

    }

    /**
     * Posts the feed item on the default EventBus; LikeResultTask calls this after a like
     * succeeds.
     */
    public void postFeedEvent() {
        EventBus.getDefault().post(feedItem);
    }

    /**
     * Needs a feed item. When UserSession reports isMemberValid, the login guide is shown instead
     * and nothing else happens. Otherwise the fragment is placed into the container 300 ms later,
     * while the tab is reset to the first one at once if a pager exists.
     */
    public void showCommentPanel() {
        if (feedItem == null) {
            return;
        }

        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(act, "3");
            return;
        }

        setLiveState(false);
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentsShowing = true;
                commentsContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction().replace(R.id.fl_comment_like_container, commentLikeFragment).commitAllowingStateLoss();
            }
        }, 300);

        if (commentLikeFragment != null && commentLikeFragment instanceof CommentLikeFragment && ((CommentLikeFragment) commentLikeFragment).getPager() != null) {
            ((CommentLikeFragment) commentLikeFragment).getPager().setCurrentItem(0);
        }
        // Swiping and the end-live view are blocked. If the player fragment is muted the method
        // returns here and the keyboard stays closed; otherwise the input opens with mode 1.
        if (isActivityAlive()) {
            ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(false);
            ((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().setScrollCanClear(false);
            endLiveAllowed = false;
            if (((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().isMuted) {
                return;
            }
        }

        bottomLayout.setIsShowKeyBoard(true);
        bottomLayout.showInputIfAllowed(1);
    }

    /**
     * Returns the activity's isInBackground flag, or true when no live activity is alive.
     */
    public boolean isLiveActivityActive() {
        if (isActivityAlive() && act instanceof LiveVideoPlayerActivity) {
            return ((LiveVideoPlayerActivity) act).isInBackground;
        }
        return true;
    }

    /**
     * Styles the input, hides the praise button and reads the intent flag. Its touch listener on
     * commentsContainer closes share mode, resets the input and locks swiping, then returns false
     * so the container's own touch handling still runs.
     */
    public final void initBottomLayout() {
        commentLikeManager = FeedRepository.getInstance();

        likeAnimationView = (ImageView) mRootView.findViewById(R.id.iv_like_animation);

        bottomLayout.inputEdit.setBackgroundResource(R.drawable.replay_comment_edittext_bg);
        bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
        bottomLayout.praiseButton.setVisibility(View.GONE);
        bottomLayout.setPraiseHidden();
        bottomLayout.shareButton.setBackgroundResource(R.drawable.feed_share_follow_icon);

        bottomLayout.inputEdit.setHintTextColor(getResources().getColor(R.color.border_sticker_item));
        bottomLayout.inputEdit.setTextColor(getResources().getColor(R.color.border_sticker_item));
        commentsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isShareMode) {
                    onShareClicked();
                }

                bottomLayout.setInputState(0);
                if (act instanceof LiveVideoPlayerActivity && isActivityAlive() && ((LiveVideoPlayerActivity) getActivity()).getViewPager().canScroll()) {
                    ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(false);
                }
                return false;
            }
        });
        Intent intent = null;
        if (isActivityAlive()) {
            intent = getActivity().getIntent();
            if (intent != null) {
                commentLikeFlag = intent.getIntExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

}
