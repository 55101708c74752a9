/*
 * Fragment logic for a video screen that layers chat, comments, likes, sharing and an anchor
 * profile over a player hosted by CMVideoPlayerActivity. onViewCreated binds the views, places a
 * WatchShareFragment in the share container, and sets up screenshot sharing and an optional
 * guardian manager; onClick then routes each view id to the comment panel, the like toggle, the
 * share panel, follow or close. The share panel state lives in isShareShown, which onVideoReady
 * flips and which the back key, content touch and comment close paths consult to close it again.
 * Opening the comment panel locks the host pager, and onVcallReady unlocks it and restores
 * isCommentEnabled and canScroll. Coin and star totals from onKCoinInfo and onGiftSent are pushed
 * to the leaderboard view and to chatFraCallBack.
 */
package com.torrovex.cmvideo.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import chat.video.live.ui.callback.AnimationEndListener;
import chat.video.live.ui.callback.CommentsTouchListener;
import chat.video.live.ui.callback.ContentTouchListener;
import chat.video.live.ui.callback.GestureCallback;
import chat.video.live.ui.callback.HideCommentsRunnable;
import chat.video.live.ui.callback.LikeCallback;
import chat.video.live.ui.callback.ScreenShotListener;
import chat.video.live.ui.callback.ShowCommentsDelayedRunnable;
import chat.video.live.ui.callback.ShowCommentsRunnable;
import chat.video.live.ui.callback.AnchorListener;
import chat.video.live.ui.callback.WatchShareListener;

import com.cm.imageloader.AsyncCircleImageView;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.VideoEndInfo;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.WatchShareFragment;
import com.cmcm.dynamic.presenter.FeedPresenter;
import com.cmcm.dynamic.presenter.LikePresenter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.util.ClickUtil;
import com.cmcm.dynamic.presenter.util.DynamicUtil;
import com.cmcm.dynamic.view.fragment.BaseCommentLikeFragment;
import com.cmcm.dynamic.view.fragment.CommentLikeFragment;
import com.cmcm.dynamic.view.widget.DynamicBottomLayout;
import com.cmcm.homepage.view.card.CustomSimpleOnGestureListener;
import com.cmcm.kewlplayer.KewlPlayerVideoSeekBar;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoFollowFra;
import com.cmcm.user.VideoShortFra;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.guardin.GuardinManager;
import com.cmcm.user.view.RollingTextView;
import com.cmcm.util.LanguageUtil;
import com.torrovex.cmvideo.chat.gift.GiftShowItemBean;
import com.torrovex.cmvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.util.CaptureShare;
import com.torrovex.cmvideo.chat.view.CaptureShareDialog;
import com.torrovex.cmvideo.chat.view.ChatMsgRelativeLayout;
import com.torrovex.cmvideo.chat.view.PraiseView;
import com.torrovex.money.util.KCoinInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatFraCommon extends ChatFraCM implements View.OnClickListener,
        CustomFrameLayout.CustomRelativeInterface, SeekBar.OnSeekBarChangeListener,
        PraiseView.PraiseCallBack, CaptureShareDialog.ShareCallback {
    public LikePresenter likePresenter;
    public FeedPresenter feedPresenter;
    public FeedBO feedInfo;
    public DynamicBottomLayout bottomLayout;
    /**
     * Read from the launching intent extra "extra_dynamic_comment_like" in initBottomLayout,
     * defaulting to 0 when the extra is absent.
     */
    public int commentLikeFlag;
    public ImageView likeAnimationView;
    public FrameLayout commentsContainer;
    public ImageView commentsCloseView;
    public BaseCommentLikeFragment commentLikeFragment;
    public int modeFlag;
    public TextView nicknameView;
    public TextView countText;
    public TextView statusText;
    public ImageView iconView;
    public ImageView badgeView;
    /**
     * Set through setEnabled; the play/pause click in onClick does nothing while this is false.
     */
    public boolean playbackEnabled;
    public MediaController.MediaPlayerControl mediaPlayer;
    public ChatFraSdk.CMVideoPlayerFraDelegate playerDelegate;
    public View anchorView;
    public ImageView playPauseIcon;
    public KewlPlayerVideoSeekBar progressBar;
    public TextView timeText;
    public int displayMode;
    public WatchShareFragment watchShareFragment;
    public FrameLayout shareReplayContainer;
    public View contentView;
    public View userTitleView;
    public FrameLayout commentLikeContainer;
    public ImageView shareIcon;
    /**
     * True while the share bar is open. onVideoReady flips it, and onBackKey, handleContentTouch
     * and onVcallReady call onVideoReady while it is true so that the bar closes.
     */
    public boolean isShareShown = false;
    /**
     * Set only by loadShareData, once both watchShareFragment and videoInfo exist; until then
     * onVideoReady retries the load and skips the toggle.
     */
    public boolean isShareReady = false;
    public AsyncCircleImageView userHeadView;
    /**
     * Restored to true when the comment panel closes; canShowGift returns it.
     */
    public boolean canScroll = true;
    /**
     * Cleared whenever a comment panel opens and restored in onVcallReady; canShowChat returns it,
     * so chat display is gated on no comment panel being open.
     */
    public boolean isCommentEnabled = true;
    public boolean isCommentVisible;
    public boolean isCommentActive = false;
    public boolean isReady;
    public boolean isMuted = false;
    /**
     * Built at field initialization, so it receives whatever getActivity() and feedInfo hold at
     * construction time, not their later values.
     */
    public final GestureDetector gestureDetector = new GestureDetector(this.getActivity(),
            new CustomSimpleOnGestureListener(this.feedInfo, new GestureCallback(this)));
    /**
     * Passed to showAnchorDialog from the avatar and title clicks.
     */
    public ChatFraCM.AnchorDialogListener listener = new AnchorListener(this);

    /**
     * Static forwarders that let outside callbacks reach the content touch handler, the playing
     * check, dialog creation, the handler and the attached activity of a given instance.
     */
    public static boolean accessContentTouch(final ChatFraCommon chatFraCommon, final View view, final MotionEvent motionEvent) {
        return chatFraCommon.handleContentTouch(view, motionEvent);
    }

    public static boolean accessFragmentPlaying(final ChatFraCommon chatFraCommon) {
        return chatFraCommon.isFragmentPlaying();
    }

    public static void accessCreateCaptureShareDialog(final ChatFraCommon chatFraCommon) {
        chatFraCommon.createCaptureShareDialog();
    }

    public static Handler accessHandler(final ChatFraCommon chatFraCommon) {
        return chatFraCommon.mBaseHandler;
    }

    public static Activity accessActivity(final ChatFraCommon chatFraCommon) {
        return chatFraCommon.attachedActivity;
    }

    @Override
    public int getVideoType() {
        // Falls back to type 1 when no video info has arrived yet.
        return this.videoInfo != null ? this.videoInfo.getVtype() : 1;
    }

    @Override
    public void setPlayerDelegate(final ChatFraSdk.CMVideoPlayerFraDelegate playerDelegate) {
        this.playerDelegate = playerDelegate;
    }

    /**
     * Opens the comment input. If feedInfo is null, nothing happens. Otherwise it posts
     * ShowCommentsRunnable after 300 ms, resets a CommentLikeFragment pager to its first tab, and
     * locks the host pager. It then opens the keyboard with requestInput(1), unless the current
     * player fragment sets suppressKeyboard. When the activity is not alive, the pager is left
     * alone and isCommentEnabled stays unchanged, but the keyboard is still requested.
     */
    public void showCommentPanel() {
        if (this.feedInfo == null) {
            return;
        }
        this.setChatFlag(false);
        this.mBaseHandler.postDelayed(new ShowCommentsRunnable(this), 300L);
        if (this.commentLikeFragment != null && this.commentLikeFragment instanceof CommentLikeFragment && ((CommentLikeFragment) this.commentLikeFragment).getViewPager() != null) {
            ((CommentLikeFragment) this.commentLikeFragment).getViewPager().setCurrentItem(0);
        }
        // Assumes the host activity is a CMVideoPlayerActivity; the casts below throw
        // ClassCastException for any other host.
        if (this.isActivityAlive()) {
            ((CMVideoPlayerActivity) this.getActivity()).getViewPager().setIsCanScroll(false);
            ((CMVideoPlayerActivity) this.getActivity()).getCurrentFragment().setScrollCanClear(false);
            this.isCommentEnabled = false;
            // This early return skips the keyboard request only; the pager lock and the posted
            // runnable above have already taken effect.
            if (((CMVideoPlayerActivity) this.getActivity()).getCurrentFragment().suppressKeyboard) {
                return;
            }
        }
        this.bottomLayout.setIsShowKeyBoard(true);
        this.bottomLayout.requestInput(1);
    }

    /**
     * Toggles the share bar despite its name. With feedInfo set it first reports a moment click
     * with code 6. Matching products hand off to shareLive and return without notifying
     * playerDelegate. Otherwise, once share data is ready, it flips isShareShown, or forces it on
     * for a screenshot share. It sets the share mode from videoInfo.isLiveAllowed(), animates the
     * bar and loads the portrait, and finally tells playerDelegate the new state.
     */
    @Override
    public void onVideoReady() {
        if (this.feedInfo != null) {
            DynamicUtil.reportMomentClick(this.feedInfo.getFeedId(), 6);
        }
        if (CommonsSDK.isMatchProduct()) {
            this.shareLive(this.videoInfo);
            return;
        }
        // Calling loadShareData here lets the same call proceed to the toggle below once the
        // fragment and video info exist.
        if (!this.isShareReady) {
            this.loadShareData();
        }
        if (this.watchShareFragment != null && this.isShareReady) {
            // Mode 2 is used when there is no video info or live is not allowed; mode 23 with a
            // default title otherwise.
            if (this.videoInfo == null || !this.videoInfo.isLiveAllowed()) {
                this.watchShareFragment.setShareMode(2);
            } else {
                this.watchShareFragment.setDefaultShareTitle();
                this.watchShareFragment.setShareMode(23);
            }
            // XOR with true inverts the flag: a closed bar opens on this call and an open one
            // closes.
            this.isShareShown ^= true;
            if (isScreenshotShare) {
                this.isShareShown = true;
            }
            if (this.isShareShown) {
                this.setShareVisible(true);
                this.shareReplayContainer.setVisibility(View.VISIBLE);
                if (videoInfo != null) {
                    // kid is "1" when the signed-in user owns the video and "2" otherwise, for
                    // example uid "42" viewing a video by "42" reports "1".
                    String kid = TextUtils.equals(AccountManager.getInstance().getUid(), this.videoInfo.getUserId()) ? "1" : "2";
                    new BaseTracerImpl("kewl_190003").addString("kid", kid).addString("source", "2").addString("liveid2", this.videoInfo.getVideoId()).addString("userid2", AccountManager.getInstance().getUid()).report();
                }
            } else {
                // Both branches call setShareVisible(true); only the replay container visibility
                // differs between them.
                this.setShareVisible(true);
                this.shareReplayContainer.setVisibility(View.GONE);
            }
            this.setShareIconVisible(this.isShareShown);
            this.watchShareFragment.animateShareBar(this.isShareShown);
            if (isScreenshotShare) {
                // A screenshot share works on a clone of videoInfo carrying the captured image
                // path, so the shared portrait uses mode 1 while this.videoInfo stays untouched.
                VideoDataInfo info = this.videoInfo.clone();
                info.proxy.access_videocapture(screenshotPath, 2);
                info.build();
                this.watchShareFragment.showPortrait(info, 1);
            } else {
                this.watchShareFragment.showPortrait(this.videoInfo, 0);
            }
            // Cleared after each use, so a later toggle falls back to the ordinary share unless
            // onScreenshotTaken sets it again.
            isScreenshotShare = false;
        }
        if (this.playerDelegate != null) {
            this.playerDelegate.onShareShown(this.isShareShown);
        }
    }

    /**
     * Styles the bottom input bar and hides its praise button. It needs bottomLayout and
     * commentsContainer already bound, which is why bindViews calls it last.
     */
    public final void initBottomLayout() {
        this.feedPresenter = FeedPresenter.getInstance();
        this.likeAnimationView = (ImageView) this.mRootView.findViewById(R.id.iv_like_animation);
        this.bottomLayout.inputEdit.setBackgroundResource(R.drawable.replay_comment_edittext_bg);
        this.bottomLayout.praiseIcon.setBackgroundResource(R.drawable.feed_like_follow_icon);
        // 8 is View.GONE, so the praise icon takes no layout space.
        this.bottomLayout.praiseIcon.setVisibility(8);
        this.bottomLayout.hideLikeButton();
        this.bottomLayout.shareIcon.setBackgroundResource(R.drawable.feed_share_follow_icon);
        this.bottomLayout.inputEdit.setHintTextColor(this.getResources().getColor(R.color.border_sticker_item));
        this.bottomLayout.inputEdit.setTextColor(this.getResources().getColor(R.color.border_sticker_item));
        this.commentsContainer.setOnTouchListener(new CommentsTouchListener(this));
        if (this.isActivityAlive()) {
            final Intent intent = this.getActivity().getIntent();
            if (intent != null) {
                this.commentLikeFlag = intent.getIntExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

    /**
     * Looks up and wires the content, header, praise, share and comment views from mRootView.
     * mRootView must be a CustomFrameLayout because of the cast below. initBottomLayout runs at
     * the end because it needs bottomLayout and commentsContainer from the lookups above.
     */
    public final void bindViews() {
        this.contentView = this.mRootView.findViewById(R.id.chat_fra_content);
        this.contentView.setOnTouchListener(new ContentTouchListener(this));
        this.chatFragmentLayout = (CustomFrameLayout) this.mRootView.findViewById(R.id.chat_fragment_layout);
        this.userTitleView = this.mRootView.findViewById(R.id.user_title);
        this.userTitleView.setOnClickListener(this);
        this.headIconRecycler = (RecyclerView) this.mRootView.findViewById(R.id.scrollView_linearlayout);
        this.hotValueView = (RollingTextView) this.mRootView.findViewById(R.id.friend_count);
        this.commentLikeContainer = (FrameLayout) this.mRootView.findViewById(R.id.fl_comment_like_container);
        this.praiseView = (PraiseView) this.mRootView.findViewById(R.id.chat_praise_layout);
        this.praiseView.setPraiseCallBack(this);
        this.shareReplayContainer = (FrameLayout) this.mRootView.findViewById(R.id.share_for_replay_container);
        ((CustomFrameLayout) this.mRootView).setCustomRelativeLayoutInterface(this);
        this.topicTipView = (TextView) this.mRootView.findViewById(R.id.topic_tip);
        this.commentsContainer = (FrameLayout) this.mRootView.findViewById(R.id.ll_comments_parent);
        this.commentsCloseView = (ImageView) this.mRootView.findViewById(R.id.iv_comments_close);
        this.commentsCloseView.setOnClickListener(this);
        this.bottomLayout = (DynamicBottomLayout) this.mRootView.findViewById(R.id.layout_bottom);
        this.initBottomLayout();
    }

    /**
     * Shows the comment/like panel on the given tab after delay milliseconds. It hides the share
     * bar, locks the host pager, closes the keyboard and swaps commentLikeFragment into its
     * container. It returns early if feedInfo is null, and commentLikeFragment must be non-null
     * for the replace to succeed.
     */
    public void openCommentLikePanel(final int tab, final int delay) {
        if (this.feedInfo == null) {
            return;
        }
        this.setShareVisible(false);
        if (this.isActivityAlive()) {
            ((CMVideoPlayerActivity) this.getActivity()).getViewPager().setIsCanScroll(false);
            ((CMVideoPlayerActivity) this.getActivity()).getCurrentFragment().setScrollCanClear(false);
        }
        this.isCommentEnabled = false;
        this.setChatFlag(false);
        this.bottomLayout.setIsShowKeyBoard(false);
        this.bottomLayout.setInputState(0);
        this.commentsContainer.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity has saved its state; the transaction may be lost in that case.
        this.getChildFragmentManager().beginTransaction().replace(R.id.fl_comment_like_container, this.commentLikeFragment).commitAllowingStateLoss();
        this.mBaseHandler.postDelayed(new ShowCommentsDelayedRunnable(this, tab), delay);
    }

    public void postFeedEvent() {
        // Hands feedInfo to the default EventBus through its ja method.
        EventBus.getDefault().ja(feedInfo);
    }

    public void initView() {
        this.bindTopViews();
        this.bindChatViews();
    }

    /**
     * Binds the header: coin hint, avatar, nickname, follow button and close button, with this
     * fragment as their click listener.
     */
    public final void bindTopViews() {
        this.coinHintView = (TextView) this.mRootView.findViewById(R.id.shortid_iv);
        this.bindHeaderViews(this.mRootView, this);
        this.mRootView.findViewById(R.id.img_close).setOnClickListener(this);
        this.userHeadView = (AsyncCircleImageView) this.mRootView.findViewById(R.id.img_user_head);
        this.userHeadView.setOnClickListener(this);
        this.nicknameView = (TextView) this.mRootView.findViewById(R.id.anchor_nickname);
        this.followButton = (TextView) this.mRootView.findViewById(R.id.txt_invite);
        this.followButton.setOnClickListener(this);
    }

    public final void bindChatViews() {
        this.chatMsgLayout = (ChatMsgRelativeLayout) this.mRootView.findViewById(R.id.chat_fra_scroll);
        // 1 is View.LAYOUT_DIRECTION_RTL, so the chat list mirrors for right-to-left locales.
        if (LanguageUtil.isLayoutRTL()) {
            this.chatMsgLayout.setLayoutDirection(1);
        }
        // The message list must be initialized before the controller can attach to the layout.
        this.initMessageList();
        this.messageListController.attachLayout(this.chatMsgLayout);
    }

    @Override
    public void setEnabled(final boolean playbackEnabled) {
        this.playbackEnabled = playbackEnabled;
    }

    @Override
    public void setMediaPlayer(final MediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void setAnchorView(final View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Each call creates a new WatchShareFragment and replaces whatever occupied the share
     * container; isShareReady is not reset here.
     */
    public final void addShareFragment() {
        this.watchShareFragment = new WatchShareFragment();
        this.getChildFragmentManager().beginTransaction().replace(R.id.share_for_replay_container, this.watchShareFragment).commitAllowingStateLoss();
    }

    /**
     * Returns the current player fragment's isPaidLiveActive, or false when there is no attached
     * activity or no current fragment.
     */
    public final boolean isFragmentPlaying() {
        if (this.attachedActivity != null) {
            final CMVideoPlayerFragment currentFragment = ((CMVideoPlayerActivity) this.attachedActivity).getCurrentFragment();
            if (currentFragment != null) {
                return currentFragment.isPaidLiveActive();
            }
        }
        return false;
    }

    public void initShareStates() {
    }

    /**
     * Prepares sharing: it creates CaptureShare with a ScreenShotListener and registers that
     * listener. A GuardinManager with mode 3 is created only once, and only when hostId is
     * non-empty and exclusiveDialogLock exists. Whenever a manager exists it is reset on every
     * call.
     */
    public final void initShareAndGuardian() {
        this.initShareStates();
        this.onStreamError();
        this.captureShare = new CaptureShare(this.getActivity());
        this.screenShotListener = new ScreenShotListener(this);
        this.captureShare.setScreenShotListener(this.screenShotListener);
        if (this.guardinManager == null && !TextUtils.isEmpty(this.hostId) && this.exclusiveDialogLock != null) {
            (this.guardinManager = new GuardinManager(this.hostId, 3)).setStatusCallback(this);
        }
        if (this.guardinManager != null) {
            this.guardinManager.reset();
        }
    }

    /**
     * Applies the anchor badge, avatar and nickname. It does nothing until both avatar and
     * nickname views are bound. An empty logo falls back to default_icon, and an empty name leaves
     * the current text in place.
     */
    public void updateAnchorInfo() {
        if (this.userHeadView != null && this.nicknameView != null) {
            if (this.videoInfo != null && !TextUtils.isEmpty(this.videoInfo.getBadgeUrl())) {
                this.userHeadView.setVirefiedImg(this.videoInfo.getBadgeUrl());
            }
            if (!TextUtils.isEmpty(this.sLogo)) {
                this.userHeadView.loadImage(this.sLogo, false, R.drawable.default_icon);
            } else {
                this.userHeadView.setImageResource(R.drawable.default_icon);
            }
            if (!TextUtils.isEmpty(this.sMyName)) {
                this.nicknameView.setText(this.sMyName);
            }
        }
    }

    public void setShareVisible(final boolean b) {
    }

    @Override
    public void setControlsVisible(final boolean b) {
        if (this.danmakuContainer != null) {
            // INVISIBLE rather than GONE keeps the danmaku container's layout space while it is
            // hidden.
            this.danmakuContainer.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers the screenshot listener each time the fragment starts, because onStop ends
        // captureShare.
        if (this.captureShare != null) {
            this.captureShare.setScreenShotListener(this.screenShotListener);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Input state 0 is the state used everywhere else here to close the keyboard; onPause and
        // onChatListUpdate reach this through onRefresh.
        if (this.bottomLayout != null) {
            this.bottomLayout.setInputState(0);
        }
    }

    @Override
    public boolean onBackKey() {
        // Consumes the back key while the share bar is open and calls onVideoReady, which closes
        // the bar when share data is ready. True is returned even if no toggle happened.
        if (this.isShareShown) {
            this.onVideoReady();
            return true;
        }
        return false;
    }

    @Override
    public void onSizeChanged2(final int n, final int n2) {
        // Hides the share bar only when the host player activity is in the background while media
        // is still playing.
        if (this.isActivityAlive() && this.attachedActivity instanceof CMVideoPlayerActivity && ((CMVideoPlayerActivity) this.attachedActivity).isInBackground && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.setShareVisible(false);
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void showMessages(final List<Object> list) {
    }

    @Override
    public void onLiveStart() {
    }

    @Override
    public void onLeaveRoom() {
    }

    @Override
    public void clearAllDialogs() {
        super.clearAllDialogs();
    }

    @Override
    public boolean isInputAllowed() {
        return true;
    }

    @Override
    public void onUserLeft() {
    }

    public void refreshRoomInfo() {
    }

    @Override
    public void toggleFollow() {
        super.toggleFollow();
        // Set after the inherited follow logic has run.
        isCommentVisible = true;
    }

    /**
     * Loads the portrait share view and registers WatchShareListener. It is a no-op, with
     * isShareReady left false, until both the share fragment and video info exist.
     */
    public final void loadShareData() {
        if (this.watchShareFragment != null && this.videoInfo != null) {
            this.watchShareFragment.showPortrait(this.videoInfo, 0);
            this.watchShareFragment.setShareCallback(new WatchShareListener(this));
            this.isShareReady = true;
        }
    }

    @Override
    public void onInfoChanged(final String s, final String s2) {
        super.onInfoChanged(s, s2);
    }

    @Override
    public int onLetterSysMsg(final LetterSysMsgContent letterSysMsgContent) {
        return 2;
    }

    @Override
    public int onChargePrize(final ChargePrizeMsgContent chargePrizeMsgContent) {
        return 2;
    }

    @Override
    public int onSittingReward(final SittingRewardMsgContent sittingRewardMsgContent) {
        return 2;
    }

    @Override
    public void onTimeSync(final long n, final long lastdlsTimestamp, final long lastrspTimestamp, final int mosScore, final int sli) {

    }

    @Override
    public void onLetterSent(final UserInfo userInfo, final SendLetterMessage sendLetterMessage) {

    }

    @Override
    public void onGroupMsg(final GroupMsg groupMsg) {

    }

    @Override
    public void onLetterMsg(final LetterMsg letterMsg) {
    }

    @Override
    public void onLetterMsgRead(final LetterMsg letterMsg) {
    }

    @Override
    public void onGiftReceived(final GiftShowItemBean giftShowItemBean) {
    }

    public void onGestureEvent(final MotionEvent motionEvent) {
    }

    @Override
    public void onGiftDisplayed(final GiftShowItemBean giftShowItemBean) {
    }

    @Override
    public void onStreamError() {
    }

    @Override
    public void onGiftShown(final GiftShowItemBean giftShowItemBean) {
    }

    @Override
    public void onEventCode(final int code, final String message) {
    }

    public void updateCommentCount(final int count) {
    }

    @Override
    public void refreshChatList() {
    }

    @Override
    public void updatePraiseCount(long pCount) {
        if (leaderBoardRankView != null) {
            leaderBoardRankView.setPraiseCount(formatCount(pCount));
        }
    }

    @Override
    public void onKCoinInfo(final KCoinInfo starData) {
        if (starData != null) {
            coinCount = Math.max(starData.getCoins(), coinCount);
            starTotal = Math.max(starData.getStars(), starTotal);
            receivedCoins = Math.max(starData.getReceivedCoins(), receivedCoins);
            goldRate = starData.getScore();
        } else {
            coinCount = 0;
            receivedCoins = 0;
            starTotal = 0;
            goldRate = 1;
        }
        // Received coins are reported even when the counts did not change.
        if (chatFraCallBack != null) {
            chatFraCallBack.onCoinCountChanged(receivedCoins);
        }
        if (leaderBoardRankView != null) {
            leaderBoardRankView.setCoinCount("" + coinCount);
        }
        if (starNumView != null) {
            starNumView.setText(formatCount(starTotal));
        }
    }

    @Override
    public void onGiftSent(final int type, final String count, final String total) {
        // Type 7000 gifts leave the totals unchanged. count must be numeric, or Integer.valueOf
        // throws NumberFormatException.
        if (type != 7000) {
            int intValue = Integer.valueOf(count);
            // Without a server total, coins grow locally by count times goldRate: count "3" with
            // rate 2 adds 6. With total "100" and 80 local coins, coins become 100, and received
            // coins still grow by 6.
            if (TextUtils.isEmpty(total)) {
                coinCount = coinCount + intValue * goldRate;
                receivedCoins += intValue * goldRate;
            } else {
                coinCount = Math.max(Integer.valueOf(total).intValue(), coinCount);
                receivedCoins += intValue * goldRate;
            }
            if (chatFraCallBack != null) {
                chatFraCallBack.onCoinCountChanged(receivedCoins);
            }
            if (leaderBoardRankView != null) {
                leaderBoardRankView.setCoinCount("" + coinCount);
            }
        }
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean b) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }

    /**
     * Applies a like (false) or an unlike (true) optimistically before the server call. The count
     * goes up by one with the like animation, or down by one but never below 0 (0 stays 0, 5
     * becomes 4). The pinned flag records the new state, and LikeCallback receives the same flag
     * with the result. It does nothing without feedInfo or likePresenter.
     */
    public final void toggleLike(boolean shouldCancelLike) {
        if (this.feedInfo == null || this.likePresenter == null) {
            return;
        }
        this.setLikeState(!shouldCancelLike);
        if (shouldCancelLike) {
            this.feedInfo.setSequence((this.feedInfo.getSequence() - 1L >= 0L) ? (this.feedInfo.getSequence() - 1L) : 0L);
        } else {
            this.feedInfo.setSequence(this.feedInfo.getSequence() + 1L);
            this.playLikeAnimation(this.likeAnimationView);
        }
        // The long sequence is narrowed to int for display.
        this.updateLikeCount((int) this.feedInfo.getSequence());
        this.feedInfo.setPinned(!shouldCancelLike);
        this.likePresenter.addLikeForResource(shouldCancelLike, this.feedInfo.getResourceId(), new LikeCallback(this, shouldCancelLike));
    }

    public void setLikeState(boolean liked) {
    }

    public void updateLikeCount(int n) {
    }

    @Override
    public boolean isHost() {
        return false;
    }

    public void setShareIconVisible(boolean shares) {
        // The argument is inverted for the icon: true hides it and false shows it, so the icon
        // disappears while the share bar is open.
        if (this.shareIcon != null) {
            this.shareIcon.setVisibility(shares ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // The share manager sees every result; the share fragment itself gets only those whose
        // request code has zero in its upper 16 bits, for example 100 >> 16 is 0 and is forwarded,
        // while 0x10064 >> 16 is 1 and is not.
        if (this.watchShareFragment != null && this.watchShareFragment.shareMgr != null) {
            this.watchShareFragment.shareMgr.onActivityResult(n, n2, intent);
        }
        if (n >> 16 == 0 && this.watchShareFragment != null) {
            this.watchShareFragment.onActivityResult(n, n2, intent);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Dispatches clicks by view id. The action report codes are 1 avatar, 2 follow, 3 close, 4
     * comment, 5 like and 6 share. Avatar, share and like clicks report first and then stop if
     * feedInfo is null; report clicks stop without reporting.
     */
    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.img_user_head) {
            this.reportClickAction(1);
            if (this.feedInfo == null) {
                return;
            }
            this.showAnchorDialog(this.listener);
        } else if (id == R.id.kcoin_and_praise_container) {
            this.onRankEntryClick(1);
        } else if (id == R.id.star_num) {
            this.onRankEntryClick(2);
        } else if (id == R.id.img_close) {
            this.reportClickAction(3);
            if (this.chatFraCallBack != null) {
                this.chatFraCallBack.closeRoom(true);
            }
        } else if (id == R.id.friend_count || id == R.id.video_follow_root) {
            // no action for these views
        } else if (id == R.id.chat_share_command || id == R.id.share_btn) {
            this.reportClickAction(6);
            if (this.feedInfo == null) {
                return;
            }
            this.onVideoReady();
        } else if (id == R.id.user_title) {
            this.showAnchorDialog(this.listener);
        } else if (id == R.id.video_playback_image_view) {
            // Play/pause works only once setEnabled(true) and setMediaPlayer have been called.
            // Pausing needs canPause, and the icon changes only when the state actually changes.
            if (this.playbackEnabled && this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    if (this.mediaPlayer.canPause()) {
                        this.mediaPlayer.pause();
                        this.playPauseIcon.setImageResource(R.drawable.replay_pause);
                    }
                } else {
                    this.mediaPlayer.start();
                    this.playPauseIcon.setImageResource(R.drawable.replay_start);
                }
            }
        } else if (id == R.id.txt_invite) {
            this.reportClickAction(2);
            this.toggleFollow();
        } else if (id == R.id.promotion_img) {
            this.handlePromotionView(view, true);
        } else if (id == R.id.iv_comments_close) {
            this.onVcallReady();
        } else if (id == R.id.tv_comments_num) {
            this.openCommentLikePanel(0, 0);
        } else if (id == R.id.comment_count_tv || id == R.id.iv_comment || id == R.id.comment_btn) {
            this.reportClickAction(4);
            this.showCommentPanel();
            if (this.videoInfo != null && this.videoInfo.isLiveAllowed()) {
                VideoFollowFra.reportFollowComment(3, (byte) 4);
            } else {
                VideoFollowFra.reportFollowComment(3, (byte) 3);
            }
        } else if (id == R.id.tv_likes_num || id == R.id.like_count_tv || id == R.id.iv_praise || id == R.id.like_btn) {
            this.reportClickAction(5);
            if (this.feedInfo == null) {
                return;
            }
            if (this.videoInfo != null && this.videoInfo.isLiveAllowed()) {
                VideoFollowFra.reportFollowLike(3, (byte) 4);
            } else {
                VideoFollowFra.reportFollowLike(3, (byte) 3);
            }
            // Fast repeat taps are dropped. The shared like counter grows only when the feed was
            // not already liked, and toggleLike gets the current pinned flag, so a liked feed is
            // unliked and an unliked one is liked.
            if (!ClickUtil.isFastClick()) {
                if (!this.feedInfo.isPinned()) {
                    ++VideoShortFra.likeCount;
                }
                this.toggleLike(this.feedInfo.isPinned());
            }
        } else if (id == R.id.img_report) {
            if (this.feedInfo == null) {
                return;
            }
            this.reportContent();
        }
    }

    @Override
    public void onStop() {
        // Ending the capture share when stopped pairs with the listener re-registration in
        // onStart.
        super.onStop();
        if (this.captureShare != null) {
            this.captureShare.end();
        }
        this.setShareVisible(false);
    }

    @Override
    public void onDestroy() {
        // Releases animations, message updates, the danmaku manager, the keyboard and screenshot
        // capture after the inherited teardown. Each step is guarded because the views may never
        // have been bound.
        super.onDestroy();
        if (this.praiseView != null) {
            this.praiseView.setActive(false);
        }
        if (this.giftAnimatorHelper != null) {
            this.giftAnimatorHelper.releaseAnimations();
        }
        if (this.messageListController != null) {
            this.messageListController.stopUpdates();
            this.messageListController.clearMessages();
        }
        if (this.danmakuManager != null) {
            this.danmakuManager.release();
        }
        if (bottomLayout != null) {
            bottomLayout.setInputState(0);
        }
        if (this.captureShare != null) {
            this.captureShare.end();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.captureShare != null) {
            this.captureShare.end();
        }
    }

    @Override
    public FrameLayout getVideoContainer() {
        // Returns the comments container as the video container.
        return this.commentsContainer;
    }

    @Override
    public DynamicBottomLayout getBottomLayout() {
        return this.bottomLayout;
    }

    @Override
    public void onScreenshotTaken(final String screenshotPath) {
        if (this.watchShareFragment != null) {
            isScreenshotShare = true;
            this.screenshotPath = screenshotPath;
            this.onVideoReady();
            if (this.anchorDialog != null) {
                this.anchorDialog.dismiss();
            }
            new BaseTracerImpl("kewl_share_screenshot2").addInt("kid", 2).report();
        }
    }

    @Override
    public void onDismiss() {
        this.captureShareDialog = null;
        this.isAvailable = true;
    }

    /**
     * The capture dialog shares exclusiveDialogLock and reports back through this fragment's
     * ShareCallback methods.
     */
    public final void createCaptureShareDialog() {
        (this.captureShareDialog = new CaptureShareDialog(this.getActivity(), this.exclusiveDialogLock)).setShareCallback(this);
    }

    @Override
    public void onVideoInfo(final VideoDataInfo videoInfo) {
        super.onVideoInfo(videoInfo);
    }

    @Override
    public Rect getRectForKey(final String s) {
        return this.getAvatarRect(s);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any anchor dialog left open and shows the share bar again; onStop hides it.
        if (this.anchorDialog != null) {
            this.anchorDialog.dismiss();
        }
        this.setShareVisible(true);
    }

    @Override
    public void resetCaptureState() {
        this.captureShareDialog = null;
        this.isAvailable = true;
    }

    @Override
    public boolean canShowChat() {
        return isCommentEnabled;
    }

    @Override
    public boolean canShowGift() {
        return canScroll;
    }

    @Override
    public void onChatListUpdate() {
        // Dismisses the message list and this fragment's own UI, closes the keyboard through
        // onRefresh and ends screenshot capture.
        if (messageListController != null) {
            messageListController.dismiss();
        }
        this.dismiss();
        this.onRefresh();
        if (this.captureShare != null) {
            this.captureShare.end();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.onRefresh();
    }

    @Override
    public boolean isVcallOn() {
        // True while the comment/like fragment is added to this fragment.
        return this.commentLikeFragment != null && this.commentLikeFragment.isAdded();
    }

    @Override
    public void onVcallReady() {
        if (this.commentsContainer != null && this.commentsContainer.getVisibility() == View.VISIBLE) {
            this.setChatFlag(true);
            this.bottomLayout.setInputState(0);
            this.commentLikeFragment.close();
            // The container is hidden at once, while HideCommentsRunnable runs 100 ms later.
            this.mBaseHandler.postDelayed(new HideCommentsRunnable(this), 100L);
            this.commentsContainer.setVisibility(View.GONE);
            this.getChildFragmentManager().beginTransaction().remove(this.commentLikeFragment).commitAllowingStateLoss();
            if (this.isActivityAlive()) {
                this.isCommentActive = false;
                ((CMVideoPlayerActivity) this.getActivity()).getViewPager().setIsCanScroll(true);
                ((CMVideoPlayerActivity) this.getActivity()).getCurrentFragment().setScrollCanClear(true);
                final CMVideoPlayerFragment currentFragment = ((CMVideoPlayerActivity) this.attachedActivity).getCurrentFragment();
                this.canScroll = true;
                this.isCommentEnabled = true;
                if (currentFragment.isStarted()) {
                    currentFragment.switchToEndState(new VideoEndInfo(currentFragment.isVideoEnded(), currentFragment.getLiveType(), 1), 0);
                }
            }
            if (this.isShareShown) {
                this.onVideoReady();
            }
        }
    }

    @Override
    public boolean isVideoLive() {
        return false;
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews();
        this.addShareFragment();
        this.initHeadIconList();
        this.initPraiseView();
        this.bindTopViews();
        this.initShareAndGuardian();
        this.updateTopicLabel();
    }

    @Override
    public void setHeadIconVisible(final HeadIcon headIcon, final boolean b) {
        this.anchorDialog = this.getAnchorDialog(this.attachedActivity, this.createDialogCallback());
        if (this.anchorDialog == null) {
            return;
        }
        if (b) {
            final Dialog dialog = this.anchorDialog.buildAnchorDialog(this.anchorDialogQuery, headIcon.uid, this.sVid, this.hostId, this.anchorDialogMode, true, false, null);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            final Dialog dialog = this.anchorDialog.buildUserDialog(this.anchorDialogQuery, headIcon.uid, this.sVid, this.hostId, headIcon.name, headIcon.logo, this.anchorDialogMode, this.anchorDialogExtra);
            if (dialog != null) {
                dialog.show();
                this.anchorDialog.setReportListener(this.mReportListener);
            }
        }
    }

    public void setCommentsVisible(final boolean b) {
    }

    public void reportContent() {
    }

    @Override
    public void onPairResult(final Pair<String, String> pair, final boolean b) {
        this.anchorDialog = this.getAnchorDialog(this.attachedActivity, this.createDialogCallback());
        if (this.anchorDialog == null) {
            return;
        }
        if (b) {
            final Dialog dialog = this.anchorDialog.buildAnchorDialog(this.anchorDialogQuery, pair.first, this.sVid, this.hostId, this.anchorDialogMode, b, false, null);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            final Dialog dialog = this.anchorDialog.buildUserDialog(this.anchorDialogQuery, pair.first, this.sVid, this.hostId, pair.second, "", this.anchorDialogMode, this.anchorDialogExtra);
            if (dialog != null) {
                dialog.show();
                this.anchorDialog.setReportListener(this.mReportListener);
            }
        }
    }

    /**
     * Returns the host activity's isInBackground flag when it is a live CMVideoPlayerActivity, and
     * true in every other case.
     */
    public boolean isPlayerReady() {
        if (this.isActivityAlive() && this.attachedActivity instanceof CMVideoPlayerActivity) {
            return ((CMVideoPlayerActivity) this.attachedActivity).isInBackground;
        }
        return true;
    }

    public final void playLikeAnimation(final ImageView animateImage) {
        // The view is made visible before animating; AnimationEndListener receives it when the set
        // ends.
        animateImage.setVisibility(View.VISIBLE);
        // false means each child animation keeps its own interpolator instead of sharing the
        // set's.
        final AnimationSet set = new AnimationSet(false);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF with 0.5, so every scale is centered on the
        // view. Stages are timed by start offsets: grow to 1.4 with a fade in over 0 to 200 ms,
        // shrink back at 200 to 300 ms, pulse to 1.1 and back between 300 and 500 ms, then fade
        // out from 500 to 900 ms.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(200L);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200L);
        final ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation2.setDuration(100L);
        scaleAnimation2.setStartOffset(200L);
        final ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
        scaleAnimation3.setDuration(100L);
        scaleAnimation3.setStartOffset(300L);
        final ScaleAnimation scaleAnimation4 = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation4.setDuration(100L);
        scaleAnimation4.setStartOffset(400L);
        final AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(400L);
        alphaAnimation2.setStartOffset(500L);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation2);
        set.addAnimation(scaleAnimation3);
        set.addAnimation(scaleAnimation4);
        set.addAnimation(alphaAnimation2);
        animateImage.startAnimation(set);
        set.setAnimationListener(new AnimationEndListener(this, animateImage));
    }

    /**
     * When the share bar is open, a content touch calls onVideoReady to toggle it and returns
     * false. Otherwise it returns true without doing anything else.
     */
    public final boolean handleContentTouch(final View view, final MotionEvent motionEvent) {
        if (this.isShareShown) {
            this.onVideoReady();
            return false;
        }
        return true;
    }
}
