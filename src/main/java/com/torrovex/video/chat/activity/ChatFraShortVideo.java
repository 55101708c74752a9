/*
 * Plays one short-video feed inside LiveVideoPlayerActivity and handles the overlays and reports
 * around it. onViewCreated starts the watch clock and binds views through initViews2.
 * initPresenter2 then fetches the feed detail, and feedDetailCallback copies the returned FeedBO
 * into mVideoInfo and fills the header, counts, tags, title, gift bar and report button. A Timer
 * polls the player every 10 ms to move the seek bar and to loop at the end. setPlayerActive pairs
 * each pause with reportPlayStats through playStartTime. The gift rank and comment panels are
 * overlays that pause and resume the player, and the gift rank also locks the pager's swipe until
 * onGiftRankBack.
 */
package com.torrovex.video.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.common.util.NetworkUtil;
import com.app.debug.DebugInfoGen;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.dialog.DeleteDialog;
import com.app.dynamic.view.fragment.ShortVideoCommentFragment;
import com.app.dynamic.view.fragment.ShortVideoGiftRankFragment;
import com.app.dynamic.view.widget.ViewUtils;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.ShortDownLoadDialog;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.gift.ShortGiftViewManager;
import com.app.user.BaseAnchorAct;
import com.app.user.VideoTagActivity;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.user.dialog.ReportDialog;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.CMSVideoShotUploader;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.app.util.TagMatcher;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.PressAlphaImageView;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.presenter.common.LiveType;

import event.bus.core.MessageBus;
import cache.FollowTagCache;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.dynamic.feed.detail.FeedActionSender;
import app.dynamic.feed.detail.LikePresenter;
import app.util.helper.AppConfig;
import app.util.helper.EventLogger;
import app.refresh.index.VideoListItem;
import app.live.request.QualityConfig;
import app.config.AppDiagnostics;
import app.config.FileUriUtils;
import app.gift.GiftRankItem;
import app.bgm.UploadUtils;
import app.live.user.dialog.AnchorDialogParams;
import app.user.follow.LevelUpPresenter;
import app.user.session.UserSession;
import app.chatroom.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFraShortVideo extends ChatFraCommon {
    public LinearLayout commentLikeShareGroup;
    public ShortGiftViewManager giftViewManager;
    public TagMatcher tagMatcher;
    /**
     * Hashtags that setTagAndTitle found in the description; buildTagString joins their text for
     * the tagname field of both analytics events.
     */
    public ArrayList<TagMatcher.Tag> matchedTags;
    /**
     * Wall-clock time of the last poll that saw position 0; polls at 0 within 500 ms of it are
     * dropped so a restart resets the bar once.
     */
    public long lastSeekTime;
    public View bottomBtnGroup;
    /**
     * progressTimer and progressTask are both set by startProgressTimer and both nulled by
     * stopProgressTimer; updateMediaController starts polling only when both are null.
     */
    public Timer progressTimer;
    public TimerTask progressTask;
    /**
     * Seek bar value last accepted by the poller. The bar never drops below it, and larger jumps
     * are held back by it (see the smoothing step in startProgressTimer).
     */
    public int lastProgress;
    public FrameLayout giftRankParent;
    public ShortVideoGiftRankFragment giftRankFragment;
    /**
     * Start of the current watch segment in epoch ms; null while paused, which makes
     * reportPlayStats send nothing.
     */
    public Long playStartTime;
    public ShortDownLoadDialog downloadDialog;
    /**
     * Read by DeleteFailTask and DeleteSuccessTask to close the dialog, and dismissed in
     * onDestroy.
     */
    public Dialog deleteDialog;
    public PressAlphaImageView reportButton;
    public TextView tagTextView = null;
    public TextView titleTextView = null;
    public TextView featureTextView = null;
    /**
     * Set by handleFeedType; showReportDialog uses it to pick FROM_INS_VIDEO over
     * FROM_ANCHOR_DIALOG.
     */
    public boolean insVideoFlag = false;
    /**
     * swipeCount and playVideoId are reloaded from the activity each time reportPlayStats runs,
     * just before they are sent.
     */
    public int swipeCount = 0;
    public String playVideoId = "";
    /** The player pager may be swiped: off while the gift rank is open. */
    public boolean swipeEnabled = true;


    /**
     * Receives the feed-detail fetch started in initPresenter2. Code 1 is success with a FeedBO in
     * obj; any other code only shows a toast. Both paths post to mBaseHandler before touching
     * views.
     */
    public ResultCallback feedDetailCallback = new ResultCallback() {
        @Override
        public void onResult(int i, Object obj) {
            if (i == 1) {
                ChatFraShortVideo.this.mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (obj != null) {
                            ChatFraShortVideo.this.feedItem = (FeedBO) obj;
                            // Keeps the home page list "22" in step: when its first item has type
                            // 1026 and wraps a FeedBO with the same feed id, that item takes the
                            // fresh name, verify type and like count, and RefreshEvent tells
                            // listeners to redraw.
                            ArrayList<VideoListItem> listFor = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22");
                            if (listFor != null && listFor.size() > 0) {
                                VideoListItem videoListItem = listFor.get(0);
                                if (videoListItem.type == 1026 && videoListItem.extra != null) {
                                    FeedBO feedBO = (FeedBO) videoListItem.extra;
                                    if (ChatFraShortVideo.this.feedItem.getFeedId() != null && ChatFraShortVideo.this.feedItem.getFeedId().equals(feedBO.getFeedId())) {
                                        feedBO.setUserName(ChatFraShortVideo.this.feedItem.getUserName());
                                        feedBO.setVerifyType(ChatFraShortVideo.this.feedItem.getVerifyType());
                                        feedBO.setLikeCount(ChatFraShortVideo.this.feedItem.getLikeCount());
                                        MessageBus.getDefault().post(new VideoTagActivity.RefreshEvent());
                                    }
                                }
                            }
                            // The rest runs only while the activity is alive and mVideoInfo
                            // exists; the LikePresenter is built once, from the first feed
                            // received.
                            if (ChatFraShortVideo.this.isActivityAlive() && ChatFraShortVideo.this.mVideoInfo != null) {
                                if (ChatFraShortVideo.this.likeRequester == null) {
                                    ChatFraShortVideo.this.likeRequester = new LikePresenter(ChatFraShortVideo.this.feedItem);
                                }
                                if (ChatFraShortVideo.this.mVideoInfo != null) {
                                    // Order matters: user fields first, then the feed is copied
                                    // into mVideoInfo, then views are bound again by initViews2,
                                    // so updateReportVisibility and the count setters below find
                                    // the views.
                                    ChatFraShortVideo.this.applyFeedUserInfo();
                                    ChatFraShortVideo.this.applyFeedToVideoInfo();
                                    ChatFraShortVideo.this.initViews2();
                                    ChatFraShortVideo.this.updateReportVisibility();
                                    ((LiveVideoPlayerFragment) ChatFraShortVideo.this.getParentFragment()).onVideoSourceChanged(true, ChatFraShortVideo.this.mVideoInfo.getVideoSource());
                                    // The gift bar is created only when the cloud config
                                    // getShortGift value is 1.
                                    if (CloudConfigDefine.getShortGift().intValue() == 1) {
                                        ChatFraShortVideo.this.createGiftManager();
                                    }
                                }
                                ChatFraShortVideo.this.updateLikeCount(ChatFraShortVideo.this.feedItem.getLikeCount());
                                ChatFraShortVideo.this.setCommentCount(ChatFraShortVideo.this.feedItem.getCommentCount());
                                ChatFraShortVideo.this.setTagAndTitle(ChatFraShortVideo.this.feedItem.getTagName(), ChatFraShortVideo.this.feedItem.getFollowNameTags(), ChatFraShortVideo.this.feedItem.getDescription(), ChatFraShortVideo.this.feedItem.getFeedId());
                                ChatFraShortVideo.this.handleFeedType(ChatFraShortVideo.this.feedItem.getFeedType());
                                if (ChatFraShortVideo.this.feedItem.isLiked()) {
                                    // shareButton holds the like_btn view (see initViews2), so the
                                    // like icon goes on it and on the bottom layout's praise
                                    // button.
                                    ChatFraShortVideo.this.shareButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_selected_ico);
                                    ChatFraShortVideo.this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_selected_ico);
                                } else {
                                    ChatFraShortVideo.this.shareButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_ico);
                                    ChatFraShortVideo.this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_ico);
                                }
                                if (ChatFraShortVideo.this.feedItem.isFeatured()) {
                                    ChatFraShortVideo.this.featureTextView.setVisibility(View.VISIBLE);
                                } else {
                                    ChatFraShortVideo.this.featureTextView.setVisibility(View.GONE);
                                }
                                // The comment fragment is built once. Every branch builds it the
                                // same way, with mode 2, the feed's uid and the room code (""
                                // without mVideoInfo); the branches differ only in the second
                                // number passed to reportProfileInsClick: 1 for flags 1 and 2, 2
                                // for flag 3, 0 otherwise.
                                if (ChatFraShortVideo.this.commentLikeFragment == null && ChatFraShortVideo.this.isActivityAlive()) {
                                    int commentLikeFlag = ChatFraShortVideo.this.commentLikeFlag;
                                    if (commentLikeFlag == 2) {
                                        FeedBO feedBO2 = ChatFraShortVideo.this.feedItem;
                                        String uid2 = feedBO2.getUid();
                                        VideoDataInfo videoDataInfo2 = ChatFraShortVideo.this.mVideoInfo;
                                        String codeC2 = videoDataInfo2 != null ? videoDataInfo2.getCodeC() : "";
                                        ChatFraShortVideo.this.commentLikeFragment = ShortVideoCommentFragment.newInstance(feedBO2, 2, uid2, codeC2);
                                        EventLogger.reportProfileInsClick(ChatFraShortVideo.this.feedItem.getFeedId(), 1, 3);
                                    } else if (commentLikeFlag == 1) {
                                        FeedBO feedBO3 = ChatFraShortVideo.this.feedItem;
                                        String uid3 = feedBO3.getUid();
                                        VideoDataInfo videoDataInfo3 = ChatFraShortVideo.this.mVideoInfo;
                                        String codeC3 = videoDataInfo3 != null ? videoDataInfo3.getCodeC() : "";
                                        ChatFraShortVideo.this.commentLikeFragment = ShortVideoCommentFragment.newInstance(feedBO3, 2, uid3, codeC3);
                                        EventLogger.reportProfileInsClick(ChatFraShortVideo.this.feedItem.getFeedId(), 1, 3);
                                    } else if (commentLikeFlag == 3) {
                                        FeedBO feedBO4 = ChatFraShortVideo.this.feedItem;
                                        String uid4 = feedBO4.getUid();
                                        VideoDataInfo videoDataInfo4 = ChatFraShortVideo.this.mVideoInfo;
                                        String codeC4 = videoDataInfo4 != null ? videoDataInfo4.getCodeC() : "";
                                        ChatFraShortVideo.this.commentLikeFragment = ShortVideoCommentFragment.newInstance(feedBO4, 2, uid4, codeC4);
                                        EventLogger.reportProfileInsClick(ChatFraShortVideo.this.feedItem.getFeedId(), 2, 3);
                                    } else {
                                        FeedBO feedBO5 = ChatFraShortVideo.this.feedItem;
                                        String uid5 = feedBO5.getUid();
                                        VideoDataInfo videoDataInfo5 = ChatFraShortVideo.this.mVideoInfo;
                                        String codeC5 = videoDataInfo5 != null ? videoDataInfo5.getCodeC() : "";
                                        ChatFraShortVideo.this.commentLikeFragment = ShortVideoCommentFragment.newInstance(feedBO5, 2, uid5, codeC5);
                                        EventLogger.reportProfileInsClick(ChatFraShortVideo.this.feedItem.getFeedId(), 0, 3);
                                    }
                                    ChatFraShortVideo.this.commentLikeFragment.setBottomLayout(ChatFraShortVideo.this.bottomLayout);
                                    // A non-zero flag opens a panel on arrival and turns off
                                    // playerLoadingAllowed: flag 1 clicks the comment-count text,
                                    // flag 2 clicks the comment button, and flag 3 calls
                                    // showComments(1, 200).
                                    if (ChatFraShortVideo.this.commentLikeFlag != 0) {
                                        if (ChatFraShortVideo.this.isActivityAlive()) {
                                            ChatFraShortVideo.this.playerLoadingAllowed = false;
                                        }
                                        if (ChatFraShortVideo.this.commentLikeFlag == 1) {
                                            ChatFraShortVideo.this.statusTextView.performClick();
                                        } else if (ChatFraShortVideo.this.commentLikeFlag == 2) {
                                            ChatFraShortVideo.this.actionButton.performClick();
                                        } else if (ChatFraShortVideo.this.commentLikeFlag == 3) {
                                            ChatFraShortVideo.this.showComments(1, 200);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // A failed fetch picks its toast by connectivity: cut_video_err when online,
                // message_for_network_error when offline.
                ChatFraShortVideo.this.mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtil.isNetworkConnected(AppState.getApplication())) {
                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.cut_video_err, 0);
                        } else {
                            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.message_for_network_error, 0);
                        }
                    }
                });
            }
        }
    };
    /**
     * True while the poller sees a position below the duration; at the end it allows one replay
     * and is cleared, so each pass through the video loops only once.
     */
    public boolean needsReplay = false;

    /**
     * Static accessor that lets DeleteCallback post its result tasks to this fragment's
     * mBaseHandler.
     */
    public static Handler getBaseHandler(ChatFraShortVideo chatFraShortVideo) {
        return chatFraShortVideo.mBaseHandler;
    }

    /**
     * Copies the feed into mVideoInfo, updates its access status and reloads it, and marks it as
     * recording. It also stores the feed's video id in the activity's pendingVideoId, which
     * reportPlayStats later sends as videoid.
     */
    public final void applyFeedToVideoInfo() {
        FeedBO.toVideoDataInfo(this.mVideoInfo, this.feedItem);
        this.mVideoInfo.proxy.access_status(1, 2);
        this.mVideoInfo.reload();
        this.mVideoInfo.setRecording(true);
        if (isActivityAlive()) {
            ((LiveVideoPlayerActivity) getActivity()).pendingVideoId = this.feedItem.getVideoId();
        }
    }

    /**
     * Acts only while the dialog is showing: the watermark job on watchShareFragment is cancelled
     * first, and the field is cleared so showDownloadDialog builds a new dialog next time.
     * watchShareFragment must be non-null here.
     */
    public final void dismissDownloadDialog() {
        Dialog dialog = this.downloadDialog;
        if (dialog != null && dialog.isShowing()) {
            this.watchShareFragment.cancelWatermark();
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
    }

    /**
     * Without a feed nothing opens. Otherwise playback resumes and the comment/like/share column
     * is hidden before the base class shows the panel.
     */
    @Override
    public void showCommentPanel() {
        if (this.feedItem == null) {
            return;
        }
        // When isMemberValid returns true, the login guide opens with source "3" and the panel is
        // not shown.
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(this.act, "3");
            return;
        }
        setPlayerActive(true);
        LinearLayout linearLayout = this.commentLikeShareGroup;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        super.showCommentPanel();
    }

    /**
     * Joins the text of matchedTags with commas, skipping null tags and tags with empty text.
     * Example: tags "a" and "b" give "a,b"; no tags give "", which both event senders replace with
     * "0".
     */
    public final String buildTagString() {
        StringBuilder sb = new StringBuilder();
        ArrayList<TagMatcher.Tag> arrayList = this.matchedTags;
        if (arrayList != null && !arrayList.isEmpty()) {
            for (int i2 = 0; i2 < this.matchedTags.size(); i2++) {
                TagMatcher.Tag tag = this.matchedTags.get(i2);
                if (tag != null && !TextUtils.isEmpty(tag.content)) {
                    sb.append(tag.content);
                    if (i2 != this.matchedTags.size() - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * A touch closes the open comment panel first, else the gift rank (pendingFlag), and only with
     * neither open reaches gestureDetector; the base handler sees every touch.
     */
    @Override
    public void onContentTouch(MotionEvent motionEvent) {
        if (this.commentsShowing) {
            onCommentLayoutBack();
        } else if (this.pendingFlag) {
            onGiftRankBack();
        } else {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        super.onContentTouch(motionEvent);
    }

    /**
     * Clears competing overlays (comments, share/replay box, gift list) before the feed check, so
     * they close even when no feed is loaded. With a feed, playback resumes, the column hides,
     * live state goes off, and the rank fragment is created once and reused.
     */
    public final void showGiftRank() {
        if (this.commentsShowing) {
            onCommentLayoutBack();
        }
        if (this.shareReplayContainer.getVisibility() == View.VISIBLE) {
            this.shareReplayContainer.setVisibility(View.GONE);
        }
        ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
        if (shortGiftViewManager != null) {
            shortGiftViewManager.hideList();
        }
        if (this.feedItem == null) {
            return;
        }
        setPlayerActive(true);
        LinearLayout linearLayout = this.commentLikeShareGroup;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        setLiveState(false);
        if (this.giftRankFragment == null) {
            this.giftRankFragment = ShortVideoGiftRankFragment.newInstance(this.feedItem.getFeedId(), this.feedItem.getVideoId());
        }
        this.giftRankParent.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets the transaction run even after the fragment state has been
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_gift_rank_container, this.giftRankFragment).commitAllowingStateLoss();
        // pendingFlag marks the rank as open for isGiftRankParentShow and onContentTouch; the
        // pager swipe and swipeEnabled stay off until onGiftRankBack turns them back on.
        this.pendingFlag = true;
        if (isActivityAlive()) {
            ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(false);
            ((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().setScrollCanClear(false);
            this.swipeEnabled = false;
            if (((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().isMuted) {
            }
        }
    }

    /**
     * Needs both feedItem and mVideoInfo, which it dereferences. The listener sends gift actions
     * to report_kewl_video_action, opens the anchor dialog for a tapped ranker unless is_shop is
     * set, and opens the full rank on a total tap. initViews runs on the new manager before the
     * list is shown and its room id is set.
     */
    public final void createGiftManager() {
        (this.giftViewManager = new ShortGiftViewManager(this.mBaseHandler, this.mRootView, getActivity(), this.feedItem.getVideoId(), this.mVideoInfo.getUserId(), 0, this.feedItem.getFeedId(), new ShortGiftViewManager.GiftActionListener() {
            @Override
            public void onAction(int i) {
                ChatFraShortVideo.this.report_kewl_video_action(i);
            }

            @Override
            public void onUserSelected(GiftRankItem giftRankItem) {
                if (!LVConfigManager.configEnable.is_shop) {
                    ChatFraShortVideo.this.showAnchorDialog(AnchorDialogParams.fromUserId(giftRankItem.getUid()));
                }
            }

            @Override
            public void onTotalClicked(int i) {
                ChatFraShortVideo.this.showGiftRank();
            }
        })).initViews();
        this.giftViewManager.showGiftList();
        this.giftViewManager.setRoomId(this.mVideoInfo.getCodeC());
    }

    @Override
    public void buildAnchorDialogCommonData(AnchorDialogParams anchorDialogParams) {
        super.buildAnchorDialogCommonData(anchorDialogParams);
    }

    /**
     * Runs only with a feed, video info and a non-empty vid. Copies the poster's name, logo,
     * verify type, uid and badge into the header fields, then refreshes friend state and header;
     * the watch count is cast to int for resetUserCount.
     */
    public void applyFeedUserInfo() {
        if (this.feedItem != null && this.mVideoInfo != null && !TextUtils.isEmpty(this.mVideoInfo.getVid())) {
            sMyName = this.feedItem.getUserName();
            sLogo = this.feedItem.getUserLogo();
            mUserVerifyType = this.feedItem.getVerifyType();
            mBoZhuUid = this.feedItem.getUid();
            refreshFriendState();
            refreshHeader();
            resetUserCount((int) this.feedItem.getWatchCount(), -1, 0);
            mBadgeUrl = this.feedItem.getBadgeUrl();
        }
    }

    /**
     * Binds the short-video controls from mRootView. It runs in onViewCreated and again after each
     * feed detail arrives, so views, click listeners and the LevelUpPresenter are set up anew each
     * time. Naming is crossed: statusTextView is the comment count, infoTextView the like count,
     * actionButton the comment button and shareButton the like button.
     */
    public final void initViews2() {
        View findViewById = this.mRootView.findViewById(R.id.bottom_btn_group);
        this.bottomBtnGroup = findViewById;
        findViewById.setVisibility(View.VISIBLE);
        this.seekBar = (KewlPlayerVideoSeekBar) this.mRootView.findViewById(R.id.seek_bar_short_video);
        this.seekBar.setPaddingRelative(0, 0, 0, 0);
        this.statusTextView = (TextView) this.mRootView.findViewById(R.id.comment_count_tv);
        this.infoTextView = (TextView) this.mRootView.findViewById(R.id.like_count_tv);
        this.actionButton = (ImageView) this.mRootView.findViewById(R.id.comment_btn);
        this.shareButton = (ImageView) this.mRootView.findViewById(R.id.like_btn);
        this.commentLikeShareGroup = (LinearLayout) this.mRootView.findViewById(R.id.comment_like_share_group);
        this.tagTextView = (TextView) this.mRootView.findViewById(R.id.short_tag_tv);
        this.titleTextView = (TextView) this.mRootView.findViewById(R.id.short_title_tv);
        ImageView imageView = (ImageView) this.mRootView.findViewById(R.id.gift_icon);
        this.shareButton.setOnClickListener(this);
        this.shareIcon = (ImageView) this.mRootView.findViewById(R.id.share_btn);
        this.shareIcon.setOnClickListener(this);
        this.statusTextView.setOnClickListener(this);
        this.infoTextView.setOnClickListener(this);
        this.actionButton.setOnClickListener(this);
        this.tagTextView.setOnClickListener(this);
        // INVISIBLE hides the chat messages while still keeping their space in the layout.
        this.mChatMessageArea.setVisibility(View.INVISIBLE);
        // The report button ends up GONE here; updateReportVisibility and handleFeedType decide
        // later whether it shows.
        PressAlphaImageView pressAlphaImageView = (PressAlphaImageView) this.mRootView.findViewById(R.id.img_report);
        this.reportButton = pressAlphaImageView;
        pressAlphaImageView.setVisibility(View.VISIBLE);
        this.reportButton.setOnClickListener(this);
        this.reportButton.setVisibility(View.GONE);
        this.featureTextView = (TextView) this.mRootView.findViewById(R.id.tv_feature);
        this.giftRankParent = (FrameLayout) this.mRootView.findViewById(R.id.ll_gift_rank_parent);
        this.levelUpDialogsManager = new LevelUpPresenter(getActivity(), this.dialogLockOne, null);
    }

    /**
     * Sends kewl_video_play with the ms since playStartTime and the percent watched, then reports
     * feed actions. It runs on every pause and on destroy, so each play segment is reported once.
     * Nothing is sent while playStartTime is null.
     */
    public final void reportPlayStats() {
        if ((this.mVideoInfo == null && this.feedItem == null) || this.playStartTime == null) {
            return;
        }
        // Elapsed ms of this segment, cast to int for the length field.
        int currentTimeMillis = (int) (System.currentTimeMillis() - this.playStartTime.longValue());
        if (getActivity() != null && (getActivity() instanceof LiveVideoPlayerActivity)) {
            this.swipeCount = ((LiveVideoPlayerActivity) getActivity()).getAutoAdvanceCount();
            this.playVideoId = ((LiveVideoPlayerActivity) getActivity()).pendingVideoId;
        }
        // complete defaults to 100, which is sent after a loop (pendingUpdate), without a player,
        // or when position exceeds duration. Example: 15000 of 60000 ms gives 25. With position
        // and duration both 0 the float division gives NaN, which casts to 0.
        int i2 = 100;
        if (!this.pendingUpdate && this.mediaControl != null) {
            int currentPosition = this.mediaControl.getCurrentPosition();
            int duration = this.mediaControl.getDuration();
            if (currentPosition <= duration) {
                i2 = (int) (((((float) currentPosition) * 1.0f) / ((float) duration)) * 100.0f);
            }
        }
        int i3 = -1;
        if (getActivity() != null && (getActivity() instanceof LiveVideoPlayerActivity)) {
            i3 = ((LiveVideoPlayerActivity) getActivity()).getSourceType();
        }
        int i4 = i2;
        String buildTagString = buildTagString();
        if (this.feedItem != null) {
            EventBuilder clientEvent = new ClientEvent("kewl_video_play");
            clientEvent.putInt("length", currentTimeMillis);
            clientEvent.putInt("swipe", this.swipeCount);
            clientEvent.putString("videoid", this.playVideoId);
            clientEvent.putInt("complete", i4);
            clientEvent.putInt("source", mapSourceCode(i3));
            clientEvent.putString("feedid", this.feedItem.getFeedId());
            clientEvent.putString("tagname", TextUtils.isEmpty(buildTagString) ? "0" : buildTagString);
            clientEvent.send();
            // The first three arguments carry the video id only when needsRefresh, shareRefreshed
            // or pendingUpdate is set, else "". The last is "videoId#seconds", so 12500 ms gives
            // "#12" after the id. The two refresh flags are cleared after sending; pendingUpdate
            // is not.
            FeedActionSender.sendAction(this.needsRefresh ? this.feedItem.getVideoId() : "", this.shareRefreshed ? this.feedItem.getVideoId() : "", this.pendingUpdate ? this.feedItem.getVideoId() : "", "", this.feedItem.getVideoId() + "#" + (currentTimeMillis / 1000));
            this.needsRefresh = false;
            this.shareRefreshed = false;
        }
    }

    /**
     * The dialog is kept in deleteDialog so DeleteCallback's tasks and onDestroy can dismiss it;
     * the callback gets both this fragment and the activity.
     */
    public final void showDeleteDialog(LiveVideoPlayerActivity liveVideoPlayerActivity) {
        this.deleteDialog = DeleteDialog.createDeleteDialog(liveVideoPlayerActivity, this.feedItem, new DeleteCallback(this, liveVideoPlayerActivity));
        this.deleteDialog.show();
    }

    /**
     * The dialog is built once and reused. Cancelling it closes it through dismissDownloadDialog
     * only when watchShareFragment exists, since that method uses it. Each new showing starts from
     * progress 0.
     */
    public final void showDownloadDialog() {
        if (this.downloadDialog == null) {
            this.downloadDialog = ShortDownLoadDialog.newInstance(getActivity());
            this.downloadDialog.setOnCancelListener(new ShortDownLoadDialog.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (ChatFraShortVideo.this.watchShareFragment != null) {
                        ChatFraShortVideo.this.dismissDownloadDialog();
                    }
                }
            });
        }
        if (!this.downloadDialog.isShowing()) {
            this.downloadDialog.setProgress(0);
            this.downloadDialog.show();
        }
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.SHORT;
    }

    /**
     * A first tip dialog; result 1 opens the report dialog. Its show and dismiss are passed on to
     * visibilityListener. A null dialog is not shown.
     */
    public final void showConfirmDialog() {
        Dialog createGMConfirmDialog = DialogUtils.showReportTipDialog(getActivity(), new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                if (i == 1) {
                    ChatFraShortVideo.this.showReportDialog();
                }
            }
        });
        if (createGMConfirmDialog != null) {
            createGMConfirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (ChatFraShortVideo.this.visibilityListener != null) {
                        ChatFraShortVideo.this.visibilityListener.onShow();
                    }
                }
            });
            createGMConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (ChatFraShortVideo.this.visibilityListener != null) {
                        ChatFraShortVideo.this.visibilityListener.onHide();
                    }
                }
            });
            createGMConfirmDialog.show();
        }
    }

    /**
     * Report source depends on insVideoFlag. Result 1 with a String reason: the infringement
     * reason also reports action 12; a reason containing "@" opens the feedback email instead of
     * the server report; any other reason goes to ReportIllegalVideo with the description in JSON.
     * CMSVideoShotUploader runs for every String reason.
     */
    public void showReportDialog() {
        Dialog create = ReportDialog.create(getActivity(), this.insVideoFlag ? DialogSdkUtil.FROM_INS_VIDEO : DialogSdkUtil.FROM_ANCHOR_DIALOG, true, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                if (i == 1) {
                    if (obj != null && (obj instanceof String)) {
                        final String str = (String) obj;
                        if (TextUtils.equals(str, AppState.getApplication().getString(R.string.infringement))) {
                            ChatFraShortVideo.this.report_kewl_video_action(12);
                        }
                        if (str.contains("@")) {
                            ChatFraShortVideo.this.sendFeedbackEmail();
                        } else {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                if (!TextUtils.isEmpty(ChatFraShortVideo.this.feedItem.getDescription())) {
                                    jSONObject.put("videodesc", ChatFraShortVideo.this.feedItem.getDescription());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            NetVideoStatUtils.ReportIllegalVideo(ChatFraShortVideo.this.mVideoInfo.getVid(), UserSession.getInstance().getUserId(), ChatFraShortVideo.this.mVideoInfo.getUserId(), 3, str, jSONObject.toString(), "", new ResultCallback() {
                                @Override
                                public void onResult(int i, Object obj) {
                                    if (i == 1) {
                                        // On a successful report the toast and the bad-broadcast
                                        // post, which carries the reason's code, run on
                                        // mBaseHandler.
                                        ChatFraShortVideo.this.mBaseHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.report_submit, 0);
                                                new PostALGDataUtil().postBadBroadcase(ChatFraShortVideo.this.mVideoInfo.getCodeC(), DialogUtils.getReportReasonCode(str));
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        CMSVideoShotUploader.work(ChatFraShortVideo.this.mVideoInfo.getUserId(), str);
                    }
                }
            }
        });
        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (ChatFraShortVideo.this.visibilityListener != null) {
                    ChatFraShortVideo.this.visibilityListener.onShow();
                }
            }
        });
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ChatFraShortVideo.this.visibilityListener != null) {
                    ChatFraShortVideo.this.visibilityListener.onHide();
                }
            }
        });
        create.show();
    }

    /**
     * pendingFlag is set by showGiftRank and cleared by onGiftRankBack.
     */
    @Override
    public boolean isGiftRankParentShow() {
        return this.pendingFlag;
    }

    /**
     * Stops any earlier timer first, so a single poller runs. With z true, lastProgress starts at
     * pendingCount (where the user dropped the thumb), so the smoothing below does not pull the
     * bar back. The first poll comes after 100 ms, then every 10 ms, each posting its work to
     * mBaseHandler.
     */
    public final void startProgressTimer(boolean z) {
        stopProgressTimer(false);
        if (z) {
            this.lastProgress = this.pendingCount;
        }
        this.progressTimer = new Timer();
        // Polls the playback position to drive the seek bar and to loop the video at its end.
        this.progressTask = new TimerTask() {
            @Override
            public void run() {
                ChatFraShortVideo.this.mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is gone or the seek bar or player is missing, polling
                        // stops and lastProgress resets (the stop call below).
                        if (ChatFraShortVideo.this.isActivityAlive() && ChatFraShortVideo.this.seekBar != null && ChatFraShortVideo.this.mediaControl != null) {
                            int currentPosition = ChatFraShortVideo.this.mediaControl.getCurrentPosition();
                            int duration = ChatFraShortVideo.this.mediaControl.getDuration();
                            int i = 0;
                            // With no positive duration the bar value stays 0, and the smoothing
                            // then keeps it at lastProgress.
                            if (duration > 0) {
                                if (currentPosition == 0) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    if (currentTimeMillis - ChatFraShortVideo.this.lastSeekTime < 500) {
                                        return;
                                    }
                                    ChatFraShortVideo.this.lastSeekTime = currentTimeMillis;
                                    ChatFraShortVideo.this.lastProgress = 0;
                                    i = 0;
                                } else if (currentPosition <= duration) {
                                    // Example: max 1000, position 30000 of 60000 ms gives 500; a
                                    // position past the duration pins the bar at max.
                                    i = (ChatFraShortVideo.this.seekBar.getMax() * currentPosition) / duration;
                                } else {
                                    i = ChatFraShortVideo.this.seekBar.getMax();
                                }
                                // At or past the end, and only once per pass (needsReplay), the
                                // video loops. In auto-play mode the activity's autoPlayAndLoop
                                // takes over and this poll ends with no bar update. Otherwise a
                                // playing holder seeks to 0 (stream stats are refreshed only on
                                // the first loop), a stopped one is started, and pendingUpdate
                                // marks that a loop happened.
                                if (currentPosition >= duration) {
                                    Fragment parentFragment = ChatFraShortVideo.this.getParentFragment();
                                    if (parentFragment != null && (parentFragment instanceof LiveVideoPlayerFragment)) {
                                        KewlPlayerVideoHolder playerHolder = ((LiveVideoPlayerFragment) parentFragment).getPlayerHolder();
                                        if (playerHolder != null && ChatFraShortVideo.this.needsReplay) {
                                            Activity activity = ChatFraShortVideo.this.act;
                                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && (activity instanceof LiveVideoPlayerActivity) && ((LiveVideoPlayerActivity) activity).isShortVideoAutoPlay()) {
                                                ((LiveVideoPlayerActivity) ChatFraShortVideo.this.act).autoPlayAndLoop();
                                                return;
                                            }
                                            if (playerHolder.isPlaying()) {
                                                playerHolder.seekTo(0);
                                                if (!ChatFraShortVideo.this.pendingUpdate && ChatFraShortVideo.this.isActivityAlive()) {
                                                    LiveVideoPlayerFragment playerFragment = ((LiveVideoPlayerActivity) ChatFraShortVideo.this.getActivity()).getPlayerFragment();
                                                    if (playerFragment != null) {
                                                        playerFragment.updateStreamInfo(playerHolder.getStats());
                                                    }
                                                }
                                            } else {
                                                playerHolder.start();
                                            }
                                            ChatFraShortVideo.this.needsReplay = false;
                                            ChatFraShortVideo.this.pendingUpdate = true;
                                        }
                                    }
                                } else {
                                    ChatFraShortVideo.this.needsReplay = true;
                                }
                            }
                            // The bar never moves back, and a step of more than 5 is held at
                            // lastProgress unless lastProgress is 0 and no loop has happened yet.
                            // Example: from 40, a reading of 43 is shown and stored, while a
                            // reading of 50 keeps showing 40.
                            if (i < ChatFraShortVideo.this.lastProgress) {
                                i = ChatFraShortVideo.this.lastProgress;
                            } else if (i - ChatFraShortVideo.this.lastProgress > 5) {
                                if (ChatFraShortVideo.this.lastProgress != 0 || ChatFraShortVideo.this.pendingUpdate) {
                                    i = ChatFraShortVideo.this.lastProgress;
                                } else {
                                    ChatFraShortVideo.this.lastProgress = i;
                                }
                            } else {
                                ChatFraShortVideo.this.lastProgress = i;
                            }
                            ChatFraShortVideo.this.seekBar.setProgress(i);
                            return;
                        }
                        ChatFraShortVideo.this.stopProgressTimer(true);
                    }
                });
            }
        };
        this.progressTimer.scheduleAtFixedRate(this.progressTask, 100, 10);
    }

    /**
     * Cancels and nulls both timer and task, so updateMediaController may start polling again; if
     * nothing is running it leaves them as they are. z also resets lastProgress to 0.
     */
    public final void stopProgressTimer(boolean z) {
        Timer timer = this.progressTimer;
        if (timer != null) {
            timer.purge();
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        TimerTask timerTask = this.progressTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.progressTask = null;
        }
        if (z) {
            this.lastProgress = 0;
        }
    }

    /**
     * Closes the download dialog, then shows net_not_available when the activity reports no
     * network, otherwise share_failed (also when there is no activity).
     */
    @Override
    public void handleWatermarkFailed() {
        Context applicationContext = AppState.getApplication().getApplicationContext();
        dismissDownloadDialog();
        if (getActivity() != null && !NetworkUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToastText(applicationContext, applicationContext.getString(R.string.net_not_available), 1000);
        } else {
            ToastUtil.showToastText(applicationContext, applicationContext.getString(R.string.share_failed), 1000);
        }
    }

    /**
     * statusTextView is the comment-count view; the count is shown through followNumFormat, and
     * the call does nothing once the activity is gone.
     */
    public void setCommentCount(int i2) {
        if (isActivityAlive()) {
            this.statusTextView.setText(UserUtils.followNumFormat(i2));
        }
    }

    /**
     * Forwards share-download progress to the dialog when one exists.
     */
    @Override
    public void updateShareInsProgress(int i2) {
        ShortDownLoadDialog shortDownLoadDialog = this.downloadDialog;
        if (shortDownLoadDialog != null) {
            shortDownLoadDialog.setProgress(i2);
        }
    }

    /**
     * On the viewer's own video the report button shows only when the page came from 29; on other
     * users' videos it always shows. feedItem must be non-null here.
     */
    public void updateReportVisibility() {
        if (isActivityAlive() && (getActivity() instanceof LiveVideoPlayerActivity)) {
            LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) getActivity();
            if (this.feedItem.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                if (liveVideoPlayerActivity.getPageFrom() == 29) {
                    this.reportButton.setVisibility(View.VISIBLE);
                } else {
                    this.reportButton.setVisibility(View.GONE);
                }
            } else {
                this.reportButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * z true hides the gift list and the bottom button group; false shows them. The group is
     * toggled only once mVideoInfo exists.
     */
    @Override
    public void setShareIconVisible(boolean z) {
        super.setShareIconVisible(z);
        ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
        if (shortGiftViewManager != null) {
            if (z) {
                shortGiftViewManager.hideList();
            } else {
                shortGiftViewManager.showGiftList();
            }
        }
        View view = this.bottomBtnGroup;
        if (view != null && this.mVideoInfo != null) {
            view.setVisibility(z ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only INS_VIDEO feeds go on. When AppConfig.enabled is set, the method stops if the source is
     * 29, there is no feed, or the feed cannot be reported; otherwise, and always when
     * AppConfig.enabled is off, the feed is marked as an ins video and the report button shows.
     */
    public final void handleFeedType(FeedBO.FeedType feedType) {
        if (feedType != FeedBO.FeedType.INS_VIDEO) {
            return;
        }
        int i2;
        if (getActivity() == null || !(getActivity() instanceof LiveVideoPlayerActivity)) {
            i2 = -1;
        } else {
            i2 = ((LiveVideoPlayerActivity) getActivity()).getSourceType();
        }
        FeedBO feedBO = this.feedItem;
        if ((i2 == 29 || feedBO == null || !feedBO.canReport()) && AppConfig.enabled) {
            return;
        }
        this.insVideoFlag = true;
        this.reportButton.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the download dialog; false closes it and hides the loading view of a BaseActivity
     * host.
     */
    @Override
    public void setShareInsProgressVisible(boolean z) {

        if (z) {
            showDownloadDialog();
            return;
        }
        dismissDownloadDialog();
        Activity activity = this.act;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    /**
     * str is the tag, list the follow-name tags, str2 the description and str3 the feed id. Each
     * part is skipped when empty, so the earlier text stays. The title gets clickable spans for
     * hashtags and follow tags, and LinkMovementMethod is what lets those spans receive taps.
     */
    public void setTagAndTitle(String str, List<FeedBO.FollowNameTag> list, String str2, String str3) {
        if (isActivityAlive()) {
            if (!StringUtils.isEmpty(str)) {
                // The tag gets a leading space and stays INVISIBLE, still taking its place in
                // the layout.
                this.tagTextView.setVisibility(View.INVISIBLE);
                this.tagTextView.setText(" " + str);
            }
            if (!StringUtils.isEmpty(str2)) {
                this.titleTextView.setVisibility(View.VISIBLE);
                if (this.tagMatcher == null) {
                    this.tagMatcher = new TagMatcher();
                }
                this.matchedTags = this.tagMatcher.matchTag(str2);
                LiveVideoPlayerActivity liveVideoPlayerActivity = null;
                if (getActivity() instanceof LiveVideoPlayerActivity) {
                    liveVideoPlayerActivity = (LiveVideoPlayerActivity) getActivity();
                }
                List<TagMatcher.Tag> matchTagWithFollow = TagMatcher.matchTagWithFollow(str2, list);
                // Follow tags fall back to FollowTagCache only when none matched from the list,
                // the host is a LiveVideoPlayerActivity, and the cache holds tags for this same
                // feed id.
                if (matchTagWithFollow == null && liveVideoPlayerActivity != null && !TextUtils.isEmpty(str3) && str3.equals(FollowTagCache.getInstance().getFeedId())) {
                    matchTagWithFollow = FollowTagCache.getInstance().getTags();
                }
                if (list != null) {
                    String followTagsText = "followNameTags " + list.toString();
                }
                // Each tag's start and end must fall inside str2, or setSpan throws. Hashtag spans
                // open VideoTagActivity. Follow spans open the user's anchor page. Both are drawn
                // bold, white and 1.15 times wider.
                SpannableString spannableString = new SpannableString(str2);
                ArrayList<TagMatcher.Tag> arrayList = this.matchedTags;
                if (arrayList != null) {
                    for (final TagMatcher.Tag next : arrayList) {
                        spannableString.setSpan(new ViewUtils.Clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ChatFraShortVideo.this.getActivity(), VideoTagActivity.class);
                                intent.putExtra(VideoTagActivity.EXTRA_TAG_TITLE, next.content);
                                ChatFraShortVideo.this.startActivity(intent);
                                ChatFraShortVideo.this.report_kewl_video_action(23);
                            }
                        }), next.start, next.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), next.start, next.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), next.start, next.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan(1.15f), next.start, next.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                if (matchTagWithFollow != null) {
                    for (final TagMatcher.Tag next2 : matchTagWithFollow) {
                        spannableString.setSpan(new ViewUtils.Clickable(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BaseAnchorAct.openAnchorPageWithVideo(ChatFraShortVideo.this.getActivity(), next2.uid, null, 20, true, -1);
                            }
                        }), next2.start, next2.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), next2.start, next2.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), next2.start, next2.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(new ScaleXSpan(1.15f), next2.start, next2.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                this.titleTextView.setText(spannableString);
                this.titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void onAnchorDialogDismiss() {
        super.onAnchorDialogDismiss();
        setPlayerActive(true);
    }

    @Override
    public void onAnchorDialogShow() {
        super.onAnchorDialogShow();
        setPlayerActive(false);
    }

    /**
     * The gift icon reports action 17 only with a gift manager. The tag and title views open
     * VideoTagActivity with the tag view's text, including the leading space added in
     * setTagAndTitle. The comment and share buttons hide the gift list, then every other id goes
     * to the base class.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gift_icon) {
            if (this.giftViewManager != null) {
                report_kewl_video_action(17);
            }
        } else if (id != R.id.short_tag_tv && id != R.id.short_title_tv) {
            if (view.getId() == R.id.comment_btn || view.getId() == R.id.share_btn) {
                ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
                if (shortGiftViewManager != null) {
                    shortGiftViewManager.hideList();
                }
            }
            super.onClick(view);
        } else {
            Intent intent = new Intent(getActivity(), VideoTagActivity.class);
            intent.putExtra(VideoTagActivity.EXTRA_TAG_TITLE, this.tagTextView.getText());
            startActivity(intent);
        }
    }

    /**
     * The player, column and gift list are restored only with video info; commentsShowing is
     * cleared there too, and the base class always runs.
     */
    @Override
    public void onCommentLayoutBack() {
        if (this.mVideoInfo != null) {
            setPlayerActive(true);
            this.commentsShowing = false;
            LinearLayout linearLayout = this.commentLikeShareGroup;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
            if (shortGiftViewManager != null) {
                shortGiftViewManager.showGiftList();
            }
        }
        super.onCommentLayoutBack();
    }

    /**
     * The view is inflated once and reused if the fragment's view is created again, so initView
     * runs only the first time.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.chat_fra_short_video_revision, container, false);
            initView();
        }
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.deleteDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.deleteDialog = null;
        }
        // Gift reports are sent before the manager is released and nulled, because reportSendGift
        // reads it. Polling stops with a reset, and the last step sends the final watch segment if
        // playStartTime is set.
        reportSendGift();
        ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
        if (shortGiftViewManager != null) {
            shortGiftViewManager.release();
            this.giftViewManager = null;
        }
        stopProgressTimer(true);
        reportPlayStats();
    }

    /**
     * Restores playback, the column and the gift list. The rank container is taken down only if it
     * is visible, which drops the fragment so the next showGiftRank builds a new one. With a live
     * activity it also unlocks the pager swipe and player loading, moves the player to its end
     * state if that had begun, and reopens share when isShareMode is set.
     */
    @Override
    public void onGiftRankBack() {
        if (this.mVideoInfo != null) {
            setPlayerActive(true);
            this.pendingFlag = false;
            LinearLayout linearLayout = this.commentLikeShareGroup;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
        if (shortGiftViewManager != null) {
            shortGiftViewManager.showGiftList();
        }
        FrameLayout frameLayout = this.giftRankParent;
        if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
            setLiveState(true);
            this.giftRankParent.setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction().remove(this.giftRankFragment).commitAllowingStateLoss();
            this.giftRankFragment = null;
            if (isActivityAlive()) {
                this.pendingFlag = false;
                ((LiveVideoPlayerActivity) getActivity()).getViewPager().setIsCanScroll(true);
                ((LiveVideoPlayerActivity) getActivity()).getPlayerFragment().setScrollCanClear(true);
                LiveVideoPlayerFragment playerFragment = ((LiveVideoPlayerActivity) this.act).getPlayerFragment();
                this.playerLoadingAllowed = true;
                this.swipeEnabled = true;
                if (playerFragment.isEndStarted()) {
                    playerFragment.switchToEndState(new QualityConfig(playerFragment.isPaused, playerFragment.getErrorCode(), 1), 0);
                }
            }
            if (this.isShareMode) {
                onShareClicked();
            }
        }
    }

    /**
     * Only user drags on this seek bar are kept; pendingCount is applied on release in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i2, boolean z) {
        if (seekBar.equals(this.seekBar) && z) {
            this.pendingCount = i2;
        }
    }

    @Override
    public void onReceive(LetterSysMsgContent letterSysMsgContent) {
        // A type 3 message with status 2 is set to status 1 before doLevelUp, so a second delivery
        // of the same object fails this check.
        if (letterSysMsgContent != null && letterSysMsgContent.type == 3 && letterSysMsgContent.status == 2) {
            letterSysMsgContent.status = 1;
            doLevelUp(letterSysMsgContent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is also passed to the share fragment, when one exists.
        if (requestCode == 2) {
            DirectShareUIFragment directShareUIFragment = this.watchShareFragment;
            if (directShareUIFragment != null) {
                directShareUIFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling pauses while the user drags, so the timer does not move the thumb under the
        // finger.
        stopProgressTimer(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends an upload with "1" and "detail" for the feed's video id when the fragment stops,
        // if the id is non-empty.
        if (this.feedItem != null && !TextUtils.isEmpty(this.feedItem.getVideoId())) {
            UploadUtils.upload(this.feedItem.getVideoId(), "1", "detail");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Negative pendingCount skips the seek. The target is computed in long so duration × count
        // cannot overflow int: 60000 ms × 250 / 1000 gives 15000 ms. The seek needs
        // controlsEnabled and a positive duration; lastProgress takes the dropped value either
        // way.
        if (bar.equals(this.seekBar) && this.pendingCount >= 0) {
            if (this.controlsEnabled) {
                MediaController.MediaPlayerControl mediaPlayerControl = this.mediaControl;
                if (mediaPlayerControl != null && mediaPlayerControl.getDuration() > 0) {
                    long position = (long) this.mediaControl.getDuration() * this.pendingCount / bar.getMax();
                    this.mediaControl.seekTo((int) position);
                }
            }
            this.lastProgress = this.pendingCount;
        }
        // Polling restarts seeded from pendingCount, but only once video info exists.
        if (this.mVideoInfo != null) {
            startProgressTimer(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFairwayFirstView(view);
        initFairwaySecondView(view);
        // The watch clock starts before views are bound and action 15 is reported.
        this.playStartTime = System.currentTimeMillis();
        initViews2();
        report_kewl_video_action(15);
    }

    @Override
    public void setPlayerActive(boolean z) {
        MediaController.MediaPlayerControl mediaPlayerControl;
        // Acts only with video info, controlsEnabled and a player. Starting plays, starts polling
        // and restarts the clock. Pausing needs a playing, pausable player; it stops polling and
        // reports the segment before clearing the clock, because reportPlayStats needs
        // playStartTime.
        if (this.mVideoInfo != null && this.controlsEnabled && (mediaPlayerControl = this.mediaControl) != null) {
            if (z && !mediaPlayerControl.isPlaying()) {
                this.mediaControl.start();
                startProgressTimer(false);
                this.playStartTime = Long.valueOf(System.currentTimeMillis());
            } else if (!z && this.mediaControl.isPlaying() && this.mediaControl.canPause()) {
                this.mediaControl.pause();
                stopProgressTimer(false);
                reportPlayStats();
                this.playStartTime = null;
            } else if (z && this.playStartTime == null) {
                // Playback already resumed elsewhere (the player fragment); the watch clock restarts.
                this.playStartTime = Long.valueOf(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void initPresenter2() {
        VideoDataInfo videoDataInfo = this.mVideoInfo;
        // The detail request is keyed by vid and answered in feedDetailCallback; an empty vid
        // sends nothing.
        if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getVid())) {
            this.commentLikeManager.fetchDetail("", this.mVideoInfo.getVid(), this.feedDetailCallback);

        }
    }

    @Override
    public void reportSendGift() {
        ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
        if (shortGiftViewManager != null) {
            shortGiftViewManager.reportSendGift();
        }
    }

    @Override
    public void report_kewl_video_action(int i2) {
        // Sent only with video info. videoid comes from the feed ("" before the detail arrives),
        // while feedid is the video info's vid. boardnum is the gift manager's rank count, or 0
        // without one.
        if (this.mVideoInfo != null) {
            int i3 = -1;
            if (getActivity() != null && (getActivity() instanceof LiveVideoPlayerActivity)) {
                i3 = ((LiveVideoPlayerActivity) getActivity()).getSourceType();
            }
            String buildTagString = buildTagString();
            EventBuilder clientEvent = new ClientEvent("kewl_video_action");
            FeedBO feedBO = this.feedItem;
            clientEvent.putString("videoid", feedBO == null ? "" : feedBO.getVideoId());
            clientEvent.putInt("action", i2);
            clientEvent.putInt("vuserid", 0);
            clientEvent.putString("fuserid", this.mVideoInfo.getUserId());
            clientEvent.putInt("source", mapSourceCode(i3));
            clientEvent.putString("feedid", this.mVideoInfo.getVid());
            ShortGiftViewManager shortGiftViewManager = this.giftViewManager;
            clientEvent.putInt("boardnum", shortGiftViewManager != null ? shortGiftViewManager.getRankCount() : 0);
            clientEvent.putString("tagname", TextUtils.isEmpty(buildTagString) ? "0" : buildTagString);
            clientEvent.send();
        }
    }

    @Override
    public void updateLikeState(boolean z) {
        // The like state is drawn on shareButton (the like_btn view) and on the bottom praise
        // button.
        if (z) {
            this.shareButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_selected_ico);
            this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_selected_ico);
            return;
        }
        this.shareButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_ico);
        this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.live_shootvideo_detail_like_ico);
    }

    @Override
    public void onReportClicked() {
        if (getActivity() instanceof LiveVideoPlayerActivity) {
            LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) getActivity();
            // Only the viewer's own video opened from page 29 gets the delete dialog; anything
            // else goes through the confirm dialog to the report dialog. feedItem must be non-null
            // here.
            if (liveVideoPlayerActivity.getPageFrom() != 29 || !this.feedItem.getUid().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                showConfirmDialog();
            } else {
                showDeleteDialog(liveVideoPlayerActivity);
            }
        }
    }

    @Override
    public void updateMediaController(int i2, int i3) {
        super.updateMediaController(i2, i3);
        // Skipped while isLiveActivityActive is true. Polling starts only when both timer and task
        // are null, so repeated updates do not restart it, and only for non-negative arguments
        // with a seek bar and video info.
        if (isLiveActivityActive()) {
            return;
        }
        if (i2 >= 0 && i3 >= 0 && this.seekBar != null && this.mVideoInfo != null && this.progressTimer == null && this.progressTask == null) {
            startProgressTimer(false);
        }
    }

    @Override
    public void updateLikeCount(int i2) {
        if (isActivityAlive()) {
            // infoTextView is the like-count view, so the like count goes there.
            this.infoTextView.setText(UserUtils.followNumFormat(i2));
        }
    }

    public void sendFeedbackEmail() {
        // The recipient is the flavor name from AppDiagnostics. The body adds device info for the
        // poster's user id after the tips text.
        String[] strArr = {AppDiagnostics.getFlavorName()};
        String string = getString(R.string.FeedBack_title);
        String str2 = getString(R.string.FeedBack_tips_content) + "\n\n\n\n\n\n" + AppDiagnostics.getDeviceInfoWithReport(this.mVideoInfo.getUserId()) + "\n\n\n";
        // Debug info is generated before its zip path is read. When a path exists the zip is
        // attached and the MIME type switches to application/octet-stream; the chooser has no
        // title.
        DebugInfoGen.generateAllDebugInfo();
        String logZipPath = DebugInfoGen.getLogZipPath();
        File file;
        if (!TextUtils.isEmpty(logZipPath)) {
            file = new File(logZipPath);
        } else {
            file = null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, strArr);
        intent.putExtra(Intent.EXTRA_SUBJECT, "#feedback" + string);
        intent.putExtra(Intent.EXTRA_TEXT, str2);
        if (file != null) {
            intent.setType("application/octet-stream");
            intent.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getUriForFile(file));
        }
        startActivity(Intent.createChooser(intent, null));
    }

    // Maps the activity's source type to the code used in reports.
    public final int mapSourceCode(int i2) {
        if (i2 == 29) {
            return 2;
        }
        if (i2 == 30) {
            return 3;
        }
        if (i2 == 10) {
            return 4;
        }
        if (i2 == 22) {
            return 5;
        }
        if (i2 == 28) {
            return 6;
        }
        // 36 gives 13; any other value, including the -1 callers pass when the host is not a
        // LiveVideoPlayerActivity, gives 1.
        return i2 == 36 ? 13 : 1;
    }

    @Override
    public int onReceive(ChargePrizeMsgContent chargePrizeMsgContent) {
        // Both message handlers return 2 without reading the message.
        return 2;
    }

    @Override
    public int onReceive(SittingRewardMsgContent sittingRewardMsgContent) {
        return 2;
    }
}
