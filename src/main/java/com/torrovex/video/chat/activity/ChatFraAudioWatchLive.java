/*
 * Runs the audience side of an audio live room: the chat list, the text input, the gift panel,
 * sharing, screen recording, the bottom entry panel and the seat (vcall) control. onViewCreated
 * builds the chat layout, then scheduleDelayedInit spreads the rest of setup over three tasks on
 * mainHandler, gated by canRunDelayedInit. Flags kept on this instance, such as
 * isGiftPanelShowing, isShareShowing, isPaused, and the chat and gift debounce timestamps, decide
 * which layer is open. onChatTouch, hasNoLayer and onBackKeyPressed close one open layer per call,
 * in a fixed order. Coin counters are merged from initKcoin snapshots and from gift messages
 * through updateKcoin, and every update is pushed to the diamond view through callbackKcoin.
 * onDestroy tears down the seat control, the listeners and all pending mainHandler work.
 */
package com.torrovex.video.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.SittingResultDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.audio.AudienceAudioLiveVcallControl;
import com.app.live.audio.webgame.AudioWebGameStateChangeMsgContent;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.GiftSelectedInfo;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.notification.H5DialogFragment;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.user.anchor.level.AnchorLevelUpData;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.CloudConfigDefine;
import com.app.util.ContentFilter;
import com.app.util.LanguageUtil;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UaHelper;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.VCall;
import com.app.view.FrescoImageWarpper;
import com.app.view.PressAlphaImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.video.chat.audio.AudioModeChangeMsgContent;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryPresenter;
import com.torrovex.lvvideo.chat.msgcontent.ActressAskFollowerMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.presenter.animation.HeaderAnimationFactory;
import com.torrovex.video.chat.presenter.common.LiveType;
import live.recommend.RecommendPresenterProvider;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.pelmenia.PelmeNiaMessages;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.ui.ShareVideoFragment;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.view.PraiseView;
import com.torrovex.video.chat.view.RecordDialog;
import com.torrovex.video.chat.view.RecordShareFragment;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.global.CountryCodes;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.evnovik.result.ProgressInfo;
import app.core.ConfigValues;
import app.norvoria.OnlineListRequest;
import app.group.request.PushDataRequest;
import app.audio.game.control.AudioWebGameControl;
import app.config.ServerUrls;
import app.stats.AudienceVcallPlayer;
import app.prefs.AppPreferences;
import app.live.gender.DataTrackModel;
import app.config.pref.ConfigPrefs;
import app.user.follow.LevelUpPresenter;
import app.user.follow.LevelUpListener;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.share2.SnsUtils;
import app.live.gift2.GiftBalance;
import app.chat.common.BonusDialogManager;
import app.gift.show.GiftMessageHandler;
import app.live.GetBeamRequest;
import app.live.room.chat.common.LiveGameController;
import app.live.room.chat.common.RightsInfo;
import app.util.common.TextUtil;
import app.gamecenter.GameCenterEntrance;
import app.letter.dispatch.LetterDispatcher;
import app.feed.model.RecommendItem;
import app.gift2.StatReporter;
import gift.model.Gift;
import gift.model.GiftData;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import app.live.panel.LivePanelController;
import app.live.panel.PanelDataListener;
import app.live.room.seat.PanelApi;
import app.live.room.seat.PanelController;
import app.live.room.seat.PanelLayout;
import app.live.room.seat.ConfigEntry;
import app.ui.keyboard.KeyboardVisibilityListener;
import app.video.speak.SpeakGuideUtil;
import app.stats3.ClickStats;
import app.pelmenia.PelmeNiaManager;
import app.chatroom.DebugLog;
import app.chatroom.EventReporter;
import app.chatroom.GiftSendReporter;
import app.chatroom.LiveTipsProvider;
import app.chatroom.PayManager;
import com.torrovex.lvvideo.chat.util.ScreenRecorder;
import com.torrovex.video.chat.emoji.view.WorldMsgInputView;
import app.chatroom.ScreenshotWatcher;
import app.chatroom.ToastUtil;
import de.greenrobot.event.EventBus;
import com.torrovex.video.chat.gift.GiftShowItemBean;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the listener for its own views and for size changes, praise counts, gift
 * animations, screenshot sharing, screen recording, the keyboard and world messages, so all of
 * those callbacks arrive on this one instance and share its fields.
 */
public class ChatFraAudioWatchLive extends AbsChatFra implements View.OnClickListener,
        CustomConstraintLayout.SizeChangeListener, PraiseView.PraiseCountListener, GiftAnimator.GiftAnimatorCallback,
        CaptureShareDialog.ShareListener, ScreenRecorder.RecordCallback, RecordDialog.RecordListener,
        KeyboardVisibilityListener, WorldMsgInputView.WorldMsgListener {

    /**
     * Returned by getLogTag and used as the log tag and as the recharge dialog's fragment tag. It
     * is a non-final static, so changing it affects every instance.
     */
    public static String TAG = "ChatFraWatchLive";
    /**
     * Ids that onClick handles without the isMemberValid gate. While UserSession reports
     * isMemberValid true, a click on any other id shows the login guide instead of acting. The
     * list is filled once, in the static block.
     */
    public static final ArrayList<Integer> noLoginRequiredIds = new ArrayList<>();
    /**
     * Set in onCreate only when the host is a LiveVideoPlayerActivity. Many methods reach the
     * player fragment through it, and some do so without a null check.
     */
    public LiveVideoPlayerActivity liveActivity;
    public AppPreferences appPreferences;
    public String[] announcements;
    public List<LiveTipsProvider.TipItem> announcementList;
    /**
     * Built in initData and posted with a 180000 ms delay. Three minutes after setup it adds a
     * follow prompt for the host to the chat, unless mFollowed has become true by then.
     */
    public Runnable followerAskTask;
    public ChatFraSdk.CMVideoPlayerDelegate cmPlayerDelegate;
    /**
     * Blocks both onChatTouch and toggleChat while true. In the code shown, only toggleChat writes
     * it, and it always writes false.
     */
    public boolean isChatCoolingDown;
    /**
     * Mirrors the gift panel's open state and is written only by setGiftPanelHiddenWithConfig.
     * Touch, back-key and hasNoLayer handling read it to decide whether the gift panel is the
     * layer to close.
     */
    public boolean isGiftPanelShowing;
    /**
     * Time of the last accepted gift-button press. onGiftClicked ignores presses that arrive less
     * than 200 ms after it.
     */
    public long lastGiftClickTime;
    public ShareVideoFragment shareFragment;
    public FrameLayout shareContainer;
    public ScreenRecorder screenRecorder;
    public RecordDialog recordDialog;
    public RecordShareFragment recordShareFragment;
    public View closeButton;
    public View chatLayoutButton;
    public TextView chatMsgText;
    /**
     * Set by setShowTaskShareToast and read once in initData, so only a value set before delayed
     * task three runs has any effect.
     */
    public boolean showTaskShareToast;
    /**
     * Single-use share-source markers, read by the next onShareClicked. The task marker wins over
     * the praise marker, and each is reset to false when used.
     */
    public boolean shareSourceTask;
    public boolean shareSourcePraise;
    /**
     * Built once in initEntryManager; the null check there stops a second call from rebuilding it.
     */
    public PanelLayout entryPresenter;
    public LivePanelController activityDataRequester;
    public Toast guideToast;
    /**
     * Stored from the gift panel's useFrom before buyGold runs, then passed to setRechargeType
     * when the recharge dialog opens.
     */
    public short payChannel;
    /**
     * During a call, onChatTouch does not consume an ACTION_DOWN inside this rect, so the seat
     * views beneath receive it. While null, no area is excluded.
     */
    public Rect vcallTouchArea;
    /**
     * Single-use: onConfigurationChanged calls it once and then clears it. onPageChanged,
     * onTaskIconClicked and onDestroy also clear it.
     */
    public OrientationCallback orientationCallback;
    /**
     * Chat toggles caused by touches or gift presses need more than 1500 ms since this time. For
     * example, after a toggle at t = 10000, a touch at t = 11200 is consumed without toggling.
     */
    public long lastChatToggleTime;
    /**
     * Set by showChatFra. onChatTouch ignores every touch for 1000 ms after it, so the tap that
     * opened the input is not handled again as a praise.
     */
    public long lastPraiseTouchTime = 0L;
    /**
     * isShareShowing is flipped by onShareClicked. isShareDataLoaded becomes true once
     * loadShareData has both a share fragment and video info; until then onShareClicked cannot
     * open the share panel.
     */
    public boolean isShareShowing = false;
    public boolean isShareDataLoaded = false;
    public boolean isPaused = false;
    /**
     * Counts messages that passed every check in sendMsg. The count rises before the bad-word
     * check has finished.
     */
    public int userMsgCount = 0;
    /**
     * Delayed work goes through this one main-looper handler, so onDestroy can cancel all of it
     * with removeCallbacksAndMessages(null). Work posted to mBaseHandler or HandlerPool is not
     * covered.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Game-controller callbacks handed to the gift panel in initInputFragment; stop, bind and
     * isGameLive do nothing here.
     */
    public LiveGameController giftPanelCallback = new LiveGameController() {
        @Override
        public void start() {
            // Closes every layer, including the gift panel when it is open.
            hideAll();
        }

        @Override
        public int getState() {
            // The current video's programme id, or 0 before any video info is set.
            VideoDataInfo videoInfo = mVideoInfo;
            return videoInfo != null ? videoInfo.getProgrammeId() : 0;
        }

        @Override
        public void onEvent(Gift gift) {
            // Only a gift that carries a lucky URL opens that URL in an H5 dialog configured as
            // superlucky; other gifts are ignored.
            if (gift != null && !TextUtils.isEmpty(gift.getLuckyUrl())) {
                H5DialogFragment.DialogConfig config = new H5DialogFragment.DialogConfig();
                config.type = H5DialogFragment.H5TYPE.superlucky;
                openH5Dialog(gift.getLuckyUrl(), true, false, false, config);
            }
        }

        @Override
        public boolean isRunning() {
            // Reports running as soon as video info exists, whatever else has started.
            return mVideoInfo != null;
        }

        @Override
        public void stop() {
        }

        @Override
        public void bind(GiftData data) {
        }

        @Override
        public boolean isGameLive() {
            return false;
        }
    };

    /**
     * Task one does not check canRunDelayedInit, so the bottom stub and the seat container are
     * inflated even when tasks two and three later skip.
     */
    public Runnable delayedInitTaskOne = new Runnable() {
        @Override
        public void run() {
            inflateWatchLiveBottom();
        }
    };

    public Runnable delayedInitTaskTwo = new Runnable() {
        @Override
        public void run() {
            // If the activity is gone or the player has not started, the task returns. Nothing
            // shown here posts it again, so this part of setup is then never done.
            if (!canRunDelayedInit()) {
                return;
            }
            getLogTag();
            getLogTag();
            // Builds the bottom entry panel before the input fragment is created. The entry
            // listener reads inputFragment only later, when an item is shown.
            initEntryManager();
            getLogTag();
            initInputFragment();
            getLogTag();
        }
    };

    public Runnable delayedInitTaskThree = new Runnable() {
        @Override
        public void run() {
            if (!canRunDelayedInit()) {
                return;
            }
            getLogTag();
            // Starts the follower prompt timer and the leaderboard requests first, then share,
            // presenters and the close guide.
            initData();
            getLogTag();
            getLogTag();
            initScreenShare();
            getLogTag();
            getLogTag();
            getLogTag();
            refreshActPresenter();
            initCloseGuide();
            getLogTag();
            // Work queued in mPendingRunnable before setup finished is posted now, in list order,
            // each as its own main-thread message after this task returns.
            for (int i = 0; i < mPendingRunnable.size(); i++) {
                mainHandler.post(mPendingRunnable.get(i));
            }
            getLogTag();
            getLogTag();
            checkVcallAccess();
            getLogTag();
            initVelsaRa();
            // Relies on activityDataRequester, which initChatLayout creates in onViewCreated
            // before scheduleDelayedInit posts this task.
            requestAllData();
            if (mGoldCardPresenter != null) {
                mGoldCardPresenter.subscribeEvents(3);
            }
        }
    };

    /**
     * Gift-panel callbacks that route page links into H5 dialogs. canSendGift delegates to
     * gotoActivity, so an empty link makes it return false.
     */
    public ChatGiftFragmentV2.GiftPanelListener2 giftActionCallback = new ChatGiftFragmentV2.GiftPanelListener2() {
        @Override
        public void onGiftClicked(String tabUrl) {
            openH5Dialog(tabUrl);
        }

        @Override
        public boolean canSendGift(int from, String tabUrl) {
            return gotoActivity(from, tabUrl);
        }

        @Override
        public void onAnchorChanged(String url) {
            // A change of anchor on the panel opens the given URL through actPresenter's star
            // dialog, and does nothing without a presenter.
            if (actPresenter != null) {
                actPresenter.showStarH5Dialog(url);
            }
        }

        @Override
        public void onInputCleared() {
        }
    };

    /** A free-danmaku bag item chosen on the panel is sent as a danmaku. */
    public ChatGiftFragmentV2.GiftSelectionListener sendFreeDanmakuInterface = new ChatGiftFragmentV2.GiftSelectionListener() {
        @Override
        public void onGiftSelected(GiftSession session) {
        }

        @Override
        public void onBagSelected(GiftRoomInfo roomInfo) {
            onSendFreeDanmaku(roomInfo);
        }

        @Override
        public void onRoomInfoSelected(GiftRoomInfo info) {
        }

        @Override
        public void onSessionSelected(GiftSession session) {
        }
    };

    public ChatGiftFragmentV2.DoneCallback giftEmptyCallback = new ChatGiftFragmentV2.DoneCallback() {
        @Override
        public void onClickGiftBag() {
        }
    };

    /**
     * Purchase and combo callbacks from the gift panel. onGiftEvent stores the channel first
     * because buyGold reads payChannel when it opens the recharge dialog.
     */
    public ChatGiftFragmentV2.GiftPanelListener giftPurchaseCallback = new ChatGiftFragmentV2.GiftPanelListener() {
        @Override
        public void onGiftEvent(short useFrom, int purchaseKcoin, String source) {
            payChannel = useFrom;
            buyGold(purchaseKcoin, source);
        }

        @Override
        public void onComboUpdate(int userTotal, int normalTotal, int colorTotal) {
            // Keeps the free-danmaku totals the panel reports, in the user, normal and color
            // counters.
            freeDanmuCountTotal = userTotal;
            freeDanmuCountNormal = normalTotal;
            freeDanmuCountColor = colorTotal;
        }

        @Override
        public void onClose() {
            // Closing the panel in landscape also runs the screen switch, which takes the room out
            // of landscape.
            if (isLandScreen()) {
                onScreenSwitchClicked();
            }
        }

        @Override
        public void onPageChanged() {
            // Clears any pending orientation callback. Without video info nothing opens; a room
            // whose country code is the US goes through the task icon, and every other room opens
            // the starlight daily page.
            orientationCallback = null;
            if (mVideoInfo == null) {
                return;
            }
            if (CountryCodes.isUs(mVideoInfo.getCountryCode())) {
                onTaskIconClicked();
            } else {
                openTaskPage();
            }
        }

        public final void openTaskPage() {
            // The query carries vuid and vid, for example "?vuid=<host uid>&vid=<vid>". mVideoInfo
            // is known to be non-null here because onPageChanged already returned when it was
            // null.
            String url = ServerUrls.starlightDailyUrl() + "?vuid=" + getBroadcasterUid() + "&vid=" + mVideoInfo.getVid();
            PostALGDataUtil.postLmFunction(1905);
            if (actPresenter != null) {
                actPresenter.showStarH5Dialog(url);
            }
        }

        @Override
        public void onPanelClose() {
        }
    };

    /**
     * Seat and head-icon callbacks from the gift panel.
     */
    public ChatGiftFragmentV2.GiftItemListener giftVcallCallback = new ChatGiftFragmentV2.GiftItemListener() {
        @Override
        public void onHeadIconClick(HeadIcon icon, boolean isLongClick) {
            // Closes the dialogs first, then handles the tapped head, then closes the gift panel,
            // so the head's own view is not covered by the panel.
            closeDialogs();
            clickImageList(icon);
            setGiftPanelHidden(true);
        }

        @Override
        public void onTabSelected(int index) {
            // Switching tabs dismisses any open anchor card and drops the reference, so onResume
            // and closeDialogsExceptRecordAndChest do not dismiss it again.
            if (anchorDialog != null) {
                anchorDialog.dismiss();
                anchorDialog = null;
            }
        }

        @Override
        public void onGiftClick(GiftData giftData) {
            if (actPresenter != null) {
                actPresenter.startScroll();
            }
        }
    };

    public LinearLayout closeGuideLayout = null;
    /**
     * An empty listener, passed to LevelUpPresenter in initChatLayout.
     */
    public LevelUpListener mLevelUpDialogCallback = new LevelUpListener() {
    };
    /**
     * Only grows; setShareUVNum ignores values that are not larger.
     */
    public int shareUvNum = 0;

    /**
     * Also called by the game center's onDismissed. It closes an open gift panel before the
     * bonus-setting dialog opens with 0.
     */
    public ChatGiftFragmentV2.ActionCallback luckyTreasureCallback = new ChatGiftFragmentV2.ActionCallback() {
        @Override
        public void onAction() {
            if (isGiftPanelShowing) {
                hideAll();
            }
            if (mLuckyTreasureBoxPresenter != null) {
                mLuckyTreasureBoxPresenter.showBonusSettingDialog(0);
            }
        }
    };

    /**
     * Non-null while a recharge dialog exists and cleared on its dismiss. buyGold will not open a
     * second one while this one is visible.
     */
    public RechargeBaseDialogFragment rechargeDialog = null;
    /**
     * Starts at -1, so the first web-game state message with a time of 0 or more passes the
     * ordering check in onAudioWebGameStateChange.
     */
    public long webGameLastTime = -1L;

    static {
        noLoginRequiredIds.add(R.id.gift_icon);
        noLoginRequiredIds.add(R.id.layout_share);
        noLoginRequiredIds.add(R.id.rl_share);
        noLoginRequiredIds.add(R.id.img_user_head);
        noLoginRequiredIds.add(R.id.kcoin_container);
        noLoginRequiredIds.add(R.id.leader_board_flash_view);
        noLoginRequiredIds.add(R.id.img_close);
        noLoginRequiredIds.add(R.id.txt_invite);
        noLoginRequiredIds.add(R.id.img_invite);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static pass-throughs that let other code read or set this fragment's fields and call its
     * private-style steps; each setter returns the value it stored.
     */
    public static RecordShareFragment getRecordShareFragment(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.recordShareFragment;
    }

    public static void sendGiftFromIcon(ChatFraAudioWatchLive chatFraAudioWatchLive, int from) {
        chatFraAudioWatchLive.sendGiftById(from);
    }

    public static RecordShareFragment setRecordShareFragment(ChatFraAudioWatchLive chatFraAudioWatchLive, RecordShareFragment recordShareFragment) {
        chatFraAudioWatchLive.recordShareFragment = recordShareFragment;
        return recordShareFragment;
    }

    public static ChatGiftFragmentV2.ActionCallback getLuckyTreasureCallback(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.luckyTreasureCallback;
    }

    public static RechargeBaseDialogFragment getRechargeDialog(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.rechargeDialog;
    }

    public static RechargeBaseDialogFragment setRechargeDialog(ChatFraAudioWatchLive chatFraAudioWatchLive, RechargeBaseDialogFragment rechargeBaseDialogFragment) {
        chatFraAudioWatchLive.rechargeDialog = rechargeBaseDialogFragment;
        return rechargeBaseDialogFragment;
    }

    public static void runInflateWatchLiveBottom(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.inflateWatchLiveBottom();
    }

    public static boolean checkCanRunDelayedInit(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.canRunDelayedInit();
    }

    public static void runInitEntryManager(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.initEntryManager();
    }

    public static void runInitInputFragment(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.initInputFragment();
    }

    public static void runInitData(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.initData();
    }

    public static void runInitScreenShare(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.initScreenShare();
    }

    public static void runInitCloseGuide(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.initCloseGuide();
    }

    public static RecordDialog getRecordDialog(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.recordDialog;
    }

    public static boolean checkShareShowing(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.isShareShowing;
    }

    public static RecordDialog setRecordDialog(ChatFraAudioWatchLive chatFraAudioWatchLive, RecordDialog recordDialog) {
        chatFraAudioWatchLive.recordDialog = recordDialog;
        return recordDialog;
    }

    public static short setPayChannel(ChatFraAudioWatchLive chatFraAudioWatchLive, short useFrom) {
        chatFraAudioWatchLive.payChannel = useFrom;
        return useFrom;
    }

    public static OrientationCallback setOrientationCallback(ChatFraAudioWatchLive chatFraAudioWatchLive, OrientationCallback orientationCallback) {
        chatFraAudioWatchLive.orientationCallback = orientationCallback;
        return orientationCallback;
    }

    public static void runSetChatMessageAreaHidden(ChatFraAudioWatchLive chatFraAudioWatchLive, boolean hide) {
        chatFraAudioWatchLive.setChatMessageAreaHidden(hide);
    }

    public static void runInitShareDialog(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        chatFraAudioWatchLive.initShareDialog();
    }

    public static Handler getBaseHandler(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.mBaseHandler;
    }

    public static LinearLayout getCloseGuideLayout(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.closeGuideLayout;
    }

    public static void showSittingReward(ChatFraAudioWatchLive chatFraAudioWatchLive, SittingRewardMsgContent sittingRewardMsgContent) {
        chatFraAudioWatchLive.showSittingResult(sittingRewardMsgContent);
    }

    public static boolean isGiftPanelShowingFor(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.isGiftPanelShowing;
    }

    public static void runSetPraiseVisible(ChatFraAudioWatchLive chatFraAudioWatchLive, boolean isShow) {
        chatFraAudioWatchLive.setPraiseVisible(isShow);
    }

    public static View getRootViewForKeyboard(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.mRootView;
    }

    public static View getRootViewForDetach(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.mRootView;
    }

    public static View getRootViewForListener(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.mRootView;
    }

    public static Activity getHostActivity(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.act;
    }

    public static String getChatSourceCodeFor(ChatFraAudioWatchLive chatFraAudioWatchLive, int id) {
        return chatFraAudioWatchLive.getChatSourceCode(id);
    }

    public static PanelLayout getEntryPresenter(ChatFraAudioWatchLive chatFraAudioWatchLive) {
        return chatFraAudioWatchLive.entryPresenter;
    }

    @Override
    public void onEvnoVikStop() {
        super.onEvnoVikStop();
        // Changes the draw-game flag only in an audio live, and only when the activity, vcall
        // player, beam client and live solution all exist. onEvnoVikStart sets the same flag to
        // true.
        if (isEvnoVikLive() && getLiveRoomControl() != null && getLiveRoomControl().getBeamClient() != null
                && getLiveRoomControl().getBeamClient().getLiveSolution() != null) {
            getLiveRoomControl().getBeamClient().getLiveSolution().setDrawGameStart(false);
        }
    }

    /**
     * Despite its name, this closes the record dialog as well. It runs the base close, then the
     * extra closes in closeDialogsExceptRecordAndChest, then dismisses the record and
     * group-contribution dialogs and clears both references.
     */
    public void closeDialogsKeepRecord(boolean isStopByAction) {
        super.closeDialogs();
        closeDialogsExceptRecordAndChest(recordDialog);
        if (recordDialog != null) {
            recordDialog.dismissDialog();
            recordDialog = null;
        }
        if (mGroupContributionListDialog != null) {
            mGroupContributionListDialog.dismiss();
            mGroupContributionListDialog = null;
        }
        // An open whisper panel is kept and reloaded rather than closed.
        if (isWhisperPanelShowing() && mWhisperFra != null) {
            mWhisperFra.loadData();
        }
    }

    @Override
    public void onRecordResult(boolean isFinished) {
        // Stops the recorder with the result flag and brings back the close button that
        // onRecordStart hid.
        if (screenRecorder != null) {
            screenRecorder.stopRecord(isFinished);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the input, share and gift fragments, wires them to this fragment's callbacks, and
     * commits them into their containers. It expects chatfragmentLayout from initChatLayout and
     * non-null video info.
     */
    public final void initInputFragment() {
        inputFragment = new MsgInputFragment();
        inputFragment.setFansTagEnabled(false);
        inputFragment.setAnchor(mCurrUserIsBoZhu);
        inputFragment.setRoomId(getVid());
        inputFragment.attachChatLayout(this, chatfragmentLayout, mVideoIsLine);
        inputFragment.setNormalSendListener(this);
        inputFragment.setMsgListener2(this);
        inputFragment.updateDanmakuSwitch(false);
        inputFragment.setMsgListProvider(adminInputMsgCallBack);
        // With the weak chat guide preference set, chatPopState is 2; otherwise it is 0.
        boolean showGuide = AppPreferences.initInstance(AppState.getApplication()).isWeakChatGuide();
        if (showGuide) {
            chatPopState = 2;
        } else {
            chatPopState = 0;
        }
        ShareVideoFragment.PageTab pageTab = ShareVideoFragment.PageTab.SHARE;
        // When the share fragment is dismissed while isShareShowing is true, it calls
        // onShareClicked so that flag and the container visibility flip back together.
        shareFragment = ShareVideoFragment.newInstance(act, sVid, mVideoInfo, shareUvNum, true, pageTab,
                new ShareVideoFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (isShareShowing) {
                            onShareClicked();
                        }
                    }
                });

        giftFragment = new ChatGiftFragmentV2();
        giftFragment.setGiftListener(giftPanelCallback);
        giftFragment.setActivity(act);
        giftFragment.setHostActivity(act);

        giftFragment.setNewUserGuide(newUserSendGiftGuideManager);

        giftFragment.setRoomId(sVid);
        giftFragment.setSourceTag(mVideoInfo.getCodeC());
        giftFragment.setSectionIndex(mVideoInfo.getVType());
        // The broadcaster is the default gift target, with mBoZhuUid as both the receiver and the
        // owner, and the common gift type.
        SendGiftTargetInfo targetHostInfo = new SendGiftTargetInfo(mBoZhuUid, sVid, sLogo, sMyName, "", mBoZhuUid, CommonsSDK.GiftType.COMMON);
        if (mVideoInfo != null) {
            giftFragment.setSectionIndex(mVideoInfo.getVType());
            // The broadcaster's anchor level, verified flag, level, country code and area go in
            // through setTime, setCount, setValue, setGiftId and setGiftUrl as named.
            targetHostInfo.setTime(mVideoInfo.getAnchorLevel());
            targetHostInfo.setCount(mVideoInfo.getIsVerified());
            targetHostInfo.setValue(mVideoInfo.getLevel());
            targetHostInfo.setGiftId(mVideoInfo.getCountryCode());
            targetHostInfo.setGiftUrl(mVideoInfo.getArea());
            // 1 when isFansByContributeInfo is true, otherwise 0.
            targetHostInfo.setGiftNum(isFansByContributeInfo() ? 1 : 0);
        }
        giftFragment.setTargetInfo(targetHostInfo);

        giftFragment.setGiftActionListener(giftActionCallback);
        giftFragment.setDismissListener(giftEmptyCallback);
        giftFragment.setVipCallback(vipInterface);
        giftFragment.setGiftPanelListener(giftPurchaseCallback);
        giftFragment.setGuideCallback(luckyTreasureCallback);
        giftFragment.setGiftSelectionListener(sendFreeDanmakuInterface);
        // The panel reports the viewer's country (the account's) and loads the area's gifts
        // through GiftListManager; it takes the room's dialog lock before sending.
        giftFragment.setGiftPageListener(dialogLockTwo);
        giftFragment.setHeadIconListener(giftVcallCallback);

        if (liveActivity != null) {
            LiveVideoPlayerFragment liveVideoPlayerFragment = liveActivity.getPlayerFragment();
            if (liveVideoPlayerFragment != null) {
                // the room's entry page is the panel's reported source
                giftFragment.setFrom(liveVideoPlayerFragment.getPageIndex());
                giftFragment.setFromPage(mVideoInfo.getIdScore());
            }
        }

        // Commits only while the activity is alive and this fragment is still added.
        // commitAllowingStateLoss does not throw when it runs after the state has been saved.
        if (!isFinish2() && !act.isFinishing() && !act.isDestroyed()) {
            if (!mIsRemovd && isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.input_view_container, inputFragment).commitAllowingStateLoss();
                getChildFragmentManager().beginTransaction().replace(R.id.share_for_watchlive_container, shareFragment).commitAllowingStateLoss();
                getChildFragmentManager().beginTransaction().replace(R.id.chat_gift_container, giftFragment).commitAllowingStateLoss();
                // The input container starts hidden; setTextInputVisible(true), called from
                // showChatFra, shows it.
                mInput = mRootView.findViewById(R.id.input_view_container);
                mInput.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRecordFinished(final String videoPath, String coverPath) {
        // After the state has been saved, a finished recording is dropped without a share dialog.
        if (isPaused) {
            return;
        }
        final VidInfo vidInfo = new PublishVidInfo();
        vidInfo.videoPath = videoPath;
        vidInfo.coverPath = coverPath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getLogTag();
                String log = "RecordVideoPath:" + videoPath;
                Activity activity = liveActivity;
                // Runs on the main thread and needs the activity to be alive. A file that fails
                // isValidVideoFile shows the record-error toast instead.
                if (activity != null && !activity.isFinishing() && !liveActivity.isDestroyed()) {
                    if (ScreenRecorder.isValidVideoFile(videoPath)) {
                        // dialogLockTwo is also given to the share dialog, the chest manager and
                        // PelmeNia. While one of them holds it, no record share dialog opens.
                        if (!tryLock(dialogLockTwo)) {
                            return;
                        }
                        if (recordShareFragment == null) {
                            recordShareFragment = new RecordShareFragment();
                        }
                        recordShareFragment.setDismissCallback(new RecordShareFragment.DismissCallback() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The lock is released on dismiss, and the fragment reference is
                                // cleared so the next recording builds a new one.
                                unLock(dialogLockTwo);
                                recordShareFragment = null;
                            }
                        });
                        recordShareFragment.setVideoData(mVideoInfo, vidInfo);
                        try {
                            recordShareFragment.show(getChildFragmentManager(), "RecordShareDialog");
                        } catch (Exception e) {
                            LogHelper.d(TAG, "show RecordShareDialog Exception = " + e);
                            // A failed show also releases the lock, so it is not left held by a
                            // dialog that never appeared.
                            unLock(dialogLockTwo);
                        }
                    } else {
                        ToastUtils.showToastFromText(AppState.getApplication(), liveActivity.getString(R.string.record_error), 0);
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the task page. It then closes the share and gift panels and hides or restores
     * the praise view, input bar and chat area to match the new state.
     */
    public final void toggleTaskFragment() {
        if (taskLayout == null) {
            return;
        }
        hideKeyboard();
        boolean isShow = isShowTaskFragment();
        if (!isShow) {
            // Refreshes the task data before the page is shown, not on each hide.
            taskFragment.refreshData();
            if (taskLayout != null) {
                taskLayout.setVisibility(View.VISIBLE);
                taskLayout.requestFocus();
            }
        } else {
            taskLayout.setVisibility(View.GONE);
        }
        // Reads the state again after the change; the steps below go by the new value.
        boolean isShowNow = isShowTaskFragment();
        if (shareFragment.isShow()) {
            shareFragment.show(Boolean.FALSE);
            isShareShowing = false;
        }
        if (!giftFragment.isPanelHidden()) {
            setGiftPanelHidden(true);
        }
        // While the task page shows, the praise view, the input bar and the chat area are hidden;
        // closing the page brings them back.
        setPraiseVisible(!isShowNow);
        inputFragment.setInputBarVisibility(isShowNow ? View.INVISIBLE : View.VISIBLE);
        setChatMessageAreaHidden(isShowNow);
        if (cmPlayerDelegate != null) {
            // Passes the new task-page state to the delegate through its onPlayerError method.
            cmPlayerDelegate.onPlayerError(isShowNow);
        }
    }

    @Override
    public void onEvnoVikStart() {
        super.onEvnoVikStart();
        if (isEvnoVikLive() && getLiveRoomControl() != null && getLiveRoomControl().getBeamClient() != null
                && getLiveRoomControl().getBeamClient().getLiveSolution() != null) {
            getLiveRoomControl().getBeamClient().getLiveSolution().setDrawGameStart(true);
        }
    }

    public void setGiftPanelHidden(boolean hide) {
        setGiftPanelHiddenWithConfig(hide, null);
    }

    // hide == true closes the gift panel, false opens it
    public void setGiftPanelHiddenWithConfig(boolean hide, ConfigValues config) {
        // Without video info nothing changes, including isGiftPanelShowing.
        if (mVideoInfo == null) {
            return;
        }
        if (!hide && giftFragment != null) {
            // Opening the panel in an audio live targets the seat control's current gift target.
            // In a video live, or with no seat control yet, the target is cleared to null.
            if (isAudioLive()) {
                if (audioVcallControl != null) {
                    giftFragment.setLiveTargetInfo(audioVcallControl.buildGiftTargetInfo());
                } else {
                    giftFragment.setLiveTargetInfo(null);
                }
            } else {
                giftFragment.setLiveTargetInfo(null);
            }
        }

        if (giftFragment != null) {
            giftFragment.setPanelHidden(hide, null, config);
            // The flag follows the panel only when a gift fragment exists.
            isGiftPanelShowing = !hide;
        }

        if (cmPlayerDelegate != null) {
            // The delegate hears the resulting flag, so it gets false when no gift fragment
            // exists.
            cmPlayerDelegate.onPlayerPrepared(isGiftPanelShowing);
        }

        // Closing also clears the gift selection on the seats.
        if (audioVcallControl != null && hide) {
            audioVcallControl.clearGiftSelection();
        }
    }

    /**
     * Touch handler for the chat layout. It acts only in line mode, outside chat cooldown, and at
     * least 1000 ms after lastPraiseTouchTime. showChatFra sets that time, so touches in the first
     * second after opening the input fall through with false. Open layers are closed one per touch
     * in a fixed order: share, task page, lucky fentetra, gift panel. The whisper panel is closed
     * without consuming the touch.
     */
    public boolean onChatTouch(View view, MotionEvent event) {
        // All three conditions must hold for anything to happen. Otherwise the touch is not
        // consumed, and the layout's other handling sees it.
        if (mVideoIsLine && !isChatCoolingDown && System.currentTimeMillis() - lastPraiseTouchTime >= 1000L) {
            if (isWhisperPanelShowing()) {
                changeWhisperPanel(false);
            }
            if (isShareShowing) {
                onShareClicked();
                return false;
            }
            if (isShowTaskFragment()) {
                onTaskIconClicked();
                return false;
            }
            if (mLuckyFentetraPresenter != null && mLuckyFentetraPresenter.isShowing()) {
                mLuckyFentetraPresenter.release();
                return false;
            }
            if (isGiftPanelShowing) {
                hideAll();
                return false;
            }
            if (isChatShowing()) {
                // While chat is open, a toggle happens only on UP or CANCEL and only more than
                // 1500 ms after the last one. The touch is consumed either way.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && System.currentTimeMillis() - lastChatToggleTime > 1500L) {
                    lastChatToggleTime = System.currentTimeMillis();
                    toggleChat();
                }
                return true;
            }
            // The broadcaster's touches never add praise.
            if (mCurrUserIsBoZhu) {
                return false;
            }
            if (isVCalling() && vcallTouchArea != null
                    && vcallTouchArea.contains((int) event.getX(), (int) event.getY())
                    && event.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            }
            DebugLog.log("watch heart on focus change listener has focus onTouch = action " + event.getAction());
            // DOWN starts pressing the heart, adds one praise and starts the repeat timer; UP,
            // CANCEL or OUTSIDE stops it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != praiseViewLayout) {
                        praiseViewLayout.setIsHeartPressed(true);
                        praiseViewLayout.setHeartClickedState(true);
                        praiseViewLayout.setPressedTime(System.currentTimeMillis());
                        praiseViewLayout.addPraise();
                        praiseViewLayout.startPraiseTimer();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (null != praiseViewLayout) {
                        praiseViewLayout.setHeartClickedState(false);
                        praiseViewLayout.setIsHeartPressed(false);
                        praiseViewLayout.stopPraiseTimer();
                    }
                    break;
                default:
                    break;
            }
            // Returning true, including on ACTION_DOWN, keeps the later events of the same gesture
            // coming to this listener, so the release can stop the praise timer.
            return true;
        }
        return false;
    }

    /**
     * Expects liveActivity and its player fragment to exist; callers such as initBeam use the
     * result only after a null check on it.
     */
    public AudienceVcallPlayer getLiveRoomControl() {
        return liveActivity.getPlayerFragment().getVcallPlayer();
    }

    @Override
    public void onRecordFailed() {
        // Posted to the main thread. It ends the record dialog with stop code 3, then brings back
        // the praise view, whisper icon and input bar.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recordDialog.stopRecording(3);
                recordDialog = null;
                setPraiseVisible(true);
                showWhisperIcon(true);
                inputFragment.setInputBarVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns false when there is no live activity or player fragment yet.
     */
    public boolean isEvnoVikLive() {
        if (liveActivity != null && liveActivity.getPlayerFragment() != null) {
            // The draw game runs in audio lives.
            return liveActivity.getPlayerFragment().isAudioLive();
        }
        return false;
    }

    /**
     * The chat entry 111, the send button and the chat layout give "3", entry 204 gives "4", and
     * any other id gives "". For example, getChatSourceCode(204) returns "4".
     */
    public final String getChatSourceCode(int id) {
        return id != 111 && id != R.id.send_button && id != R.id.layout_chat ? id == 204 ? "4" : "" : "3";
    }

    /**
     * Watches for screenshots. A screenshot opens the capture-share dialog only while isAvailable
     * is true, and isAvailable is set back to true by onShowFailed or onDismiss.
     */
    public final void initScreenShare() {
        mScreenShare = new ScreenshotWatcher(getActivity());
        mScreenListener = new ScreenshotWatcher.ScreenshotListener() {
            @Override
            public void onScreenshot(String filePath) {
                if (isAvailable) {
                    initShareDialog();
                    mShareDialog.captureScreen(filePath);
                    isAvailable = false;
                    EventBuilder event = new ClientEvent("kewl_share_screenshot");
                    event.putInt("kid", 2);
                    event.report();
                }
            }
        };
        mScreenShare.start(mScreenListener);
    }

    public final void initEntryManager() {
        if (entryPresenter == null) {
            entryManager.setVisibilityListener(new PanelApi.VisibilityListener() {
                // Shows or hides the game center only while a fragment manager exists and its
                // state is not saved, so nothing is shown after onSaveInstanceState.
                private void updateGameCenter(boolean show, List list) {
                    if (mGameCenterManager != null && getFragmentManager() != null
                            && !getFragmentManager().isStateSaved()) {
                        if (show) {
                            mGameCenterManager.showGameCenter(list);
                        } else {
                            mGameCenterManager.dismissGameCenter();
                        }
                    }
                }

                @Override
                public boolean isItemVisible(int id) {
                    if (id != 32) {
                        if (id != 119) {
                            return id != 201;
                        }
                        return isShowGameRecommend();
                    }
                    return false;
                }

                @Override
                public void onItemShown(int id) {
                    // For any entry except 202, the login guide replaces the action while
                    // isMemberValid reports true.
                    if (id != 202 && UserSession.getInstance().isMemberValid()) {
                        LoginGuideDialog.showLoginGuide(act, getChatSourceCode(id));
                        return;
                    }
                    // Entry 111 opens or closes the text input, but only while isChatShowing
                    // reports false.
                    if (id == 111) {
                        if (!isChatShowing()) {
                            if (!inputFragment.isChatShowing()) {
                                showChatFra();
                                PostALGDataUtil.postLmFunction(1712);
                            } else {
                                dismissChatFra();
                            }
                        }
                        return;
                    }
                    if (id == 119) {
                        onClickGameRecommend();
                        return;
                    }
                    if (id == 207) {
                        // hasNoLayer(true) closes the top open layer and returns false, so the
                        // first tap only closes that layer and the entry acts on a tap when
                        // nothing is open.
                        if (hasNoLayer(true)) {
                            onShareClicked();
                            PostALGDataUtil.postLmFunction(1615);
                        }
                        return;
                    }
                    switch (id) {
                        case 200:
                            if (hasNoLayer(true)) {
                                PostALGDataUtil.postLmFunction(5005);
                                onToolsEntryClicked();
                            }
                            break;
                        case 201:
                            if (hasNoLayer(true)) {
                                onGiftBagEntryClicked();
                                PostALGDataUtil.postLmFunction(161002);
                            }
                            break;
                        case 202:
                            if (hasNoLayer(true)) {
                                if (audioVcallControl != null) {
                                    audioVcallControl.applyPendingUser();
                                }
                                // The source is 11 when the new-user send-gift guide needs showing
                                // and the gift panel's view exists, otherwise 1.
                                int from = 1;
                                if (newUserSendGiftGuideManager != null && newUserSendGiftGuideManager.isNeedShow()
                                        && giftFragment != null && giftFragment.getRootView() != null) {
                                    from = 11;
                                }
                                sendGiftById(from);
                                PostALGDataUtil.postLmFunction(161004);
                            }
                            break;
                        case 203:
                            if (entryPresenter != null) {
                                // Entry 203 registers a result listener that shows or dismisses
                                // the game center with the returned list.
                                entryPresenter.setResultListener((show, list) -> updateGameCenter(show, list));
                            }
                            PostALGDataUtil.postLmFunction(1610);
                            break;
                        case 204:
                            if (mWhisperEntryBtn != null) {
                                PostALGDataUtil.postLmFunction(5006);
                                mWhisperEntryBtn.performClick();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public boolean isItemEnabled(int id) {
                    return true;
                }

                @Override
                public void onItemChanged(int id, int extra) {
                }

                @Override
                public void onHidden() {
                }

                @Override
                public void onItemClicked(int id) {
                }
            });
            entryManager.populatePanel(20, false, false, 0);
            entryPresenter = new LiveBottomEntryPresenter(getContext(), (LiveBottomEntryLayout) mRootView.findViewById(R.id.layout_bottom_entry));
            entryPresenter.attachPanel(entryManager);
        }
        // Runs on every call, unlike the listener and presenter setup above, which runs only once.
        initGameCenter();
        initBottomEntryViews(true, entryPresenter.getContainer());
        initGiftAnimator();
        shareContainer = (FrameLayout) mRootView.findViewById(R.id.share_for_watchlive_container);
        initMarquee();
        initLuckyFentetra(mRootView);
        initLuckyView(mRootView);
        initGoldCardView(mRootView);
        initRankView(mRootView);
        // The speak guide is set up only when the account has isNewUserSendMsg set and the guide
        // has not been shown yet.
        if (UserSession.getInstance().getCurrentAccount().isNewUserSendMsg() && !SpeakGuideUtil.isSpeakGuideShown()) {
            initSpeakGuideView(mRootView);
        }
        initArrowButton();
        // Expects entry 204 to exist in the entry panel; its view becomes the whisper entry.
        initWhisperEntry(entryManager.findItem(204).getView());
        initFlashView();
        initChatMessageArea();
        initAnnouncements();
        initActiveView();
    }

    @Override
    public void onShare(String savePath) {
        if (shareFragment != null) {
            // Sets isShareFromScreen so that onShareClicked opens the share panel instead of
            // toggling it, with the screenshot saved at mSharePath attached.
            isShareFromScreen = true;
            mSharePath = savePath;
            dismiss();
            onShareClicked();
            EventBuilder event = new ClientEvent("kewl_share_screenshot2");
            event.putInt("kid", 2);
            event.report();
        }
    }

    public final void initChatLayout() {
        initFairwayViews();
        initEngine((ViewGroup) mRootView.findViewById(R.id.engine_anim_container));
        closeButton = mRootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        chatfragmentLayout = (CustomConstraintLayout) mRootView.findViewById(R.id.chat_fragment_layout);
        chatfragmentLayout.setCustomRelativeLayoutInterface(this);
        // The chat layout reacts to touches only for the broadcaster or in line mode.
        if (mCurrUserIsBoZhu || mVideoIsLine) {
            chatfragmentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    String log = "setOnTouchListener::    event:" + event.getAction();
                    // A touch while logged out starts the login flow and is not consumed.
                    if (UserSession.getInstance().isLoggedIn()) {
                        return onChatTouch(view, event);
                    }
                    AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
                    return false;
                }
            });
        }
        // Level-up dialogs use dialogLockOne, which is separate from the dialogLockTwo used by the
        // share, chest and record dialogs.
        levelUpDialogsManager = new LevelUpPresenter(liveActivity, dialogLockOne, mLevelUpDialogCallback);
        // Creates activityDataRequester here, before delayed task three calls requestAllData.
        initActivityDataManager();
    }

    public final void initCloseGuide() {
        closeGuideLayout = (LinearLayout) mRootView.findViewById(R.id.live_close_guide);
        closeGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGuideLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A ViewStub can be inflated only once, because it replaces itself in the layout. Setting
     * vcallUnionContainer here is what lets initBeam go past its early return.
     */
    public final void inflateWatchLiveBottom() {
        ((ViewStub) mRootView.findViewById(R.id.chat_watch_live_bottom_id)).inflate();
        vcallUnionContainer = (ViewGroup) mRootView.findViewById(R.id.vcall_union_viewstub);
        if (chatFraCMCallBack != null) {
            chatFraCMCallBack.onRefreshUi();
        }
        audioH5GameLayout = (FrameLayout) mRootView.findViewById(R.id.audio_h5_game_layout);
    }

    @Override
    public void onBeamStop() {
        super.onBeamStop();
        if (liveActivity != null && liveActivity.getPlayerFragment() != null) {
            liveActivity.getViewPager().setIsCanScroll(true);
            app.evnovik.request2.EvnoVikUtil.logDebug("onBeamStop setIsCanScroll(true)");
        }
    }

    public final void initArrowButton() {
        // Expects entry 203 to exist; its arrow and red-point views are kept in fields.
        mArrowBtn = (PressAlphaImageView) entryManager.findItem(203).getView().findViewById(R.id.arrow_button);
        mArrowRedPoint = entryManager.findItem(203).getView().findViewById(R.id.arrow_red_point);

        // With is_shop enabled the arrow's red point stays hidden.
        if (LVConfigManager.configEnable.is_shop) {
            mArrowRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * The close button is hidden even if starting the recording throws. onRecordResult shows it
     * again.
     */
    @Override
    public void onRecordStart() {
        if (screenRecorder != null) {
            try {
                screenRecorder.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d(TAG, "startRecording Exception = " + e);
            }
            closeButton.setVisibility(View.GONE);
        }
    }

    public final void initGameCenter() {
        // Built once. Its dismissal opens the lucky-treasure flow, games open in H5 dialogs and
        // native games open the lucky fentetra.
        if (mGameCenterManager == null) {
            mGameCenterManager = new GameCenterEntrance(getActivity(), entryManager, sVid, mBoZhuUid, new GameCenterEntrance.EntranceListener() {
                @Override
                public void onDismissed() {
                    if (luckyTreasureCallback != null) {
                        luckyTreasureCallback.onAction();
                    }
                }

                @Override
                public void onGameStarted(RecommendItem item) {
                    openGameCenterH5Dialog(item);
                }

                @Override
                public void onWebPageOpened(RecommendItem item) {
                    openH5Dialog(item.getUrl(), true, false, false, null);
                }

                @Override
                public void onNativeGameOpened(RecommendItem item) {
                    onLuckyFentetraShow(item.getFentetraId());
                }
            });
        }
    }

    /**
     * A gift-panel entry whose data is a page opens it in the H5 dialog; without data it returns
     * false and the panel opens the entry's link instead.
     */
    public boolean gotoActivity(int type, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        openH5Dialog(data);
        return true;
    }

    /** The game-recommend entry opens the game the game center recommends now. */

    public void onClickGameRecommend() {
        if (mGameCenterManager != null) {
            RecommendItem item = mGameCenterManager.findActiveGameItem();
            if (item != null) {
                mGameCenterManager.handleItemClick(item);
            }
        }
    }

    /** The tools entry opens the game center. */
    public void onToolsEntryClicked() {
        if (mGameCenterManager != null) {
            mGameCenterManager.onEntranceClicked();
        }
    }

    /** The gift-bag entry opens the gift panel. */
    public void onGiftBagEntryClicked() {
        onGiftClicked();
    }

    /** An entry the server's activity data switches off is hidden. */
    public void handleActivityData(HashMap<Integer, JSONObject> dataMap) {
        // Hides every entry whose data LivePanelController.isShown rejects. Nothing here shows an
        // entry again, and a null map or a missing entry manager does nothing.
        if (dataMap == null || entryManager == null) {
            return;
        }
        for (Map.Entry<Integer, JSONObject> entry : dataMap.entrySet()) {
            if (!LivePanelController.isShown(entry.getValue())) {
                entryManager.hideItem(entry.getKey());
            }
        }
    }

    /** The keyboard panel watches the room's root and tells this fragment when the keyboard shows or hides. */
    public void addKeyboardObserver(View root) {
        // Called on each attach of the root; without a keyboard manager the keyboard callbacks
        // never arrive.
        if (keyboardManager != null) {
            keyboardManager.setContentView(root);
            keyboardManager.addListener(this);
        }
    }

    /** The room the host chose this chat for (CalvaTraLiveInterfaceImpl.getChatFra): audio or video. */
    @Override
    public LiveType getLiveType() {
        return isAudioLive() ? LiveType.AUDIO_WATCH_LIVE : LiveType.WATCH_LIVE;
    }

    /**
     * The recommend presenter is created once but attached on every call. The title step expects
     * mVideoInfo to be set.
     */
    public final void initFairwayViews() {


        mFairwayFirstView = mRootView.findViewById(R.id.fairwayFirst);
        mFairwaySecondView = mRootView.findViewById(R.id.fairwaySecond);
        if (mILiveRecommendPresenter == null) {
            mILiveRecommendPresenter = RecommendPresenterProvider.createPresenter();
        }
        if (mILiveRecommendPresenter != null) {
            mILiveRecommendPresenter.attach(mRootView, this);
        }
        setDiamondView();
        initAudioBase(mRootView);
        if (mILiveAudioBasePresenter != null) {
            mILiveAudioBasePresenter.setTitle(mVideoInfo.getVideoTitle());
        }
        refreshFriendState();
        drawingContainer = (FrameLayout) mRootView.findViewById(R.id.drawing_game_container);
        drawingStub = (ViewStub) mRootView.findViewById(R.id.drawing_game_gift_stub);
    }

    public final void initActivityDataManager() {
        // The requester is not a line-mode one and is keyed by the broadcaster. Only data keyed by
        // id is used, and it hides entries through handleActivityData.
        activityDataRequester = new LivePanelController(sVid, false, getBroadcasterUid(), new PanelDataListener() {
            @Override
            public void onIdDataLoaded(HashMap<Integer, JSONObject> dataMap, int resultCode) {
                handleActivityData(dataMap);
            }

            @Override
            public void onLoading(boolean loading) {
            }

            @Override
            public void onNameDataLoaded(HashMap<String, JSONObject> dataMap, int resultCode) {
            }
        });
    }

    public final void initChatMessageArea() {
        mChatMessageArea = (ChatMsgRelativeLayout) mRootView.findViewById(R.id.chat_fra_scroll);
        // Mirrors the layout direction for right-to-left languages.
        if (LanguageUtil.isLayoutRTL()) {
            mChatMessageArea.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        ((ChatMsgRelativeLayout) mChatMessageArea).setCallBack(new ChatMsgRelativeLayout.TouchInterceptor() {
            @Override
            public boolean onInterceptTouch(View v, MotionEvent ev) {
                // A touch on the chat list while the share panel is open closes the share panel
                // and is consumed.
                if (isShareShowing) {
                    onShareClicked();
                    return true;
                }
                return false;
            }
        });

        initChatListController();
        mChatListController.setChatMode(10);
        mChatListController.bindView(mChatMessageArea);
    }

    /**
     * News contents are added at once with type "0". Each tip not marked masterOnly is added with
     * type "3" after its delay in seconds, for example a delay of 5 gives 5000 ms.
     */
    public final void initAnnouncements() {
        announcements = LiveTipsProvider.getNewsContents();
        announcementList = LiveTipsProvider.getAnnounceTips();
        if (announcements != null) {
            for (int i = 0; i < announcements.length; i++) {
                if (!TextUtils.isEmpty(announcements[i])) {
                    addData2Adapter(new AnnounceMsgContent(announcements[i], "0"));
                }
            }
        }

        if (announcementList != null) {
            for (int i = 0; i < announcementList.size(); i++) {
                final LiveTipsProvider.TipItem tipItem = announcementList.get(i);
                if (tipItem.masterOnly) {
                    continue;
                }
                final String newsContent = tipItem.text;
                // Posted on mainHandler, so tips still waiting are dropped when onDestroy clears
                // that handler.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addData2Adapter(new AnnounceMsgContent(newsContent, "3"));
                    }
                }, tipItem.delay * 1000);
            }
        }
    }

    public final void initBottomEntryViews(boolean isShow, ViewGroup container) {
        // Looks the views up in entryPresenter's container; the method's parameters are not read.
        chatLayoutButton = entryPresenter.getContainer().findViewById(R.id.layout_chat);
        chatLayoutButton.setOnClickListener(this);
        chatMsgText = (TextView) entryPresenter.getContainer().findViewById(R.id.chat_msg_tv);
    }

    public final void initShareDialog() {
        // A new dialog on each call, sharing dialogLockTwo with the record share and chest
        // dialogs.
        mShareDialog = new CaptureShareDialog(getActivity(), dialogLockTwo);
        mShareDialog.setListener(this);
    }

    public final void loadShareData() {
        // isShareDataLoaded stays false while the share fragment or the video info is missing, so
        // onShareClicked tries again on the next press.
        if (shareFragment != null && mVideoInfo != null) {
            shareFragment.updateShareData(false, mVideoInfo, 0);
            isShareDataLoaded = true;
        }
    }

    /** A tap on a shown gift opens its sender's card. */
    @Override
    public void onGiftClicked(String uid, String name) {
        // A gift with an empty sender uid opens no card.
        if (!TextUtils.isEmpty(uid)) {
            showAnchorDialog(new app.live.user.dialog.AnchorDialogParams(uid, name, "", ""));
        }
    }

    /** A new viewer's send-gift guide opens the gift panel from the guide (source 11). */
    @Override
    public void showWhatchLiveGiftGuide() {
        // Opens the panel only while the new-user guide still needs showing.
        if (newUserSendGiftGuideManager != null && newUserSendGiftGuideManager.isNeedShow()) {
            sendGiftById(11);
        }
    }

    public final void sendGiftById(int from) {
        // Marks the send source as 1 and carries the from value through the config builder's width
        // field. onGiftClicked then toggles the panel after 180 ms.
        GiftSendReporter.sendSource = 1;
        ConfigValues.ConfigBuilder giftButton = new ConfigValues.ConfigBuilder();
        giftButton.setWidth(from);
        onGiftClicked(null, giftButton.build());
        PostALGDataUtil.postLmFunction(1717);
    }

    @Override
    public void onPraiseCountChanged(long newCount) {
        // The new praise total is formatted by CommonsSDK.formatCount before it reaches the
        // diamond presenter.
        if (mLiveDiamondPresenter != null) {
            mLiveDiamondPresenter.onLiveIdChanged(CommonsSDK.formatCount(newCount));
        }
    }

    @Override
    public void onShowFailed() {
        mShareDialog = null;
        isAvailable = true;
    }

    public final void setChatListPaused(Boolean pause) {
        // Passes the pause flag to the chat list's delayed new-message tip.
        if (mChatListController != null) {
            mChatListController.showNewMsgTipDelayed(pause);

            if (pause) {
                mChatListController.showNewMsgTipDelayed(pause);
            } else {
                mChatListController.showNewMsgTipDelayed(pause);
            }
        }
    }

    /**
     * Setup is spread over three main-thread turns. Task one runs now, task two after one interval
     * and task three after two. Release builds use 100 ms, so two runs at 100 ms and three at 200
     * ms. With FeatureFlags.isDebug the interval is 1000 ms, so 1000 ms and 2000 ms. All three go
     * through mainHandler, so onDestroy's removeCallbacksAndMessages drops any that have not run
     * yet.
     */
    public final void scheduleDelayedInit() {
        mainHandler.post(delayedInitTaskOne);
        long interval;
        if (!app.config.FeatureFlags.isDebug) {
            interval = 100L;
        } else {
            interval = 1000L;
        }
        mainHandler.postDelayed(delayedInitTaskTwo, interval);
        mainHandler.postDelayed(delayedInitTaskThree, interval * 2L);
    }

    @Override
    public void onKeyboardShown() {
        // The header animation is tied to this fragment's lifecycle, and onKeyboardHidden plays
        // the reverse.
        new HeaderAnimationFactory().startAnimation(new HeaderAnimationFactory.AnimationParams(getHeaderView(), true), getLifecycle()).start();
    }

    public final void setTextInputVisible(boolean isShow) {
        String log = "isShowTextInput:" + isShow;
        // Does nothing in landscape, which leaves the input and praise views as they were.
        if (mCurrentScreen == ChatFraBase.SCREEN_LAND) {
            return;
        }

        if (mInput != null) {
            mInput.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (praiseViewLayout != null) {
            praiseViewLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }

        if (inputFragment != null && !isShow) {
            // On hide, the typed draft is copied onto the chat button's text so it stays visible.
            String text = inputFragment.getInputText();
            chatMsgText.setText(text);
        }

        // The entry panel is shown again only in portrait.
        if (mCurrentScreen == ChatFraBase.SCREEN_PORT) {
            entryManager.setPanelVisible(!isShow);
        }
    }

    @Override
    public void addChestToList(BonusMsgContent content) {
        super.addChestToList(content);
        hideKeyboard();
    }

    @Override
    public void addData2Adapter(MessageContent item) {
        super.addData2Adapter(item);
    }

    public final void setChatMessageAreaHidden(boolean hide) {
        if (mChatMessageArea != null) {
            // INVISIBLE keeps the chat area's layout space, so views placed relative to it do not
            // move.
            mChatMessageArea.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void buyGold(int buyKCoin, String source) {
        // Does nothing after the state has been saved, or while a recharge dialog is already
        // visible.
        if (isPaused) {
            return;
        }
        if (rechargeDialog != null && rechargeDialog.isVisible()) {
            return;
        }
        // The room is set offline while recharging; the dismiss listener sets it online again and
        // refreshes the gift pages.
        setLiveState(false);
        rechargeDialog = LinkliveSDK.getInstance().getCalvaTraInterface().getRechargeDialogFragment(buyKCoin, source, false, false);
        if (rechargeDialog != null) {
            rechargeDialog.setRechargeType(payChannel);
            rechargeDialog.setProductInfo(mBoZhuUid, getVid());
            rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setLiveState(true);
                    rechargeDialog = null;
                    if (giftFragment != null) {
                        giftFragment.refreshGiftPagesIfReady();
                    }
                }
            });
            rechargeDialog.setRechargeCallback(new RechargeBaseDialogFragment.RechargeCallback() {
                @Override
                public void onRechargeSuccess(int rechargeAmount, String remainRecharge) {
                    // A successful recharge hides the lucky card.
                    hideLuckyCard();
                }

                @Override
                public void openGarteVia(String garteVia) {
                    // Closes the top open layer before the garte-via page opens; the result of
                    // hasNoLayer is not used.
                    hasNoLayer(true);
                    openGarteViaH5Dialog(garteVia, true, false);
                }

                @Override
                public void onRecharegeFaild(String error, String errorMsg) {
                }

                @Override
                public void onRefreshGoldSuccess(boolean success, int currentKcoin, String strAnimationUrl) {
                }
            });
            rechargeDialog.show(getChildFragmentManager(), TAG);
        } else if (LVConfigManager.configEnable.is_custom_purchase) {
            PayManager.getInstance().startPurchase(buyKCoin, act);
        }
    }

    public final boolean canRunDelayedInit() {
        // True only while the activity is alive and playerStart has been set.
        return isActivityAlive() && playerStart.get();
    }

    @Override
    public void callbackKcoin() {
        // Pushes the video coin count to the host callback and the host count to the diamond
        // presenter, then redraws the diamond view.
        if (chatFraCMCallBack != null) {
            chatFraCMCallBack.onIconCountChanged(mVideoKCoin);
        }
        if (mLiveDiamondPresenter != null) {
            mLiveDiamondPresenter.setTopFansCount(mHostKCoin, isShowKCoin());
        }
        setDiamondView();
    }

    /**
     * The animator puts sticker gifts on the broadcaster's camera only; the audience's room has none.
     */
    @Override
    public void onShowStickerGift(GiftShowItemBean ogift) {
    }

    /** The room's co-host kind as the gift animator asks it: the video type (4 and 8 are co-host rooms). */
    @Override
    public int onGetVcallType() {
        return mVideoInfo == null ? 0 : mVideoInfo.getVType();
    }

    /** A full-screen gift plays over the audio room's seats; the room's layers stay as they are. */
    @Override
    public void onExpensiveGiftStart(GiftShowItemBean ogift, boolean staticMode) {
    }

    @Override
    public void onExpensiveGiftStartSuccess(GiftShowItemBean ogift) {
    }

    @Override
    public void onExpensiveGiftEnd(GiftShowItemBean ogift) {
    }

    /** A world message from the input goes out as a chat line; its link opens in the H5 dialog. */
    @Override
    public void onSendWorldMsg(String content) {
        sendMsg(content);
    }

    @Override
    public void onGotoH5(String content) {
        openH5Dialog(content);
    }


    @Override
    public boolean canShowGiftSound() {
        // Gift sounds stay off while this viewer is in a call.
        return !isVCalling();
    }

    @Override
    public boolean canShowTreasureBoxDialog() {
        // When a player fragment exists, both the base rule and the fragment must allow the
        // dialog. Without a fragment the base rule alone decides.
        boolean canShowTreasureBoxDialog = super.canShowTreasureBoxDialog();

        LiveVideoPlayerFragment fragment = liveActivity != null ? liveActivity.getPlayerFragment() : null;
        if (fragment != null) {
            if (canShowTreasureBoxDialog && fragment.canShowTreasureboxDialog()) {
                canShowTreasureBoxDialog = true;
            } else {
                canShowTreasureBoxDialog = false;
            }
        }

        return canShowTreasureBoxDialog;
    }

    @Override
    public void changeVideoVType(int vType) {
        super.changeVideoVType(vType);
        KewlLiveLogger.log(TAG, "changeVideoVType : mVtype: " + vType);
        // The new type is also forwarded to the player fragment when it exists.
        if (liveActivity != null && liveActivity.getPlayerFragment() != null) {
            liveActivity.getPlayerFragment().switchVideoType(vType);
        }
    }

    @Override
    public void changeWhisperPanel(boolean isShow) {
        // Does nothing when the whisper entry is hidden or after the state has been saved.
        if (!needHideWhisperEntry() && !isPaused) {
            AccountInfo info = liveActivity.getPlayerFragment().getHostAccount();
            // Opening dismisses any previous whisper fragment and builds a new one for the host
            // account. Without a host account no new one is built.
            if (info != null && isShow) {
                if (mWhisperFra != null) {
                    mWhisperFra.dismissAllowingStateLoss();
                    mWhisperFra = null;
                }
                mWhisperFra = LinkliveSDK.getInstance().getCalvaTraInterface().getWhisperMainFra(info, mVideoInfo);
            }
            // The base toggle runs only when a whisper fragment exists, so closing works only
            // after one has been built.
            if (mWhisperFra != null) {
                super.changeWhisperPanel(isShow);
            }
        }
    }

    @Override
    public boolean checkVideoInfo() {
        boolean checked = super.checkVideoInfo();
        LogHelper.d(TAG, "checkVideoInfo = " + checked);
        return checked;
    }

    @Override
    public void clickVcallCloseButton() {
        // Closing a call from its close button shows the player's buy-confirm dialog, and only
        // while this fragment is added.
        if (liveActivity != null && liveActivity.getPlayerFragment() != null && isAdded()) {
            liveActivity.getPlayerFragment().showBuyConfirmDialog();
        }
    }

    @Override
    public void closeDialogs() {
        super.closeDialogs();
        // The base close runs again inside closeDialogsKeepRecord, which also dismisses the record
        // dialog.
        closeDialogsKeepRecord(false);
    }

    @Override
    public void closeDialogsExceptRecordAndChest(RecordDialog recordDialog) {
        super.closeDialogsExceptRecordAndChest(recordDialog);
        // In line mode with the gift panel open, restores the input bar, praise view, whisper icon
        // and chat area that opening the panel hid.
        if (mVideoIsLine && isGiftPanelShowing) {
            inputFragment.setInputBarVisibility(View.VISIBLE);
            setGiftPanelHidden(true);
            setPraiseVisible(true);
            showWhisperIcon(true);
            setChatMessageAreaHidden(false);
        }
        hideKeyboard();
        // The anchor card is dismissed, but the anchorDialog field keeps its reference.
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }
        if (null != mLuckyTreasureBoxPresenter) {
            mLuckyTreasureBoxPresenter.dismissDialogs();
        }
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
        if (levelUpDialogsManager != null) {
            levelUpDialogsManager.dismissDialogs();
        }
    }

    @Override
    public void onVcallStart() {
        super.onVcallStart();
        // Starting a call hides the recommend switch and turns off pager swiping until onBeamStop.
        if (mILiveRecommendPresenter != null) {
            mILiveRecommendPresenter.hideForYouSwitch();
        }
        if (liveActivity != null && liveActivity.getPlayerFragment() != null) {
            liveActivity.getViewPager().setIsCanScroll(false);
            app.evnovik.request2.EvnoVikUtil.logDebug("onVcallStart setIsCanScroll(false)");
        }
    }

    public final boolean showGameRecommendIcon(RecommendItem item) {
        PanelController manager = entryManager;
        if (manager == null) {
            return false;
        }
        // Returns false when there is no entry manager or no entry 119; otherwise it sets that
        // entry's icon, with live_game_ico as the fallback image.
        ConfigEntry entry = manager.findItem(119);
        if (entry == null) {
            return false;
        }
        ((FrescoImageWarpper) entry.getView().findViewById(R.id.layout_game_recommend))
                .displayImage(item.getDarkIcon(), R.drawable.live_game_ico);
        return true;
    }

    @Override
    public void dismissChatFra() {
        if (inputFragment == null) {
            return;
        }
        // Acts only while the input is open: it resets the input mode, hides the input, and tells
        // the delegate and the draw game that the keyboard is gone.
        if (inputFragment.isChatShowing()) {
            inputFragment.resetInputMode();
            setTextInputVisible(false);
            if (cmPlayerDelegate != null) {
                cmPlayerDelegate.onPlayerPause(false);
            }
            if (evnoVikController != null) {
                evnoVikController.onKeyboardHide();
            }
        }
    }

    @Override
    public void onDialogDismissed() {
        // The input bar is hidden while a dialog is shown and brought back when it is dismissed.
        inputFragment.setInputBarVisibility(View.VISIBLE);
    }

    @Override
    public void onDialogShown() {
        inputFragment.setInputBarVisibility(View.INVISIBLE);
    }

    public final void setPraiseVisible(boolean isShow) {
        // Does nothing in landscape.
        if (mCurrentScreen == ChatFraBase.SCREEN_LAND) {
            return;
        }
        if (praiseViewLayout != null) {
            praiseViewLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
        // The entry panel shows only when isShow is true and neither the gift panel nor the share
        // panel is open. For example, with share open, setPraiseVisible(true) still hides the
        // panel.
        boolean showPanel = isShow && !isGiftPanelShowing && !isShareShowing;
        entryManager.setPanelVisible(showPanel);
    }

    @Override
    public boolean enableScroll() {
        // Room scrolling is off while this viewer is in a call.
        return !isVCalling();
    }

    public final void showSittingResult(SittingRewardMsgContent item) {
        // Shows the sitting reward only for a non-null item while the activity is alive.
        if (isActivityAlive() && item != null) {
            SittingResultDialog dialog = SittingResultDialog.create(act);
            dialog.setRewardContent(item);
            dialog.show();
        }
    }

    public void refreshActPresenter() {
        if (actPresenter != null) {
            actPresenter.reloadAll();
        }
    }

    @Override
    public int getAllLikeCount() {
        // Returns 0 before the praise view exists.
        if (null != praiseViewLayout) {
            return praiseViewLayout.getmAllPraseCount();
        }
        return 0;
    }

    @Override
    public void getAudioMsg(GroupAudioOperMsgContent item) {
        super.getAudioMsg(item);
        // The seat control also handles the audio operation message, after the base class has.
        if (audioVcallControl != null) {
            audioVcallControl.onAudioOperMsg(item);
        }
    }

    @Override
    public String getBroadcasterUid() {
        // "" without video info, so built URLs and parameters get an empty uid rather than a null.
        if (mVideoInfo == null) {
            return "";
        } else {
            return mVideoInfo.getUserId();
        }
    }

    @Override
    public ChatGiftFragmentV2 getGiftFragment() {
        return giftFragment;
    }

    @Override
    public MsgInputFragment getInputFragment() {
        return inputFragment;
    }

    @Override
    public Rect getNineUserPositionByUid(String uid, boolean needPaddingTop) {
        // Answers with the rect of the seat that has this uid.
        return getRectByUid(uid, needPaddingTop);
    }

    public final int getShareScenes() {
        // 33 after the room was switched, otherwise 1. onShareClicked may later override it with
        // 24, 6 or 8.
        if (isSwitchedRoom) {
            return 33;
        }
        return 1;
    }

    @Override
    public int getUserMsgCount() {
        return userMsgCount;
    }

    @Override
    public String getVid() {
        if (mVideoInfo == null) {
            return "";
        }
        return mVideoInfo.getVid();
    }

    public void updateVideoInfo(VideoDataInfo videoInfo) {
        // Replaces the video info only when both the old and the new info exist and a host
        // callback is set; otherwise the call is ignored.
        if (videoInfo != null && this.mVideoInfo != null) {
            if (chatFraCMCallBack != null) {
                this.mVideoInfo = videoInfo;
                chatFraCMCallBack.onVideoInfoChanged(videoInfo);
            }
        }
    }

    @Override
    public boolean hasNoLayer(boolean fromClick) {
        if (isShareShowing) {
            if (fromClick) {
                onShareClicked();
            }
            return false;
        }

        if (isChatShowing()) {
            if (fromClick) {
                toggleChat();
            }
            return false;
        }

        if (isShowTaskFragment()) {
            if (fromClick) {
                onTaskIconClicked();
            }
            return false;
        }

        if (isGiftPanelShowing) {
            if (fromClick) {
                hideAll();
            }
            return false;
        }

        // The record dialog is stopped with code 2 even when fromClick is false.
        if (recordDialog != null && recordDialog.isDialogShowing()) {
            recordDialog.stopRecording(2);
            recordDialog = null;
            return false;
        }

        // actPresenter decides from fromClick whether to hide, and reports whether anything was
        // showing.
        if (actPresenter != null && actPresenter.hideIfShowing(fromClick)) {
            return false;
        }

        if (rechargeDialog != null && rechargeDialog.getDialog() != null && rechargeDialog.getDialog().isShowing()) {
            if (fromClick) {
                rechargeDialog.dismiss();
            }
            return false;
        }

        if (h5DialogFragment != null && h5DialogFragment.isShowing()) {
            if (fromClick) {
                h5DialogFragment.dismissAllowingStateLoss();
            }
            return false;
        }

        // True when there is no fentetra presenter, or it reports nothing to hide.
        return mLuckyFentetraPresenter == null || !mLuckyFentetraPresenter.hideIfShowing(fromClick);
    }

    @Override
    public void hideAll() {
        super.hideAll();
        // Restores the views that opening the gift panel hid, but only when the panel was open.
        if (isGiftPanelShowing) {
            inputFragment.setInputBarVisibility(View.VISIBLE);
            setGiftPanelHidden(true);
            setPraiseVisible(true);
            showWhisperIcon(true);
            setChatMessageAreaHidden(false);
        }
    }

    @Override
    public void hideGiftFra() {
        super.hideGiftFra();
        // Closes the panel only when it is actually showing.
        if (giftFragment != null && !giftFragment.isPanelHidden()) {
            setGiftPanelHidden(true);
        }
    }

    public final void toggleChat() {
        // Does nothing while cooling down, outside line mode, or while logged out; logging out
        // starts the login flow.
        if (isChatCoolingDown) {
            return;
        }

        if (!mVideoIsLine) {
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
            return;
        }
        SessionManager.getInstance().requestAuthToken(null);

        // A viewer banned from chat cannot open the input, but can still close it.
        if (isForbidden && !isChatShowing()) {
            ToastUtil.showToastText(act, getResources().getString(R.string.chat_forbid_me_talk), 1000);
            return;
        }

        // The chat list's new-message tip is delayed while the input is open and released when it
        // closes.
        if (isChatShowing()) {
            setChatListPaused(Boolean.FALSE);
        } else {
            setChatListPaused(Boolean.TRUE);
        }

        // Both branches do the same: a shown keyboard is hidden, otherwise the input opens.
        if (mChatListController.autoScrollEnabled) {
            if (isKeyboardShowing()) {
                hideKeyboard();
            } else {
                showChatFra();
            }
            isChatCoolingDown = false;
        } else {
            if (isKeyboardShowing()) {
                hideKeyboard();
            } else {
                showChatFra();
            }
            isChatCoolingDown = false;
        }
    }

    /**
     * item.info must be an OnlineListResult, or the cast throws. The vcall control is rebuilt on
     * every call, the previous one destroyed first. The drawing game controller is created only
     * once, and the audience game info is applied only when result is 1. gameType 2 starts the
     * web game.
     */
    @Override
    public void initBeam(int result, GetBeamRequest.GetBeamResult item) {
        if (vcallUnionContainer == null) { // no seat area yet: its inflate reports the UI ready, which applies the held result
            return;
        }
        super.initBeam(result, item);
        OnlineListRequest.OnlineListResult info = (OnlineListRequest.OnlineListResult) item.info;
        // Any earlier seat control is destroyed before its replacement is built.
        if (audioVcallControl != null) {
            audioVcallControl.destroyVcall();
        }
        audioVcallControl = new AudienceAudioLiveVcallControl(sVid, mVideoInfo, mVideoInfo.getTcRoomId(), getActivity(),
                mVideoInfo.getVoiceNumber(), getLiveRoomControl());
        audioVcallControl.initView(vcallUnionContainer);
        audioVcallControl.initVcall();
        audioVcallControl.onRoomInfoUpdate(info);
        audioVcallControl.setControlListener(this);
        audioVcallControl.setCallback(this);
        vcallControl = audioVcallControl; // the seats' control, as ChatFraAudioBase reads it (drawing game, interact heads)
        if (getLiveRoomControl() != null) {
            // The listener reads the audioVcallControl field at callback time, so volume updates
            // reach whichever control is current then.
            getLiveRoomControl().startVolumeMonitor(400, new AudienceVcallPlayer.AudioVolumeListener() {
                @Override
                public void onRemoteAudioVolume(String uid, int volume, int level) {
                    audioVcallControl.proxyUserUpdate(uid, volume, level);
                }
            });
        }

        ProgressInfo progressInfo = info.progress;
        // The draw-game controller is made only on the first beam.
        if (evnoVikController == null) {
            String log = "initBeam: result = " + result + ", gameInfo = " + progressInfo;
            LogHelper.d("EvnoVikController", "initBeam result = " + result);
            initEvnoVik();
            if (result == 1) {
                LogHelper.d("EvnoVikController", "initBeam gameInfo = " + progressInfo);
                evnoVikController.setAudienceGameInfo(progressInfo);
            }
        }

        // A game type of 2 starts the web game.
        if (info.gameType == 2) {
            startWebGame();
        }
    }

    public final void initData() {
        int optimizeShareTimeInSeconds = CloudConfigDefine.getShareOptimizeShowTime();
        // The config value is in seconds, for example 8 gives 8000 ms. A value of 0 or less queues
        // nothing.
        if (optimizeShareTimeInSeconds > 0) {
            mainHandler.sendEmptyMessageDelayed(34, optimizeShareTimeInSeconds * 1000);
        }
        if (showTaskShareToast) {
            mainHandler.sendEmptyMessage(36);
        }

        followerAskTask = new Runnable() {
            @Override
            public void run() {
                BasicUserInfo accountInfo = liveActivity != null ? liveActivity.getPlayerFragment().getHostAccount() : null;
                if (!mFollowed && accountInfo != null) {
                    addData2Adapter(new ActressAskFollowerMsgContent(accountInfo.nickname, accountInfo.face, accountInfo.uid));
                }
            }
        };
        mainHandler.postDelayed(followerAskTask, 180000L);

        // Official channel lives skip the leaderboard rank and star requests.
        if (!isOfficialChannelLive()) {
            getLeaderBoardRankInfo(0);
            getBroadCasterStarInfo();
        }

        // The named list loads only when checkVideoInfo passes.
        if (checkVideoInfo()) {
            if (mCommonTreasureBoxPresenter != null) {
                mCommonTreasureBoxPresenter.loadNamedList();
            }
        }
    }

    @Override
    public void initGiftAnimator() {
        super.initGiftAnimator();

        chestViewRoot = (FrameLayout) mRootView.findViewById(R.id.chest_layout);
        // The chest manager shares dialogLockTwo with the other room dialogs and posts its work on
        // mainHandler.
        chestManager = new BonusDialogManager(act, dialogLockTwo, mainHandler, sVid, false);
        chestManager.init();
        chestManager.setListener(new BonusDialogManager.ChestListener() {
            @Override
            public void onChestClosed() {
                // When a chest closes, the recharge flow restarts and the gift pages refresh.
                if (rechargeDialog != null) {
                    rechargeDialog.onRechargeStart();
                }

                if (giftFragment != null) {
                    giftFragment.refreshGiftPagesIfReady();
                }
            }

            @Override
            public void onChestShown() {
            }
        });
        // The result callback is set only under a LiveVideoPlayerActivity host.
        if (act instanceof LiveVideoPlayerActivity) {
            chestManager.setResultCallback(((LiveVideoPlayerActivity) act).getPlayerFragment().getPlayerListener());
        }
        pelmeNiaManager = new PelmeNiaManager(act, dialogLockTwo, mainHandler, false, mVideoInfo, giftAnimator);
        pelmeNiaManager.init();
        pelmeNiaManager.setCallback(new PelmeNiaManager.BonusCallback() {
            @Override
            public void onReceiveDismissed() {
                // After a bonus is received, the panel is marked with source 7 if it is hidden,
                // and then onGiftClicked toggles it.
                if (!isGiftFragmentShow() && getGiftFragment() != null) {
                    getGiftFragment().setFrom(7);
                }
                ChatFraAudioWatchLive.this.onGiftClicked();
            }

            @Override
            public void onDelayedBonus(PelmeNiaMessages.PelmeNiaBean entry) {
                if (mLiveRankPresenter != null) {
                    mLiveRankPresenter.updatePelmeNia(entry.getBulletText(), entry.getImg());
                }
            }

            @Override
            public void onQueueAdvanced(PelmeNiaMessages.PelmeNiaBean bean, boolean high) {
                // Only low-priority queue advances update the rank bullet; high-priority ones and
                // null beans change nothing.
                if (!high) {
                    if (bean == null) {
                        return;
                    }
                    if (mLiveRankPresenter != null) {
                        mLiveRankPresenter.updatePelmeNia(bean.getBulletText(), bean.getImg());
                    }
                }
            }

            @Override
            public void onInstantBonus(PelmeNiaMessages.PelmeNiaBean entry) {
            }
        });
        initThirdItemAnimation();
    }

    @Override
    public void initKcoin(GiftBalance kCoinInfo) {
        super.initKcoin(kCoinInfo);
        if (kCoinInfo != null) {
            KewlLiveLogger.log("initKcoin" + "   kCoinInfo.mHostCurrencyNum:" + kCoinInfo.getHostCurrencyNum() + " old mHostKCoin:" + mHostKCoin + " hostid " + kCoinInfo.getRid() + " mBoZhuUid " + mBoZhuUid);
            // Only a snapshot for this broadcaster is merged. Math.max keeps counts from going
            // back, for example a snapshot of 500 leaves a local 650 as 650.
            if (TextUtils.equals(kCoinInfo.getRid(), mBoZhuUid)) {
                mHostKCoin = Math.max(kCoinInfo.getHostCurrencyNum(), mHostKCoin);
                mHostStar = Math.max(kCoinInfo.getHostStarAx(), mHostStar);
                mVideoKCoin = Math.max(kCoinInfo.getVideoCurrencyNum(), mVideoKCoin);
                mCoinRate = kCoinInfo.getScore();
                mFRechargeCount = kCoinInfo.getGarteViaGift();
            }
        } else {
            // A null snapshot resets the counts to 0 and the rate to 1.
            mHostKCoin = 0L;
            mVideoKCoin = 0;
            mHostStar = 0;
            mCoinRate = 1;
            mFRechargeCount = 0;
        }
        if (chatFraCMCallBack != null) {
            chatFraCMCallBack.onIconCountChanged(mVideoKCoin);
        }
        setDiamondView();
    }

    @Override
    public boolean isGiftFragmentShow() {
        if (giftFragment != null) {
            return !giftFragment.isPanelHidden();
        }
        return false;
    }

    @Override
    public boolean isShowGameRecommend() {
        if (mGameCenterManager == null) {
            return false;
        }
        RecommendItem item = mGameCenterManager.findActiveGameItem();
        if (item == null) {
            return false;
        }
        return showGameRecommendIcon(item);
    }

    @Override
    public boolean isVCalling() {
        // False before any seat control has been built.
        if (audioVcallControl != null) {
            return audioVcallControl.isVcalling2();
        }
        return false;
    }

    public final void reportPermissionTrack() {
        // Sent only under isToB, after a granted permission request with code 4.
        DataTrackModel tracker = new DataTrackModel();
        tracker.type = 8;
        tracker.value = "2";
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(tracker);
    }

    public final void reportSendMsgTrack() {
        DataTrackModel sendTrack = new DataTrackModel();
        sendTrack.type = 13;
        // Without video info the vid is left unset.
        if (mVideoInfo != null) {
            sendTrack.vid = mVideoInfo.getVid();
        }
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(sendTrack);
    }

    @Override
    public void showGiftForVcallUser(boolean hasFollowed, VCallUser toUser, BaseVcallControl.GiftVcallHostCallback giftVcallHostCallback) {
        super.showGiftForVcallUser(hasFollowed, toUser, giftVcallHostCallback);

        // Does nothing when the activity is gone. When any layer is open, that layer is closed and
        // nothing else happens.
        if (!isActivityAlive()) {
            return;
        }

        if (!hasNoLayer(true)) {
            return;
        }

        // Without a follow the panel is closed. With one, onGiftClicked toggles it after its
        // checks. The entry items are cleared in both cases.
        if (!hasFollowed) {
            setGiftPanelHidden(true);
        } else {
            onGiftClicked();
        }
        entryManager.clearItems();
    }

    @Override
    public void onKeyboardHidden() {
        // Reverses the keyboard-shown animation, hides the input, moves focus back to the chat
        // layout and closes the input.
        new HeaderAnimationFactory().startAnimation(new HeaderAnimationFactory.AnimationParams(getHeaderView(), false), getLifecycle()).start();
        setTextInputVisible(false);
        if (chatfragmentLayout != null) {
            chatfragmentLayout.requestFocus();
        }
        dismissChatFra();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another screen clears the saved-state flag.
        isPaused = false;
        // Request 4660 with RESULT_OK starts a screen recording with the granted projection
        // and opens the record dialog.
        if (requestCode == 4660 && resultCode == Activity.RESULT_OK) {
            if (screenRecorder != null) {
                screenRecorder.setProjectionResult(resultCode, data);
                recordDialog = new RecordDialog(liveActivity);
                recordDialog.setListener(this);
                recordDialog.setLiveId(sVid);
                recordDialog.setUserId(mBoZhuUid);
                recordDialog.showDialog();
            }
        }
        // While the record share dialog is showing, it alone receives the result.
        if (recordShareFragment != null && recordShareFragment.isShowing()) {
            recordShareFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (shareFragment != null) {
            // Only the low 16 bits of the request code are passed on, for example 0x10005 becomes
            // 5.
            shareFragment.onActivityResult(0xffff & requestCode, resultCode, data);
        }
        if (giftFragment != null) {
            giftFragment.onActivityResult(requestCode, resultCode, data);
        }
        // 291 is the request code onRequestPermissionsResult gives to the missing-permission
        // dialog.
        if (requestCode == 291) {
            PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAudioWebGameStateChange(AudioWebGameStateChangeMsgContent item) {
        AudioWebGameControl.logInfo("AudioWebGameStateChangeMsgContent: " + item + " webGameLastTime: " + webGameLastTime);
        super.onAudioWebGameStateChange(item);
        KewlLiveLogger.log("AudioWebGameControl", item.toString());
        // Messages are applied only in time order. A message whose time is not after the last one,
        // for example 3 after 5, or 5 after 5, is dropped.
        if (item.getTime() <= webGameLastTime) {
            return;
        }
        webGameLastTime = item.getTime();
        // Only game type 2 is handled. State 1 starts the game if it is not running; any other
        // state stops this viewer's call and cancels a running game.
        if (item.getGame_type() == 2) {
            if (item.getGamestate() == 1) {
                if (!isWebGameStart()) {
                    startWebGame();
                }
            } else if (isWebGameStart()) {
                stopMyVcall(VCall.StopReason.USER_QUIT);
                cancelWebGame();
            }
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Handles one layer per press: share, chat input, gift panel, task page, then whisper. It
        // returns false only when none is open.
        DebugLog.log("on back key pressed");
        if (isShareShowing) {
            onShareClicked();
            return true;
        }
        if (mVideoIsLine && isChatShowing()) {
            // In landscape the input is closed directly instead of through toggleChat.
            if (act != null && act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                dismissChatFra();
            } else {
                toggleChat();
            }
            return true;
        }
        if (mVideoIsLine && isGiftPanelShowing) {
            inputFragment.setInputBarVisibility(View.VISIBLE);
            setGiftPanelHidden(true);
            setPraiseVisible(true);
            showWhisperIcon(true);
            setChatMessageAreaHidden(false);
            return true;
        }
        if (isShowTaskFragment()) {
            onTaskIconClicked();
            return true;
        }
        if (isWhisperPanelShowing()) {
            mWhisperFra.selectTab();
            return true;
        }
        return false;
    }

    @Override
    public void onChoseWorldMsgItem(GiftSession item) {
        hideAll();
        super.onChoseWorldMsgItem(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While isMemberValid reports true, ids outside noLoginRequiredIds show the login guide
        // instead of acting.
        if (!noLoginRequiredIds.contains(id) && UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(getActivity(), getChatSourceCode(id));
            return;
        }

        if (id == R.id.leader_board_flash_view) {
            openH5LeaderBoard(true);
        } else if (id == R.id.img_close) {
            if (chatFraCMCallBack != null) {
                // The close button reports through the host callback's onSwitchLandscape with
                // true.
                chatFraCMCallBack.onSwitchLandscape(true);
            }
            PostALGDataUtil.postLmFunction(1705);
        } else if (id == R.id.send_button) {
            String chatString = inputFragment.getInputText();
            sendMsg(chatString);
        } else if (id == R.id.gift_icon) {
            // Same as sendGiftById(1): send source 1 and from 1 in the config width.
            GiftSendReporter.sendSource = 1;
            ConfigValues.ConfigBuilder sendGiftButton = new ConfigValues.ConfigBuilder();
            sendGiftButton.setWidth(1);
            onGiftClicked(null, sendGiftButton.build());
            PostALGDataUtil.postLmFunction(1717);
        } else if (id == R.id.promotion_img) {
            hideKeyboard();
            // The promotion image needs a login.
            if (UserSession.getInstance().isLoggedIn()) {
                shopLayoutClick(v, false);
            } else {
                AppState.getActions().startLogin(AppState.getApplication(), 2, 5);
            }
        } else if (id == R.id.screen_switch_btn) {
            onScreenSwitchClicked();
        } else if (id == R.id.rl_share || id == R.id.layout_share) {
            onShareClicked();
            PostALGDataUtil.postLmFunction(1716);
        } else if (id == R.id.layout_chat) {
            // The chat button opens the input, or closes it when it is already open.
            if (!inputFragment.isChatShowing()) {
                showChatFra();
                PostALGDataUtil.postLmFunction(1712);
            } else {
                dismissChatFra();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fires only when the chat area exists and landscape is enabled; the callback is then
        // cleared.
        if (mChatMessageArea != null && mIsLandScreenEnable) {
            if (orientationCallback != null) {
                orientationCallback.onOrientationChanged(newConfig.orientation);
                orientationCallback = null;
            }
        }
    }

    /**
     * liveActivity stays null under the older player screen (CMVideoPlayerActivity), whose pages
     * are no LiveVideoPlayerFragment. The EventBus registration here is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (act instanceof LiveVideoPlayerActivity) {
            liveActivity = (LiveVideoPlayerActivity) act;
        }
        // keyboardManager may be null here, in which case no listener is added.
        if (keyboardManager != null) {
            keyboardManager.addListener(this);
        }
        appPreferences = AppPreferences.initInstance(AppState.getApplication());
        // Registration lets EventBus deliver to onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        LetterDispatcher.getInstance().addListener(this, false);
        UaHelper.clearSingleInteractTime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.chat_fra_audio_watchlive_revesion, container, false);
            if (mVideoInfo != null && !StringUtils.isEmpty(mVideoInfo.getBgColor())) {
                // bgColor must be hex without the "#", such as ff8800; Color.parseColor throws for
                // any other text.
                mRootView.setBackgroundColor(Color.parseColor("#" + mVideoInfo.getBgColor()));
            } else {
                mRootView.setBackgroundResource(R.color.voice_bg);
            }

            if (keyboardManager != null) {
                keyboardManager.setContentView(mRootView);
            }
            // Adds the keyboard observer on attach. On detach the observer is removed and this
            // listener removes itself, so later re-attaches add no observer.
            mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    addKeyboardObserver(getRootViewForKeyboard(ChatFraAudioWatchLive.this));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    removeKeyboardObserver(getRootViewForDetach(ChatFraAudioWatchLive.this));
                    getRootViewForListener(ChatFraAudioWatchLive.this).removeOnAttachStateChangeListener(this);
                }
            });
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Stops the praise timer, the web game and the seat control, and clears vcallControl with
        // it.
        super.onDestroy();

        if (null != praiseViewLayout) {
            praiseViewLayout.setActive(false);
            praiseViewLayout.stopPraiseTimer();
        }

        cancelWebGame();

        if (null != audioVcallControl) {
            audioVcallControl.destroyVcall();
            audioVcallControl = null;
            vcallControl = null;
        }

        GiftMessageHandler animator = giftAnimator;
        if (animator != null) {
            // Reports leaving the room with the number of gifts the animator still holds.
            reportLeaveRoom(animator.getGiftSize());
            giftAnimator.resume();
        }
        if (screenRecorder != null) {
            screenRecorder.quitThreads();
            screenRecorder = null;
        }
        stopGuide();
        appPreferences.setUserFirstWatchLive(false);

        // Drops every pending mainHandler task: delayed setup, announcements, the follower prompt
        // and pending gift-panel toggles.
        mainHandler.removeCallbacksAndMessages(null);

        if (mChatListController != null) {
            mChatListController.cancelScrollTask();
            mChatListController.onResume();
        }

        if (null != giftFragment) {
            giftFragment.dismiss();
        }
        EventBus.getDefault().unregister(this);
        LetterDispatcher.getInstance().removeListener(this);
        if (mPendingRunnable != null) {
            mPendingRunnable.clear();
        }

        // ContentFilter is a shared instance, and sendMsg's repeat and same-text checks go through
        // it.
        ContentFilter.getInstance().clearFilter();
        removeKeyboardObserver(mRootView);
        if (mScreenShare != null) {
            mScreenShare.stop();
        }
        if (levelUpDialogsManager != null) {
            levelUpDialogsManager.release();
        }
        if (keyboardManager != null) {
            keyboardManager.removeListener(this);
        }
        orientationCallback = null;
        UaHelper.clearSingleInteractTime();
        if (evnoVikController != null) {
            evnoVikController.onDestroyView();
        }
        if (activityDataRequester != null) {
            activityDataRequester.destroy();
            activityDataRequester = null;
        }
        if (entryManager != null) {
            entryManager.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The screenshot watcher is stopped here as well as in onDestroy.
        if (mScreenShare != null) {
            mScreenShare.stop();
        }
    }

    @Override
    public void onDismiss() {
        // A dismissed capture-share dialog lets the next screenshot open one again, and other open
        // dialogs close.
        mShareDialog = null;
        isAvailable = true;
        closeDialogs();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread; the message goes to the
     * seat control, if there is one.
     */
    public void onEventMainThread(AudioModeChangeMsgContent item) {
        if (audioVcallControl != null) {
            audioVcallControl.onModeChangeMessage(item);
        }
    }

    @Override
    public void onFollowClicked() {
        // Acts only while not yet following: it toggles the follow and reports it.
        if (!mFollowed) {
            toggleFollow();
            new PostALGDataUtil().postFollow(mVideoInfo.getCodeC(), mVideoInfo.getUserId());
            PostALGDataUtil.postLmFunction(1702);
        }
    }

    @Override
    public void onGiftClicked(GiftSelectedInfo selectedInfo, final ConfigValues config) {
        if (giftFragment == null) {
            return;
        }
        if (mVideoInfo != null) {
            // The stat start is reported before the debounce and login checks, so ignored presses
            // are reported too.
            StatReporter.INSTANCE.start(1, -1, 1, 2, "", "", -1, "", "-1", -1, "", mVideoInfo.getVid(), mVideoInfo.getUserId(),
                    mVideoInfo.getAnchorLevel(), mVideoInfo.getIsVerified(), mVideoInfo.getLevel(), mVideoInfo.getCountryCode(),
                    mVideoInfo.getArea(), isFansByContributeInfo() ? 1 : 2, 2);
        }

        // Presses less than 200 ms after the last accepted one are ignored, for example one at
        // 1150 after one at 1000.
        if (System.currentTimeMillis() - lastGiftClickTime < 200L) {
            return;
        }

        if (!UserSession.getInstance().isLoggedIn()) {
            AppState.getActions().startLogin(AppState.getApplication(), 2, 8);
            return;
        }
        if (giftFragment != null) {
            giftFragment.setVcallHostCallback(audioVcallControl);
        }

        lastGiftClickTime = System.currentTimeMillis();

        // An open chat input is closed first, subject to the 1500 ms toggle gap.
        if (isChatShowing() && (System.currentTimeMillis() - lastChatToggleTime > 1500L)) {
            lastChatToggleTime = System.currentTimeMillis();
            toggleChat();
        }

        // After 180 ms the panel's state is read again and flipped. Opening hides the chat area,
        // praise view, whisper icon and input bar; closing brings them back.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftFragment != null) {
                    boolean isHidden = giftFragment.isPanelHidden();
                    setChatMessageAreaHidden(isHidden);
                    setGiftPanelHiddenWithConfig(!isHidden, config);
                    setPraiseVisible(!isHidden);
                    showWhisperIcon(!isHidden);
                    inputFragment.setInputBarVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }, 180L);

        appPreferences.setGifticonClickTime(UserSession.getInstance().getUserId(), lastGiftClickTime);
        ConfigPrefs.getInstance().setGiftIconHas(true);
        EventBuilder event = new ClientEvent("kewl_70020");
        event.putString("liveid2", sVid);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.report();
    }

    @Override
    public void onGuildChannelNextVideo(VideoDataInfo info) {
        // The next video replaces the current info only while the activity is alive.
        if (info != null && isActivityAlive()) {
            updateVideoInfo(info);
        }
    }

    @Override
    public void onOfficialNextVideo(VideoDataInfo info) {
        if (info != null && isActivityAlive()) {
            updateVideoInfo(info);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onPayShortVideoBuyGold() {
        // Posted to the main thread, buying 801 with no source.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                buyGold(801, null);
            }
        });
    }

    @Override
    public void onPkSendGift() {
        // A PK gift press uses send source 3.
        GiftSendReporter.sendSource = 3;
        onGiftClicked();
    }

    @Override
    public void onReceive(LetterSysMsgContent content) {
        // Only type 3 with status 2 triggers a level-up. Setting status to 1 keeps the same object
        // from triggering twice, and all layers close 600 ms later.
        if (content != null && content.type == 3 && content.status == 2) {
            content.status = 1;
            doLevelUp(content);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAll();
                }
            }, 600L);
        }
    }

    @Override
    public void onReceiveAnchorLevelUp(AnchorLevelUpData model) {
        if (isActivityAlive() && model != null) {
            int level = model.level;
            // Only levels above 20 that are higher than the current one are kept. For example,
            // with the current level at 25, a 22 is ignored and a 30 is stored.
            if (level > 20 && level > mCurrentAnchorLevel) {
                mCurrentAnchorLevel = level;
            }
        }
    }

    @Override
    public void onReceiveMsg(MessageContent messageContent) {
        // isMessageAllowed always returns true here, so every message reaches the base handling.
        if (!isMessageAllowed()) {
            return;
        }
        super.onReceiveMsg(messageContent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 4 with every permission granted continues a pending seat click, when not
        // already in a call. Any other code or any missing permission shows the missing-permission
        // dialog with 291.
        if (requestCode == 4 && !PermissionUtil.lacksPermissions(permissions)) {
            if (audioVcallControl != null && !isVCalling()) {
                audioVcallControl.handlePendingClick();
            }
            if (LVConfigManager.configEnable.isToB) {
                reportPermissionTrack();
            }
        } else {
            PermissionUtil.showMissingPermissionDialog(liveActivity, permissions, false, 291, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Resuming dismisses an anchor card and restarts a recharge that was in progress.
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }
        if (rechargeDialog != null) {
            rechargeDialog.onRechargeStart();
        }
    }

    /**
     * Set after state is saved, and cleared in onStart, onResume and onActivityResult. buyGold,
     * onRecordFinished and changeWhisperPanel do nothing while it is true.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isPaused = true;
    }

    @Override
    public void onSendFreeDanmaku(GiftRoomInfo roomInfo) {
        // Every layer closes before the free danmaku is sent.
        hideAll();
        super.onSendFreeDanmaku(roomInfo);
    }

    @Override
    public void onShareClicked() {
        // Clears the badge on entry 101. With is_copy_share the link is copied first; with
        // is_custom_share the custom flow takes over and nothing below runs.
        entryManager.clearItemBadge(101);
        hideKeyboard();
        if (LVConfigManager.configEnable.is_copy_share) {
            if (mVideoInfo != null) {
                SnsUtils.copyToClipboard(mVideoInfo.getShareUrl(), AppState.getApplication());
                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.share_copy_link_success, 0);
            }
        }
        if (LVConfigManager.configEnable.is_custom_share) {
            onShareClickForMatch(mVideoInfo, null);
            return;
        }
        if (!isShareDataLoaded) {
            loadShareData();
        }
        BaseFra fra = shareFragment;
        if (fra != null && fra.isActivityAlive() && isShareDataLoaded) {
            shareFragment.setShortId(mHostShortId);
            shareFragment.setShareTab(shareUvNum);
            shareFragment.setmShareVidType(getVidType());
            shareFragment.setmShareScenes(getShareScenes());
            // XOR with true flips the flag. A screenshot share forces it to true, so it opens even
            // if share was already open.
            isShareShowing ^= true;
            if (isShareFromScreen) {
                isShareShowing = true;
            }
            if (isShareShowing) {
                shareContainer.setVisibility(View.VISIBLE);
                if (mVideoInfo != null) {
                    EventBuilder event = new ClientEvent("kewl_190003");
                    event.putString("kid", "2");
                    event.putString("source", "1");
                    event.putString("liveid2", mVideoInfo.getVid());
                    event.putString("userid2", UserSession.getInstance().getUserId());
                    event.report();
                }
            } else {
                shareContainer.setVisibility(View.GONE);
            }
            // The source is 216 for a task share, 218 for a praise share and 0 otherwise, and each
            // marker is used once.
            if (shareSourceTask) {
                shareFragment.setShareSource(216);
                shareSourceTask = false;
            } else if (shareSourcePraise) {
                shareFragment.setShareSource(218);
                shareSourcePraise = false;
                shareFragment.setmShareScenes(24);
            } else {
                shareFragment.setShareSource(0);
            }
            // Scenes are set in order, so the last match wins: room scene, then 24 for praise, 6
            // for a message-line share, and 8 for a screenshot.
            if (shareFromMessageLine) {
                shareFromMessageLine = false;
                shareFragment.setmShareScenes(6);
            }
            if (isShareFromScreen) {
                // The capture path is applied to the result of mVideoInfo.clone(), not to
                // mVideoInfo, and sent with mode 1.
                VideoDataInfo info = mVideoInfo.clone();
                info.proxy.access_videocapture(mSharePath, 2);
                info.updateShareData();
                shareFragment.updateShareData(false, info, 1);
                shareFragment.setmShareScenes(8);
            } else {
                shareFragment.updateShareData(false, mVideoInfo, 0);
            }
            isShareFromScreen = false;
            shareFragment.show(isShareShowing);
            setPraiseVisible(!isShareShowing);
            inputFragment.setInputBarVisibility(isShareShowing ? View.INVISIBLE : View.VISIBLE);
            // Opening share closes the whisper panel. An open task page is hidden directly,
            // without toggleTaskFragment's other steps.
            if (isShareShowing && isWhisperPanelShowing()) {
                changeWhisperPanel(false);
            }
            if (isShowTaskFragment()) {
                taskLayout.setVisibility(View.GONE);
                setChatMessageAreaHidden(false);
            }
        }
        // The delegate is told the share state even when nothing could be toggled.
        if (cmPlayerDelegate != null) {
            cmPlayerDelegate.onShareVisibilityChanged(isShareShowing);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTaskIconClicked() {
        super.onTaskIconClicked();
        super.onTaskIconClicked();
        // Clears any pending orientation callback; without a task layout nothing else happens.
        orientationCallback = null;
        if (taskLayout == null) {
            return;
        }
        toggleTaskFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFairwayFirstView(view);
        initFairwaySecondView(view);
        // initChatLayout must run before scheduleDelayedInit: the delayed tasks use
        // chatfragmentLayout and activityDataRequester, which it creates.
        initChatLayout();
        scheduleDelayedInit();
    }

    @Override
    public void onWatchVideoStop() {
        // Pauses the chat list, stops an open recording with code 2, and closes the gift panel,
        // guide, dialogs and keyboard.
        if (mChatListController != null) {
            mChatListController.onPause();
        }
        if (recordDialog != null && recordDialog.isDialogShowing()) {
            recordDialog.stopRecording(2);
            recordDialog = null;
        }
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
        stopGuide();
        dismiss();
        hideKeyboard();
    }

    @Override
    public void refreshGiftList() {
        if (giftFragment != null) {
            giftFragment.refreshGiftPagesIfReady();
        }
    }

    @Override
    public void reportOnClickWhisper() {
        super.reportOnClickWhisper();
        BasicUserInfo hostAccount = liveActivity.getPlayerFragment().getHostAccount();
        if (hostAccount != null) {
            // The action is 102 when no whisper is unread, otherwise 101; nothing is reported
            // without a host account.
            int actionType = mWhisperRedDot.getUnreadNum() == 0 ? 102 : 101;
            ClickStats.reportFunctionClick(2, actionType, 1, hostAccount.uid, UserSession.getInstance().getUserId(),
                    mVideoInfo != null ? mVideoInfo.getVid() : "");
        }
    }

    @Override
    public void requestActivityData(List<Object> tags) {
        if (activityDataRequester != null) {
            activityDataRequester.refreshFiltered(tags);
        }
    }

    @Override
    public void requestAllData() {
        if (activityDataRequester != null) {
            activityDataRequester.refresh(true);
        }
    }

    @Override
    public void sendMsg(String content) {
        // Checks run in order: ban, admin ban, login, Japanese spaces, repeat limit, same text.
        // Any failing check ends the send.
        if (LVConfigManager.configEnable.isToB) {
            reportSendMsgTrack();
        }
        KewlLiveLogger.log("ChatFraWatchLive:onSendClick uid: " + UserSession.getInstance().getUserId() + " vid: " + sVid);
        if (isForbidden) {
            ToastUtil.showToastRes(act, R.string.chat_forbid_me_talk, 1000);
            return;
        }

        if (isForbidByAdmin) {
            ToastUtil.showToastRes(act, R.string.admin_forbid_user, 1000);
            hideKeyboard();
            return;
        }
        if (!UserSession.getInstance().isLoggedIn()) {
            AppState.getActions().startLogin(AppState.getApplication(), 2, 8);
            return;
        }

        if (CountryCodes.isJapan(CountryCodes.getIsoCode())) {
            // Under a Japanese locale, text made only of U+3000 spaces is dropped, and other text
            // is trimmed by trimSpecialSpaces.
            if (TextUtils.isEmpty(content.replaceAll(String.valueOf('\u3000'), ""))) {
                return;
            }
            content = TextUtil.trimSpecialSpaces(content);
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }

        UaHelper.getInstance(AppState.getApplication().getApplicationContext()).addAllInteractTimeAndTrack();
        UaHelper.getInstance(AppState.getApplication().getApplicationContext()).addSingleInteractTimeAndTrack();

        // Rejections by the repeat and same-text filters show a local tip in the chat instead of
        // sending.
        if (!ContentFilter.getInstance().filterRepeatTextMsg()) {
            GlobalForbidMsgContent messageContent = new GlobalForbidMsgContent(0, this.getString(R.string.send_repeat_tip), null, null, null, 0);
            addData2Adapter(messageContent);
            return;
        }

        if (!ContentFilter.getInstance().filterSameTextMsg(content)) {
            GlobalForbidMsgContent messageContent = new GlobalForbidMsgContent(0, this.getString(R.string.same_content_tip), null, null, null, 0);
            addData2Adapter(messageContent);
            return;
        }

        final String msgContent = content;
        // The bad-word check and the send event run through HandlerPool. A drawing-game answer is
        // also sent as a drawing message, and the input is closed through mBaseHandler.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                final boolean badContent = WordChecker.getInstance().checkBadWord(msgContent, mBoZhuUid);

                EventBus.getDefault().post(new IMStateMachine.SendTextEvent(msgContent, badContent));

                if (isFromDrawingAnswerInput()) {
                    sendDrawingMessage(msgContent);
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissChatFra();
                        }
                    });
                }
                KewlLiveLogger.log("ChatFraWatchLive:containsSensitiveWord" + " badContent: " + badContent + " uid: " + UserSession.getInstance().getUserId() + " vid: " + sVid + " " + msgContent);
            }
        });

        // A send that came from the speak guide reports its text and position; any other send
        // reports only the room.
        if (isClickSpeakGuide) {
            EventReporter.reportEvent(sVid, getOfficialId(), content, clickSpeakPosition);
        } else {
            EventReporter.report(sVid, getOfficialId());
        }
        userMsgCount++;
    }

    @Override
    public void setCMVideoPlayerFraDelegate(ChatFraSdk.CMVideoPlayerDelegate delegate) {
        cmPlayerDelegate = delegate;
    }

    @Override
    public void setDanmakuVisible(boolean open) {
        if (null != mDanmakuContainer) {
            // INVISIBLE keeps the danmaku container's layout space.
            mDanmakuContainer.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void setHeaderData() {
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }
    }

    @Override
    public void setLiveState(boolean isOnline) {
        super.setLiveState(isOnline);
    }

    @Override
    public void setShareUVNum(int uvNum, boolean needRefreshUv) {
        // Only a larger count is taken, for example 8 over 5, but not 3 over 5. It reaches the
        // share fragment only once share data has loaded.
        if (uvNum <= shareUvNum) {
            return;
        }
        shareUvNum = uvNum;
        BaseFra fra = shareFragment;
        if (fra != null && fra.isActivityAlive() && isShareDataLoaded) {
            shareFragment.setShareTab(shareUvNum);
        }
    }

    @Override
    public void setShowTaskShareToast(boolean showTaskShareToast) {
        this.showTaskShareToast = showTaskShareToast;
    }

    @Override
    public void setVideoInfo(VideoDataInfo info) {
        String log = " chatFragWatchLive setVideoInfo : " + info;
        super.setVideoInfo(info);
        if (pelmeNiaManager != null) {
            pelmeNiaManager.setVideoInfo(info);
        }

        // A non-empty bgColor repaints the root; an empty one leaves the current background.
        if (mVideoInfo != null && !StringUtils.isEmpty(mVideoInfo.getBgColor())) {
            if (mRootView != null) {
                mRootView.setBackgroundColor(Color.parseColor("#" + mVideoInfo.getBgColor()));
            }
        }
    }

    @Override
    public void showAdminDialog(boolean isKicking, boolean isConfirmedAdmin) {
        // Any open admin dialog is replaced. The field is cleared on dismiss or cancel, so it is
        // non-null only while one exists.
        if (admingSetOrCanelDialog != null && admingSetOrCanelDialog.isShowing()) {
            admingSetOrCanelDialog.dismiss();
        }
        admingSetOrCanelDialog = DialogSdkUtil.getAdminHintDialog(liveActivity, isKicking, isConfirmedAdmin);
        admingSetOrCanelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                admingSetOrCanelDialog = null;
            }
        });

        admingSetOrCanelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                admingSetOrCanelDialog = null;
            }
        });
        admingSetOrCanelDialog.show();
    }

    @Override
    public void showChatFra() {
        if (inputFragment == null) {
            return;
        }
        // Opens edit mode only when it is not open yet. It stamps lastPraiseTouchTime so
        // onChatTouch ignores the next second, and tells the delegate and the draw game.
        if (!inputFragment.isChatShowing()) {
            inputFragment.showEditMode();
            setTextInputVisible(true);
            lastPraiseTouchTime = System.currentTimeMillis();
            if (cmPlayerDelegate != null) {
                cmPlayerDelegate.onPlayerPause(true);
            }
            if (evnoVikController != null) {
                evnoVikController.onKeyboardShow();
            }
        }
    }

    @Override
    public void showCloseGuide() {
        // Shows the guide and records in preferences that it should not be shown again.
        if (closeGuideLayout != null) {
            closeGuideLayout.setVisibility(View.VISIBLE);
        }
        ConfigPrefs.getInstance().hideLiveCloseGuide();
    }

    @Override
    public void showUpLevelDialog(RightsInfo rightsInfo) {
        // The gift list refreshes before the level-up dialog so new rights are shown.
        refreshGiftList();
        super.showUpLevelDialog(rightsInfo);
        showUpLevelUser(rightsInfo);
    }

    @Override
    public void stopGuide() {
        if (guideToast != null) {
            guideToast.cancel();
        }
    }

    @Override
    public void stopMyVcall(VCall.StopReason reason) {
        // Logs the caller's stack trace with the reason; only the seat control is stopped.
        KewlLiveLogger.log("VcallPlay", "stopMyVcall " + reason + "   " + Log.getStackTraceString(new Throwable()));
        if (audioVcallControl != null) {
            audioVcallControl.stopMyself();
        }
    }

    @Override
    public boolean toRecharge(int rechargeNum) {
        // Opens the recharge dialog only when the base class allows this amount.
        if (!super.toRecharge(rechargeNum)) {
            return false;
        }
        buyGold(rechargeNum, null);
        return true;
    }

    @Override
    public void updateExtraKcoin(int value) {
        // Adds the extra value to the host count and then pushes every count to the views.
        mHostKCoin += (long) value;
        callbackKcoin();
    }

    @Override
    public void updateKcoin(int mainUserId, String diamond, String firstTopFansDiamond) {
        // Messages with main user 7000 are skipped. Otherwise the host count grows by rate times
        // diamonds, for example rate 2 and "10" add 20, or takes the larger of firstTopFansDiamond
        // and the current count.
        if (mainUserId != 7000) {
            KewlLiveLogger.log("updateKcoin  GiftMsgContent:" + firstTopFansDiamond + " old mHostKCoin:" + mHostKCoin);
            try {
                int kCoin = Integer.parseInt(diamond);
                if (TextUtils.isEmpty(firstTopFansDiamond)) {
                    mHostKCoin += (long) (mCoinRate * kCoin);
                } else {
                    mHostKCoin = Math.max(Long.parseLong(firstTopFansDiamond), mHostKCoin);
                }
                mVideoKCoin += kCoin * mCoinRate;
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
            callbackKcoin();
        }
    }

    @Override
    public int onReceive(ChargePrizeMsgContent item) {
        String log = "CharFraWhatchlive::onReceive " + item;
        if (item != null) {
            onReceiveChargePrizeMsg(item);
        }
        return 1;
    }

    @Override
    public int onReceive(final SittingRewardMsgContent item) {
        // The dialog is posted to the main thread, so this returns 1 before it is shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showSittingResult(item);
            }
        });
        return 1;
    }

    /**
     * Fixed answers for the watching side: scrolling may be set, HTTP messages are cancelled when
     * the page is destroyed, there is never a PK, and it is always a watch live.
     */
    @Override
    public boolean enableSetScroll() {
        return true;
    }

    /**
     * The video type passed to the share fragment by onShareClicked.
     */
    public final int getVidType() {
        return 15;
    }

    @Override
    public void hideWebView() {
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    @Override
    public boolean isPKIng() {
        return false;
    }

    @Override
    public boolean isWatchLive() {
        return true;
    }

    /**
     * The overrides from here on leave these callbacks without any effect in this fragment.
     */
    @Override
    public void onFullScreenClicked(View v) {
    }

    @Override
    public boolean onHeartNeedReQuestBeamInfo(String serverIp, int port, String connectData, int onlineUserCount, boolean needFetchAudienceList) {
        return false;
    }

    @Override
    public void onReceive(GroupMsg msg) {
    }

    @Override
    public void onReceive(LetterMsg msg) {
    }

    @Override
    public void onReceive(BaseNotificationMsgContent content) {
    }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, PushDataRequest pushDataRequest) {
    }

    @Override
    public void onReceiveTranslateText(LetterMsg letterMsg) {
    }

    @Override
    public void showFullScreen() {
    }

    @Override
    public void unShowFullScren() {
    }

    @Override
    public void upVCallAudienceLevel(String userid, int level) {
    }

    @Override
    public void userChatAction(String did) {
    }

    public final boolean isMessageAllowed() {
        return true;
    }

    /**
     * A single-use hook for the next orientation change, stored through setOrientationCallback and
     * cleared after one call.
     */
    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }
}
