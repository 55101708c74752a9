/*
 * Drives the audience side of an audio live room: it builds the chat list, message input, gift,
 * share, task and bottom-entry views, routes taps and touches to them, keeps host coin and
 * popularity counts, and owns the audience vcall control. Setup is staged. onCreate caches the
 * player activity and config and registers on EventBus, onCreateView inflates the root view once,
 * and onViewCreated builds the top views and then posts three init runnables on mHandler. The
 * listener and runnable classes made with this fragment reach its fields and steps through the
 * static access*, call* and set* helpers. Shared flags such as shareShown, chatInputShown,
 * pendingToggle and stateSaved decide which panel a tap, touch or back press closes, and whether a
 * dialog may still be shown.
 */
package com.torrovex.cmvideo.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import live.video.chat.audio.watch.BottomEntryListener;
import live.video.chat.audio.watch.ChatScrollCallback;
import live.video.chat.audio.watch.ChatTouchListener;
import live.video.chat.audio.watch.ChestListener;
import live.video.chat.audio.watch.CloudAnnounceRunnable;
import live.video.chat.audio.watch.CaptureShareListener;
import live.video.chat.audio.watch.FirstDelayedInitRunnable;
import live.video.chat.audio.watch.GiftBonusClickListener;
import live.video.chat.audio.watch.GiftBuyGoldListener;
import live.video.chat.audio.watch.GiftFragmentHideListener;
import live.video.chat.audio.watch.GiftGuideListener;
import live.video.chat.audio.watch.GiftPlateOpenListener;
import live.video.chat.audio.watch.LevelUpDialogActionListener;
import live.video.chat.audio.watch.OfficialChannelItemListener;
import live.video.chat.audio.watch.OfficialListTouchListener;
import live.video.chat.audio.watch.OfficialPopupDismissListener;
import live.video.chat.audio.watch.PublishVidRunnable;
import live.video.chat.audio.watch.RechargeCallback;
import live.video.chat.audio.watch.RechargeDismissListener;
import live.video.chat.audio.watch.RoomRefreshRunnable;
import live.video.chat.audio.watch.RoomStateRunnable;
import live.video.chat.audio.watch.RootViewAttachListener;
import live.video.chat.audio.watch.SecondDelayedInitRunnable;
import live.video.chat.audio.watch.SendMessageRunnable;
import live.video.chat.audio.watch.ShowGiftPanelRunnable;
import live.video.chat.audio.watch.SittingResultDismissListener;
import live.video.chat.audio.watch.SittingRewardRunnable;
import live.video.chat.audio.watch.SysMsgRunnable;
import live.video.chat.audio.watch.TaskBonusListener;
import live.video.chat.audio.watch.TaskRefreshCallback;
import live.video.chat.audio.watch.VcallPlayerListener;
import live.video.chat.audio.watch.ViewInitRunnable;
import live.video.chat.audio.watch.WatchGiftFragmentOperation;
import live.video.chat.audio.watch.WatchLiveHandler;
import live.video.chat.audio.watch.WatchTimeRunnable;

import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.common.util.StringUtil;
import com.cm.crash.ServiceConfigManager;
import com.cm.imageloader.AsyncCircleImageView;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cm.util.PostALGDataUtil;
import com.cmcm.GlobalEnv;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.dialog.InviteDialogManager;
import com.cmcm.cmlive.activity.dialog.SittingResultDialog;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.WatchShareFragment;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.cmcm.game.evnovik.EvnoVikController;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.cmcm.letter.vcall.msg.GroupAudioOperMsgContent;
import com.cmcm.live.audio.AudienceAudioLiveVcallControl;
import com.cmcm.live.audio.AudioLiveVcallControl;
import com.cmcm.live.audio.LiveRoomAudioLiveVcallControl;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.KEWLDataTrackModel;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.shortvideo.presenter.PublishVidInfo;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.ad.view.dialog.RechargeBaseDialogFragment;
import com.cmcm.user.anchor.level.AnchorLevelUpData;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.dialog.AnchorBaseDialog;
import com.cmcm.user.dialog.CashDialog;
import com.cmcm.user.dialog.DialogSdkUtil;
import com.cmcm.user.dialog.LevelUpDialog1;
import com.cmcm.user.dialog.LevelUpDialogsManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.task.TaskListFragment;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.ContentFilter;
import com.cmcm.util.LanguageUtil;
import com.cmcm.util.PermissionUtil;
import com.cmcm.util.UaHelper;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.vcall.VCall;
import com.cmcm.view.FloatGiftManager;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.MarqueeText;
import com.cmcm.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.emoji.MsgInputFragment;
import com.torrovex.cmvideo.chat.emoji.view.WorldMsgInputView;
import com.torrovex.cmvideo.chat.gift.GiftShowItemBean;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.gift_v2.GiftSendReport;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagItemBeanV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.cmvideo.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.cmvideo.chat.giftanim.GiftAnimator;
import com.torrovex.cmvideo.chat.giftanim.GiftAnimatorHelper;
import com.torrovex.cmvideo.chat.grouplive.dialog.GroupLiveContributionListDialog;
import com.torrovex.cmvideo.chat.leaderboard.ContributionUserInfo;
import com.torrovex.cmvideo.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.cmvideo.chat.leaderboard.LeaderBoardRankView;
import com.torrovex.cmvideo.chat.liveleaderboard.LiveLeaderBoardReport;
import com.torrovex.cmvideo.chat.manager.entry.ConfigEntry;
import com.torrovex.cmvideo.chat.manager.entry.EntryFactory;
import com.torrovex.cmvideo.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.cmvideo.chat.manager.keyboard.IKeyboardManager;
import com.torrovex.cmvideo.chat.manager.keyboard.KeyboardManager;
import com.torrovex.cmvideo.chat.msgcontent.AnnounceMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.ChatMessageListController;
import com.torrovex.cmvideo.chat.msgcontent.GlobalForbidMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.cmvideo.chat.official.live.OfficialChannelPresenter;
import com.torrovex.cmvideo.chat.official.live.bo.OfficialChannelListInfo;
import com.torrovex.cmvideo.chat.official.live.view.OfficialChannelAdapter;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.request.param.NewTaskLiveRefreshMessage;
import com.torrovex.cmvideo.chat.pelmenia.PelmeNiaManager;
import com.torrovex.cmvideo.chat.util.CRLog;
import com.torrovex.cmvideo.chat.util.CaptureShare;
import com.torrovex.cmvideo.chat.util.ChatInfocUtil;
import com.torrovex.cmvideo.chat.util.CustomToast;
import com.torrovex.cmvideo.chat.util.FlashEnterMgr;
import com.torrovex.cmvideo.chat.util.LiveNewsUtil;
import com.torrovex.cmvideo.chat.util.RendabexSendGiftReport;
import com.torrovex.cmvideo.chat.util.ScreenRecorder;
import com.torrovex.cmvideo.chat.util.VideoTopicUtil;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.cmvideo.chat.vcall.GetPositionMessage;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.view.CaptureShareDialog;
import com.torrovex.cmvideo.chat.view.ChatMsgRelativeLayout;
import com.torrovex.cmvideo.chat.view.PraiseView;
import com.torrovex.cmvideo.chat.view.RecordDialog;
import com.torrovex.cmvideo.chat.view.RecordShareFragment;
import com.torrovex.cmvideo.chat.whisper.util.WhisperUtil;
import com.torrovex.cmvideo.chat.whisper.view.WhisperBaseFra;
import com.torrovex.money.util.KCoinInfo;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatFraAudioWatchLive extends ChatFraCM implements View.OnClickListener,
        CustomFrameLayout.CustomRelativeInterface, PraiseView.PraiseCallBack,
        GiftAnimator.GiftAnimatorInterface, CaptureShareDialog.ShareCallback, ScreenRecorder.RecordCallback,
        RecordDialog.DialogRecordCallback, IKeyboardManager.OnLiveKeyboardListener {
  /**
   * Used as the log tag and also as the fragment tag when the recharge dialog is shown in onKick.
   */
  public static String TAG = "ChatFraWatchLive";
  public TextView nameText;
  public ViewGroup fentetraContainer;
  /**
   * Plain news lines read by initAnnouncements; any entry equal to "no news" is skipped rather
   * than added to the chat.
   */
  public String[] newsList;
  /**
   * Cloud announcements read by initAnnouncements; each one not yet shown is posted to the chat
   * after its own delay.
   */
  public ArrayList<LiveNewsUtil.CloudAnnounce> cloudAnnounces;
  /**
   * The WatchTimeRunnable that scheduleTasks posts 180 seconds after it runs.
   */
  public Runnable delayedTask;
  public ChatFraSdk.CMVideoPlayerFraDelegate playerDelegate;
  /**
   * While true, toggleMsgInput and onHeartTouch return at once; toggleMsgInput sets it back to
   * false when it finishes.
   */
  public boolean pendingToggle;
  /**
   * True while the gift panel is open: setInputEnabled stores the inverse of its argument here,
   * and only when a gift fragment exists. Back, heart touches, allowRotate and setBottomVisible
   * all read it.
   */
  public boolean chatInputShown;
  /**
   * Time of the last accepted gift tap, used for the 200 ms debounce in onLiveStart and saved per
   * user through serviceConfig.
   */
  public long lastGiftClickTime;
  public WatchShareFragment shareFragment;
  public FrameLayout shareContainer;
  public View recordButton;
  public RecordDialog recordDialog;
  public RecordShareFragment recordShareFragment;
  public View landscapeBar;
  /**
   * Set when the share button is tapped; the static setShareRequested helper lets other classes
   * clear it.
   */
  public boolean shareRequested;
  public View chatLayout;
  public TextView chatMsgText;
  /**
   * Set through setLoading; when true, scheduleTasks sends handler message 36 straight away.
   */
  public boolean loading;
  public CMVideoPlayerActivity playerActivity;
  /**
   * One-shot flags read by onVideoReady: the first selects share plate 528, the second plate 530
   * with scene 24, and each is cleared once used.
   */
  public boolean firstSceneShare;
  public boolean secondSceneShare;
  public TextView popularityText;
  public CashDialog cashDialog;
  public Toast toast;
  public ServiceConfigManager serviceConfig;
  /**
   * One-shot callback: onConfigurationChanged calls it with the new orientation and then drops it,
   * and resetScrollItem and onDestroy also clear it.
   */
  public OrientationCallback orientationCallback;
  public View mClose;
  public ScreenRecorder mRecorder;
  public LiveBottomEntryLayout bottomEntryLayout;
  /**
   * Area where an ACTION_DOWN is not consumed by onHeartTouch while a vcall game runs, so the
   * touch can reach the view under it.
   */
  public Rect rectSmallMask;
  /**
   * Passed to the recharge dialog as its source when onKick opens it.
   */
  public short rechargeType;
  /**
   * Throttle stamp: the input panel is closed from a gift tap or a heart touch at most once per
   * 1500 ms.
   */
  public long lastAnimTime;
  public AsyncCircleImageView circleAvatar;
  /**
   * Set when onUserLeft opens the input; onHeartTouch ignores touches for 1000 ms after it.
   */
  public long lastInputTime = 0L;
  /**
   * Whether the share panel is open. onVideoReady flips it, and while it is true rotation is
   * refused and the bottom entries stay hidden.
   */
  public boolean shareShown = false;
  /**
   * Becomes true the first time loadShareData shows the share fragment with video info; until then
   * onVideoReady loads before it toggles.
   */
  public boolean shareLoaded = false;
  /**
   * Holds -1 until some other code sets it.
   */
  public int selectedIndex = -1;
  /**
   * True from onSaveInstanceState until the next onStart, onResume or onActivityResult. onKick,
   * publishVideo and setWhisperShown do nothing while it is set.
   */
  public boolean stateSaved = false;
  /**
   * Counts messages handed to the background sender by sendChatMessage; getGuestCount returns it.
   */
  public int sentMessageCount = 0;
  public SparseArray<ConfigEntry> entryMap = null;
  /**
   * Main-thread handler for this fragment: it carries messages 16, 18, 34, 36 and 50 plus the
   * posted runnables, and onDestroy removes everything still queued.
   */
  public Handler mHandler = new WatchLiveHandler(this);
  public IGiftFragmentOperation giftOperation = new WatchGiftFragmentOperation(this);
  /**
   * Posted at once by runDelayedInitTasks; the next two are posted after one and two init delays.
   */
  public Runnable viewInitTask = new ViewInitRunnable(this);
  public Runnable delayedTaskOne = new FirstDelayedInitRunnable(this);
  public Runnable delayedTaskTwo = new SecondDelayedInitRunnable(this);
  public ChatGiftFragmentV2.GuideGiftInterface guideGiftListener = new GiftGuideListener(this);
  public ChatGiftFragmentV2.PlateOpenInterface plateOpenListener = new GiftPlateOpenListener(this);
  public ChatGiftFragmentV2.BuyGoldInterface buyGoldListener = new GiftBuyGoldListener(this);
  public ChatGiftFragmentV2.GiftFraHideListener giftFraHideListener = new GiftFragmentHideListener(this);
  public LinearLayout closeGuideLayout = null;
  public LevelUpDialog1.DialogActionInterF levelUpDialogAction = new LevelUpDialogActionListener(this);
  /**
   * Highest popularity seen; onSeatChanged only ever raises it.
   */
  public int lastPopularity = 0;
  public ChatGiftFragmentV2.OnBonusClickListener bonusClickListener = new GiftBonusClickListener(this);
  public RechargeBaseDialogFragment rechargeDialog = null;
  public AtomicBoolean pendingFlag = new AtomicBoolean(false);
  /**
   * The vcall player that last got a VcallPlayerListener, so initBeam adds a listener only once
   * per player instance.
   */
  private AudienceVcallPlayer listenedVcallPlayer = null;

  /**
   * The static accessors and call-throughs that follow only forward to the given fragment's field
   * or method, so the helper listener and runnable classes can reach them.
   */
  public static RecordShareFragment accessRecordShareFragment(ChatFraAudioWatchLive live) {
    return live.recordShareFragment;
  }

  public static View accessRootView(ChatFraAudioWatchLive live) {
    return live.mRootView;
  }

  public static RechargeBaseDialogFragment accessRechargeDialog(ChatFraAudioWatchLive live) {
    return live.rechargeDialog;
  }

  public static void callInitDataHigh(ChatFraAudioWatchLive live) {
    live.initDataHigh();
  }

  public static boolean callIsSwitchPending(ChatFraAudioWatchLive live) {
    return live.isSwitchPending();
  }

  public static void callInitBottomViews(ChatFraAudioWatchLive live) {
    live.initBottomViews();
  }

  public static void callInitFragments(ChatFraAudioWatchLive live) {
    live.initFragments();
  }

  public static void callScheduleTasks(ChatFraAudioWatchLive live) {
    live.scheduleTasks();
  }

  public static void callInitCaptureShare(ChatFraAudioWatchLive live) {
    live.initCaptureShare();
  }

  public static void callInitCloseGuide(ChatFraAudioWatchLive live) {
    live.initCloseGuide();
  }

  public static Toast accessToast(ChatFraAudioWatchLive live) {
    return live.toast;
  }

  public static RecordDialog accessRecordDialog(ChatFraAudioWatchLive live) {
    return live.recordDialog;
  }

  public static boolean accessShareShown(ChatFraAudioWatchLive live) {
    return live.shareShown;
  }

  public static void callInitCaptureDialog(ChatFraAudioWatchLive live) {
    live.initCaptureDialog();
  }

  public static Handler accessBaseHandler(ChatFraAudioWatchLive live) {
    return live.mBaseHandler;
  }

  public static LinearLayout accessCloseGuideLayout(ChatFraAudioWatchLive live) {
    return live.closeGuideLayout;
  }

  public static boolean accessChatInputShown(ChatFraAudioWatchLive live) {
    return live.chatInputShown;
  }

  public static boolean callIsCloudFeatureEnabled(ChatFraAudioWatchLive live) {
    return live.isCloudFeatureEnabled();
  }

  public static boolean callIsInactiveTooLong(ChatFraAudioWatchLive live) {
    return live.isInactiveTooLong();
  }

  public static View accessRootViewSecondary(ChatFraAudioWatchLive live) {
    return live.mRootView;
  }

  public static View accessRootViewTertiary(ChatFraAudioWatchLive live) {
    return live.mRootView;
  }

  /**
   * Opens the gift panel. Taps come from the gift icon (entrance 1), onStopChat (entrance 3) and
   * onVcallGift.
   */
  @Override
  public void onLiveStart() {
    if (giftFragment == null) {
      return;
    }
    // The gift report runs before the debounce and login checks, so a tap that is dropped later is
    // still reported.
    VideoDataInfo videoInfo = this.videoInfo;
    if (videoInfo != null) {
      GiftSendReport.INSTANCE.report(1, -1, 1, 2, "", "", -1, "", "-1", -1, "", videoInfo.getVideoId(),
              this.videoInfo.getUserId(), this.videoInfo.getAnchorLevel(), this.videoInfo.getIsVerified(),
              this.videoInfo.getUserLevel(), this.videoInfo.getCountryCode(), this.videoInfo.getArea(),
              isCoBroadcast() ? 1 : 2, 2);
    }
    // ignore a second tap right after the previous one
    if (System.currentTimeMillis() - lastGiftClickTime < 200L) {
      return;
    }
    // Guests are sent to login and the panel is not opened.
    if (!AccountManager.getInstance().isLoggedIn()) {
      ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 8);
      return;
    }
    ChatGiftFragmentV2 fragment = giftFragment;
    if (fragment != null) {
      // Passes the current vcall control on every open, because initBeam can swap it for a new
      // one.
      fragment.setNineBeamCallback(vcallControl);
    }
    // Set only once the tap passes the checks, so a dropped tap does not restart the window. For
    // example, taps at 0 ms and 150 ms open once, and a third tap at 250 ms opens again.
    lastGiftClickTime = System.currentTimeMillis();
    // If the text input panel is open it is closed first, at most once per 1500 ms.
    if (isInputPanelOpen() && System.currentTimeMillis() - lastAnimTime > 1500L) {
      lastAnimTime = System.currentTimeMillis();
      toggleMsgInput();
    }
    // The panel is shown 180 ms later through ShowGiftPanelRunnable, after the input toggle above
    // has run.
    mHandler.postDelayed(new ShowGiftPanelRunnable(this), 180L);
    serviceConfig.saveGiftClickTime(AccountManager.getInstance().getUid(), lastGiftClickTime);
    ConfigManager.getIns().setGiftIconHas(true);
    new BaseTracerImpl("kewl_70020")
            .putString("liveid2", sVid)
            .putString("userid2", AccountManager.getInstance().getUid()).report();
  }

  /**
   * Opens or closes the text input panel. Chat must be enabled and the user logged in.
   */
  public final void toggleMsgInput() {
    if (pendingToggle) {
      return;
    }
    if (!chatEnabled) {
      return;
    }
    if (!AccountManager.getInstance().isLoggedIn()) {
      ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 5);
      return;
    }
    // The session check passes no callback, so nothing waits for its result.
    SessionManager.getInstance().checkSession(null);
    // A muted user can still close an open panel but cannot open one.
    if (selfMuted && !isInputPanelOpen()) {
      CustomToast.show(attachedActivity, getResources().getString(R.string.chat_forbid_me_talk), 1000);
      return;
    }
    // Auto-scroll of the chat list is turned off when the panel is open now and on when it is
    // closed, before the panel changes state below.
    if (isInputPanelOpen()) {
      setChatListState(Boolean.valueOf(false));
    } else {
      setChatListState(Boolean.valueOf(true));
    }
    if (chatListController.isLocked) {
      // With the keyboard up onLeaveRoom runs; otherwise onUserLeft shows the input fragment and
      // stamps lastInputTime.
      if (isKeyboardShown()) {
        onLeaveRoom();
      } else {
        onUserLeft();
      }
      pendingToggle = false;
    } else {
      if (isKeyboardShown()) {
        onLeaveRoom();
      } else {
        onUserLeft();
      }
      pendingToggle = false;
    }
  }

  @Override
  public int getVideoType() {
    // Falls back to vtype 1 while no video info is set.
    VideoDataInfo videoInfo = this.videoInfo;
    if (videoInfo != null) {
      return videoInfo.getVtype();
    }
    return 1;
  }

  /**
   * Sends a data-track event of type 8 with value "2" once the microphone permission has been
   * granted.
   */
  public final void trackMicPermissionGranted() {
    KEWLDataTrackModel model = new KEWLDataTrackModel();
    model.type = 8;
    model.value = "2";
    CalvaTraClient.getInstance().getLiveInterface().onDataTrack(model);
  }

  @Override
  public void onRoomStateChanged() {
    // Room state work runs on the main thread through RoomStateRunnable, whatever thread called
    // this.
    mHandler.post(new RoomStateRunnable(this));
  }

  /**
   * Toggles the share panel. The share button, the top share button, back, heart touches and
   * finished screenshots all come through here.
   */
  @Override
  public void onVideoReady() {
    entryController.hideEntry(101);
    onLeaveRoom();
    // In SDK mode the video is shared externally and the share panel is never used.
    if (CommonsSDK.isSdkMode()) {
      shareVideoExternally(videoInfo);
      return;
    }
    // The first call loads the share data; loadShareData sets shareLoaded only when video info
    // exists.
    if (!shareLoaded) {
      loadShareData();
    }
    BaseFra fragment = shareFragment;
    // The panel toggles only when the share fragment is alive and loaded; otherwise only the
    // delegate below is told the current state.
    if (fragment != null && fragment.isActivityAlive() && shareLoaded) {
      shareFragment.setShareCount(lastPopularity);
      shareFragment.setShareType(getShareType());
      shareFragment.setShareScene(getShareScene());
      // Flips visibility, but a pending screenshot share forces it open. From false, a call shows
      // the container and sends the share-open report; the next call hides it again.
      shareShown = !shareShown;
      if (captureSharePending) {
        shareShown = true;
      }
      if (shareShown) {
        shareContainer.setVisibility(View.VISIBLE);
        if (videoInfo != null) {
          new BaseTracerImpl("kewl_190003").putString("kid", "2").putString("source", "1")
                  .putString("liveid2", videoInfo.getVideoId())
                  .putString("userid2", AccountManager.getInstance().getUid()).report();
        }
      } else {
        shareContainer.setVisibility(View.GONE);
      }
      // Picks the share plate: 528 for the first scene, 530 with scene 24 for the second,
      // otherwise 0. The scene flag that is used is cleared.
      if (firstSceneShare) {
        shareFragment.setSharePlate(528);
        firstSceneShare = false;
      } else if (secondSceneShare) {
        shareFragment.setSharePlate(530);
        secondSceneShare = false;
        shareFragment.setShareScene(24);
      } else {
        shareFragment.setSharePlate(0);
      }
      // A pending room share overrides the scene with 6 and is consumed.
      if (roomSharePending) {
        roomSharePending = false;
        shareFragment.setShareScene(6);
      }
      // A screenshot share clones the video info to attach the capture path, so videoInfo itself
      // is left unchanged, and shows it in mode 1 with scene 8.
      if (captureSharePending) {
        VideoDataInfo info = videoInfo.clone();
        info.shareExtras.access_videocapture(capturePath, 2);
        info.build();
        shareFragment.show(false, info, 1);
        shareFragment.setShareScene(8);
      } else {
        shareFragment.show(false, videoInfo, 0);
      }
      // Cleared on every pass so the next toggle is a normal share.
      captureSharePending = false;
      shareFragment.setVisible(shareShown);
      // The bottom bar is hidden while sharing; share seat 4 is used while shown and 0 when
      // hidden.
      setBottomVisible(!shareShown);
      msgInputFragment.setShareSeat(shareShown ? 4 : 0);
      // Opening the share panel during transcoding closes the whisper panel.
      if (shareShown && isVideoTranscoding()) {
        setWhisperShown(false);
      }
      // With a vcall active the task list is hidden and the chat list kept visible.
      if (isVcallActive()) {
        taskContainer.setVisibility(View.GONE);
        setChatListHidden(false);
      }
    }
    // The delegate always gets the final shareShown, even when the panel was not toggled.
    ChatFraSdk.CMVideoPlayerFraDelegate delegate = playerDelegate;
    if (delegate != null) {
      delegate.onShareShown(shareShown);
    }
  }

  /**
   * Closes everything over the chat. It dismisses the list controller, the recording dialog when
   * dNa reports true, and the gift panel, then cancels the toast and leaves the room view state.
   */
  @Override
  public void onChatListUpdate() {
    ChatMessageListController controller = this.chatListController;
    if (controller != null) {
      controller.dismiss();
    }
    RecordDialog dialog = recordDialog;
    if (dialog != null && dialog.dNa()) {
      recordDialog.stop(2);
      recordDialog = null;
    }
    ChatGiftFragmentV2 fragment = giftFragment;
    if (fragment != null) {
      fragment.dismiss();
    }
    onMessageSent();
    dismiss();
    onLeaveRoom();
  }

  @Override
  public void setFloatViewsVisible(boolean visible) {
    super.setFloatViewsVisible(visible);
  }

  @Override
  public void refreshRoom() {
    mHandler.post(new RoomRefreshRunnable(this));
  }

  /**
   * Schedules the timed room work: message 16 after 120 s, message 18 after the cloud giftEntrance
   * time (60000 ms by default), message 34 after the share time and WatchTimeRunnable after 180 s.
   */
  public final void scheduleTasks() {
    mHandler.sendEmptyMessageDelayed(16, 120000L);
    int giftEntranceDelay = CloudConfigExtra.getIntValue(Integer.valueOf(2), "giftEntrance", "time", 60000);
    mHandler.sendEmptyMessageDelayed(18, giftEntranceDelay);
    int shareTimeLength = CloudConfigDefine.getShareTimeLength();
    // The share time is in seconds and is used only when positive; 30 becomes a 30000 ms delay.
    if (shareTimeLength > 0) {
      mHandler.sendEmptyMessageDelayed(34, shareTimeLength * 1000);
    }
    if (loading) {
      mHandler.sendEmptyMessage(36);
    }
    delayedTask = new WatchTimeRunnable(this);
    mHandler.postDelayed(delayedTask, 180000L);
    // canShowPanels is checked, and logged, once before the page and scroll setup and once before
    // loading room info.
    if (canShowPanels()) {
      onPageSelected(0);
      onChatScrollReady();
    }
    if (canShowPanels()) {
      String vid = getVid();
      loadRoomInfo(getHostUserId(), vid);
    }
  }

  @Override
  public void onGuestCountChanged() {
    ChatGiftFragmentV2 fragment = giftFragment;
    // Rebuilds the gift list; onLevelUp calls this before passing the event up.
    if (fragment != null) {
      fragment.refreshGiftList();
    }
  }

  @Override
  public void onRecordStateChanged(boolean show) {
    // Stops recording and brings back the close button that startScreenRecording hid.
    ScreenRecorder mRecorder = this.mRecorder;
    if (mRecorder != null) {
      mRecorder.stopRecording(show);
      mClose.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides the top view, the game container and the input bar, then moves focus to the chat frame
   * and closes the input.
   */
  @Override
  public void restoreFocus() {
    setTextInputVisibleStatic(false, (View) topView);
    setTextInputVisibleStatic(false, (View) evnoVikContainer);
    setTextInputVisible(false);
    FrameLayout frame = this.chatFrame;
    if (frame != null) {
      frame.requestFocus();
    }
    dismissInputIfShown();
  }

  @Override
  public void onStreamError() {
    // Refills the host name, badge and avatar from the cached values; the default icon is used
    // when no logo is cached.
    if (nameText != null && !TextUtils.isEmpty(sMyName)) {
      nameText.setText(sMyName);
    }
    if (this.circleAvatar != null) {
      VideoDataInfo videoInfo = this.videoInfo;
      if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getBadgeUrl())) {
        this.circleAvatar.setVirefiedImg(this.videoInfo.getBadgeUrl());
      }
      if (!TextUtils.isEmpty(sLogo)) {
        this.circleAvatar.loadImage(sLogo, false, R.drawable.default_icon);
      } else {
        this.circleAvatar.setImageResource(R.drawable.default_icon);
      }
    }
    // An official live shows the official icon and title background and lets the name label grow
    // to 80 dp at 14 sp.
    if (isOfficialLive()) {
      if (officialIcon != null) {
        officialIcon.setVisibility(View.VISIBLE);
        officialIcon.displayImage(R.drawable.official_live_icon);
      }
      View title = this.userTitle;
      if (title != null) {
        title.setBackgroundResource(R.drawable.play_user_bg);
      }
      ImageView avatar = this.circleAvatar;
      if (avatar != null) {
        avatar.setVisibility(View.VISIBLE);
      }
      TextView name = nameText;
      if (name != null) {
        // A LengthFilter of Integer.MAX_VALUE replaces any earlier filters, so the name is no
        // longer cut by length.
        name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
        nameText.setMaxWidth(DimenUtils.dp2px(80.0F));
        nameText.setTextSize(14.0F);
      }
    }
  }

  /**
   * Shows the message input if it is hidden. The time stamp starts the 1000 ms window in which
   * onHeartTouch ignores touches.
   */
  @Override
  public void onUserLeft() {
    MsgInputFragment fragment = msgInputFragment;
    if (fragment == null) {
      return;
    }
    if (!fragment.isInputShown()) {
      msgInputFragment.showInput();
      setTextInputVisible(true);
      lastInputTime = System.currentTimeMillis();
    }
  }

  /**
   * Returns false while any overlay is open; with bWarning set it also closes that overlay. The
   * checks run in a fixed order: share, vcall, gift panel, recording dialog, overlay fragment.
   * Only the first open one is handled per call.
   */
  @Override
  public boolean allowRotate(boolean bWarning) {
    if (shareShown) {
      if (bWarning) {
        onVideoReady();
      }
      return false;
    }
    if (isVcallActive()) {
      if (bWarning) {
        resetScrollItem();
      }
      return false;
    }
    if (chatInputShown) {
      if (bWarning) {
        onShowCover();
      }
      return false;
    }
    // Unlike the other cases, an open recording dialog is stopped even when bWarning is false.
    RecordDialog dialog = recordDialog;
    if (dialog != null && dialog.dNa()) {
      recordDialog.stop(2);
      recordDialog = null;
      return false;
    }
    Fragment fragment = overlayFragment;
    if (fragment != null && fragment.isVisible()) {
      if (bWarning) {
        overlayFragment.close();
      }
      return false;
    }
    return true;
  }

  @Override
  public void onFollowChanged() {
    // Shows the close guide and calls disableLiveCloseGuide in the config.
    LinearLayout layout = this.closeGuideLayout;
    if (layout != null) {
      layout.setVisibility(View.VISIBLE);
    }
    ConfigManager.getIns().disableLiveCloseGuide();
  }

  @Override
  public void setControlsVisible(boolean visible) {
    ViewGroup group = controlsLayout;
    if (group != null) {
      // INVISIBLE rather than GONE, so the controls keep their space in the layout.
      group.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Cancels the toast on screen, if any; onDestroy and onChatListUpdate call this too.
   */
  @Override
  public void onMessageSent() {
    Toast toast = this.toast;
    if (toast != null) {
      toast.cancel();
    }
  }

  @Override
  public void startScreenRecording() {
    // Hides the close button for the length of the recording; onRecordStateChanged shows it again.
    ScreenRecorder mRecorder = this.mRecorder;
    if (mRecorder != null) {
      mRecorder.startRecording();
      mClose.setVisibility(View.GONE);
    }
  }

  /**
   * Floating views are allowed only while the vcall control is not running.
   */
  @Override
  public boolean isFloatingShown() {
    return !isGameRunning();
  }

  @Override
  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  /**
   * Handles back in priority order: share panel, input panel, gift panel, vcall, whisper. Returns
   * true when one of them used the press.
   */
  @Override
  public boolean onBackKey() {
    CRLog.log("on back key pressed");
    if (shareShown) {
      onVideoReady();
      return true;
    }
    if (chatEnabled && isInputPanelOpen()) {
      Activity activity = attachedActivity;
      // A requested orientation of 0 (landscape) only hides the input; otherwise the panel is
      // toggled.
      if (activity != null && activity.getRequestedOrientation() == 0) {
        dismissInputIfShown();
      } else {
        toggleMsgInput();
      }
      return true;
    }
    // Closing the gift panel restores share seat 0, the input, the bottom bar, the chat bar and
    // the chat list, as onShowCover and onRecordFinish do.
    if (chatEnabled && chatInputShown) {
      msgInputFragment.setShareSeat(0);
      setInputEnabled(true);
      setBottomVisible(true);
      updateChatBar(true);
      setChatListHidden(false);
      return true;
    }
    if (isVcallActive()) {
      resetScrollItem();
      return true;
    }
    if (isVideoTranscoding()) {
      whisperFragment.onBackPressed();
      return true;
    }
    return false;
  }

  @Override
  public void setCameraFront(boolean isFrontCamera) {
    DialogSdkUtil.create(playerActivity, isFrontCamera).show();
  }

  /**
   * Does nothing for offline video or after the state is saved. Showing always builds a fresh
   * whisper fragment for the host, and hiding goes up only if a fragment exists.
   */
  @Override
  public void setWhisperShown(boolean show) {
    if (!isVideoOffline() && !stateSaved) {
      AccountInfo user = playerActivity.getPlayerFragment().getHostInfo();
      if (user != null && show) {
        // Any existing whisper fragment is dismissed with state loss allowed before being
        // replaced.
        DialogFragment fragment = whisperFragment;
        if (fragment != null) {
          fragment.dismissAllowingStateLoss();
          whisperFragment = null;
        }
        whisperFragment = CalvaTraClient.getInstance().getLiveInterface().getWhisperMainFra(user, videoInfo);
      }
      if (whisperFragment != null) {
        super.setWhisperShown(show);
      }
    }
  }

  @Override
  public boolean canShowPanels() {
    boolean checkVideoInfo = super.canShowPanels();
    LogHelper.d(TAG, "checkVideoInfo = " + checkVideoInfo);
    return checkVideoInfo;
  }

  @Override
  public void onPauseView() {
    // Pauses the player only while this fragment is attached.
    CMVideoPlayerActivity activity = playerActivity;
    if (activity != null && activity.getPlayerFragment() != null && isAdded()) {
      playerActivity.getPlayerFragment().pausePlayer();
    }
  }

  @Override
  public boolean isSupportFullscreen() {
    LogHelper.d("live_scroll", TAG + "_enableScroll " + isGameRunning());
    return !isGameRunning();
  }

  /**
   * shareLoaded stays false unless both the share fragment and video info exist, so onVideoReady
   * tries again next time.
   */
  public final void loadShareData() {
    WatchShareFragment fragment = shareFragment;
    if (fragment != null) {
      VideoDataInfo videoInfo = this.videoInfo;
      if (videoInfo != null) {
        fragment.show(false, videoInfo, 0);
        shareLoaded = true;
      }
    }
  }

  @Override
  public boolean isSupportRotate() {
    LogHelper.d("live_scroll", TAG + "_enableScroll " + isGameRunning());
    return true;
  }

  /**
   * closeDialogs calls super.clearAllDialogs again and also closes the dialogs this class owns.
   */
  @Override
  public void clearAllDialogs() {
    super.clearAllDialogs();
    closeDialogs(false);
  }

  @Override
  public void updateTopicLabel() {
    // The label is set only while attached and when both the label and topic text exist; the
    // background comes from the topic type.
    if (!isDetached() && isAdded() && topicLabel != null && !TextUtils.isEmpty(topicText)) {
      topicLabel.setText(topicText);
      topicLabel.setBackground(VideoTopicUtil.getTopicBackground(topicType));
    }
  }

  @Override
  public int getViewerCount() {
    // The count shown by the praise view, or 0 before that view exists.
    PraiseView view = praiseView;
    if (view != null) {
      return view.getmAllPraseCount();
    }
    return 0;
  }

  /**
   * Builds the message input, share, gift and task fragments, wires the gift panel to the host as
   * its target, and commits all four into their containers.
   */
  public final void initFragments() {
    msgInputFragment = new MsgInputFragment();
    msgInputFragment.setIsBoZhu(isBoZhu);
    msgInputFragment.init(this, chatFrame, chatEnabled);
    msgInputFragment.setInputListener(this);
    msgInputFragment.setWorldMsgListener((WorldMsgInputView.WorldMsgListener) this);
    msgInputFragment.setWorldMsgEnabled(false);
    // Input mode from the service config selects chatMode 2, otherwise 0.
    if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isInputModeEnabled()) {
      chatMode = 2;
    } else {
      chatMode = 0;
    }
    shareFragment = new WatchShareFragment();
    giftFragment = new ChatGiftFragmentV2();
    giftFragment.setGiftOperation(giftOperation);
    giftFragment.setActivity(attachedActivity);
    giftFragment.setVideoId(sVid);
    // videoInfo must already be set, since the room id is read from it here without a check.
    giftFragment.setRoomId(this.videoInfo.getRoomId());
    SendGiftTargetInfo info = new SendGiftTargetInfo(hostId, sVid, sLogo, sMyName, "", hostId,
            CommonsSDK.GiftType.COMMON);
    VideoDataInfo videoInfo = this.videoInfo;
    if (videoInfo != null) {
      giftFragment.setVtype(videoInfo.getVtype());
      info.setAnchorLevel(this.videoInfo.getAnchorLevel());
      info.setVerified(this.videoInfo.getIsVerified());
      info.setUserLevel(this.videoInfo.getUserLevel());
      info.setCountryCode(this.videoInfo.getCountryCode());
      info.setArea(this.videoInfo.getArea());
      // The co-broadcast flag is 1 or 0 here, while onLiveStart reports 1 or 2.
      info.setCoBroadcast(isCoBroadcast() ? 1 : 0);
    }
    giftFragment.setTargetInfo(info);
    giftFragment.setGuideGiftListener(guideGiftListener);
    giftFragment.setPlateOpenListener(plateOpenListener);
    giftFragment.setGiftSelectListener(giftSelectListener);
    giftFragment.setBuyGoldListener(buyGoldListener);
    giftFragment.setOnBonusClickListener(bonusClickListener);
    giftFragment.setGiftSendCallback(giftSendCallback);
    // Country code and area fall back to empty strings without video info.
    giftFragment.setCountryCode(this.videoInfo == null ? "" : this.videoInfo.getCountryCode());
    giftFragment.setArea(this.videoInfo != null ? this.videoInfo.getArea() : "");
    giftFragment.setLiveType(liveType);
    giftFragment.setGiftFraHideListener(giftFraHideListener);
    CMVideoPlayerActivity activity = playerActivity;
    if (activity != null) {
      CMVideoPlayerFragment fragment = activity.getPlayerFragment();
      if (fragment != null) {
        giftFragment.setSource(fragment.getSourceTag());
        giftFragment.setPageSource(fragment.getSource());
        giftFragment.setPlaySource(this.videoInfo.getPlaySource());
      }
    }
    taskListFragment = TaskListFragment.newInstance(AccountManager.getInstance().getUid(), 2, 0);
    // The fragments are always created but committed only while the view, activity and fragment
    // are alive. commitAllowingStateLoss keeps a commit after a state save from throwing.
    if (!isViewDestroyed() && !attachedActivity.isFinishing() && !attachedActivity.isDestroyed()
            && !isDestroying && isAdded()) {
      getChildFragmentManager().beginTransaction().replace(R.id.input_view_container, msgInputFragment)
              .commitAllowingStateLoss();
      getChildFragmentManager().beginTransaction().replace(R.id.share_for_watchlive_container, shareFragment)
              .commitAllowingStateLoss();
      getChildFragmentManager().beginTransaction().replace(R.id.chat_gift_container, giftFragment)
              .commitAllowingStateLoss();
      getChildFragmentManager().beginTransaction().replace(R.id.chat_task_container, taskListFragment)
              .commitAllowingStateLoss();
      // The input container doubles as the bottom bar; setTextInputVisible shows it only while
      // typing.
      bottomBar = mRootView.findViewById(R.id.input_view_container);
      bottomBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStopChat() {
    // Marks gift entrance 3 and then opens the gift panel the same way a gift icon tap does.
    RendabexSendGiftReport.INSTANCE.setEntrance(3);
    onLiveStart();
  }

  /**
   * Hides the input only when it is shown and clears the bottom bar state to match.
   */
  public void dismissInputIfShown() {
    MsgInputFragment fragment = msgInputFragment;
    if (fragment == null) {
      return;
    }
    if (fragment.isInputShown()) {
      msgInputFragment.hideInput();
      setTextInputVisible(false);
    }
  }

  @Override
  public String getHostUserId() {
    VideoDataInfo videoInfo = this.videoInfo;
    return videoInfo == null ? "" : videoInfo.getUserId();
  }

  /**
   * Shows the task list when no vcall is active and hides it otherwise, closes the share panel,
   * and sets the bottom bar and chat list to match. With a vcall active: task hidden, bottom
   * hidden, share seat 4, chat list INVISIBLE, and the delegate gets onTaskShown(true).
   */
  public final void refreshOrientation() {
    onLeaveRoom();
    if (!isVcallActive()) {
      taskListFragment.refresh();
      taskContainer.setVisibility(View.VISIBLE);
      taskContainer.requestFocus();
    } else {
      taskContainer.setVisibility(View.GONE);
    }
    boolean isVcallActive = isVcallActive();
    if (shareFragment.isPageReady()) {
      shareFragment.setVisible(false);
      shareShown = false;
    }
    // A visible gift panel is closed through setInputEnabled(true).
    if (!giftFragment.isHidden()) {
      setInputEnabled(true);
    }
    setBottomVisible(!isVcallActive);
    msgInputFragment.setShareSeat(isVcallActive ? 4 : 0);
    setChatListHidden(isVcallActive);
    ChatFraSdk.CMVideoPlayerFraDelegate delegate = playerDelegate;
    if (delegate != null) {
      delegate.onTaskShown(isVcallActive);
    }
  }

  @Override
  public void onShareFinished(String activityFrom) {
    if (shareFragment != null) {
      captureSharePending = true;
      capturePath = activityFrom;
      dismiss();
      onVideoReady();
      new BaseTracerImpl("kewl_share_screenshot2").putInt("kid", 2).report();
    }
  }

  /**
   * A user already following goes to onFollowedClick, which is empty here; otherwise the host is
   * followed and the follow is reported.
   */
  public final void onFollowClick() {
    if (isFollowing) {
      onFollowedClick();
    } else {
      followHost();
      new PostALGDataUtil().reportFollow(videoInfo.getRoomId(), videoInfo.getUserId());
      PostALGDataUtil.report(1702);
    }
  }

  @Override
  public ChatGiftFragmentV2 getGiftFragment() {
    return giftFragment;
  }

  /**
   * Flips the screen: from mode 1 to landscape with requested orientation 0, from any other mode
   * to portrait with requested orientation 1.
   */
  @Override
  public void onBoxOpened() {
    if (screenMode == 1) {
      screenMode = ChatFraBase.SCREEN_MODE_LANDSCAPE;
      attachedActivity.setRequestedOrientation(0);
    } else {
      screenMode = ChatFraBase.SCREEN_MODE_PORTRAIT;
      attachedActivity.setRequestedOrientation(1);
    }
  }

  /**
   * False when the player activity or its fragment is missing.
   */
  public boolean isDrawGameRunning() {
    CMVideoPlayerActivity activity = playerActivity;
    if (activity != null && activity.getPlayerFragment() != null) {
      return playerActivity.getPlayerFragment().isDrawGame();
    }
    return false;
  }

  @Override
  public void onGameStop() {
    // Tells the live solution that the draw game stopped, but only when every link from player to
    // live solution exists; onGameStart sets the same flag to true.
    super.onGameStop();
    if (isDrawGameRunning() && getVcallPlayer() != null && getVcallPlayer().getPlayer() != null
            && getVcallPlayer().getPlayer().getLiveSolution() != null) {
      getVcallPlayer().getPlayer().getLiveSolution().setDrawGameStart(false);
    }
  }

  @Override
  public void resetScrollItem() {
    // Drops the orientation callback, and skips the refresh when the task container has not been
    // looked up yet.
    super.resetScrollItem();
    orientationCallback = null;
    if (taskContainer == null) {
      return;
    }
    refreshOrientation();
  }

  /**
   * Scene 33 while recording is enabled, otherwise 1.
   */
  public final int getShareScene() {
    if (recordEnabled) {
      return 33;
    }
    return 1;
  }

  @Override
  public boolean isGameRunning() {
    // False before initBeam creates the vcall control.
    AudioLiveVcallControl control = vcallControl;
    if (control != null) {
      return control.isRunning();
    }
    return false;
  }

  @Override
  public void onCaptureEnd() {
    captureShareDialog = null;
    isAvailable = true;
  }

  @Override
  public Rect getViewRect(String tag) {
    return findViewRect(tag);
  }

  /**
   * Milliseconds since the stored time for event 259 (corner mark) or 260 (gradient). Other
   * events, or a stored time of 0, give 0. For example, stored 1000 and now 6000 gives 5000.
   */
  public final long getDuration(int event) {
    long time;
    if (event != 259) {
      if (event != 260) {
        time = 0L;
      } else {
        time = serviceConfig.getGradientTime(AccountManager.getInstance().getUid());
      }
    } else {
      time = serviceConfig.getCornerMarkTime(AccountManager.getInstance().getUid());
    }
    if (time == 0L) {
      return 0L;
    }
    return System.currentTimeMillis() - time;
  }

  @Override
  public String getVid() {
    VideoDataInfo videoInfo = this.videoInfo;
    return videoInfo == null ? "" : videoInfo.getVideoId();
  }

  @Override
  public int getGuestCount() {
    // Returns the number of sent messages, not a guest count.
    return sentMessageCount;
  }

  /**
   * Closes the gift panel, if open, after the base class handles the cover.
   */
  @Override
  public void onShowCover() {
    super.onShowCover();
    if (chatInputShown) {
      msgInputFragment.setShareSeat(0);
      setInputEnabled(true);
      setBottomVisible(true);
      updateChatBar(true);
      setChatListHidden(false);
    }
  }

  /**
   * The screenshot listener is kept in a field as well as set on CaptureShare.
   */
  public final void initCaptureShare() {
    captureShare = new CaptureShare(getActivity());
    screenShotListener = new CaptureShareListener(this);
    captureShare.setListener(screenShotListener);
  }

  /**
   * When the base class accepts the low-balance case, the recharge dialog opens through onKick
   * with no uid.
   */
  @Override
  public boolean onBalanceNotEnough(int type) {
    if (!super.onBalanceNotEnough(type)) {
      return false;
    }
    onKick(type, null);
    return true;
  }

  @Override
  public boolean isScrollEnabled() {
    return !isGameRunning();
  }

  /**
   * Must run once per root view: the entry layout is bound only on the first call, and
   * initRightButtons inflates a ViewStub, which cannot be inflated twice.
   */
  public final void initBottomViews() {
    if (bottomEntryLayout == null) {
      bottomEntryLayout = (LiveBottomEntryLayout) mRootView.findViewById(R.id.layout_bottom_entry);
      // Builds entries for type 20 into the entry controller before the layout binds to it.
      EntryFactory.createEntries(20, entryController, false);
      bottomEntryLayout.bindEntries(entryController);
      entryController.setEntryListener(new BottomEntryListener(this));
    }
    initRightButtons(true, bottomEntryLayout.getFoldLayout());
    initGiftViews();
    shareContainer = (FrameLayout) mRootView.findViewById(R.id.share_for_watchlive_container);
    sysMsgText = (TextView) mRootView.findViewById(R.id.sys_msg_tv);
    marqueeItem = mRootView.findViewById(R.id.marquee_item);
    marqueeLayout = mRootView.findViewById(R.id.marquee_layout);
    marqueeIcon = (LowMemImageView) mRootView.findViewById(R.id.marquee_icon);
    jumpText = mRootView.findViewById(R.id.jump_tv);
    hotRankText = (MarqueeText) mRootView.findViewById(R.id.hot_rank_container);
    hotRankFlash = (LowMemImageView) mRootView.findViewById(R.id.hot_rank_flash);
    topProgress = (ProgressBar) mRootView.findViewById(R.id.top_progress_bg);
    taskContainer = mRootView.findViewById(R.id.chat_task_container);
    fentetraContainer = (ViewGroup) mRootView.findViewById(R.id.watchlive_fentetra_container);
    // The init calls after the lookups depend on the views found above, the chat scroll setup in
    // particular.
    initMaskLayout(mRootView);
    initMessageList();
    initEnterViews();
    initChatScroll();
    initAnnouncements();
    initMenuButtons(mRootView);
    initEvnoVikLayout(mRootView);
  }

  /**
   * Runs onRecordFinish first, which closes the shared dialogs and popups, then releases the
   * recording dialog and the contribution list; the whisper view is hidden only during
   * transcoding.
   */
  public void closeDialogs(boolean immediately) {
    super.clearAllDialogs();
    onRecordFinish(recordDialog);
    RecordDialog dialog = recordDialog;
    if (dialog != null) {
      dialog.vh();
      recordDialog = null;
    }
    GroupLiveContributionListDialog listDialog = contributionListDialog;
    if (listDialog != null) {
      listDialog.dismiss();
      contributionListDialog = null;
    }
    if (isVideoTranscoding()) {
      WhisperBaseFra fragment = whisperFragment;
      if (fragment != null) {
        fragment.onViewHidden();
      }
    }
  }

  @Override
  public void logAnchorStatus(int status) {
    if (status != 0) {
      if (status == 200) {
        getString(R.string.broadcaster_leave);
      } else if (status == 100) {
        getString(R.string.poor_stream_audience);
      }
    }
  }

  /**
   * Builds the header and close button. The chat frame gets a touch listener only for the host or
   * when chat is enabled. playerActivity must already be set, by onCreate, for the level-up
   * manager.
   */
  public final void initTopViews() {
    initTopBar();
    initHeaderViews();
    initEngineAnim((ViewGroup) mRootView.findViewById(R.id.engine_anim_container));
    mClose = mRootView.findViewById(R.id.img_close);
    mClose.setOnClickListener(this);
    chatFrame = (CustomFrameLayout) mRootView.findViewById(R.id.chat_fragment_layout);
    chatFrame.setCustomRelativeLayoutInterface(this);
    if (isBoZhu || chatEnabled) {
      chatFrame.setOnTouchListener(new ChatTouchListener(this));
    }
    levelUpDialogsManager = new LevelUpDialogsManager(playerActivity, levelUpContainer, levelUpDialogAction);
  }

  /**
   * Passing true hides the gift panel and false shows it; nothing happens without video info.
   */
  public void setInputEnabled(boolean enable) {
    if (videoInfo == null) {
      return;
    }
    // Before opening, replay video aims gifts at the vcall control's current target; other video
    // clears the target.
    if (!enable && giftFragment != null) {
      if (isReplayVideo()) {
        LiveRoomAudioLiveVcallControl control = vcallControl;
        if (control != null) {
          giftFragment.setSendTarget(control.getTargetInfo());
        } else {
          giftFragment.setSendTarget((SendGiftTargetInfo) null);
        }
      } else {
        giftFragment.setSendTarget((SendGiftTargetInfo) null);
      }
    }
    ChatGiftFragmentV2 fragment = giftFragment;
    if (fragment != null) {
      // chatInputShown changes only when a gift fragment exists. For example, false on a replay
      // with a control sets the control's target, shows the panel, sets chatInputShown to true and
      // tells the delegate onGiftShown(true).
      fragment.setHidden(enable, -1);
      chatInputShown = !enable;
    }
    ChatFraSdk.CMVideoPlayerFraDelegate delegate = playerDelegate;
    if (delegate != null) {
      delegate.onGiftShown(chatInputShown);
    }
    // On close the control's gift target is reset.
    LiveRoomAudioLiveVcallControl control = vcallControl;
    if (control != null && enable) {
      control.resetTarget();
    }
  }

  @Override
  public void onStreamStop() {
    // Reports the whisper entry with status 102 when there are no unread letters and 101
    // otherwise.
    super.onStreamStop();
    BasicUserInfo host = playerActivity.getPlayerFragment().getHostInfo();
    if (host != null) {
      int status = letterEntry.getUnreadNum() == 0 ? 102 : 101;
      String uid = host.uid;
      String myUid = AccountManager.getInstance().getUid();
      VideoDataInfo videoInfo = this.videoInfo;
      WhisperUtil.report(2, status, 1, uid, myUid, videoInfo != null ? videoInfo.getVideoId() : "");
    }
  }

  /**
   * A tap on the guide hides it again; onFollowChanged is what shows it.
   */
  public final void initCloseGuide() {
    closeGuideLayout = (LinearLayout) mRootView.findViewById(R.id.live_close_guide);
    closeGuideLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ChatFraAudioWatchLive.accessCloseGuideLayout(ChatFraAudioWatchLive.this).setVisibility(View.GONE);
      }
    });
  }

  /**
   * Shows or hides the input bar. Does nothing in landscape.
   */
  public final void setTextInputVisible(boolean isShownToTop) {
    Log.d(TAG, "isShowTextInput:" + isShownToTop);
    if (screenMode == ChatFraBase.SCREEN_MODE_LANDSCAPE) {
      return;
    }
    View view = bottomBar;
    if (view != null) {
      view.setVisibility(isShownToTop ? View.VISIBLE : View.GONE);
    }
    PraiseView praise = praiseView;
    if (praise != null) {
      // The praise view is made INVISIBLE rather than GONE so the layout does not shift while
      // typing.
      praise.setVisibility(isShownToTop ? View.INVISIBLE : View.VISIBLE);
    }
    // On hide, the draft text is copied into the bottom chat bar so unsent text stays visible.
    MsgInputFragment fragment = msgInputFragment;
    if (fragment != null && !isShownToTop) {
      String message = fragment.getMessage();
      chatMsgText.setText(message);
    }
    // Bottom entries are toggled only in portrait.
    if (screenMode == ChatFraBase.SCREEN_MODE_PORTRAIT) {
      entryController.setEntriesVisible(!isShownToTop);
    }
  }

  /**
   * Inflates the bottom ViewStub, which can be done only once, then finds the vcall container and
   * tells the callback the UI is ready.
   */
  public final void initDataHigh() {
    Log.d(TAG, "initDataHigh: devtrace initDataHigh start");
    ((ViewStub) mRootView.findViewById(R.id.chat_watch_live_bottom_id)).inflate();
    Log.d(TAG, "initDataHigh: devtrace initDataHigh chat_watch_live_bottom_id end");
    vcallContainer = (ViewGroup) mRootView.findViewById(R.id.vcall_union_viewstub);
    ChatFraSdk.ChatFraCMCallBack callback = this.chatCallback;
    if (callback != null) {
      callback.notifyUiInitialized();
    }
    Log.d(TAG, "initDataHigh: devtrace notifyUiInitialized end");
  }

  /**
   * INVISIBLE keeps the chat list's space while it is hidden.
   */
  public final void setChatListHidden(boolean hidden) {
    RelativeLayout layout = this.chatScrollLayout;
    if (layout != null) {
      layout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
  }

  @Override
  public boolean shouldShowTreasurebox() {
    // Defaults to true when there is no player fragment.
    CMVideoPlayerFragment fragment = playerActivity.getPlayerFragment();
    if (fragment != null) {
      return fragment.isTreasureboxEnabled();
    }
    return true;
  }

  public final void initEnterViews() {
    joinContainer = (FrameLayout) mRootView.findViewById(R.id.lv60_join_container);
    enterContainer = (FrameLayout) mRootView.findViewById(R.id.enter_container);
    flashEnterMgr = new FlashEnterMgr();
    flashEnterMgr.setEnterListener(flashEnterListener);
  }

  /**
   * In landscape only the landscape bar is switched. In portrait the praise view follows visible,
   * and the entries show only when visible is true and no gift panel, share panel or vcall is
   * open. For example, visible=true with shareShown still hides them.
   */
  public final void setBottomVisible(boolean visible) {
    if (screenMode == ChatFraBase.SCREEN_MODE_LANDSCAPE) {
      View view = landscapeBar;
      if (view != null) {
        view.setVisibility(!visible ? View.GONE : View.VISIBLE);
      }
      return;
    }
    PraiseView praise = praiseView;
    if (praise != null) {
      praise.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
    }
    boolean hidden = !visible || chatInputShown || shareShown || isVcallActive();
    entryController.setEntriesVisible(!hidden);
  }

  /**
   * Binds the header views. videoInfo must be set, since the title is read from it directly.
   */
  public final void initTopBar() {
    bindClickListeners(mRootView, this);
    userTitle = mRootView.findViewById(R.id.user_title);
    audienceRecycler = (RecyclerView) mRootView.findViewById(R.id.scrollView_linearlayout);
    audienceList = (ViewGroup) mRootView.findViewById(R.id.audio_audience_list);
    audienceList.setOnClickListener(audienceClickListener);
    shortIdText = (TextView) mRootView.findViewById(R.id.audio_short_id);
    topFrame = (FrameLayout) mRootView.findViewById(R.id.top_fra);
    topView = (RelativeLayout) mRootView.findViewById(R.id.top_view);
    diamondText = (TextView) mRootView.findViewById(R.id.diamond_tv);
    topContent = (LinearLayout) mRootView.findViewById(R.id.top_content);
    refreshHostKCoin();
    topContent.setOnClickListener(this);
    shortIdText.setVisibility(View.VISIBLE);
    // The short id text is filled only when an id exists; onMicrophoneChanged fills it later.
    if (!StringUtil.isEmpty(shortId)) {
      shortIdText.setText("" + shortId);
    }
    titleText = (TextView) mRootView.findViewById(R.id.audio_live_title);
    titleText.setText("" + videoInfo.getTitle());
    LeaderBoardRankView view = leaderBoardRankView;
    if (view != null) {
      view.setCoinViewClickListener(this);
    }
    evnoVikContainer = (FrameLayout) mRootView.findViewById(R.id.drawing_game_container);
    evnoVikGiftStub = (ViewStub) mRootView.findViewById(R.id.drawing_game_gift_stub);
  }

  /**
   * Updates an open channel popup in place and scrolls it to the current channel. Otherwise it
   * builds one, but only after the name label has been laid out with a non-zero width.
   */
  public final void setOfficialChannelPopup(boolean isDelay) {
    if (officialChannelInfo != null && isActivityAlive()) {
      PopupWindow window = officialPopup;
      if (window != null && window.isShowing()) {
        officialAdapter.update(officialChannelInfo);
        ((LinearLayoutManager) officialRecycler.getLayoutManager())
                .scrollToPositionWithOffset(officialChannelInfo.getCurrentIndex(), 0);
      } else if (nameText.getWidth() != 0) {
        View view = LayoutInflater.from(attachedActivity).inflate(R.layout.official_channel_list_pop, null);
        officialRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(playerActivity);
        layoutManager.setAutoMeasureEnabled(false);
        officialRecycler.setLayoutManager(layoutManager);
        officialAdapter = new OfficialChannelAdapter(attachedActivity, officialChannelInfo, sVid);
        officialAdapter.setOnItemClickListener(new OfficialChannelItemListener(this));
        officialRecycler.setAdapter(officialAdapter);
        layoutManager.scrollToPositionWithOffset(officialChannelInfo.getCurrentIndex(), 0);
        // widen the popup once by the width of the name label
        if (officialPopupWidth == DimenUtils.dp2px(74.0F)) {
          officialPopupWidth += nameText.getWidth();
        }
        officialPopup = new RTLPopupWindow(view, officialPopupWidth, DimenUtils.dp2px(405.0F));
        officialPopup.setTouchable(true);
        officialPopup.setFocusable(true);
        officialPopup.setOutsideTouchable(true);
        // An empty BitmapDrawable background lets outside touches dismiss the popup on older
        // platform versions.
        officialPopup.setBackgroundDrawable(new BitmapDrawable());
        officialPopup.setOnDismissListener(new OfficialPopupDismissListener(this));
        officialRecycler.setOnTouchListener(new OfficialListTouchListener(this));
        officialPopup.showAsDropDown(officialIcon);
        // With isDelay, handler message 50 is sent after 5 seconds.
        if (isDelay) {
          mHandler.sendEmptyMessageDelayed(50, 5000L);
        }
      }
    }
  }

  /**
   * The layout direction is set to RTL for RTL languages before the list controller is created and
   * attached.
   */
  public final void initChatScroll() {
    chatScrollLayout = (ChatMsgRelativeLayout) mRootView.findViewById(R.id.chat_fra_scroll);
    if (LanguageUtil.isLayoutRTL()) {
      chatScrollLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    chatScrollLayout.setCallBack(new ChatScrollCallback(this));
    initChatListController();
    chatListController.setScrollInterval(10);
    chatListController.attachView(chatScrollLayout);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Clears stateSaved, opens the recording dialog after screen capture consent, and forwards the
   * result to the child that may own it.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    stateSaved = false;
    // Request 4660 with RESULT_OK: the recorder is pointed at the player view and given the
    // consent before the dialog opens.
    if (requestCode == 4660 && resultCode == Activity.RESULT_OK) {
      ScreenRecorder mRecorder = this.mRecorder;
      if (mRecorder != null) {
        mRecorder.setTargetView(playerActivity.getPlayerFragment().getPlayerView());
        this.mRecorder.onPermissionResult(resultCode, data);
        recordDialog = new RecordDialog(playerActivity);
        recordDialog.setRecordCallback(this);
        recordDialog.setVideoId(sVid);
        recordDialog.setHostId(hostId);
        recordDialog.showDialog();
      }
    }
    // An open record share fragment takes the result for itself, and no one else gets it.
    RecordShareFragment fragment = recordShareFragment;
    if (fragment != null && fragment.isShowing()) {
      recordShareFragment.onActivityResult(requestCode, resultCode, data);
      return;
    }
    Fragment dialog = this.rechargeDialog;
    if (dialog != null) {
      dialog.onActivityResult(requestCode, resultCode, data);
    }
    WatchShareFragment share = shareFragment;
    if (share != null) {
      // The mask keeps the low 16 bits, removing the bits the fragment manager adds to nested
      // fragment request codes; 0x10064 arrives as 0x64.
      share.onActivityResult(0xffff & requestCode, resultCode, data);
    }
    ChatGiftFragmentV2 gift = giftFragment;
    if (gift != null) {
      gift.onActivityResult(requestCode, resultCode, data);
    }
    if (requestCode == 291) {
      PermissionUtil.isAnyDenied(PermissionUtil.MIC_PERMISSIONS);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * Dispatches every click this fragment listens to by view id.
   */
  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == R.id.user_title || vId == R.id.img_user_head) {
      // For an official live with a presenter, a header tap loads the channel list, which
      // onOfficialChannelList shows as a popup, instead of opening the host card.
      if (isOfficialLive()) {
        OfficialChannelPresenter presenter = officialPresenter;
        if (presenter != null) {
          presenter.loadChannelList("" + videoInfo.getProgramme_id(), true, false);
          return;
        }
      }
      CMVideoPlayerActivity activity = playerActivity;
      AccountInfo host = activity != null && activity.getPlayerFragment() != null
              ? playerActivity.getPlayerFragment().getHostInfo() : null;
      showHostCard(isGameRunning(), host);
      // Reports 1 for live video and 2 for recorded video.
      InfocUtil.reportHeadClick(hostId, !isRecordedVideo() ? 1 : 2, 1, 1);
      PostALGDataUtil.report(1701);
    } else if (vId == R.id.kcoin_and_praise_container || vId == R.id.kcoin_container
            || vId == R.id.top_content) {
      // The coin area opens revenue panel 1 and the star count opens panel 2.
      showRevenuePanel(1);
      PostALGDataUtil.report(1706);
    } else if (vId == R.id.layout_rank_item || vId == R.id.leader_board_flash_view) {
      showLeaderBoard(true);
    } else if (vId == R.id.star_num) {
      showRevenuePanel(2);
      PostALGDataUtil.report(1707);
    } else if (vId == R.id.img_close) {
      ChatFraSdk.ChatFraCMCallBack callback = this.chatCallback;
      if (callback != null) {
        callback.closeLive(true);
      }
      PostALGDataUtil.report(1705);
    } else if (vId == R.id.send_button) {
      sendChatMessage();
    } else if (vId == R.id.gift_icon) {
      RendabexSendGiftReport.INSTANCE.setEntrance(1);
      onLiveStart();
      PostALGDataUtil.report(1717);
    } else if (vId == R.id.promotion_img) {
      onLeaveRoom();
      if (AccountManager.getInstance().isLoggedIn()) {
        showBulletin(v, false);
      } else {
        ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 5);
      }
    } else if (vId == R.id.txt_invite || vId == R.id.img_invite) {
      // Official lives toggle the channel follow; others follow the host.
      if (isOfficialLive()) {
        clickOfficialChannel();
      } else {
        onFollowClick();
      }
    } else if (vId == R.id.iv_official_follow) {
      onFollowClick();
    } else if (vId == R.id.official_host_layout) {
      CMVideoPlayerActivity activity = playerActivity;
      AccountInfo host = activity != null && activity.getPlayerFragment() != null
              ? playerActivity.getPlayerFragment().getHostInfo() : null;
      showHostCard(isGameRunning(), host);
    } else if (vId == R.id.screen_switch_btn) {
      onBoxOpened();
    } else if (vId == R.id.rl_share || vId == R.id.layout_share) {
      shareRequested = true;
      onVideoReady();
      PostALGDataUtil.report(1716);
    } else if (vId == R.id.layout_chat_small || vId == R.id.layout_chat) {
      if (!msgInputFragment.isInputShown()) {
        onUserLeft();
        PostALGDataUtil.report(1712);
      } else {
        msgInputFragment.hideInput();
      }
    } else if (vId == R.id.task_bonus_layout && pelmeNiaInfo != null) {
      showPelmeNiaDialog();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The callback runs only once the chat scroll exists and config changes are enabled, and then
    // it is dropped.
    if (chatScrollLayout != null && configChangeEnabled) {
      OrientationCallback callback = this.orientationCallback;
      if (callback != null) {
        callback.onOrientationChanged(newConfig.orientation);
        this.orientationCallback = null;
      }
    }
  }

  /**
   * The attached activity is cast to CMVideoPlayerActivity, so this fragment must be hosted by
   * one. The EventBus registration is undone in onDestroy.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, " chatFragWatchLive : devtrace onCreate start");
    super.onCreate(savedInstanceState);
    Activity activity = attachedActivity;
    if (activity != null) {
      playerActivity = (CMVideoPlayerActivity) activity;
    }
    KeyboardManager manager = keyboardManager;
    if (manager != null) {
      manager.addKeyboardListener(this);
    }
    serviceConfig = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication());
    EventBus.getDefault().register(this);
    Log.d(TAG, " chatFragWatchLive : devtrace onCreate end");
    UaHelper.reset();
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d(TAG, " chatFragWatchLive : devtrace onCreateView start");
    // The root view is inflated once and reused if the view is created again.
    if (mRootView == null) {
      Log.d(TAG, " chatFragWatchLive : devtrace onCreateView (inflater) start");
      mRootView = inflater.inflate(R.layout.chat_fra_audio_watchlive, container, false);
      Log.d(TAG, " chatFragWatchLive : devtrace onCreateView (inflater) end");
      VideoDataInfo videoInfo = this.videoInfo;
      if (videoInfo != null && !StringUtil.isEmpty(videoInfo.getBgColor())) {
        // The background color is stored without '#', so "1A1A2E" becomes "#1A1A2E";
        // Color.parseColor throws IllegalArgumentException on a malformed value.
        mRootView.setBackgroundColor(Color.parseColor("#" + this.videoInfo.getBgColor()));
      } else {
        mRootView.setBackgroundResource(R.color.voice_bg);
      }
      KeyboardManager manager = keyboardManager;
      if (manager != null) {
        manager.setRootView(mRootView);
      }
      Log.d(TAG, " chatFragWatchLive : devtrace onCreateView (setRootView) end");
      mRootView.addOnAttachStateChangeListener(new RootViewAttachListener(this));
    }
    Log.d(TAG, " chatFragWatchLive : devtrace onCreateView (addOnAttachStateChangeListener) end");
    Log.d(TAG, " chatFragWatchLive : devtrace onCreateView end");
    return mRootView;
  }

  /**
   * Releases what this fragment owns. The handler is cleared so queued delayed tasks do not run
   * after destroy, EventBus is unregistered, and the content filter is reset so repeat checks
   * start fresh.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    PraiseView view = praiseView;
    if (view != null) {
      view.setActive(false);
      praiseView.stopAnim();
    }
    AudioLiveVcallControl control = vcallControl;
    if (control != null) {
      control.release();
      vcallControl = null;
    }
    GiftAnimatorHelper helper = this.giftAnimatorHelper;
    if (helper != null) {
      releaseGiftViews(helper.getGiftViews());
      this.giftAnimatorHelper.release();
    }
    ScreenRecorder mRecorder = this.mRecorder;
    if (mRecorder != null) {
      mRecorder.release();
      this.mRecorder = null;
    }
    onMessageSent();
    // Tells the service config that the user is no longer in a live room.
    serviceConfig.setInLiveRoom(false);
    mHandler.removeCallbacksAndMessages(null);
    ChatMessageListController controller = this.chatListController;
    if (controller != null) {
      controller.stop();
      this.chatListController.clear();
    }
    ChatGiftFragmentV2 fragment = giftFragment;
    if (fragment != null) {
      fragment.dismiss();
    }
    EventBus.getDefault().unregister(this);
    List<Runnable> tasks = this.pendingTasks;
    if (tasks != null) {
      tasks.clear();
    }
    ContentFilter.getInstance().reset();
    releaseRootView(mRootView);
    CaptureShare share = captureShare;
    if (share != null) {
      share.end();
    }
    LevelUpDialogsManager manager = levelUpDialogsManager;
    if (manager != null) {
      manager.clear();
    }
    onBackground();
    KeyboardManager keyboard = keyboardManager;
    if (keyboard != null) {
      keyboard.removeKeyboardListener(this);
    }
    orientationCallback = null;
    clearPopups();
    UaHelper.reset();
    EvnoVikController gameController = evnoVikController;
    if (gameController != null) {
      gameController.onDestroy();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    CaptureShare share = captureShare;
    if (share != null) {
      share.end();
    }
  }

  @Override
  public void onDismiss() {
    captureShareDialog = null;
    isAvailable = true;
    clearAllDialogs();
  }

  @Override
  public void onPause() {
    // Leaving the foreground also leaves the room view state.
    super.onPause();
    onLeaveRoom();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // For request 4 with every permission granted, the mic is requested only when a vcall control
    // exists and is not running; the grant is tracked either way. Other codes, or any denial,
    // request again with code 291.
    if (requestCode == 4 && !PermissionUtil.isAnyDenied(permissions)) {
      if (vcallControl != null && !isGameRunning()) {
        vcallControl.requestMic();
      }
      trackMicPermissionGranted();
    } else {
      PermissionUtil.request(playerActivity, permissions, false, 291, null);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    stateSaved = false;
    // Any open anchor dialog is closed on resume, and an open recharge dialog refreshes the
    // balance.
    AnchorBaseDialog anchorDialog = this.anchorDialog;
    if (anchorDialog != null) {
      anchorDialog.dismiss();
    }
    RechargeBaseDialogFragment dialog = this.rechargeDialog;
    if (dialog != null) {
      dialog.refreshBalance();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    stateSaved = true;
  }

  @Override
  public void onStart() {
    super.onStart();
    stateSaved = false;
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Builds the top views at once and defers the rest of the setup to runDelayedInitTasks.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Log.d(TAG, " chatFragWatchLive devtrace onViewCreated start");
    super.onViewCreated(view, savedInstanceState);
    Log.d(TAG, " chatFragWatchLive devtrace initChatTopView start");
    initTopViews();
    Log.d(TAG, " chatFragWatchLive devtrace initChatTopView end");
    Log.d(TAG, " chatFragWatchLive devtrace runDelayTask start");
    runDelayedInitTasks();
    Log.d(TAG, " chatFragWatchLive devtrace runDelayTask end");
    Log.d(TAG, " chatFragWatchLive devtrace initTrivia end");
    Log.d(TAG, " chatFragWatchLive devtrace onViewCreated end");
  }

  /**
   * Adds news lines to the chat at once and posts each unshown cloud announcement after its
   * delaySeconds; 5 seconds becomes 5000 ms.
   */
  public final void initAnnouncements() {
    newsList = LiveNewsUtil.getNews();
    cloudAnnounces = LiveNewsUtil.getCloudAnnounces();
    if (newsList != null) {
      for (int i = 0; i < newsList.length; i++) {
        if (!"no news".equals(newsList[i])) {
          addMessage(new AnnounceMsgContent(newsList[i], "0"));
        }
      }
    }
    if (cloudAnnounces != null) {
      for (int i = 0; i < cloudAnnounces.size(); i++) {
        LiveNewsUtil.CloudAnnounce announce = cloudAnnounces.get(i);
        if (!announce.shown) {
          String content = announce.content;
          mHandler.postDelayed(new CloudAnnounceRunnable(this, content), announce.delaySeconds * 1000);
        }
      }
    }
  }

  /**
   * True while the gift panel is visible; false when it is hidden or missing.
   */
  @Override
  public boolean isChatInputEnabled() {
    ChatGiftFragmentV2 fragment = giftFragment;
    if (fragment != null) {
      return !fragment.isHidden();
    }
    return false;
  }

  /**
   * Creates the chest, PelmeNia and floating gift managers after the base gift views.
   */
  @Override
  public void initGiftViews() {
    super.initGiftViews();
    chestLayout = (FrameLayout) mRootView.findViewById(R.id.chest_layout);
    chestManager = new ChestManager(attachedActivity, liveType, mHandler, sVid, false);
    chestManager.init();
    chestManager.setListener(new ChestListener(this));
    Activity activity = attachedActivity;
    // Chest info is taken from the player fragment only when the host activity is a
    // CMVideoPlayerActivity.
    if (activity instanceof CMVideoPlayerActivity) {
      chestManager.setChestInfo(((CMVideoPlayerActivity) activity).getPlayerFragment().getChestInfo());
    }
    pelmeNiaManager = new PelmeNiaManager(attachedActivity, liveType, mHandler, false, videoInfo,
            giftAnimatorHelper);
    pelmeNiaManager.init();
    pelmeNiaManager.setListener(new TaskBonusListener(this));
    ViewGroup parent = (ViewGroup) mRootView.findViewById(R.id.float_gift_container);
    floatGiftManager = new FloatGiftManager(getActivity(), parent);
  }

  @Override
  public void onMicrophoneChanged() {
    super.onMicrophoneChanged();
    // Rewrites the short id after a microphone change.
    TextView text = this.shortIdText;
    if (text != null) {
      text.setText("" + shortId);
    }
  }

  public final void initCaptureDialog() {
    captureShareDialog = new CaptureShareDialog(getActivity(), liveType);
    captureShareDialog.setShareCallback(this);
  }

  public final boolean isCloudFeatureEnabled() {
    return CloudConfigDefine.isShareControlOn();
  }

  /**
   * Stops the player from scrolling to another room during a vcall; onBeamStop allows it again.
   */
  @Override
  public void onVcallStart() {
    super.onVcallStart();
    CMVideoPlayerActivity activity = playerActivity;
    if (activity != null && activity.getPlayerFragment() != null) {
      playerActivity.getPlayerFragment().setIsCanScroll(false);
      EvnoVikUtil.log("onVcallStart setIsCanScroll(false)");
    }
  }

  @Override
  public void showChatInputBar() {
    // Share seat 0 here and 4 in hideChatInputBar, the same values used for a closed and an open
    // share panel.
    msgInputFragment.setShareSeat(0);
  }

  /**
   * The view init runs at once, then the two delayed steps at one and two delays: 100 and 200 ms,
   * or 1000 and 2000 ms on low-end devices.
   */
  public final void runDelayedInitTasks() {
    mHandler.post(viewInitTask);
    long viewInitDelay;
    if (!CommonConflict.isLowEndDevice) {
      viewInitDelay = 100L;
    } else {
      viewInitDelay = 1000L;
    }
    mHandler.postDelayed(delayedTaskOne, viewInitDelay);
    mHandler.postDelayed(delayedTaskTwo, viewInitDelay * 2L);
  }

  /**
   * True when the share toast was last shown more than 48 hours ago.
   */
  public final boolean isInactiveTooLong() {
    long lastTime = serviceConfig.getShareToastShowTime();
    // 48 hours
    return System.currentTimeMillis() - lastTime > 172800000L;
  }

  @Override
  public void onGameStart() {
    super.onGameStart();
    if (isDrawGameRunning() && getVcallPlayer() != null && getVcallPlayer().getPlayer() != null
            && getVcallPlayer().getPlayer().getLiveSolution() != null) {
      getVcallPlayer().getPlayer().getLiveSolution().setDrawGameStart(true);
    }
  }

  /**
   * Sends the typed message after checks in this order: self-mute, admin mute, login, empty text,
   * send interval, repeat content. Only messages that pass are queued on the background thread.
   */
  public final void sendChatMessage() {
    KewlLiveLogger.log("ChatFraWatchLive:onSendClick uid: " + AccountManager.getInstance().getUid()
            + " vid: " + sVid);
    if (selfMuted) {
      CustomToast.showRes(attachedActivity, R.string.chat_forbid_me_talk, 1000);
      return;
    }
    if (adminForbidden) {
      CustomToast.showRes(attachedActivity, R.string.admin_forbid_user, 1000);
      onLeaveRoom();
      return;
    }
    if (!AccountManager.getInstance().isLoggedIn()) {
      ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 8);
      return;
    }
    String message = msgInputFragment.getMessage();
    // For Japan, text made only of full-width spaces (U+3000) is dropped, and other text is
    // trimmed of them.
    if (GlobalEnv.isJapan(GlobalEnv.getIsoCountryCode())) {
      if (TextUtils.isEmpty(message.replaceAll(String.valueOf('\u3000'), ""))) {
        return;
      }
      message = com.cmcm.user.login.presenter.util.StringUtil.trimFullWidthSpaces(message);
    }
    if (TextUtils.isEmpty(message)) {
      return;
    }
    // Interaction is counted before the interval and repeat checks, so a rejected message still
    // counts.
    UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).onAllAnchorsInteracted();
    UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).onSingleAnchorInteracted();
    // Interval and repeat rejections are shown as local chat tips rather than toasts.
    if (!ContentFilter.getInstance().isIntervalElapsed()) {
      addMessage(new GlobalForbidMsgContent(0, getString(R.string.send_repeat_tip), null, null, null, 0));
      return;
    }
    if (!ContentFilter.getInstance().checkRepeat(message)) {
      addMessage(new GlobalForbidMsgContent(0, getString(R.string.same_content_tip), null, null, null, 0));
      return;
    }
    BackgroundThread.post(new SendMessageRunnable(this, message));
    ChatInfocUtil.reportSendMessage(sVid, getProgrammeId());
    // Counted when queued, not when the send completes.
    sentMessageCount++;
  }

  /**
   * Assumes the player activity and its fragment exist; there is no null check here.
   */
  public AudienceVcallPlayer getVcallPlayer() {
    return playerActivity.getPlayerFragment().getAudienceVcallPlayer();
  }

  public final void refreshHostKCoin() {
    TextView text = this.diamondText;
    if (text != null) {
      // Shows hostKCoin as text, including 0.
      text.setText("" + hostKCoin);
    }
  }

  public final boolean isSwitchPending() {
    // True only while the activity is alive and the switch flag is set.
    return isActivityAlive() && switchFlag.get();
  }

  public void refreshNewTask() {
    // Tagged with the request tag so requests can be grouped for this page.
    HttpMsg msg = new NewTaskLiveRefreshMessage(sVid, new TaskRefreshCallback(this));
    msg.setTag(getRequestTag());
    HttpManager.getInstance().send(msg);
  }

  @Override
  public void hideChatInputBar() {
    msgInputFragment.setShareSeat(4);
  }

  /**
   * Sends the channel's current follow state, 1 when followed and 0 otherwise, to setFollow.
   */
  public final void clickOfficialChannel() {
    OfficialChannelListInfo info = officialChannelInfo;
    if (info != null && officialPresenter != null) {
      int like = info.getFollowState() != 1 ? 0 : 1;
      officialPresenter.setFollow(officialChannelInfo.getId(), like);
    }
  }

  /**
   * The static setters below assign a field and return the value assigned, so callers can use them
   * inside expressions.
   */
  public static RecordShareFragment setRecordShareFragment(ChatFraAudioWatchLive live,
                                                           RecordShareFragment fragment) {
    live.recordShareFragment = fragment;
    return fragment;
  }

  public static void callSetBottomVisible(ChatFraAudioWatchLive live, boolean visible) {
    live.setBottomVisible(visible);
  }

  public static boolean setShareRequested(ChatFraAudioWatchLive live, boolean requested) {
    live.shareRequested = requested;
    return requested;
  }

  /**
   * Shows the card for a tapped head icon, closing the previous anchor dialog first.
   */
  @Override
  public void setHeadIconVisible(HeadIcon icon, boolean isScreeMode) {
    AnchorBaseDialog anchorDialog = this.anchorDialog;
    if (anchorDialog != null) {
      anchorDialog.dismiss();
    }
    this.anchorDialog = getAnchorDialog(attachedActivity, getCloseAnchorDialogType());
    AnchorBaseDialog dialogHolder = this.anchorDialog;
    if (dialogHolder == null) {
      return;
    }
    // Screen mode gives the self dialog; otherwise the user dialog uses the icon's own vid when
    // that user is in another room.
    if (isScreeMode) {
      Dialog dialog = dialogHolder.createSelfDialog(reportSource, icon.uid, this.sVid, hostId, isBoZhu,
              isScreeMode, isGameRunning(), isVideoOffline() ? null : anchorDialogListener);
      if (dialog != null) {
        dialog.show();
      }
    } else {
      String vidText = icon.inOtherRoom ? icon.vid : this.sVid;
      dialogHolder.fromOtherRoom = icon.inOtherRoom;
      dialogHolder.fromRankList = false;
      dialogHolder.resetState();
      Dialog dialog = this.anchorDialog.createUserDialog(reportSource, icon.uid, vidText, hostId, icon.name,
              icon.logo, isBoZhu, chatEnabled, pkStatus, managerMode, isGameRunning(),
              !isVideoOffline() ? anchorDialogListener : null);
      if (dialog != null) {
        dialog.show();
        this.anchorDialog.setReportListener(mReportListener);
      }
    }
  }

  @Override
  public void addMessage(MessageContent content) {
    super.addMessage(content);
  }

  /**
   * Forwards the new info to the PelmeNia manager and applies its background color if the root
   * view already exists; onCreateView applies it to a view inflated later.
   */
  @Override
  public void setVideoInfo(VideoDataInfo video) {
    Log.d(TAG, " chatFragWatchLive setVideoInfo : " + video);
    super.setVideoInfo(video);
    PelmeNiaManager manager = this.pelmeNiaManager;
    if (manager != null) {
      manager.setVideoDataInfo(video);
    }
    VideoDataInfo videoInfo = this.videoInfo;
    if (videoInfo != null && !StringUtil.isEmpty(videoInfo.getBgColor())) {
      View mRootView = this.mRootView;
      if (mRootView != null) {
        mRootView.setBackgroundColor(Color.parseColor("#" + this.videoInfo.getBgColor()));
      }
    }
  }

  /**
   * Touch handler for the chat frame. It returns true when it uses the event. Nothing is handled
   * unless chat is enabled, no toggle is pending and 1000 ms have passed since the input opened.
   */
  public boolean onHeartTouch(View view, MotionEvent event) {
    if (chatEnabled && !pendingToggle && System.currentTimeMillis() - lastInputTime >= 1000L) {
      if (isVideoTranscoding()) {
        setWhisperShown(false);
      }
      // Each open overlay is closed by the touch and the event is not used, so one touch closes
      // one layer.
      if (shareShown) {
        onVideoReady();
        return false;
      }
      if (isVcallActive()) {
        resetScrollItem();
        return false;
      }
      if (chatInputShown) {
        onShowCover();
        return false;
      }
      // With the input panel open the event is always used, but the panel closes only on UP or
      // CANCEL and at most once per 1500 ms.
      if (isInputPanelOpen()) {
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && System.currentTimeMillis() - lastAnimTime > 1500L) {
          lastAnimTime = System.currentTimeMillis();
          toggleMsgInput();
        }
        return true;
      }
      if (isBoZhu) {
        return false;
      }
      // During a game an ACTION_DOWN inside the small mask area is not used.
      if (isGameRunning()) {
        Rect rectSmallMask = this.rectSmallMask;
        if (rectSmallMask != null && rectSmallMask.contains((int) event.getX(), (int) event.getY())
                && event.getAction() == MotionEvent.ACTION_DOWN) {
          return false;
        }
      }
      CRLog.log("watch heart on focus change listener has focus onTouch = action " + event.getAction());
      int action = event.getAction();
      // DOWN starts the heart animation and adds a heart; UP, CANCEL or OUTSIDE ends the press.
      if (action != MotionEvent.ACTION_DOWN) {
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
          PraiseView praise = praiseView;
          if (praise != null) {
            praise.setHeartClickedState(false);
            praiseView.setIsHeartPressed(false);
            praiseView.stopAnim();
          }
        }
      } else {
        PraiseView praise = praiseView;
        if (praise != null) {
          praise.setIsHeartPressed(true);
          praiseView.setHeartClickedState(true);
          praiseView.setPressedTime(System.currentTimeMillis());
          praiseView.startAnim();
          praiseView.addHeart();
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Opens the recharge dialog. It is skipped after the state is saved, because DialogFragment.show
   * would throw, and skipped while a recharge dialog is already visible.
   */
  @Override
  public void onKick(int type, String uid) {
    if (stateSaved) {
      return;
    }
    Fragment oldDialog = this.rechargeDialog;
    if (oldDialog != null && oldDialog.isVisible()) {
      return;
    }
    // Floating views are hidden before the dialog opens.
    setFloatViewsVisible(false);
    this.rechargeDialog = CalvaTraClient.getInstance().getLiveInterface()
            .getRechargeDialogFragment(type, uid, false, false);
    RechargeBaseDialogFragment dialog = this.rechargeDialog;
    if (dialog != null) {
      dialog.setSource(rechargeType);
      this.rechargeDialog.setOnDismissListener(new RechargeDismissListener(this));
      this.rechargeDialog.setCallback(new RechargeCallback(this));
      this.rechargeDialog.show(getChildFragmentManager(), TAG);
    } else {
      showRechargeFallback(type);
    }
  }

  /**
   * Popularity only goes up. With 120 stored, 100 is ignored, while 150 is stored, passed to the
   * share panel and shown formatted.
   */
  @Override
  public void onSeatChanged(int pubCount, boolean isContributionRank) {
    if (pubCount <= this.lastPopularity) {
      return;
    }
    this.lastPopularity = pubCount;
    BaseFra fragment = shareFragment;
    if (fragment != null && fragment.isActivityAlive() && shareLoaded) {
      shareFragment.setShareCount(this.lastPopularity);
    }
    TextView view = popularityText;
    if (view != null) {
      view.setText(ShareUVAnimation.formatCount(this.lastPopularity));
    }
  }

  /**
   * Ignored after the state is saved; otherwise publishing runs on the main thread through
   * PublishVidRunnable.
   */
  @Override
  public void publishVideo(String videoId, String id) {
    if (stateSaved) {
      return;
    }
    VidInfo info = new PublishVidInfo();
    info.videoId = videoId;
    info.sourceId = id;
    mHandler.post(new PublishVidRunnable(this, videoId, info));
  }

  /**
   * Replaces videoInfo only when both the old and new info exist and a callback is set, then asks
   * the callback to switch.
   */
  public void switchVideoInfo(VideoDataInfo info) {
    if (info != null && this.videoInfo != null) {
      ChatFraSdk.ChatFraCMCallBack callback = this.chatCallback;
      if (callback != null) {
        this.videoInfo = info;
        callback.switchVideo(info);
      }
    }
  }

  public static RechargeBaseDialogFragment setRechargeDialog(ChatFraAudioWatchLive live,
                                                             RechargeBaseDialogFragment dialog) {
    live.rechargeDialog = dialog;
    return dialog;
  }

  @Override
  public void stopMyVcall(VCall.StopReason reason) {
    // Logs the stop reason with the caller's stack trace before stopping the vcall and quitting
    // the player.
    KewlLiveLogger.log("VcallPlay", "stopMyVcall " + reason + "   " + Log.getStackTraceString(new Throwable()));
    LiveRoomAudioLiveVcallControl control = vcallControl;
    if (control != null) {
      control.stopVcall();
    }
    CMVideoPlayerActivity activity = playerActivity;
    if (activity != null && activity.getPlayerFragment() != null && isAdded()) {
      playerActivity.getPlayerFragment().quit();
    }
  }

  /**
   * Passes the flag to the list controller's auto-scroll when the controller exists.
   */
  public final void setChatListState(Boolean enabled) {
    ChatMessageListController controller = this.chatListController;
    if (controller != null) {
      controller.setAutoScroll(enabled);
      if (enabled) {
        this.chatListController.setAutoScroll(enabled);
      } else {
        this.chatListController.setAutoScroll(enabled);
      }
    }
  }

  public static Toast setToast(ChatFraAudioWatchLive live, Toast toast) {
    live.toast = toast;
    return toast;
  }

  public static short setRechargeType(ChatFraAudioWatchLive live, short rechargeType) {
    live.rechargeType = rechargeType;
    return rechargeType;
  }

  public static RecordDialog setRecordDialog(ChatFraAudioWatchLive live, RecordDialog dialog) {
    live.recordDialog = dialog;
    return dialog;
  }

  public static OrientationCallback setOrientationCallback(ChatFraAudioWatchLive live,
                                                           OrientationCallback callback) {
    live.orientationCallback = callback;
    return callback;
  }

  @Override
  public void showTopViews() {
    // Shows the top view and the game container; restoreFocus hides the same two.
    setTextInputVisibleStatic(true, (View) topView);
    setTextInputVisibleStatic(true, (View) evnoVikContainer);
  }

  public static void callSetChatListHidden(ChatFraAudioWatchLive live, boolean hidden) {
    live.setChatListHidden(hidden);
  }

  @Override
  public void updatePraiseCount(long count) {
    LeaderBoardRankView view = leaderBoardRankView;
    if (view != null) {
      view.setPraiseCount(formatNumber(count));
    }
  }

  /**
   * Updates counts only for this host. Coins, stars and gold never go down because of the max, so
   * 500 coins stay 500 when the info says 480; score and rank are replaced. Null info resets
   * everything, with score 1.
   */
  @Override
  public void initKcoin(KCoinInfo kCoinInfo) {
    if (kCoinInfo != null) {
      KewlLiveLogger.log("initKcoin   kCoinInfo.mHostCurrencyNum:" + kCoinInfo.getHostCurrencyNum()
              + " old mHostKCoin:" + hostKCoin + " hostid " + kCoinInfo.getHostId() + " mBoZhuUid " + hostId);
      if (TextUtils.equals(kCoinInfo.getHostId(), hostId)) {
        hostKCoin = Math.max(kCoinInfo.getHostCurrencyNum(), hostKCoin);
        starCount = Math.max(kCoinInfo.getStarCount(), starCount);
        goldTotal = Math.max(kCoinInfo.getGoldTotal(), goldTotal);
        giftScore = kCoinInfo.getScore();
        kcoinRank = kCoinInfo.getRank();
      }
    } else {
      hostKCoin = 0;
      goldTotal = 0;
      starCount = 0;
      giftScore = 1;
      kcoinRank = 0;
    }
    // The callback and the views are refreshed in every case, including the null reset.
    ChatFraSdk.ChatFraCMCallBack callback = this.chatCallback;
    if (callback != null) {
      callback.onGoldTotalChanged(goldTotal);
    }
    refreshHostKCoin();
    TextView view = starText;
    if (view != null) {
      view.setText(formatNumber(starCount));
    }
  }

  @Override
  public void onMessageArrived(MessageContent content) {
    // isAvailableForChat returns true, so every message goes through.
    if (!isAvailableForChat()) {
      return;
    }
    super.onMessageArrived(content);
  }

  public static void callShowSittingResult(ChatFraAudioWatchLive live, SittingRewardMsgContent content) {
    live.showSittingResult(content);
  }

  public static long callGetDuration(ChatFraAudioWatchLive live, int event) {
    return live.getDuration(event);
  }

  /**
   * The gift panel is closed before the base class handles the selected item.
   */
  @Override
  public void onGiftBagItemSelected(GiftBagItemBeanV2 giftInfo) {
    onShowCover();
    super.onGiftBagItemSelected(giftInfo);
  }

  @Override
  public void setPlayerDelegate(ChatFraSdk.CMVideoPlayerFraDelegate delegate) {
    playerDelegate = delegate;
  }

  @Override
  public void onBeamStop() {
    super.onBeamStop();
    CMVideoPlayerActivity activity = playerActivity;
    if (activity != null && activity.getPlayerFragment() != null) {
      playerActivity.getPlayerFragment().setIsCanScroll(true);
      EvnoVikUtil.log("onBeamStop setIsCanScroll(true)");
    }
  }

  /**
   * Inflates the right button group, sets up the top share button, and binds the record and chat
   * bar views. bottomEntryLayout must already be set, since the chat views are found in it.
   */
  public final void initRightButtons(boolean fromFoldLayout, ViewGroup group) {
    View view = ((ViewStub) mRootView.findViewById(R.id.stub_right_btn_group)).inflate();
    mRootView.findViewById(R.id.top_share).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The top share button opens sharing only when allowRotate(true) finds no overlay, and
        // closes that overlay otherwise.
        if (ChatFraAudioWatchLive.this.allowRotate(true)) {
          ChatFraAudioWatchLive.this.onVideoReady();
          PostALGDataUtil.report(1615);
        }
      }
    });
    // The record button is taken from the fold group or from the bottom entry layout.
    if (fromFoldLayout) {
      recordButton = group.findViewById(R.id.record_btn);
    } else {
      recordButton = bottomEntryLayout.findViewById(R.id.record_btn);
    }
    chatLayout = bottomEntryLayout.findViewById(R.id.layout_chat);
    chatLayout.setOnClickListener(this);
    chatMsgText = (TextView) bottomEntryLayout.findViewById(R.id.chat_msg_tv);
    initRightButtonGroup(view);
  }

  @Override
  public void onGiftBagSelected(GiftBagV2 bean) {
    // The gift panel is closed before the base class handles the selected bag.
    onShowCover();
    super.onGiftBagSelected(bean);
  }

  /**
   * Raises anchorLevel only for levels above 20 that are higher than the current one; 25 over 22
   * is kept, 18 is ignored.
   */
  @Override
  public void onAnchorLevelUp(AnchorLevelUpData data) {
    if (isActivityAlive() && data != null) {
      int level = data.level;
      if (level > 20 && level > anchorLevel) {
        anchorLevel = level;
      }
    }
  }

  /**
   * Opens the self or user card for a leaderboard entry and, when leaderboard info exists, reports
   * the tap with code 23.
   */
  @Override
  public void showContributorCard(ContributionUserInfo info) {
    if (info == null) {
      return;
    }
    anchorDialog = getAnchorDialog(attachedActivity, getCloseAnchorDialogType());
    if (anchorDialog != null) {
      boolean isSelf = TextUtils.equals(info.uid, AccountManager.getInstance().getUid());
      if (isSelf) {
        Dialog dialog = anchorDialog.createSelfDialog(reportSource, info.uid, sVid, hostId, isBoZhu, true,
                isGameRunning(), !isVideoOffline() ? anchorDialogListener : null);
        if (dialog != null) {
          dialog.show();
        }
      } else {
        Dialog dialog = anchorDialog.createUserDialog(reportSource, info.uid, sVid, hostId, info.name, info.face,
                isBoZhu, chatEnabled, pkStatus, managerMode, isGameRunning(),
                !isVideoOffline() ? anchorDialogListener : null);
        if (dialog != null) {
          dialog.show();
        }
      }
    }
    VideoDataInfo videoInfo = this.videoInfo;
    if (videoInfo != null) {
      LeaderBoardInfo boardInfo = leaderBoardInfo;
      if (boardInfo != null) {
        LiveLeaderBoardReport.report(boardInfo.rankType, 23, videoInfo.getVideoId(), this.videoInfo.getUserId(),
                info.uid);
      }
    }
  }

  /**
   * Updates host coins from a gift message; type 7000 is ignored. Without a gemstone value, count
   * times score is added to both coins and gold: "3" with score 10 adds 30.
   */
  @Override
  public void updateKcoin(int msgType, String count, String gemstoneStr) {
    if (msgType != 7000) {
      KewlLiveLogger.log("updateKcoin  GiftMsgContent:" + gemstoneStr + " old mHostKCoin:" + hostKCoin);
      // Integer.valueOf throws NumberFormatException if the count or gemstone text is not a
      // number.
      int giftCount = Integer.valueOf(count);
      if (TextUtils.isEmpty(gemstoneStr)) {
        hostKCoin = hostKCoin + giftCount * giftScore;
        goldTotal += giftCount * giftScore;
      } else {
        // With a gemstone value the coins take the larger of it and the current value, while gold
        // still grows by count times score.
        hostKCoin = Math.max(Integer.valueOf(gemstoneStr).intValue(), hostKCoin);
        goldTotal += giftCount * giftScore;
      }
      ChatFraSdk.ChatFraCMCallBack callback = this.chatCallback;
      if (callback != null) {
        callback.onGoldTotalChanged(goldTotal);
      }
      LeaderBoardRankView view = leaderBoardRankView;
      if (view != null) {
        view.setCoinCount("" + hostKCoin);
      }
      refreshHostKCoin();
    }
  }

  @Override
  public void onVideoInfoChanged(VideoDataInfo info) {
    if (info != null && isActivityAlive()) {
      switchVideoInfo(info);
    }
  }

  @Override
  public void onGroupAudioOperMsg(GroupAudioOperMsgContent content) {
    // The operation message is also passed to the vcall control when one exists.
    super.onGroupAudioOperMsg(content);
    AudioLiveVcallControl control = vcallControl;
    if (control != null) {
      control.onOperMessage(content);
    }
  }

  /**
   * Turns the gift icon back on, since onGiftAnimStart turned it off, and shows the gift guide
   * when the item asks for it.
   */
  @Override
  public void onGiftAnimEnd(GiftShowItemBean giftShowItemBean) {
    if (giftShowItemBean == null) {
      return;
    }
    ImageView icon = this.giftIcon;
    if (icon != null) {
      icon.setEnabled(true);
    }
    if (giftShowItemBean.needsGuide()) {
      showGiftGuide();
    }
  }

  /**
   * Shown only while the activity is alive and there is a message.
   */
  public final void showSittingResult(SittingRewardMsgContent msg) {
    if (isActivityAlive() && msg != null) {
      SittingResultDialog dialog = SittingResultDialog.create(attachedActivity);
      dialog.setRewardContent(msg);
      dialog.setOnDismissListener(new SittingResultDismissListener(this));
      dialog.show();
    }
  }

  /**
   * params.first is the uid and params.second the name; no logo is passed.
   */
  @Override
  public void showUserDialog(Pair<String, String> params, boolean isSelf) {
    this.anchorDialog = getAnchorDialog(attachedActivity, getCloseAnchorDialogType());
    AnchorBaseDialog anchorDialog = this.anchorDialog;
    if (anchorDialog == null) {
      return;
    }
    if (isSelf) {
      Dialog dialog = anchorDialog.createSelfDialog(reportSource, params.first, sVid, hostId, isBoZhu, isSelf,
              isGameRunning(), isVideoOffline() ? null : anchorDialogListener);
      if (dialog != null) {
        dialog.show();
      }
    } else {
      Dialog dialog = anchorDialog.createUserDialog(reportSource, params.first, sVid, hostId, params.second, "",
              isBoZhu, chatEnabled, pkStatus, managerMode, isGameRunning(),
              isVideoOffline() ? null : anchorDialogListener);
      if (dialog != null) {
        dialog.show();
        this.anchorDialog.setReportListener(mReportListener);
      }
    }
  }

  @Override
  public void onLevelUp(LevelUpMsgBean levelUpMsgBean) {
    onGuestCountChanged();
    super.onLevelUp(levelUpMsgBean);
  }

  /**
   * Ignored once the activity is gone; otherwise the list is stored and the popup built or
   * refreshed.
   */
  @Override
  public void onOfficialChannelList(OfficialChannelListInfo listInfo, boolean isDelay) {
    if (!isActivityAlive()) {
      return;
    }
    officialChannelInfo = listInfo;
    setOfficialChannelPopup(isDelay);
  }

  @Override
  public void onOfficialFollowState(OfficialChannelListInfo info) {
    if (info != null && officialFollowIcon != null && isActivityAlive()) {
      // The follow icon is visible in both states; only its image changes.
      if (info.getFollowState() == 1) {
        officialFollowIcon.setImageResource(R.drawable.official_followed);
        officialFollowIcon.setVisibility(View.VISIBLE);
      } else {
        officialFollowIcon.setImageResource(R.drawable.follow_add_ico);
        officialFollowIcon.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onOfficialSwitch(String vid, long delay) {
    // No switch toast while a vcall game runs.
    if (isGameRunning()) {
      return;
    }
    showToastText(ApplicationDelegate.getApplication().getString(R.string.toast_official_switch_live));
  }

  /**
   * Prepares the item and turns off the gift icon until onGiftAnimEnd.
   */
  @Override
  public void onGiftAnimStart(GiftShowItemBean bean) {
    if (bean == null) {
      return;
    }
    bean.prepare();
    bean.getAnimationType();
    ImageView icon = this.giftIcon;
    if (icon != null) {
      icon.setEnabled(false);
    }
  }

  @Override
  public void onBonusMsg(BonusMsgContent content) {
    super.onBonusMsg(content);
    onLeaveRoom();
  }

  /**
   * Restores the input and chat state if the gift panel was open, then closes every dialog and
   * popup this fragment holds; closeDialogs runs this first.
   */
  @Override
  public void onRecordFinish(RecordDialog dialog) {
    super.onRecordFinish(dialog);
    if (chatEnabled && chatInputShown) {
      msgInputFragment.setShareSeat(0);
      setInputEnabled(true);
      setBottomVisible(true);
      updateChatBar(true);
      setChatListHidden(false);
    }
    onLeaveRoom();
    InviteDialogManager manager = inviteDialogManager;
    if (manager != null) {
      manager.dismiss();
    }
    AnchorBaseDialog anchorDialog = this.anchorDialog;
    if (anchorDialog != null) {
      anchorDialog.dismiss();
    }
    Dialog guide = this.guideDialog;
    if (guide != null && guide.isShowing()) {
      this.guideDialog.dismiss();
      this.guideDialog = null;
    }
    Dialog tip = this.tipDialog;
    if (tip != null && tip.isShowing()) {
      this.tipDialog.dismiss();
      this.tipDialog = null;
    }
    Dialog rank = rankDialog;
    if (rank != null && rank.isShowing()) {
      rankDialog.dismiss();
      rankDialog = null;
    }
    ChatGiftFragmentV2 fragment = giftFragment;
    if (fragment != null) {
      fragment.dismiss();
    }
    LevelUpDialogsManager levelUpManager = levelUpDialogsManager;
    if (levelUpManager != null) {
      levelUpManager.dismissAll();
    }
    clearPopups();
    CashDialog cashDialog = this.cashDialog;
    if (cashDialog != null) {
      cashDialog.dismiss();
    }
  }

  @Override
  public int onSysMsg(LetterSysMsgContent msg) {
    // Handles only type 3 messages with status 2. Status is set to 1 so the same message is not
    // handled twice, and SysMsgRunnable runs 600 ms later. Returns 2 in every case.
    if (msg != null && msg.type == 3 && msg.status == 2) {
      msg.status = 1;
      handleSysMessage(msg);
      mHandler.postDelayed(new SysMsgRunnable(this), 600L);
    }
    return 2;
  }

  @Override
  public int onChargePrize(ChargePrizeMsgContent msg) {
    Log.i("chargelog", "CharFraWhatchlive::onReceive " + msg);
    // Returns 1 whether or not a message was given.
    if (msg != null) {
      showChargePrize(msg);
    }
    return 1;
  }

  @Override
  public int onSittingReward(SittingRewardMsgContent msg) {
    // The reward is handled on the main thread through SittingRewardRunnable.
    mHandler.post(new SittingRewardRunnable(this, msg));
    return 1;
  }

  @Override
  public void initBeam(int result, GetPositionMessage.Result position) {
    super.initBeam(result, position);
    // position.jsonObject must be a GroupNorvoRiaListMessage.Result, or the cast throws
    // ClassCastException.
    GroupNorvoRiaListMessage.Result beamList = (GroupNorvoRiaListMessage.Result) position.jsonObject;
    VideoDataInfo videoInfo = this.videoInfo;
    // Any earlier control is released before a new audience control replaces it.
    AudioLiveVcallControl oldControl = vcallControl;
    if (oldControl != null) {
      oldControl.release();
    }
    vcallControl = new AudienceAudioLiveVcallControl(sVid, videoInfo, videoInfo.getVcallParams(), getActivity(),
            this.videoInfo.getVcallMode(), getVcallPlayer());
    vcallControl.setContainer(vcallContainer);
    vcallControl.init();
    vcallControl.setBeamList(beamList);
    vcallControl.setGroupCallback((AudioLiveVcallControl.IGroupAudioVcallCallback) this);
    vcallControl.setLiveCallback((LiveRoomAudioLiveVcallControl.LiveAudioCallBack) this);
    AudienceVcallPlayer vcallPlayer = getVcallPlayer();
    // A player listener with id 400 is added once per player instance, tracked by
    // listenedVcallPlayer.
    if (vcallPlayer != null && vcallPlayer != listenedVcallPlayer) {
      vcallPlayer.addPlayerListener(400, new VcallPlayerListener(this));
      listenedVcallPlayer = vcallPlayer;
    }
    EvnoVikProgressInfo gameInfo = beamList.gameInfo;
    // The game controller is made only on the first beam; a result of 1 restores the saved game
    // progress.
    if (evnoVikController == null) {
      Log.d("EvnoVikController", "initBeam: result = " + result + ", gameInfo = " + gameInfo);
      LogHelper.d("EvnoVikController", "initBeam result = " + result);
      initEvnoVik();
      if (result == 1) {
        LogHelper.d("EvnoVikController", "initBeam gameInfo = " + gameInfo);
        evnoVikController.restoreGame(gameInfo);
      }
    }
  }

  /**
   * Ignored once the activity is gone. allowRotate(true) closes any open overlay and aborts this
   * call. Otherwise a non-gift call closes the gift panel, a gift call opens it, and the entries
   * collapse.
   */
  @Override
  public void onVcallGift(boolean isGift, VCallUser user, BaseVcallControl.GiftVcallHostCallback callback) {
    super.onVcallGift(isGift, user, callback);
    if (!isActivityAlive()) {
      return;
    }
    if (!allowRotate(true)) {
      return;
    }
    if (!isGift) {
      setInputEnabled(true);
    } else {
      onLiveStart();
    }
    entryController.collapse();
  }

  @Override
  public void onUsersLoaded(List<Object> list) {}

  @Override
  public void onLetterSent(UserInfo info, SendLetterMessage message) {}

  @Override
  public void onGroupMsg(GroupMsg msg) {}

  @Override
  public void onLetterReceived(LetterMsg msg) {}

  /**
   * Always true, so onMessageArrived always passes messages on.
   */
  public final boolean isAvailableForChat() {
    return true;
  }

  @Override
  public void onLetterRead(LetterMsg msg) {}

  @Override
  public void onGiftAnimUpdate(GiftShowItemBean giftInfo) {}

  /**
   * Role flags: watch side true, host side false, audio live true.
   */
  @Override
  public boolean isWatchSide() {
    return true;
  }

  /**
   * The share type sent to the share fragment.
   */
  public final int getShareType() {
    return 15;
  }

  @Override
  public void onGuideRefresh() {}

  @Override
  public void onMenuShown() {}

  @Override
  public boolean isHostSide() {
    return false;
  }

  public void onFollowedClick() {}

  @Override
  public boolean canInvite(String anchorId, int mode) {
    return false;
  }

  @Override
  public boolean isAudioLive() {
    return true;
  }

  @Override
  public void onInvite(String anchorId, int mode) {}

  public interface OnBonusClickListener {}

  /**
   * Set through setOrientationCallback and called once by onConfigurationChanged.
   */
  public interface OrientationCallback {
    void onOrientationChanged(int orientation);
  }
}
