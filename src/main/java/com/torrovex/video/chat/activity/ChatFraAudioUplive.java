/*
 * Runs the host side of an audio live room. onCreateView inflates the layout once and keeps it,
 * onViewCreated wires the top bar, chat list, gift panel, bottom entry panel, chest and bonus
 * managers, and the message, coin and letter handlers then update those views. A few shared fields
 * tie the handlers together: isSharePanelShown, giftPanelShowing, hostBottomDialog, inputFragment
 * and the coin counters mHostKCoin, giftValueTotal and starTotal. The back key, taps on the room
 * and allowRotate look at these fields and close an open share or gift panel before doing anything
 * else. onCreate registers the account and EventBus listeners, and onDestroy removes them with the
 * handler callbacks, the screen receiver and the letter receiver. The input and share fragments
 * exist only once the root view has been attached to a window, so every use of inputFragment or
 * liveShareFragment checks it for null first.
 */
package com.torrovex.video.chat.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.common.util.LiveConfig;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.BaseTracerImpl;
import analytics.event.EventReporter;
import app.live.user.dialog.AnchorDialogParams;
import com.app.show.pages.photo.camera.face.FaceLayer;
import com.app.util.PostALGDataUtil;
import com.app.GlobalEnv;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.AudioFansDialog;
import com.app.live.activity.dialog.InviteDialogManager;
import com.app.live.activity.dialog.SittingResultDialog;
import com.app.live.activity.dialog.UploadCoverManager;
import com.app.live.activity.fragment.LiveShareFragment;
import com.app.game.leveltemplet.LevelTempletGame;
import com.app.game.leveltemplet.LevelTempletSrcManager;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.util.ChatSDKUtil;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.letter.view.dialog.BlockListDialog;
import com.app.live.audio.HostAudioLiveVcallControl;
import com.app.live.audio.view.AudioHostBottomDialog;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.app.user.admin.event.AdminOperateEvent;
import com.app.user.anchor.level.AnchorLevelDialogManager;
import com.app.user.anchor.level.AnchorLevelUpData;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.DialogSdkUtil;
import app.user.follow.LevelUpPresenter;
import com.app.user.guardin.GuardinManager;
import com.app.user.guardin.NewGuardManager;
import com.app.user.login.presenter.util.StringUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.LanguageUtil;
import com.app.view.LowMemImageView;
import com.app.view.MarqueeText;
import com.app.view.PressAlphaImageView;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import app.chat.common.BonusDialogManager;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.emoji.view.WorldMsgInputView;
import com.torrovex.lvvideo.chat.gift.BonusManager;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.gift.HostBonusDialog;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.leaderboard.ContributionUserInfo;
import com.torrovex.lvvideo.chat.liveleaderboard.LiveLeaderBoardReport;
import com.torrovex.lvvideo.chat.manager.dialog.DialogManager;
import com.torrovex.lvvideo.chat.manager.dialog.IDialogManager;

import com.torrovex.lvvideo.chat.manager.entry.EntryFactory;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import app.ui.keyboard.KeyboardVisibilityListener;
import app.live.room.seat.PanelApi;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.request.param.NewTaskLiveRefreshMessage;
import app.pelmenia.PelmeNiaManager;
import com.torrovex.video.chat.pelmenia.PelmeNiaMessages;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import com.torrovex.lvvideo.chat.pelmenia.UpdateTaskDiamond;
import com.torrovex.lvvideo.chat.util.CRLog;
import com.torrovex.lvvideo.chat.LiveSoundManager;

import com.torrovex.lvvideo.chat.util.CaptureShare;
import com.torrovex.video.chat.util.ChatInfocUtil;
import com.torrovex.lvvideo.chat.util.CustomToast;
import com.torrovex.lvvideo.chat.util.FlashEnterMgr;
import com.torrovex.lvvideo.chat.util.LiveNewsUtil;
import com.torrovex.lvvideo.chat.util.ScreenRecorder;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.lvvideo.chat.bonus.BonusNamedMessages;
import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardInfo;
import com.app.letter.util.LetterReceiver;
import com.app.common.common.AsyncActionCallback;
import app.game.leveltemplet.LevelTempletDialogManager;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.torrovex.video.chat.vcall.PowerInfoMessage;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.view.PraiseView;
import com.torrovex.video.chat.view.RecordDialog;
import com.torrovex.video.chat.view.RecordShareFragment;
import com.torrovex.video.chat.whisper.view.WhisperBaseFra;
import com.torrovex.money.util.KCoinInfo;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.LiveTipsMsgContent;
import com.live.immsgmodel.StarMsgContent;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.nordaza.android.library.CropHelper;

/**
 * The fragment is its own listener for layout size changes, the screenshot share dialog, the
 * record dialog, keyboard visibility and world-message input, so those components call back into
 * the methods below.
 */
public class ChatFraAudioUplive extends ChatFraUpliveBase implements View.OnClickListener,
        CustomConstraintLayout.SizeChangeListener, CaptureShareDialog.ShareListener, RecordDialog.RecordListener,
        KeyboardVisibilityListener, WorldMsgInputView.WorldMsgListener {
    /**
     * Also the fragment tag under which onKick shows the recharge dialog.
     */
    public static final String TAG = "com.torrovex.cmvideo.chat.activity.ChatFraAudioUplive";
    public BlockListDialog blockListDialog;
    public String[] announcements;
    public ArrayList<LiveNewsUtil.CloudAnnounce> cloudAnnounces;
    /**
     * Read by toggleLiveState and onLiveTouch; while it is true, both of them return without
     * acting.
     */
    public boolean isSwitching;
    /**
     * Non-null from showHostBottomDialog until the dialog's onDialogAction callback clears it.
     * While it is set, a second bottom dialog is refused and allowRotate reports a panel as open.
     */
    public AudioHostBottomDialog hostBottomDialog;
    /**
     * Replaced by accountStatusListener on every account property change; onStreamError copies the
     * host's face, name, uid, verification and badge from it.
     */
    public AccountInfo accountInfo;
    /** The live's gift value and star count as the coin updates bring them in. */
    public int giftValueTotal;
    public int starTotal;
    /** The next share panel offers the screenshot share. */
    public boolean shareWithScreenshot;
    public TextView subtitleView;
    public CustomConstraintLayout customFrameLayout;
    public ChatMsgRelativeLayout chatMsgLayout;
    public FrameLayout shareContainer;
    public RecordDialog recordDialog;
    public RecordShareFragment recordShareFragment;
    public ScreenStateReceiver screenStateReceiver;
    public ServiceConfigManager serviceConfigManager;
    public ImageView countDownView;
    public View mClose;
    public ScreenRecorder mRecorder;
    public LiveBottomEntryLayout bottomEntryLayout;
    public LiveShareFragment liveShareFragment;
    public View chatLayout;
    public View bonusLayout;
    public PressAlphaImageView arrowButton;
    /**
     * Number of gift messages seen per sender uid in this room, kept by countGift; onReceiveMsg
     * uses the count to choose each gift's count type.
     */
    public HashMap<String, Integer> giftCountMap;
    public HostBonusDialog hostBonusDialog;
    /**
     * Time of the last tap that toggled the live state; onLiveTouch lets such a toggle happen at
     * most once every 1500 ms.
     */
    public long lastTouchTime;
    /**
     * Set when onUserLeft opens the edit mode; onLiveTouch ignores every touch for the following
     * 1000 ms.
     */
    public long lastInputTime = 0L;
    /**
     * Flipped by each onVideoReady call; the back key, allowRotate, onLiveTouch and onLiveEnd all
     * read it to tell whether the share panel is up.
     */
    public boolean isSharePanelShown = false;
    /**
     * Set by onKick and cleared by the dialog's dismiss listener; while it is set,
     * onActivityResult passes every result on to it.
     */
    public RechargeBaseDialogFragment rechargeDialog = null;
    public FaceLayer.FaceShowCallback faceShowCallback = null;
    public boolean isLevelUpDelayed = false;
    public CommonIMLive liveSolution = null;
    /**
     * Bound to the main looper so that posts from background callbacks run on the UI thread;
     * onDestroy removes every callback still pending on it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public AccountManager.StatusChangeListener accountStatusListener = new AccountManager.StatusChangeListener() {
        @Override
        public void onCurrentAccountPropertyChanged(int property) {
            accountInfo = AccountManager.getInst().getAccountInfo();
        }
    };
    public final ArrayList<GiftShowItemBean> giftShowItems = new ArrayList<>();
    /**
     * Posted once by scheduleTick; it sends a single task refresh request and does not post itself
     * again.
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            requestTaskRefresh();
        }
    };
    public int countDownCount = 3;
    /**
     * Handed to the HostBonusDialog built in init: a dismissal hides the keyboard, recharge opens
     * the coin purchase and a chest request opens the chest dialog once chestManager exists.
     */
    public HostBonusDialog.HostBonusInterface hostBonusListener = new HostBonusDialog.HostBonusInterface() {
        @Override
        public void onDialogDismissed() {
            hideKeyboard();
        }

        @Override
        public void onDialogTapped() {
        }

        @Override
        public void openCoinRecharge() {
            onBuyGold();
        }

        @Override
        public void openChest(int chestType) {
            if (chestManager != null) {
                chestManager.showChestDialog();
            }
        }
    };
    public int counter = 0;
    /**
     * Given to the gift fragment as its dismiss listener; tapping the gift bag brings the bottom
     * entry panel back.
     */
    public ChatGiftFragmentV2.DoneCallback giftFraHideListener = new ChatGiftFragmentV2.DoneCallback() {
        @Override
        public void onClickGiftBag() {
            entryManager.setPanelVisible(true);
        }
    };
    /**
     * Posted 3 s after initCaptureShare; it starts screenshot listening only if captureShare has
     * been built by then.
     */
    public Runnable captureShareRunnable = new Runnable() {
        @Override
        public void run() {
            if (captureShare != null) {
                captureShare.startListening(screenShotListener);
            }
        }
    };
    /**
     * Only raised through onSeatChanged, or set outright by setPraiseCount; onVideoReady passes it
     * to the share fragment as its score.
     */
    public int praiseCount = 0;
    /** The room state only the audio broadcast keeps (its older chat base held it). */
    public boolean isChatEnabled = true;
    /** A vcall share is pending: the next share panel opens in the vcall scene. */
    public boolean isVcallActive;
    /**
     * When true, the chat layout is hidden while the input is up and the fold arrow stays gone;
     * when false, the arrow is toggled in its place.
     */
    public boolean gameFloatShown;
    public boolean canShowGuide = true;
    public boolean canShowH5;
    public boolean evnoVikActive;
    /**
     * Counts the ChatMsgContent messages passed through onReceiveMsg.
     */
    public int chatMsgCount;
    public int liveRank;
    /**
     * Timestamp of the last accepted click; onClick drops clicks for which
     * CommonsSDK.isRecentEvent reports this time as recent.
     */
    public long lastActionTime;
    public CaptureShare captureShare;
    public CaptureShare.ScreenShotListener screenShotListener;
    public BonusSettingDialog bonusSettingDialog;
    public BonusNamedMessages.BonusNamedList bonusNamedList;
    public Dialog bonusDialog;
    public Dialog garteViaDialog;
    public Dialog contributionListDialog;
    public GuardinManager guardinManager;
    public UploadCoverManager uploadCoverManager;
    public InviteDialogManager inviteDialogManager;
    public LevelTempletDialogManager levelTempletDialogManager;
    public LevelTempletGame levelTempletGame;
    public AnchorLevelDialogManager anchorLevelDialogManager;
    /**
     * Shared by the invite dialog manager and the upload cover manager.
     */
    public final ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock2 = new ExclusiveDialogBaseManager.ExclusiveDialogLock();
    public DialogManager dialogManager;
    public FlashEnterMgr flashEnterMgr;
    public FlashEnterMgr.OnTriggerAnimListener flashTriggerListener;
    public LeaderBoardInfo leaderBoardInfo;
    /**
     * Set on the audience list in initTopViews, so a tap opens the fans sheet.
     */
    public View.OnClickListener fansButtonListener = v -> showFansDialog();
    public AudioFansDialog fansDialog;
    public RelativeLayout rootLayout;
    public FrameLayout gameContainer;
    public ViewStub gameViewStub;
    public View bottomBar;
    public ViewGroup bottomBar2;
    public TextView tipTextView;
    public TextView titleView;
    public TextView starNumView;
    public TextView sysMsgView;
    public LinearLayout toolbarLayout;
    public FrameLayout micContainer;
    public RecyclerView headIconRecycler;
    public View flashView;
    public View marqueeView;
    public View hotRankView;
    public LowMemImageView marqueeIcon;
    public LowMemImageView flashImage;
    public MarqueeText marqueeText;
    public ProgressBar marqueeProgress;
    public FrameLayout enterContainer;
    public FrameLayout flashEnterContainer;
    /** Hands the letters this room receives to the fragment's handlers. */
    public LetterReceiver letterReceiver = new LetterReceiver() {
        @Override
        public int onReceive(LetterSysMsgContent content) {
            return onSysMsg(content);
        }

        @Override
        public void onReceive(LetterMsg msg) {
            onLetterMsg(msg);
        }

        @Override
        public void onReceive(BaseNotificationMsgContent content) {
        }

        @Override
        public void onReceive(GroupMsg msg) {
            onGroupMsg(msg);
        }

        @Override
        public void onReceiveTranslateText(LetterMsg msg) {
            onLetterRead(msg);
        }

        @Override
        public void onReceiveGreetResp(UserInfo userInfo, SendLetterMessage message) {
            onLetterSent(userInfo, message);
        }

        /** Charge prizes and sitting rewards reach the room through its MessageReceiver (onReceive below). */

        @Override
        public int onReceive(com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent content) {
            return 2;
        }

        @Override
        public int onReceive(com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent content) {
            return 2;
        }
    };

    /**
     * Returns early during a switch, after onKick has disabled chat, or when no account is logged
     * in, in which case the login screen starts with arguments 2 and 5. Otherwise it asks for a
     * token check and enables the message list, then either closes an open keyboard or opens the
     * chat input through onUserLeft.
     */
    public final void toggleLiveState() {
        if (isSwitching) {
            return;
        }
        if (!isChatEnabled) {
            return;
        }
        if (!AccountManager.getInst().isAccountLogIn()) {
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 5);
            return;
        }
        SessionManager.getInst().authenToken(null);

        if ((inputFragment != null)) {
            setMessageListEnabled(true);

        } else {
            setMessageListEnabled(true);
        }
        // In both cases an open keyboard is only hidden; without a keyboard, onUserLeft opens the
        // edit mode, and it does nothing if the chat input is already showing.
        if (inputFragment != null && inputFragment.isChatShowing()) {
            if (isKeyboardShowing()) {
                hideKeyboard();
            } else {
                onUserLeft();
            }
            isSwitching = false;
        } else {
            if (isKeyboardShowing()) {
                hideKeyboard();
            } else {
                onUserLeft();
            }
            isSwitching = false;
        }
    }

    /**
     * Falls back to type 1 while no video info is set, the same default onViewCreated uses for the
     * upload cover manager.
     */
    public int getVideoType() {
        VideoDataInfo mVideoInfo = this.mVideoInfo;
        if (mVideoInfo == null) {
            return 1;
        }
        return mVideoInfo.getVtype();
    }

    /**
     * Posts the keyboard hiding to the main handler, so callers on any thread can use it.
     */
    public void onLeaveRoom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        });
    }

    /**
     * Toggles the share panel. It first hides bottom entry item 1 and the keyboard, and a
     * match-product build hands off to onShareClicked instead. Nothing else happens until both
     * liveShareFragment, made when the root is attached, and mVideoInfo exist. Callers such as the
     * back key, room taps, allowRotate and the share button count on a second call closing the
     * panel.
     */
    @Override
    public void onVideoReady() {
        entryManager.hideItem(1);
        hideKeyboard();
        if (CommonsSDK.isMatchProduct()) {
            onShareClicked();
            return;
        }

        if (liveShareFragment != null && mVideoInfo != null) {
            liveShareFragment.setEatGameScore(praiseCount);
            liveShareFragment.setmShareVidType(getShareCode());
            liveShareFragment.setmShareScenes(getShareType());

            // Example: with the panel closed, a call opens it; a second call closes it. If a
            // screenshot share is pending, the panel stays open even when it was already open.
            isSharePanelShown = !isSharePanelShown;
            if (shareWithScreenshot) {
                isSharePanelShown = true;
            }

            if (isSharePanelShown) {
                shareContainer.setVisibility(View.VISIBLE);
                // Tracking is reported only when the panel opens, not when it closes.
                new BaseTracerImpl("kewl_190003")
                        .putString("kid", "1")
                        .putString("source", "1")
                        .putString("liveid2", mVideoInfo.getVideoId())
                        .putString("userid2", AccountManager.getInst().getCurrentUserId())
                        .report();
            } else {
                shareContainer.setVisibility(View.GONE);
            }

            liveShareFragment.setShareSource(0);

            // A pending vcall share is used once: it sets scene 6 and is cleared. The screenshot
            // branch below runs afterwards and sets scene 8, so a screenshot share replaces the
            // vcall scene.
            if (isVcallActive) {
                isVcallActive = false;
                liveShareFragment.setmShareScenes(6);
            }

            // The screenshot path and share mode 8 go on the object returned by clone(), prepared
            // with source 1. The plain branch prepares mVideoInfo with source 0.
            if (shareWithScreenshot) {
                VideoDataInfo shareVideoDataInfo = mVideoInfo.clone();
                shareVideoDataInfo.proxy.access_videocapture(mSharePath, 2);
                shareVideoDataInfo.build();
                liveShareFragment.setmShareScenes(8);
                liveShareFragment.onVideoInfo(shareVideoDataInfo);
            } else {
                liveShareFragment.onVideoInfo(mVideoInfo);
            }
            // Cleared after use, so the next toggle shares the plain video info again.
            shareWithScreenshot = false;

            liveShareFragment.show(Boolean.valueOf(isSharePanelShown));
            // Keeps the bottom entry panel hidden while the share panel is open.
            setAudioEnabled2(isSharePanelShown);
        }
    }

    /**
     * Posts the record dialog cleanup to the main handler, so callers on any thread can use it.
     */
    public void onStatusChanged() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissRecordDialog(true);
            }
        });
    }

    @Override
    public void onKeyboardShown() {
        setInputLayoutVisible(true);
    }

    /**
     * Refreshes the host fields through onStreamError, then builds the screenshot watcher and its
     * listener. Listening starts 3 s later through captureShareRunnable, starts again on every
     * onStart and ends on every onStop.
     */
    public final void initCaptureShare() {
        onStreamError();
        captureShare = new CaptureShare(getActivity());
        screenShotListener = new CaptureShare.ScreenShotListener() {
            @Override
            public void onScreenshot(String screenShotPath) {
                // The path is stored before the check, so a later share uses the latest shot even
                // when a dialog was already up.
                mSharePath = screenShotPath;
                // A shot opens the share dialog only when none is up. onShowFailed and
                // onDismiss clear the field, so the next shot can show one.
                if (isAdded() && mShareDialog == null) {
                    initCaptureShareDialog();
                    mShareDialog.captureScreen(mSharePath);
                }
            }
        };
        mHandler.postDelayed(captureShareRunnable, 3000L);
    }

    /**
     * Passes the result flag to the recorder and shows the close button again, which onRecordStart
     * hid while recording.
     */
    @Override
    public void onRecordResult(boolean enabled) {
        if (mRecorder != null) {
            mRecorder.stopRecord(enabled);
            mClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: the first gift from uid "a" stores 1 and returns 1; the third returns 3. The map is
     * created on demand, so calls made before init still count.
     */
    public final int countGift(String uid) {
        if (giftCountMap == null) {
            giftCountMap = new HashMap<String, Integer>();
        }

        Integer value = giftCountMap.get(uid);
        if (value == null) {
            giftCountMap.put(uid, 1);
            return 1;
        }
        giftCountMap.put(uid, value.intValue() + 1);
        return value.intValue() + 1;
    }

    /**
     * Hides the input bar, slides the top view and the game container back to their places (the
     * out direction ends at 0), moves focus to the room layout and resets the input mode.
     */
    @Override
    public void onKeyboardHidden() {
        setInputLayoutVisible(false);
        animateViewSlide(false, rootLayout);
        animateViewSlide(false, gameContainer);
        if (customFrameLayout != null) {
            customFrameLayout.requestFocus();
        }
        hideInputPanel();
    }

    public void onStreamError() {
        // accountInfo is set only by the account listener, so until some property changes, these
        // host fields keep whatever values they already held.
        if (accountInfo != null) {
            sLogo = accountInfo.face;
            sMyName = accountInfo.nickname;
            mBoZhuUid = accountInfo.uid;
            mUserVerifyType = accountInfo.isVerified;
            mWornBadge = accountInfo.wornBadge;
        }

        // The guardian manager is built only once, and only when a host id is known and the dialog
        // lock exists. The guard presenter asks for the guard fans again on every call.
        if (guardinManager == null &&
                !TextUtils.isEmpty(mBoZhuUid) &&
                dialogLockTwo != null) {
            guardinManager = new GuardinManager(mBoZhuUid, 2);
        }

        if (guardinManager != null) {
            guardinManager.onStageChanged(mBoZhuUid);
        }

        if (mLiveGuardPresenter != null) {
            mLiveGuardPresenter.initGuardFans();
        }
    }

    /**
     * Opens the chat input in edit mode with edit target 0. It closes the gift panel first through
     * sendVCallGift(true, null), and does nothing if the input is already showing or not yet
     * created.
     */
    @Override
    public void onUserLeft() {
        if (inputFragment == null) {
            return;
        }
        if (!inputFragment.isChatShowing()) {
            inputFragment.setEditTarget(0);
            sendVCallGift(true, null);
            inputFragment.showEditMode();
            setInputLayoutVisible(true);
            // Records the time so that onLiveTouch ignores the touches of the next second.
            lastInputTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns true only when the share panel, the gift panel, the host bottom dialog and a visible
     * H5 dialog are all closed. With tip set, it also closes the first open one it finds, so a
     * caller such as the share button acts only on a tap that finds nothing open.
     */
    @Override
    public boolean allowRotate(boolean tip) {
        if (isSharePanelShown) {
            if (tip) {
                onVideoReady();
            }
            return false;
        }
        if (giftPanelShowing) {
            if (tip) {
                sendVCallGift(true, null);
            }
            return false;
        }
        if (hostBottomDialog != null) {
            if (tip) {
                hostBottomDialog.dismiss();
            }
            return false;
        }

        if (h5DialogFragment != null && h5DialogFragment.isVisible()) {
            if (tip) {
                h5DialogFragment.dismissDialog();
            }
            return false;
        }
        return true;
    }

    public void setAudioEnabled2(boolean enabled) {
        // An open keyboard counts as enabled: with enabled false and the keyboard up, the entry
        // panel still hides.
        boolean value = enabled || isKeyboardShowing();

        if (chatLayout != null && gameFloatShown) {
            chatLayout.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
        }
        entryManager.setPanelVisible(!value);
    }

    /**
     * Runs 5 s after onActivityCreated. It needs the guide to be allowed, the cloud invite flag to
     * be 1 and the invite not yet recorded as shown for the current user. It clears every dialog
     * first, and the invite button then toggles the share panel.
     */
    public final void showInviteDialog() {
        if (canShowGuide && CloudConfigDefine.getInviteChatroomShow() == 1
                && !ServiceConfigManager.getInstance(getContext())
                        .getShowInviteDialog(AccountManager.getInst().getCurrentUserId())) {
            clearAllDialogs();

            inviteDialogManager = new InviteDialogManager(exclusiveDialogLock2, getContext(), new InviteDialogManager.OnClickBtnListener() {
                @Override
                public void onButtonClicked(int i) {
                    onVideoReady();
                }
            });
            inviteDialogManager.tryShowDialog();
        }
    }

    /**
     * Showing builds a new block list dialog each time. Dismissing is skipped while afterSave is
     * true, that is between onSaveInstanceState and the next onStart, onResume or
     * onActivityResult.
     */
    public void showBannedDialog(boolean isShow) {
        if (!isActivityAlive()) {
            return;
        }
        if (isShow) {
            blockListDialog = BlockListDialog.newSimpleInstance(getActivity(), getVid(), mBoZhuUid, false);
            blockListDialog.show(getChildFragmentManager(), "banned");
        } else {
            if (blockListDialog != null && !afterSave) {
                blockListDialog.dismiss();
            }
        }
    }

    /**
     * Animates the countdown image over 800 ms rounds with repeat count 2, and hides the view when
     * the animation ends.
     */
    public void startCountDownAnimation(boolean show) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnimator.setTarget(countDownView);
        valueAnimator.setRepeatCount(2);
        valueAnimator.setDuration(800L);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (countDownView != null) {
                    countDownView.setVisibility(View.GONE);
                }
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (countDownView == null) {
                    return;
                }
                // one image level per 800 ms round
                int value = (int) (animation.getCurrentPlayTime() / 800);
                // Example: at a play time of 1700 ms, 1700 / 800 gives 2, so level 3 is shown.
                countDownView.setImageLevel(value + 1);
            }
        });

        valueAnimator.start();
    }

    @Override
    public void onDialogShown() {
    }

    /**
     * The record dialog's own callback; clearing the field keeps dismissRecordDialog from
     * dismissing it a second time.
     */
    @Override
    public void onDialogDismissed() {
        recordDialog = null;
    }

    /**
     * Hides the close button while recording; onRecordResult shows it again.
     */
    @Override
    public void onRecordStart() {

        if (mRecorder != null) {
            mRecorder.startRecording();
            mClose.setVisibility(View.GONE);
        }
    }

    /**
     * 当返回按钮按下时
     */
    @Override
    public boolean onBackKeyPressed() {
        CRLog.log("on back key pressed");
        if (isSharePanelShown) {
            onVideoReady();
            return true;
        }
        if (isChatEnabled && (inputFragment != null)) {
            toggleLiveState();
            return true;
        }
        if (hasGiftAnimation()) {
            stopGiftAnimation();
            return true;
        }
        if (isWhisperPanelShowing()) {
            onWhisperFraBackPress();
            return true;
        }
        if (giftPanelShowing && giftFragment != null) {

            sendVCallGift(true, null);
            return true;
        }
        return false;
    }

    /**
     * Gates the rank and gold card views in onViewCreated on the base video info check, and logs
     * the result.
     */
    public boolean canShowPanels() {
        boolean checkVideoInfo = super.checkVideoInfo();
        LogHelper.d(TAG, "checkVideoInfo = " + checkVideoInfo);
        return checkVideoInfo;
    }

    /**
     * Calls the base hideAll and then dismissRecordDialog, which calls hideAll again and also
     * closes the bonus, invite, anchor, level-up and other dialogs listed in
     * collectVisibleDialogs.
     */
    public void clearAllDialogs() {
        super.hideAll();

        dismissRecordDialog(false);
    }

    /**
     * Builds the host-side gift panel for the vcall gift type, aimed at this room. The video id
     * replaces the room id in the target when video info exists.
     */
    public final void initGiftFragment() {
        giftFragment = new ChatGiftFragmentV2();
        giftFragment.setActivity(act);
        giftFragment.setHostActivity(act);
        giftFragment.setRoomId(sVid);
        SendGiftTargetInfo targetInfo = new SendGiftTargetInfo(mBoZhuUid, sVid, sLogo, sMyName, "", mBoZhuUid, CommonsSDK.GiftType.VCALL);
        if (mVideoInfo != null) {
            targetInfo.setVid(mVideoInfo.getVideoId());
        }
        giftFragment.setTargetInfo(targetInfo);
        giftFragment.setGiftSelectionListener(new ChatGiftFragmentV2.GiftSelectionListener() {
            @Override
            public void onGiftSelected(GiftSession session) {
                // While the bonus setting dialog is open, a selected gift fills that dialog's gift
                // id and image.
                if (bonusSettingDialog != null && bonusSettingDialog.isShowing() && session.getGift() != null) {
                    bonusSettingDialog.setGift(session.getGift().getId(), session.getGift().getImg());
                }
            }

            @Override
            public void onBagSelected(GiftRoomInfo roomInfo) {
            }

            @Override
            public void onRoomInfoSelected(GiftRoomInfo info) {
            }

            @Override
            public void onSessionSelected(GiftSession session) {
            }
        });
        giftFragment.setDismissListener(giftFraHideListener);
        giftFragment.setHost(true);
        // The transaction is committed only while the activity is alive and the fragment is added;
        // otherwise giftFragment is set but not placed in the container. commitAllowingStateLoss
        // lets the commit happen after the state has been saved, at the cost of losing it on
        // restore.
        if (isActivityAlive() && !act.isFinishing() && !act.isDestroyed() && isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.chat_gift_container, giftFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Resets the input mode and hides the input bar, but only if the chat input is showing.
     */
    public void hideInputPanel() {
        if (inputFragment == null) {
            return;
        }
        if (inputFragment.isChatShowing()) {
            inputFragment.resetInputMode();
            setInputLayoutVisible(false);
        }
    }

    public String getEntryText() {
        return AccountManager.getInst().getCurrentUserId();
    }

    /**
     * Share callback of the screenshot dialog. It marks a screenshot share and stores the path,
     * dismisses the dialog, and then onVideoReady opens the share panel, since a pending
     * screenshot forces it open.
     */
    @Override
    public void onShare(String path) {
        if (liveShareFragment != null) {
            shareWithScreenshot = true;
            mSharePath = path;

            dismiss();
            onVideoReady();
            new BaseTracerImpl("kewl_share_screenshot2")
                    .putInt("kid", 1)
                    .report();
        }
    }

    @Override
    public ChatGiftFragmentV2 getGiftFragment() {
        return giftFragment;
    }

    public void onTimeout() {
        if (liveSolution != null) {
            liveSolution.setDrawGameStart(false);
        }
    }

    /**
     * Returns 33 while evnoVikActive, else 1; onVideoReady passes it as the share scene.
     */
    public final int getShareType() {
        if (evnoVikActive) {
            return 33;
        }

        return 1;
    }

    /**
     * Clearing the dialog field lets the next screenshot build a new share dialog.
     */
    @Override
    public void onShowFailed() {
        mShareDialog = null;
        isAvailable = true;
    }

    public Rect getVcallRect(String uid) {
        return getRectByUid(uid, false);
    }

    @Override
    public String getVid() {
        return sVid;
    }

    /**
     * Opens the recharge flow through onKick only when the base toRecharge(which) returns true,
     * and returns that result.
     */
    public boolean allowRapidClick(int which) {
        if (!super.toRecharge(which)) {
            return false;
        }
        onKick(which, null);
        return true;
    }

    /**
     * True only while the live is online and playing.
     */
    public boolean isLiveInteractive() {
        return isLiveOnline && isPlaying;
    }

    /**
     * The force flag is not read. It calls hideAll, closes the dialogs listed in
     * collectVisibleDialogs, and then dismisses and drops the record dialog if one exists.
     */
    public void dismissRecordDialog(boolean force) {
        super.hideAll();
        collectVisibleDialogs(recordDialog);
        if (recordDialog != null) {
            recordDialog.dismissDialog();
            recordDialog = null;
        }
    }

    /**
     * Called from onCreate, before any view exists, so it sets up only non-view state. The
     * keyboard listener added here is removed in onDestroy.
     */
    public final void init() {
        serviceConfigManager = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication());

        announcements = LiveNewsUtil.loadNewsContents();
        cloudAnnounces = LiveNewsUtil.loadAnnounces();
        giftCountMap = new HashMap<String, Integer>();

        // The host bonus dialog is built once here with the bonus list as it stands at this point.
        hostBonusDialog = new HostBonusDialog(act, hostBonusListener, bonusNamedList);

        if (dialogManager != null) {
            dialogManager.setBottomEntryListener(new IDialogManager.OnBottomEntryDialogListener() {
                @Override
                public void onBottomEntryChanged() {
                    hideKeyboard();
                }
            });
        }
        if (keyboardManager != null) {
            keyboardManager.addListener(this);
        }
    }

    public final void initView() {
        // The input fragment, made once the root is attached, resizes with the room's chat layout.
        chatfragmentLayout = (CustomConstraintLayout) mRootView.findViewById(R.id.chat_fragment_layout);
        initTopViews();
        initChatViews();
        countDownView = (ImageView) mRootView.findViewById(R.id.count_down);
    }

    /**
     * Shows the bonus layout when BonusManager holds bonus gold, and removes it otherwise. While
     * the share panel is open it is made invisible, keeping its space. Runs from onViewCreated and
     * 700 ms after each onResume.
     */
    public void onLiveEnd() {
        if (bonusLayout != null) {
            if (BonusManager.getInstance().getBonusGold() != null) {
                bonusLayout.setVisibility(isSharePanelShown ? View.INVISIBLE : View.VISIBLE);
            } else {
                bonusLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bottom input bar follows visible, and the bottom entry panel takes the opposite state.
     * Depending on gameFloatShown, either the chat layout or the fold arrow is swapped with the
     * input.
     */
    public final void setInputLayoutVisible(boolean visible) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (chatLayout != null && gameFloatShown) {
            chatLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        entryManager.setPanelVisible(!visible);
        if (arrowButton != null && !gameFloatShown) {
            arrowButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Drops the gifts queued in the animator; the back key uses this when an animation is playing.
     */
    public final void stopGiftAnimation() {
        if (giftAnimator != null) {
            giftAnimator.clearGifts();
        }
    }

    /**
     * Builds the enter-effect manager with the current trigger listener and looks up its two
     * containers.
     */
    public final void initFlashEnter() {
        flashEnterMgr = new FlashEnterMgr();
        flashEnterMgr.setListener(flashTriggerListener);
        enterContainer = (FrameLayout) mRootView.findViewById(R.id.lv60_join_container);
        flashEnterContainer = (FrameLayout) mRootView.findViewById(R.id.enter_container);
    }

    /**
     * Runs its body only once, while bottomEntryLayout is still null. Item 20's action opens the
     * host bottom dialog, and findItem(204) must return an item, because its view is read without
     * a check.
     */
    public void initBottomEntry() {
        if (bottomEntryLayout == null) {
            bottomEntryLayout = (LiveBottomEntryLayout) mRootView.findViewById(R.id.layout_bottom_entry);

            entryManager.populatePanel(20, true, false, 0);

            entryManager.setActionCallback(20, new PanelApi.ItemAction() {
                @Override
                public void onAction(PanelApi panel) {
                    showHostBottomDialog();
                }
            });

            entryManager.setContainer(bottomEntryLayout);
            initFlodImage();

            // The panel's whisper entry (204), as the audio watch room hands it: given the root, the
            // entry's hiding for the host hid the whole layer and any tap on it reached the entry.
            initWhisperEntry(entryManager.findItem(204).getView());
        }
    }

    /**
     * Writes the current coin count into the diamond label and the logged-in account's short id
     * into the id label; the account info is read without a null check. The top share button first
     * closes any open panel through allowRotate(true), and toggles the share panel only when
     * nothing was open.
     */
    public final void initTopViews() {
        tipTextView = (TextView) mRootView.findViewById(R.id.audio_short_id);
        subtitleView = (TextView) mRootView.findViewById(R.id.diamond_tv);
        subtitleView.setText("" + mHostKCoin);

        toolbarLayout = (LinearLayout) mRootView.findViewById(R.id.top_content);
        rootLayout = (RelativeLayout) mRootView
                .findViewById(R.id.top_view);

        tipTextView.setText("" + AccountManager.getInst().getAccountInfo().shortId);
        tipTextView.setVisibility(View.VISIBLE);

        toolbarLayout.setOnClickListener(this);
        micContainer = (FrameLayout) mRootView.findViewById(R.id.top_fra);

        titleView = (TextView) mRootView.findViewById(R.id.audio_live_title);

        mClose = mRootView.findViewById(R.id.img_close);
        mClose.setOnClickListener(this);
        headIconRecycler = (RecyclerView) mRootView.findViewById(R.id.scrollView_linearlayout);
        bottomBar2 = (ViewGroup) mRootView.findViewById(R.id.audio_audience_list);
        bottomBar2.setOnClickListener(fansButtonListener);
        mRootView.findViewById(R.id.top_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowRotate(true)) {
                    onVideoReady();
                    PostALGDataUtil.postLmFunction(1615);
                }
            }
        });
    }

    /**
     * Looks up the fold arrow and removes it while a game float is shown.
     */
    public final void initFlodImage() {
        arrowButton = (PressAlphaImageView) mRootView.findViewById(R.id.layout_flod);
        if (gameFloatShown) {
            arrowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mHostKCoin in the diamond label once initTopViews has found it.
     */
    public void updateCoinCount() {
        if (subtitleView != null) {
            subtitleView.setText("" + mHostKCoin);
        }
    }

    /**
     * Mirrors the chat list for right-to-left languages and binds the list controller to the
     * host's own chat layout.
     */
    public final void initChatViews() {
        chatMsgLayout = (ChatMsgRelativeLayout) mRootView
                .findViewById(R.id.chat_fra_scroll);
        if (LanguageUtil.isLayoutRTL()) {
            chatMsgLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        chatMsgLayout.setCallBack(new ChatMsgRelativeLayout.TouchInterceptor() {

            @Override
            public boolean onInterceptTouch(View view, MotionEvent ev) {
                // A tap that ends on the chat list closes the input panel. Returning false lets
                // the list still receive the touch.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    hideInputPanel();
                }
                return false;
            }
        });
        initChatListController();
        mChatListController.setBroadcasterInfo(true, sVid); // the host's own list: host-side rows
        mChatListController.setChatMode(10);
        mChatListController.bindView(chatMsgLayout);
    }

    public final void initMarqueeViews() {
        flashView = mRootView.findViewById(R.id.marquee_item);
        marqueeView = mRootView.findViewById(R.id.marquee_layout);
        marqueeIcon = (LowMemImageView) mRootView.findViewById(R.id.marquee_icon);

        hotRankView = mRootView.findViewById(R.id.jump_tv);
        marqueeText = (MarqueeText) mRootView.findViewById(R.id.hot_rank_container);
        flashImage = (LowMemImageView) mRootView.findViewById(R.id.hot_rank_flash);
        marqueeProgress = (ProgressBar) mRootView.findViewById(R.id.top_progress_bg);
    }

    /**
     * The invite check is posted on mBaseHandler, not mHandler, so the mHandler cleanup in
     * onDestroy does not reach it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInviteDialog();
            }

        }, 5000L);
    }

    /**
     * Clears afterSave and then routes the result. The share fragment gets only codes whose upper
     * 16 bits are zero, and the recharge dialog gets every result while it exists. Code 4660 with
     * RESULT_OK hands the projection to the recorder and opens the record dialog, 102 fills the
     * bonus gift, and 127 or 128 feed the cover crop. Otherwise an open record share fragment gets
     * the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        afterSave = false;
        Log.d("UpliveState", "ChatFraUplive :: onActivityResult() params: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], mAfterOnSave = [" + afterSave + "]");
        // Example: 102 >> 16 is 0, so it reaches the share fragment; 65638 >> 16 is 1, so it does
        // not.
        if (requestCode >> 16 == 0) {
            if (liveShareFragment != null) {
                liveShareFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 4660 && resultCode == Activity.RESULT_OK) {
            if (mRecorder != null) {
                mRecorder.setRecordClient(recordClient);
                mRecorder.setProjectionResult(resultCode, data);
                recordDialog = new RecordDialog(act);
                recordDialog.setListener(this);
                recordDialog.setLiveId(sVid);
                recordDialog.setUserId(mBoZhuUid);
                recordDialog.showDialog();
            }
        }
        // This is an else-if chain, so a 102 result without RESULT_OK or data falls through to the
        // record share fragment check.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            if (bonusSettingDialog != null && bonusSettingDialog.isShowing()) {
                bonusSettingDialog.setGift(data.getStringExtra("gift_id"), data.getStringExtra("gift_url"));
            }
        } else if (recordShareFragment != null && recordShareFragment.isShowing()) {
            recordShareFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 127 || requestCode == 128)) {
            if (uploadCoverManager != null && uploadCoverManager.getDialog() != null) {
                CropHelper.handleResult(requestCode, resultCode, data, uploadCoverManager.getDialog(), 6);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isRecentEvent(lastActionTime)) {
            return;
        }
        lastActionTime = System.currentTimeMillis();
        int id = v.getId();
        // Outcomes of the nested id checks: the user head and the official host layout open the
        // current user's card. The official head opens the channel when one is live, and the coin,
        // praise and top content areas open the H5 leaderboard. Rank items open it in the other
        // mode, friend_count does nothing, and each remaining id has its own branch below.
        if (id != R.id.img_user_head && id != R.id.official_host_layout) {
            if (id == R.id.img_official_head_new) {
                // With a programme set, this opens the official channel and returns early,
                // skipping the tracking post.
                if (isOfficialChannelLive()) {
                    subscribeOfficialChannel();
                    return;
                }
            } else if (id != R.id.kcoin_container && id != R.id.kcoin_and_praise_container && id != R.id.top_content) {
                if (id != R.id.layout_rank_item && id != R.id.leader_board_flash_view) {
                    if (id == R.id.star_num) {
                        openH5LeaderBoard(false);
                        PostALGDataUtil.postLmFunction(1607);
                    } else if (id == R.id.img_close) {
                        if (uplivePanelListener != null) {
                            uplivePanelListener.clearSticker();
                        }
                        PostALGDataUtil.postLmFunction(1605);
                    } else if (id == R.id.txt_invite) {
                        if (uplivePanelListener != null) {
                            uplivePanelListener.onCleared();
                        }
                        PostALGDataUtil.postLmFunction(1602);
                    } else if (id != R.id.friend_count) {
                        if (id == R.id.send_button) {
                            sendMessage();
                        } else if (id == R.id.user_title) {
                            if (isOfficialChannelLive()) {
                                subscribeOfficialChannel();
                                return;
                            }
                            showAnchorDialog(AnchorDialogParams.fromUserId(AccountManager.getInst().getCurrentUserId()));
                            PostALGDataUtil.postLmFunction(1601);
                        } else if (id == R.id.promotion_img) {
                            hideKeyboard();
                            if (AccountManager.getInst().isAccountLogIn()) {
                                onTaskIconClicked();
                            } else {
                                ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 5);
                            }
                        } else if (id == R.id.view_guard_star) {
                            if (mVideoInfo != null && isActivityAlive()) {
                                //守护粉丝购买接口
                                if (mLiveGuardPresenter != null) {
                                    mLiveGuardPresenter.showPurchaseDialog(1, false);
                                }
                            }
                        } else if (id == R.id.task_bonus_layout && hasPelmeNia) {
                            onClickHostTaskTreasureBox();
                        }
                    }
                } else {
                    openH5LeaderBoard(true);
                }
            } else {
                openH5LeaderBoard(false);
                PostALGDataUtil.postLmFunction(1606);
            }
        } else {
            showAnchorDialog(AnchorDialogParams.fromUserId(AccountManager.getInst().getCurrentUserId()));
            if (mVideoInfo != null) {
                EventReporter.reportPersonalCard(mBoZhuUid, isLiveOnline ? 1 : 2, 1, 1);
            }
            PostALGDataUtil.postLmFunction(1601);
        }
    }

    /**
     * init runs before the listeners are registered, and onDestroy removes both registrations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        AccountManager.getInst().registerStatusChangeListener(accountStatusListener);
        EventBus.getDefault().register(this);
    }

    /**
     * The root is inflated only once and reused when the view is created again, and the keyboard
     * manager watches it.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.chat_fra_audio_uplive, container, false);
            if (keyboardManager != null) {
                keyboardManager.setContentView(mRootView);
            }
            initView();
        }
        // The announcement loop runs on every call, including calls that reuse the kept root, and
        // it skips entries equal to "no news".
        if (announcements != null) {
            for (int i = 0; i < announcements.length; i++) {
                if (!"no news".equals(announcements[i])) {
                    onReceiveMsg(new AnnounceMsgContent(announcements[i], "0"));
                }
            }
        }

        // The input and share fragments are created the first time the root is attached to a
        // window; later attaches find inputFragment set and skip this.
        mRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (inputFragment == null) {
                    initInputFragment();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        return mRootView;
    }

    /**
     * Destroys the vcall control and drops it, releases the gift animator and clears the chat
     * list. It then removes all pending mHandler callbacks and unregisters the account, EventBus,
     * screen and letter receivers. Finally it stops the recorder threads, removes the keyboard
     * listener and quits the game controller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (vcallControl != null) {
            vcallControl.destroyVcall();
            vcallControl = null;
        }

        if (giftAnimator != null) {
            giftAnimator.release();
        }
        mChatListController.clearMessages();
        mChatListController.cancelScrollTask();

        mHandler.removeCallbacksAndMessages(null);
        if (hostvcallmanage != null) {
            hostvcallmanage.release();
        }

        AccountManager.getInst().unregisterStatusChangeListener(accountStatusListener);
        EventBus.getDefault().unregister(this);

        unregisterScreenReceiver();

        ChatSDKUtil.getInstance().getChatInterface().unregister(letterReceiver);

        if (mRecorder != null) {
            mRecorder.quitThreads();
            mRecorder = null;
        }
        if (keyboardManager != null) {
            keyboardManager.removeListener(this);
        }
        if (evnoVikController != null) {
            evnoVikController.quitGame();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeKeyboardObserver(mRootView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Dismissal of the share dialog: clearing the field lets the next screenshot show a new one,
     * and every other dialog is closed too.
     */
    @Override
    public void onDismiss() {
        mShareDialog = null;
        isAvailable = true;
        clearAllDialogs();
    }

    /**
     * Type 1 is setting an admin: result 1 toasts success, result 7 shows the admin-full dialog,
     * and any other result toasts failure. Type 2 is cancelling an admin, with success only on
     * result 1. Other types and null events are ignored.
     */
    public void onEventMainThread(AdminOperateEvent event) {
        if (event == null) {
            return;
        }
        int result = event.result;
        int tranceType = event.type;
        if (tranceType != 1) {
            if (tranceType == 2) {
                if (result == 1) {
                    CustomToast.showToast(act,
                            getString(R.string.admin_cancel_success_toast), 1000);
                } else {
                    CustomToast.showToast(act,
                            getString(R.string.admin_cancel_failed_toast), 1000);
                }
            }
        } else if (result == 1) {
            CustomToast.showToast(act,
                    getString(R.string.admin_set_success_toast), 1000);
        } else if (result == 7) {
            DialogSdkUtil.getAdminFullDialog(act, false, 0).show();
        } else {
            CustomToast.showToast(act,
                    getString(R.string.admin_set_failed_toast), 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Dismisses a leftover anchor card and refreshes the bonus layout 700 ms later through
     * mHandler.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLiveEnd();
            }
        }, 700L);
        afterSave = false;
        Log.d("UpliveState", "ChatFraUplive :: onResume() mAfterOnSave = " + afterSave);
    }

    /**
     * While afterSave is true, showBannedDialog skips dismissal and onKick and publishVidInfo do
     * nothing, until onStart, onResume or onActivityResult clears it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        afterSave = true;
        Log.d("UpliveState", "ChatFraUplive :: onSaveInstanceState() params: mAfterOnSave = [" + afterSave + "]");
    }

    /**
     * Restarts screenshot listening, which onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (captureShare != null) {
            captureShare.startListening(screenShotListener);
        }

        afterSave = false;
        Log.d("UpliveState", "ChatFraUplive :: onStart() mAfterOnSave: " + afterSave);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (captureShare != null) {
            captureShare.end();
        }
        // Recording stops with the broadcast screen.
        if (mRecorder != null) {
            mRecorder.stopRecord(true);
        }
    }

    /**
     * Wires the room after the view exists, and the order matters. The chest and PelmeNia managers
     * get mHandler and the dialog lock, the gift panel must exist before the bottom entries, and
     * initCaptureShare runs after the top views. The letter receiver registered here is removed in
     * onDestroy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sysMsgView = (TextView) mRootView.findViewById(R.id.sys_msg_tv);

        customFrameLayout = (CustomConstraintLayout) mRootView
                .findViewById(R.id.chat_fragment_layout);
        customFrameLayout.setCustomRelativeLayoutInterface(this);

        // Every touch on the room layout goes to onLiveTouch, which decides whether it is
        // consumed.
        customFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onLiveTouch(v, event);
            }
        });

        chestViewRoot = (FrameLayout) mRootView.findViewById(R.id.chest_layout);
        chestManager = new BonusDialogManager(act, dialogLockTwo, mHandler, sVid, true);
        chestManager.init();
        chestManager.setListener(new BonusDialogManager.ChestListener() {
            @Override
            public void onChestClosed() {
                hideKeyboard();
            }

            @Override
            public void onChestShown() {
            }
        });


        pelmeNiaManager = new PelmeNiaManager(act, dialogLockTwo, mHandler, true, this.mVideoInfo, giftAnimator);
        pelmeNiaManager.init();
        pelmeNiaManager.setCallback(new PelmeNiaManager.BonusCallback() {
            @Override
            public void onReceiveDismissed() {
            }

            @Override
            public void onDelayedBonus(PelmeNiaMessages.PelmeNiaBean entry) {
            }

            @Override
            public void onInstantBonus(PelmeNiaMessages.PelmeNiaBean bean) {
            }

            @Override
            public void onQueueAdvanced(PelmeNiaMessages.PelmeNiaBean bean, boolean hasNext) {
            }
        });

        bonusLayout = mRootView.findViewById(R.id.layout_bonus);
        onLiveEnd();

        bottomBar = mRootView.findViewById(R.id.fragment_container);
        shareContainer = (FrameLayout) mRootView.findViewById(R.id.share_for_uplive_container);
        levelUpDialogsManager = new LevelUpPresenter(getActivity(), dialogLockOne, null);
        vcallUnionContainer = (ViewGroup) mRootView.findViewById(R.id.vcall_union_viewstub);

        gameContainer = (FrameLayout) mRootView.findViewById(R.id.drawing_game_container);
        gameViewStub = (ViewStub) mRootView.findViewById(R.id.drawing_game_gift_stub);

        initGiftFragment();
        initBottomEntry();

        notifyHeadIconList();
        initTopViews();
        initLiveActivityListener();
        LiveSoundManager.getInstance().destroy();
        // The input bar starts hidden and the bottom entry panel shown.
        setInputLayoutVisible(false);

        initCaptureShare();
        initFlashEnter();
        initMarqueeViews();
        initSpeakGuideView(mRootView);
        registerScreenReceiver();
        initFairwayFirstView(mRootView);
        initFairwaySecondView(mRootView);
        initVelsaRa();
        initEngine((ViewGroup) mRootView.findViewById(R.id.engine_anim_container));
        initGiftAnimator();
        ChatSDKUtil.getInstance().getChatInterface().register(letterReceiver, false);
        initLuckyView(mRootView);

        // Sends one task refresh shortly after the view is created.
        scheduleTick();
        if (canShowPanels()) {
            initRankView(mRootView);
            initGoldCardView(mRootView);
        }

        // Falls back to type 1 without video info, matching getVideoType.
        int vtype = mVideoInfo == null ? 1 : mVideoInfo.getVtype();
        uploadCoverManager = new UploadCoverManager(act, mHandler, vtype,
                getVid(), exclusiveDialogLock2);
        uploadCoverManager.setListener(new UploadCoverManager.onUploadCoverDialogClickListener() {
            @Override
            public void onCoverUploaded(String coverUrl) {
                // A finished cover upload opens the record share page with the new cover, but only
                // while the activity is alive and video info exists.
                if (isActivityAlive() && mVideoInfo != null) {
                    VidInfo pubVidInfo = new PublishVidInfo();
                    pubVidInfo.coverPath = coverUrl;
                    recordShareFragment = new RecordShareFragment();
                    recordShareFragment.setVideoData(mVideoInfo, pubVidInfo);
                    recordShareFragment.show(getChildFragmentManager(), "live-record-share");
                }
            }

            @Override
            public void onUploadFinished(boolean shouldRefresh) {
            }
        });
    }

    /**
     * Builds the host's chat input, tied to the room's chat layout and the current chat-enabled
     * state, and builds the share fragment in the share container. Both are committed with
     * commitAllowingStateLoss.
     */
    public final void initInputFragment() {
        inputFragment = new MsgInputFragment();
        inputFragment.setAnchor(mCurrUserIsBoZhu);
        inputFragment.attachChatLayout(this, chatfragmentLayout, isChatEnabled);
        inputFragment.setNormalSendListener(this);
        inputFragment.setMsgListener2(this);
        inputFragment.setEditTarget(0);
        getChildFragmentManager().beginTransaction().replace(R.id.input_view_container, inputFragment).commitAllowingStateLoss();
        liveShareFragment = new LiveShareFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.share_for_uplive_container, liveShareFragment).commitAllowingStateLoss();
    }

    /**
     * Reads the active id and level count from LevelTempletSrcManager. The guide is shown only
     * when the dialog manager exists, it reports that the score needs a guide under the key
     * "config_three_step_" + id, and guides are allowed.
     */
    public final void showLevelTemplet(int score) {
        String actid = LevelTempletSrcManager.getInstance().getStringValue("activevid");
        int level = LevelTempletSrcManager.getInstance().getIntValue("levels");
        if (isActivityAlive()) {
            if (levelTempletDialogManager != null
                    && levelTempletDialogManager.needsGuide(score, level, "config_three_step_" + actid)
                    && canShowGuide) {
                levelTempletDialogManager.showGuide(score, level, "config_three_step_" + actid, null);
            }
        }
    }

    /**
     * Each call builds a new share dialog under dialogLockTwo, with this fragment as its listener.
     */
    public final void initCaptureShareDialog() {
        mShareDialog = new CaptureShareDialog(getActivity(), dialogLockTwo);
        mShareDialog.setListener(this);
    }

    /**
     * Slides the view along Y over 200 ms: in, it holds and then moves up by its height; out, it
     * settles back from above.
     */
    public void animateViewSlide(boolean slideIn, View view) {
        // Example with height 120: sliding in goes 0, 0, -120; sliding out goes -120, 0, 0. A view
        // of height 0 does not move at all.
        int height = view.getHeight();
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", slideIn ? 0 : -height, 0, slideIn ? -height : 0).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Slides the top view and the game container up out of sight.
     */
    public void onShareDismissed() {
        animateViewSlide(true, rootLayout);
        animateViewSlide(true, gameContainer);
    }

    /**
     * Starts the countdown animation that is shown when the broadcast begins.
     */
    public final void initLiveActivityListener() {
        startCountDownAnimation(true);
    }

    /**
     * Registered on the activity for screen on, screen off and user present; the receiver only
     * logs these, and onDestroy unregisters it.
     */
    public final void registerScreenReceiver() {
        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getActivity().registerReceiver(screenStateReceiver, filter);
    }

    public final boolean hasGiftAnimation() {
        if (giftAnimator != null) {
            return giftAnimator.isPlaying();
        }

        return false;
    }

    /**
     * The mode is not read. It fetches the live solution from the record client and, when one
     * exists, builds the vcall control.
     */
    public void onModeChanged(int mode) {
        liveSolution = recordClient.getLiveSolution();
        if (liveSolution != null) {
            initVcallControl(liveSolution);
        }
    }

    /**
     * Refuses to open a second dialog. allowRotate(true) first closes any other open panel, and
     * the dialog opens only when nothing was open.
     */
    public final void showHostBottomDialog() {
        if (hostBottomDialog != null) {
            return;
        }

        if (!allowRotate(true)) {
            return;
        }
        hostBottomDialog = new AudioHostBottomDialog(act, new AudioHostBottomDialog.AudioHostBottomDialogCallBack() {
            @Override
            public void showDialog() {
            }

            @Override
            public void onClick() {
                // The field is cleared only in onDialogAction, so further opens stay blocked until
                // that callback runs.
                hostBottomDialog.dismiss();
                PostALGDataUtil.postLmFunction(1610);
            }

            @Override
            public void onDialogAction() {
                hostBottomDialog = null;
            }
        });
        hostBottomDialog.show();
    }

    /**
     * Makes the input bar visible again; resetMsgInputMode makes it invisible.
     */
    public void clearMsgInputMode() {
        if (inputFragment != null) {
            inputFragment.setInputBarVisibility(View.VISIBLE);
        }
    }

    public void setPraiseCount(int praiseNum) {
        praiseCount = praiseNum;
    }

    public final void scheduleTick() {
        // The single tick runs 1000 ms after the view is created when the main-thread check is
        // enabled, else after 100 ms.
        long duration = CommonConflict.mainThreadCheckEnabled ? 1000L : 100L;
        mBaseHandler.postDelayed(tickRunnable, duration);
    }

    /**
     * onCancel marks the drawing game as started and onTimeout marks it as stopped; both need a
     * live solution.
     */
    public void onCancel() {
        if (liveSolution != null) {
            liveSolution.setDrawGameStart(true);
        }
    }

    public final void unregisterScreenReceiver() {
        if (screenStateReceiver != null) {
            getActivity().unregisterReceiver(screenStateReceiver);
        }
    }

    /**
     * Logged-out users get the login screen with arguments 2 and 8. Empty input is dropped. The
     * send runs on a background thread, while the send report is made on the calling thread.
     */
    public final void sendMessage() {
        if (!AccountManager.getInst().isAccountLogIn()) {
            ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 8);
            return;
        }
        if (inputFragment != null) {
            String msg = inputFragment.getInputText();

            if (GlobalEnv.isJapan(GlobalEnv.getISOCode())) {
                if (TextUtils.isEmpty(msg.replaceAll(String.valueOf('\u3000'), ""))) {
                    return;
                }
                msg = StringUtil.trim(msg);
            }

            if (TextUtils.isEmpty(msg)) {
                return;
            }
            final String msgContent = msg;
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    sendMsg(msgContent);
                }
            });
            ChatInfocUtil.reportSendMessage(sVid, mVideoInfo == null ? 0 : mVideoInfo.getProgramme_id());
        }
    }

    public void onGiftShown() {
        if (giftFragment != null) {
            giftFragment.refreshGiftPagesIfReady();
        }
    }

    /**
     * Sends a task refresh for this room; the result is ignored.
     */
    public void requestTaskRefresh() {
        NewTaskLiveRefreshMessage newTaskLiveRefreshMessage = new NewTaskLiveRefreshMessage(sVid, new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object data) {
            }
        });
        HttpManager.getInstance().send(newTaskLiveRefreshMessage);
    }

    public void resetMsgInputMode() {
        if (inputFragment != null) {
            inputFragment.setInputBarVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes a formatted duration into the same label that shows the coin count, until the next
     * coin update overwrites it.
     */
    public void onDurationChanged(long duration) {
        if (subtitleView != null) {
            subtitleView.setText(PraiseView.formatCount(duration));
        }
    }

    /**
     * Does nothing until the chat list controller exists, and then assumes chatMsgLayout has been
     * found.
     */
    public final void setMessageListEnabled(Boolean enabled) {
        if (mChatListController != null) {
            chatMsgLayout.setEnabled(enabled);
            if (enabled) {
                chatMsgLayout.setEnabled(enabled);
            } else {
                chatMsgLayout.setEnabled(enabled);
            }
        }
    }

    /** The audience button's sheet of the room's head icons; a tapped fan opens its card. */
    public final void showFansDialog() {
        if (fansDialog == null) {
            fansDialog = new AudioFansDialog(getContext(), icon -> setHeadIconVisible(icon, true));
        }
        fansDialog.show();
        // The data is set after show, as a copy of the head icons held at this moment.
        fansDialog.setData(new ArrayList<>(headIcons.values()));
    }

    /**
     * The visible flag only adds a log line. Any open anchor card is closed before the one for the
     * tapped icon opens.
     */
    public void setHeadIconVisible(HeadIcon icon, boolean visible) {
        dismissAnchorDialog();
        if (visible) {
            Log.i("UpliveDialog", "uplive getMyAnchorDialog");
        }
        showAnchorDialog(AnchorDialogParams.fromHeadIcon(icon));
    }

    @Override
    public void onReceiveMsg(MessageContent content) {
        if (content instanceof GiftMsgContent) {
            GiftMsgContent giftMsg = (GiftMsgContent) content;
            String uid = giftMsg.getUid();

            // The gold string is parsed as an int, so a non-numeric value throws here.
            int gold = Integer.parseInt(giftMsg.getGold());

            int value = countGift(uid);
            // Example: a sender's gifts 1 to 5 get count type 257, gifts 6 to 8 get 258, and the
            // 9th onward get 259.
            if (value <= 5) {
                giftMsg.mCountType = 257;
            } else if (value <= 8) {
                giftMsg.mCountType = 258;
            } else {
                giftMsg.mCountType = 259;
            }

            // Worked value: gold 10 with mCoinRate 3 gives 30. mCoinRate comes from onKCoinInfo and
            // falls back to 1 when that info is null. The int product wraps without warning on
            // overflow.
            giftMsg.mGiftKValue = gold * mCoinRate;

            AccountInfo info = AccountManager.getInst().getAccountInfo();
            if (info != null) {
                int isNewAnchor = info.isNewAnchor;
            }

            // A gift from the other PK side also adds a support announcement to the chat, with the
            // grade count, or 1 for a non-grade gift. It is added before the gift itself is passed
            // up.
            if (giftMsg.isPkOtherGift()) {
                int groupcount = giftMsg.isGradeGift() ? giftMsg.getGradeCount() : 1;
                super.onReceiveMsg(new AnnounceMsgContent(getString(R.string.pk_support_recieve_gift,
                        giftMsg.getName(), giftMsg.getParam2(),
                        Integer.valueOf(groupcount)), "3"));
            }
        }
        // Every message goes to the base handler. A StarMsgContent's PK announcement follows it,
        // and a chat message is counted after it.
        super.onReceiveMsg(content);
        if (content instanceof StarMsgContent) {
            StarMsgContent starMsg = (StarMsgContent) content;
            if (starMsg.isPkOtherGift()) {
                int groupcount = starMsg.isGradeGift() ? starMsg.getGradeCount() : 1;
                super.onReceiveMsg(new AnnounceMsgContent(getString(R.string.pk_support_recieve_gift, starMsg.getMyName(),
                        starMsg.getParam2(),
                        Integer.valueOf(groupcount)), "3"));
            }
        }
        if (content instanceof ChatMsgContent) {
            chatMsgCount++;
        }
    }

    /**
     * After the base stores the info, the PelmeNia manager gets the info and onModeChanged builds
     * the vcall control. The title is read from mVideoInfo without a null check. Entry 17 is then
     * selected and the game and active views are set up.
     */
    @Override
    public void setVideoInfo(VideoDataInfo videoDataInfo) {
        super.setVideoInfo(videoDataInfo);
        if (pelmeNiaManager != null) {
            pelmeNiaManager.setVideoInfo(videoDataInfo);
        }

        onModeChanged(0);


        if (titleView != null) {
            titleView.setText("" + mVideoInfo.getTitle());
        }

        updatePelmeNiaView();
        initGameView(mRootView, true);
        entryManager.selectItem(17);
        initActiveView();
    }

    /**
     * Ignores touches during a switch and for 1000 ms after the input opened; for example, a tap
     * 800 ms later returns false. Otherwise it restores the entry panel and closes the share
     * panel. An up or cancel event more than 1500 ms after the last toggle then toggles the live
     * state and returns false. Any other touch closes the gift panel and is consumed.
     */
    public boolean onLiveTouch(View view, MotionEvent event) {
        if (!isSwitching && System.currentTimeMillis() - lastInputTime >= 1000L) {
            entryManager.refreshVisibility();
            entryManager.setPanelVisible(true);
            if (isSharePanelShown) {
                onVideoReady();
            }

            if ((inputFragment != null)
                    && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    && System.currentTimeMillis() - lastTouchTime > 1500L) {
                lastTouchTime = System.currentTimeMillis();
                toggleLiveState();
                return false;
            }
            if (giftPanelShowing) {
                sendVCallGift(true, null);
            }

            Log.d("UpliveTouch", "event:  " + event.getPointerCount() + "     event.getAction():   " + event.getAction());
            return true;
        }
        return false;
    }

    /**
     * Does nothing while the activity is gone or finishing, or after the state has been saved.
     * Otherwise it disables chat for the rest of the room, then shows the recharge dialog or falls
     * back to the base toRecharge.
     */
    public void onKick(int which, String msg) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !afterSave) {
            isChatEnabled = false;
            rechargeDialog = CalvaTraClient.getInstance().getLiveInterface().getRechargeDialogFragment(which, msg, false, false);
            if (rechargeDialog != null) {
                rechargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        rechargeDialog = null;
                    }
                });
                rechargeDialog.show(getChildFragmentManager(), TAG);
            } else {
                toRecharge(which);
            }
        }
    }

    /**
     * Keeps the highest index: with praiseCount 5, index 3 is ignored and index 7 sets it to 7.
     */
    public void onSeatChanged(int index, boolean isClick) {
        if (index <= praiseCount) {
            return;
        }
        praiseCount = index;
    }

    /**
     * Skipped after the state has been saved. Otherwise it builds the publish info from the video
     * and cover and opens the share page on the main thread.
     */
    public void publishVidInfo(final String finishPageVidId, String videoHttpVidCover) {
        if (afterSave) {
            return;
        }
        final VidInfo lastVidInfo = new PublishVidInfo();
        lastVidInfo.videoPath = finishPageVidId;
        lastVidInfo.coverPath = videoHttpVidCover;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                openAudienceLiveFinishPage(false, finishPageVidId, lastVidInfo);
            }
        });
    }

    /**
     * The recorded video's share page, as the cover upload opens it: the video and cover of the
     * given info on a copy of the live's data.
     */
    public final void openAudienceLiveFinishPage(boolean isGame, String vid, VidInfo info) {
        if (isActivityAlive() && mVideoInfo != null) {
            recordShareFragment = new RecordShareFragment();
            recordShareFragment.setVideoData(mVideoInfo, info);
            recordShareFragment.show(getChildFragmentManager(), "live-record-share");
        }
    }

    public void onNotice2(String vid, String url) {
    }

    /**
     * Shows the level guide only while a level game exists and its interval is 0.
     */
    public void onLevelChanged(int score) {
        if (levelTempletGame != null && levelTempletGame.getInterval() == 0) {
            showLevelTemplet(score);
        }
    }

    /**
     * Forwards the group audio operation to the vcall control once that control exists.
     */
    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent msgContent) {
        if (vcallControl != null) {
            vcallControl.setMsg(msgContent);
        }
    }

    /**
     * Only a level above the account's current one is applied; account info is read without a null
     * check. The dialog manager is built on first use. The keyboard is hidden and the top flash
     * shown unless level-ups are being delayed.
     */
    @Override
    public void onReceiveAnchorLevelUp(AnchorLevelUpData upData) {
        if (!isActivityAlive()) {
            return;
        }
        AccountInfo info = AccountManager.getInst().getAccountInfo();
        if (info.anchorLevel < upData.level) {
            AccountManager.getInst().refreshAnchorLevel(upData.level);
            if (anchorLevelDialogManager == null) {
                anchorLevelDialogManager = new AnchorLevelDialogManager(act, mBaseHandler, null);
            }
            Log.d("isLevelUpDelay", "[level up message is receive]");
            if (isLevelUpDelayed) {
                Log.d("isLevelUpDelay", "[level up is delay]");
            } else {
                hideKeyboard();
                anchorLevelDialogManager.showTopFlash(upData);
            }
        }
    }

    public void onPowerInfo(PowerInfoMessage powerInfoMessage) {
        if (liveSolution != null) {
            liveSolution.receivePowerinfoMessage(powerInfoMessage.getPowerInfo());
        }
    }

    public void onKCoinInfo(KCoinInfo kCoinInfo) {
        if (kCoinInfo != null) {
            KewlLiveLogger.log("initKcoin   kCoinInfo.mHostCurrencyNum:" + kCoinInfo.getHostCurrencyNum() + " old mHostKCoin:" + mHostKCoin
                    + " hostid " + kCoinInfo.getHostId() + " mBoZhuUid " + mBoZhuUid);
            // Info for another host changes nothing, yet the panel listener and the labels below
            // are still refreshed with the current values. Example: a server coin count of 900
            // against a local 1000 keeps 1000.
            if (TextUtils.equals(kCoinInfo.getHostId(), mBoZhuUid)) {
                // These counters take the larger of the server value and the local one, so a late
                // or repeated info packet cannot lower what is on screen. mCoinRate and liveRank
                // are replaced outright. Only info whose host id matches this host is applied.
                mHostKCoin = Math.max(kCoinInfo.getHostCurrencyNum(), mHostKCoin);
                starTotal = Math.max(kCoinInfo.getStar(), starTotal);
                giftValueTotal = Math.max(kCoinInfo.getVideoCurrencyNum(), giftValueTotal);
                mCoinRate = kCoinInfo.getScore();
                liveRank = kCoinInfo.getGarteViaGift();
            }
        } else {
            mHostKCoin = 0;
            starTotal = 0;
            giftValueTotal = 0;
            mCoinRate = 1;
            liveRank = 0;
        }

        // Runs for every call, so a null info also pushes the reset totals of 0 to the panel and
        // the labels.
        if (uplivePanelListener != null) {
            uplivePanelListener.onCountChanged(giftValueTotal);
        }

        if (subtitleView != null) {
            subtitleView.setText("" + mHostKCoin);
        }

        if (starNumView != null) {
            starNumView.setText(PraiseView.formatCount(starTotal));
        }
    }

    public void onEventMainThread(UpdateTaskDiamond event) {
        // The cast drops any fractional part. Example: 50 added to 1000 gives 1050, while -50
        // leaves 1000, because the maximum keeps the larger value.
        int diamond = (int) event.diamondCount;

        mHostKCoin = Math.max(diamond + mHostKCoin, mHostKCoin);
        if (subtitleView != null) {
            subtitleView.setText("" + mHostKCoin);
        }
    }

    public void onUserInfoUpdate(int type, String levelStr, String money) {
        // Type -1 skips only the log line; type 7000 skips the whole update.
        if (type != -1) {
            KewlLiveLogger.log("updateKcoin  GiftMsgContent:" + money + " old mHostKCoin:" + mHostKCoin);
        }
        if (type != 7000) {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric level string.
            int level = Integer.valueOf(levelStr);

            // Without a money string, the coin count grows by level * mCoinRate; level 5 at rate 2
            // adds 10. With a money string, the coin count takes the larger of the server amount
            // and the local one. The gift total grows by level * mCoinRate in both cases. A
            // non-numeric money string also throws.
            if (TextUtils.isEmpty(money)) {
                mHostKCoin += (level * mCoinRate);
                giftValueTotal += (level * mCoinRate);
            } else {
                mHostKCoin = Math.max(Integer.valueOf(money), mHostKCoin);
                giftValueTotal += (level * mCoinRate);
            }

            if (uplivePanelListener != null) {
                uplivePanelListener.onCountChanged(giftValueTotal);
            }

            if (subtitleView != null) {
                subtitleView.setText("" + mHostKCoin);
            }
        }
    }

    /**
     * The current user's own entry opens the card by user id alone; others pass their nickname
     * too. The leaderboard click is reported only with a room id and board info.
     */
    public void onContributionUser(ContributionUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        if (TextUtils.equals(userInfo.uid, AccountManager.getInst().getCurrentUserId())) {
            showAnchorDialog(AnchorDialogParams.fromUserId(userInfo.uid));
        } else {
            showAnchorDialog(new AnchorDialogParams(userInfo.uid, userInfo.nickname, "", ""));
        }
        if (!TextUtils.isEmpty(sVid) && leaderBoardInfo != null) {
            LiveLeaderBoardReport.reportLeaderBoard(leaderBoardInfo.rankType, 23, AccountManager.getInst().getCurrentUserId(), sVid, userInfo.uid);

        }
    }

    /**
     * A successful pair opens the card by user id alone; a failed one passes the nickname from the
     * pair's second value.
     */
    public void onPairResult(Pair<String, String> usrInfo, boolean success) {
        dismissAnchorDialog();
        if (success) {
            showAnchorDialog(AnchorDialogParams.fromUserId(usrInfo.first));
        } else {
            showAnchorDialog(new AnchorDialogParams(usrInfo.first, usrInfo.second, "", ""));
        }
    }

    /**
     * Adds the message the host just sent straight to the chat list.
     */
    public void onMessageSend(MessageContent messageContent) {
        super.addData2Adapter(messageContent);
    }

    public void onGiftShowEnd(GiftShowItemBean bean) {
        if (bean == null) {
            return;
        }

        // The lucky plate's gift has shown: the plate closes.
        if (bean.isFentetraGift()) {
            hideLuckyFentetra();
        }
    }

    /**
     * Shows the sitting reward result while the activity is alive; the dismiss listener does
     * nothing.
     */
    public final void showSittingResult(SittingRewardMsgContent content) {
        if (isActivityAlive() && content != null) {
            SittingResultDialog dialog = SittingResultDialog.create(act);

            dialog.setRewardContent(content);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Only a type 3 message with status 2 triggers a level-up, and its status is first set to 1,
     * so the same content passed in again no longer matches. Returns 2 in every case.
     */
    public int onSysMsg(LetterSysMsgContent content) {
        if (content != null && content.type == 3 && content.status == 2) {
            content.status = 1;
            doLevelUp(content);
        }
        return 2;
    }

    /**
     * The content is logged before the null check. Returns 1, while the letter receiver's
     * charge-prize handler returns 2.
     */
    @Override
    public int onReceive(ChargePrizeMsgContent msgContent) {
        Log.i("UplivePrize", "CharFraUplive::onReceive " + msgContent.toString());
        if (msgContent != null) {
            onReceiveChargePrizeMsg(msgContent);
        }
        return 1;
    }

    /**
     * Shows the result on the main thread and returns 1 at once, before the dialog appears.
     */
    @Override
    public int onReceive(final SittingRewardMsgContent msgContent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showSittingResult(msgContent);
            }
        });
        return 1;
    }

    /**
     * Adds the chest to the base list and hides the keyboard.
     */
    public void onBonus(BonusMsgContent bonusMsgContent) {
        super.addChestToList(bonusMsgContent);
        hideKeyboard();
    }

    /**
     * The argument is not read. It dismisses each of these dialogs that is showing, dropping the
     * bonus, bonus setting, garteVia and contribution references, and hides the keyboard when
     * canShowH5 is set.
     */
    public void collectVisibleDialogs(RecordDialog dialog) {
        if (hostBonusDialog != null && hostBonusDialog.isDialogShowing()) {
            hostBonusDialog.dismissDialog();
        }

        if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss();
            bonusDialog = null;
        }

        if (bonusSettingDialog != null && bonusSettingDialog.isShowing()) {
            bonusSettingDialog.dismiss();
            bonusSettingDialog = null;
        }

        if (canShowH5) {
            hideKeyboard();
        }

        if (inviteDialogManager != null) {
            inviteDialogManager.dismissDialog();
        }
        if (anchorDialog != null) {
            anchorDialog.dismiss();
        }

        if (garteViaDialog != null && garteViaDialog.isShowing()) {
            garteViaDialog.dismiss();
            garteViaDialog = null;
        }

        if (levelUpDialogsManager != null) {
            levelUpDialogsManager.dismissDialogs();
        }

        if (contributionListDialog != null) {
            contributionListDialog.dismiss();
            contributionListDialog = null;
        }
        hidePlateH5();
    }

    /**
     * Only the interval is used, passed to showLevelTemplet as the score.
     */
    public void onGameStatusUpdate(int gameType, int interval, int leftTime, int phaseLeftTime, LevelTempletGame.StarInfo starInfo, int seconds, int votes, String drawableUrl) {

        showLevelTemplet(interval);
    }

    /**
     * Refreshes the entry panel on every call. The vcall control is built only when none exists
     * and LiveConfig returns a host config for beam type 10, and it then starts the sound monitor
     * with 400.
     */
    public void initVcallControl(CommonIMLive liveRecord) {
        if (liveRecord == null) {
            return;
        }
        entryManager.refresh();
        LiveConfig.LivePushConfigData lpcd = LiveConfig.getInstance().getLiveConfigForBeamTypeAndIsHost(10, true, false);
        // 只初始化一次；找出语音直播类型的配置
        if (vcallControl == null && lpcd != null) {
            vcallControl = new HostAudioLiveVcallControl(sVid, liveRecord.getRoomId(), act,
                    lpcd.getVoiceNumber(), liveRecord);
            vcallControl.initView(vcallUnionContainer);
            vcallControl.initVcall();
            vcallControl.setCallback(this);
            liveSolution.startSoundMonitor(400);
        }
    }

    /**
     * After the base call, any open panel is closed and nothing else happens. Otherwise allowGift
     * true refreshes the gift panel for that user and false cancels it, and the callback is handed
     * to the gift fragment.
     */
    @Override
    public void notifyVcallUser(boolean allowGift, VCallUser user, BaseVcallControl.GiftVcallHostCallback nineBeamCallback) {
        super.notifyVcallUser(allowGift, user, nineBeamCallback);
        if (!allowRotate(true)) {
            return;
        }
        sendVCallGift(!allowGift, user);
        if (giftFragment != null) {
            giftFragment.setVcallHostCallback(nineBeamCallback);
        }
    }

    public void onJoinChatroom(JoinChatroomMsgContent status, boolean isHost, boolean isBZ) {
    }

    public void onLiveTips(LiveTipsMsgContent status) {

        Log.d("UpliveState", "ChatFraUplive :: onReceiveLiveTipsContent() params: msgContent = [" + status + "]");
        AccountInfo info = AccountManager.getInst().getAccountInfo();
        if (info != null) {
            int isNewAnchor = info.isNewAnchor;
        }
    }

    /**
     * Refreshes the base gift panel; a cancel also clears the vcall seat selection.
     */
    public void sendVCallGift(boolean cancelGift, VCallUser userInfo) {
        super.refreshGiftPanel(cancelGift, userInfo);
        if (vcallControl != null && cancelGift) {
            vcallControl.clearGiftSelection();
        }
    }

    public void showMessages(List<Object> messageList) {
    }

    public void refreshRoomInfo() {
    }

    public void onLetterSent(UserInfo send, SendLetterMessage msg) {
    }

    public void onGroupMsg(GroupMsg msg) {
    }

    public void onLetterMsg(LetterMsg msg) {
    }

    public void onGiftShow(GiftShowItemBean itemBean) {
    }

    public void onLetterRead(LetterMsg msg) {
    }

    public void onGiftShowStart(GiftShowItemBean itemBean) {
    }

    /**
     * The fixed share video type given to the share fragment.
     */
    public final int getShareCode() {
        return 15;
    }

    public void logAnchorStatus(int status) {
    }

    public void refreshLiveState() {
    }

    public boolean isVideoLive() {
        return false;
    }

    public boolean isHost() {
        return false;
    }

    /**
     * Logs screen on, screen off and unlock, and keeps the last action received.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        public String action = null;

        public ScreenStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                KewlLiveLogger.log("ChatFraUplive", "ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                KewlLiveLogger.log("ChatFraUplive", "ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                KewlLiveLogger.log("ChatFraUplive", "ACTION_USER_PRESENT");
            }
        }
    }

    /**
     * Closes every dialog when watching stops.
     */
    @Override
    public void onWatchVideoStop() {
        clearAllDialogs();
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

    /**
     * Refreshes the views once the video info has loaded.
     */
    @Override
    public void onGetVideoInfoSuccess() {
        refreshViews();
    }

    /**
     * Asks the host presenter, when present, to refresh the header.
     */
    @Override
    public void setHeaderData() {


        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }
    }


    public interface ChatFraUpliveCallBack {
    }

}
