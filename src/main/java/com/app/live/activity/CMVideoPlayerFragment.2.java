package com.app.live.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import watch.player.fragment.callbacks.CanScrollRunnable;
import watch.player.fragment.callbacks.ChatRoomDelayRunnable;
import watch.player.fragment.callbacks.DelayStartRunnable;
import watch.player.fragment.callbacks.ExitFollowCallback;
import watch.player.fragment.callbacks.FacebookTrackRunnable;
import watch.player.fragment.callbacks.LiveStatusChecker;
import watch.player.fragment.callbacks.NewUserGuideCallback;
import watch.player.fragment.callbacks.PaidQueryCallback;
import watch.player.fragment.callbacks.PlayerHandler;
import watch.player.fragment.callbacks.QuitCancelListener;
import watch.player.fragment.callbacks.QuitConfirmListener;
import watch.player.fragment.callbacks.QuitDialogDismissListener;
import watch.player.fragment.callbacks.VideoStateCallback;
import watch.player.fragment.callbacks.VideoStateCallback2;
import com.app.common.http.HttpManager;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.kinfoc.BaseTracerImpl;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.pay.PaidLiveDecipher;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.Blur;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.notification.NotifiShowManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.account.BasicUserInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.guide.ExitFollowDialog;
import com.app.util.GlobalParamsUtil;
import com.app.util.LogUtils;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.ixvatra.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.request.param.NewUserGuideMessage;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import java.util.Random;

public class CMVideoPlayerFragment extends BaseFra
    implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {
  public ChatFraSdk chatFragment;
  public boolean isQueryInfoFinish;
  public AnchorDialogQueryManager mAnchorDialogQueryManager;
  public AccountInfo mAuthorInfo;
  public int mBufferCount;
  public boolean mBufferingReport;
  public long mDebugCreateTime;
  public MyAlertDialog mDialogQuit;
  public boolean mHDSwitchClicked;
  public ViewGroup mPaidLiveDanmakuContainerView;
  public PaidLiveManager mPaidLiveManager;
  public boolean mPlayerHasPrepared;
  public KewlPlayerVideoHolder mPlayerHolder;
  public long mStartLiveTime;
  public KewlPlayerVideoPlayStats mStats;
  public long mTickPlayStartRequest;
  public UIInitPendingAction mUIInitPendingAction;
  public VideoDataInfo mVideoInfo;
  public boolean reportStart;
  public long tickWait;
  public UpLiveHeartBeatStat upLiveHeartBeatStat;
  public boolean mbIsLiveStoppedSuccess = false;
  /**
   * Starts true. While true, chatFragmentCommit() does nothing and handleFetchPaidResult() shows
   * no paid dialog.
   */
  public boolean mDimissState = true;
  /**
   * Empty until handleFetchPaidResult() gets a non-empty password, which is then stored here.
   */
  public String mPrivateKey = "";
  /**
   * -1 means the size is not known yet; destroy() sets both back to -1.
   */
  public int videoWidth = -1;
  public int videoHeight = -1;
  public boolean isReportShorVLeave = false;
  public boolean canShowTreasureboxDialog = true;
  public PopupWindow mKCoinTipPopupWindow = null;
  public Handler mHandler = new PlayerHandler(this);
  public Runnable mLiveStatusChecker = new LiveStatusChecker(this);
  public PostALGDataUtil mPostUtil = new PostALGDataUtil();
  public MultiBeamInit multiBeamInit = new MultiBeamInit();
  public Runnable facebookTrackRunnable = new FacebookTrackRunnable(this);
  public String mVideoUrl = "";
  public boolean mIsEndState = false;

  /**
   * Returns null if context, videoDataInfo or intent is null. Otherwise it returns the same intent
   * it was given, with extras added.
   */
  public static Intent getShortVideoIntent(Context context, Intent intent, VideoDataInfo videoDataInfo,
                                           VideoListDownloadWrapper videoListDownloadWrapper, Bitmap bitmap, int stemFrom, String from) {
    if (context == null || videoDataInfo == null || intent == null) {
      return null;
    }
    // videoDataInfo is changed in place before getStartLiveIntent() hands it to startPlay() and
    // puts it in the intent. The short-video flag is therefore set by the time those calls see it.
    videoDataInfo.videoDataInfoProxy.access_status(1, 2);
    videoDataInfo.build();
    videoDataInfo.setShortVideo(true);
    // The bitmap is passed as null here and added below, so the capture extra is written only
    // once. The return value is not needed: videoDataInfo is non-null, so the same intent comes
    // back.
    getStartLiveIntent(context, intent, videoDataInfo, null, stemFrom);
    intent.putExtra("extra_video_from", from);
    intent.putExtra("extra_dynamic_comment_like", 0);
    if (videoListDownloadWrapper != null) {
      intent.putExtra("extra_player_video_download", videoListDownloadWrapper.marshall());
    }
    if (bitmap != null) {
      intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bitmap));
    }
    return intent;
  }

  /**
   * Always returns the intent that was passed in, whatever the overload returns.
   */
  public static Intent getStartIntent(Intent intent, String videoId, int stemFrom, boolean isAnchor) {
    getStartIntent(intent, videoId, stemFrom, isAnchor, "");
    return intent;
  }

  /**
   * Only videoDataInfo is checked for null. The intent must be non-null, and context may be null
   * only if startPlay() accepts that.
   */
  public static Intent getStartLiveIntent(Context context, Intent intent, VideoDataInfo videoDataInfo, Bitmap bitmap, int stemFrom) {
    if (videoDataInfo == null) {
      return null;
    }
    MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoDataInfo.getVideoId(), null);
    intent.putExtra("extra_maybe_online", false);
    intent.putExtra("extra_video_info", videoDataInfo);
    intent.putExtra("extra_stem_from", stemFrom);
    startPlay(context, videoDataInfo, intent, true);
    if (bitmap != null) {
      // Stores whatever push() returns, not the bitmap itself.
      intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bitmap));
    }
    intent.addFlags(67108864);
    // This extra flag is added only when the context is not an Activity and the OS check asks for
    // it.
    if (!(context instanceof Activity) && OSVersionUtils.needNewTaskFlag()) {
      intent.addFlags(268435456);
    }
    return intent;
  }

  private void askForCancelLive() {
    // Only one quit dialog exists at a time. It can be shown again only after mDialogQuit is set
    // back to null.
    if (this.mDialogQuit != null) {
      return;
    }
    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.act);
    builder.setMessage(getResources().getString(R.string.watch_stop_confirm_msg));
    builder.setPositiveButton(R.string.yes, new QuitConfirmListener(this));
    builder.setNegativeButton(R.string.no, new QuitCancelListener(this));
    MyAlertDialog create = builder.create();
    this.mDialogQuit = create;
    create.setOnDismissListener(new QuitDialogDismissListener(this));
    this.mDialogQuit.setCanceledOnTouchOutside(true);
    this.mDialogQuit.show();
  }

  /**
   * Returns true only when the dialog was actually shown. Each check is cheap and can reject, so
   * the show count is raised only after show().
   */
  private boolean askForExitFollow() {
    if (this.act == null || this.mVideoInfo == null || this.mAuthorInfo == null || this.chatFragment == null || this.chatFragment.mFollowed) {
      return false;
    }
    if (System.currentTimeMillis() - this.mStartLiveTime < RemoteConfig.getExitFollowMinWatchTime()) {
      return false;
    }
    if (RemoteConfig.getExitFollowSwitch() != 1) {
      return false;
    }
    if (!RemoteConfig.isUnderShowLimit(RemoteConfig.EXIT_FOLLOW_SHOW_KEY, RemoteConfig.EXIT_FOLLOW_SHOW_LIMIT)) {
      return false;
    }
    ExitFollowDialog dialog = ExitFollowDialog.newInstance(this.act, this.mAuthorInfo.headImgUrl);
    dialog.setCallback(new ExitFollowCallback(this));
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    RemoteConfig.increaseShowCount(RemoteConfig.EXIT_FOLLOW_SHOW_KEY, RemoteConfig.EXIT_FOLLOW_SHOW_LIMIT);
    AccountReportUtil.reportAction(1, 18, this.mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId());
    return true;
  }

  private void asyncQueryVideoState(String videoId, int stateType, boolean needPlay) {
    NetVideoStatUtils.asyncQueryVideoState(videoId, stateType, new VideoStateCallback(this, videoId, needPlay), getHttpMsgTag());
  }

  private void asyncQueryVideoState2(String videoId, int stateType, boolean needPlay) {
    NetVideoStatUtils.asyncQueryVideoState2(videoId, stateType, new VideoStateCallback2(this, videoId, needPlay), getHttpMsgTag());
  }

  public final Bitmap blurLoadingBg(Bitmap bitmap) {
    // Returns null for a missing, recycled or zero-sized bitmap.
    if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return null;
    }
    double width = (double) bitmap.getWidth();
    Double.isNaN(width);
    // Scales down to a quarter only if both quarter sizes are at least 1 px. For example, 400x300
    // becomes 100x75. A 3 px wide bitmap gives 0 px, so the full-size bitmap is blurred instead.
    if (((int) (width * 0.25d)) > 0) {
      double height = (double) bitmap.getHeight();
      Double.isNaN(height);
      if (((int) (height * 0.25d)) > 0) {
        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, 0.25f, 0.25f);
        Blur.blur(scaled, 8, true);
        return scaled;
      }
    }
    return Blur.blur(bitmap, 8, true);
  }

  private void canScrollWhenLoading2Long() {
    // Runs once, 1000 ms from now. destroy() drops it if it has not run yet.
    this.mHandler.postDelayed(new CanScrollRunnable(this), 1000);
  }

  private void chatFragmentCommit() {
    // Skipped while dismissed, detached or unavailable, so the replace never targets a dead host.
    if (this.act == null || this.mDimissState) {
      return;
    }
    if (isFragmentUnAvailable()) {
      return;
    }
    KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
    beginTransaction.replace(R.id.input_view_container_layout, this.chatFragment);
    // Allows the commit even after state was saved. The cost is that this replace can be lost on
    // restore.
    beginTransaction.commitAllowingStateLoss();
    KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
    Message obtainMessage = this.mHandler.obtainMessage();
    obtainMessage.what = 102;
    this.mHandler.sendMessage(obtainMessage);
  }

  private void checkWhetherIsPaidBroadcast() {
    // If the play must be interrupted, only the start-watch report is sent and no paid query is
    // made.
    if (isNeedInterrupt()) {
      reportStartWatchView();
    } else {
      new PaidLiveRequestManager(this.mBaseHandler).fetchPaidInfo(this.mVideoInfo.getVideoId(), new PaidQueryCallback(this));
    }
  }

  private void clearNoti() {
    if (this.mVideoInfo != null) {
      NotifiShowManager.getInstance().cancelNotification(0, this.mVideoInfo.getVideoId());
      // Both notification types tied to this video id are cancelled.
      NotifiShowManager.getInstance().cancelNotification(7, this.mVideoInfo.getVideoId());
    }
  }

  private void clearPendingRunnable() {
    if (this.mUIInitPendingAction != null) {
      this.mUIInitPendingAction.clear();
      this.mUIInitPendingAction = null;
    }
  }

  public final void closeKCoinTipPopWindow() {
    PopupWindow popupWindow = this.mKCoinTipPopupWindow;
    if (popupWindow != null && popupWindow.isShowing()) {
      this.mKCoinTipPopupWindow.dismiss();
      this.mKCoinTipPopupWindow = null;
    }
  }

  private void closePaidDialog() {
    PaidLiveManager paidLiveManager = this.mPaidLiveManager;
    if (paidLiveManager != null) {
      paidLiveManager.dismissPaidDialog();
    }
  }

  private void delayStartPlayerAndChatRoom(boolean needPlay) {
    // this.act is used without a null check, so the caller must make sure the fragment is
    // attached.
    KewlLiveLogger.log("CMVideoPlayerFragment", " delayStartPlayerAndChatRoom act.isFinish2() " + isFinish2() + "  act.isFinishing() =" + this.act.isFinishing());
    setPlayCallBack();
    // reportStart is never reset, not even in destroy(), so the start result is reported at most
    // once per fragment instance.
    if (!this.reportStart) {
      this.reportStart = true;
      VideoDataInfo videoDataInfo = this.mVideoInfo;
      String videoId = videoDataInfo == null ? "" : videoDataInfo.getVideoId();
      VideoDataInfo videoDataInfo2 = this.mVideoInfo;
      int vtype = videoDataInfo2 != null ? videoDataInfo2.getVtype() : 0;
      LiveResultStat.report(1, videoId, vtype, 0);
    }
    // destroy() uses this time as the loading start when tickWait is still 0.
    this.mTickPlayStartRequest = System.currentTimeMillis();
    this.mUIInitPendingAction = new UIInitPendingAction(this.mBaseHandler);
    // The player start is posted at once, while the chat room waits 850 ms. Both sit on mHandler,
    // so destroy() removes them if they are still pending.
    this.mHandler.post(new DelayStartRunnable(this, needPlay));
    this.mHandler.postDelayed(new ChatRoomDelayRunnable(this), 850);
  }

  private void destroy() {
    MultiBeamInit multiBeamInit = this.multiBeamInit;
    if (multiBeamInit != null) {
      multiBeamInit.restore();
    }
    reportStopCount();
    releaseVcallPlayer();
    KewlPlayerVideoHolder kewlPlayerVideoHolder = this.mPlayerHolder;
    if (kewlPlayerVideoHolder != null) {
      kewlPlayerVideoHolder.closeVideo();
    }
    UpLiveHeartBeatStat upLiveHeartBeatStat = this.upLiveHeartBeatStat;
    if (upLiveHeartBeatStat != null) {
      upLiveHeartBeatStat.stop();
      this.upLiveHeartBeatStat = null;
    }
    ChatRecordManager.getInstance().reset();
    hideAskQuitDialog();
    unInitChatRoom();
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    // The leave report is sent only when both the user id and the video id are non-empty.
    if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getUserId()) && !TextUtils.isEmpty(this.mVideoInfo.getVideoId())) {
      reportLeaveWatch(false);
    }
    // The end tracer is skipped if the end state already handled it.
    if (!this.mIsEndState && this.mVideoInfo != null) {
      reportEndTracer();
    }
    if (this.mbIsLiveStoppedSuccess) {
      MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, null, null);
    }
    AnchorDialogQueryManager anchorDialogQueryManager = this.mAnchorDialogQueryManager;
    if (anchorDialogQueryManager != null) {
      anchorDialogQueryManager.clear();
      this.mAnchorDialogQueryManager = null;
    }
    this.mBaseHandler.removeCallbacks(this.mLiveStatusChecker);
    setLiveState(false);
    this.mBaseHandler.removeCallbacks(this.facebookTrackRunnable);
    // Drops every pending runnable and message on mHandler, including the delayed start, chat-room
    // and scroll tasks.
    this.mHandler.removeCallbacksAndMessages(null);
    clearPendingRunnable();
    stopReplayComment();
    VideoDataInfo videoDataInfo2 = this.mVideoInfo;
    if (videoDataInfo2 != null && videoDataInfo2.isShortVideo()) {
      long loadingTime = this.tickWait;
      // A tickWait of 0 means no wait time was recorded. The time since the play request is used
      // instead. For example, a request at 1000 and destroy at 4500 gives 3500 ms.
      if (loadingTime == 0) {
        loadingTime = System.currentTimeMillis() - this.mTickPlayStartRequest;
      }
      if (this.mPlayerHolder != null) {
        KewlPlayerVideoPlayStats kewlPlayerVideoPlayStats = this.mStats;
        if (kewlPlayerVideoPlayStats == null) {
          kewlPlayerVideoPlayStats = this.mPlayerHolder.getStats();
        }
        new BaseTracerImpl("kewl_video_stopcount").setV("videoid", this.mVideoInfo.getVideoId()).setV("times", kewlPlayerVideoPlayStats.getStopCount()).setV("loadingtime", loadingTime).setV("isloading", !this.mPlayerHasPrepared).setV("service", getHostName(getCurrentVideoUrl())).setV("stoptime", kewlPlayerVideoPlayStats.getStopTime()).setV("vurl", getCurrentVideoUrl()).report();
        if (!this.isReportShorVLeave) {
          ChatFraSdk chatFraSdk = this.chatFragment;
          if (chatFraSdk != null) {
            chatFraSdk.reportSendGift();
          }
          if (this.mPostUtil == null) {
            this.mPostUtil = new PostALGDataUtil();
          }
          // Whole seconds since creation, rounded down. For example, 65432 ms becomes 65.
          this.mPostUtil.postLeave(this.mVideoInfo.getC(), (int) ((System.currentTimeMillis() - this.mDebugCreateTime) / 1000));
          // This makes the short-video leave report happen only once, even if destroy() runs
          // again.
          this.isReportShorVLeave = true;
        }
      }
    }
    KewlPlayerVideoHolder kewlPlayerVideoHolder2 = this.mPlayerHolder;
    if (kewlPlayerVideoHolder2 != null) {
      kewlPlayerVideoHolder2.setCallback(null);
    }
    reportWatchLiveDisconnect(0);
    KewlPlayerVideoHolder kewlPlayerVideoHolder3 = this.mPlayerHolder;
    if (kewlPlayerVideoHolder3 != null) {
      kewlPlayerVideoHolder3.setBufferingCallback(null);
    }
    // Per-video state is reset so the fragment can start another video cleanly.
    this.mBufferCount = 0;
    this.mBufferingReport = false;
    this.mHDSwitchClicked = false;
    this.videoWidth = -1;
    this.videoHeight = -1;
    this.isQueryInfoFinish = false;
  }

  public static void doCommandCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object data) {
    if (callback != null) {
      callback.onResult(success, data);
    }
  }

  private void doNewUserGuide() {
    NewUserGuideMessage newUserGuideMessage = new NewUserGuideMessage(AccountManager.getInst().getCurrentUserId(), new NewUserGuideCallback(this));
    HttpManager.getInstance().sendRequest(newUserGuideMessage);
  }

  /**
   * Priority order: uface, then small cover, then author head image, then author cover. Returns
   * null if all of them are empty.
   */
  private String getCoverUrl() {
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    if (videoDataInfo != null) {
      if (!TextUtils.isEmpty(videoDataInfo.getUface())) {
        return this.mVideoInfo.getUface();
      }
      if (!TextUtils.isEmpty(this.mVideoInfo.getSmallCover())) {
        return this.mVideoInfo.getSmallCover();
      }
    }
    BasicUserInfo authorInfo = this.mAuthorInfo;
    if (authorInfo == null) {
      return null;
    }
    if (!TextUtils.isEmpty(authorInfo.headImgUrl)) {
      return this.mAuthorInfo.headImgUrl;
    }
    return !TextUtils.isEmpty(this.mAuthorInfo.cover) ? this.mAuthorInfo.cover : null;
  }

  private String getCurrentVideoUrl() {
    // A URL set explicitly wins over the video source. The result is "" when there is neither.
    if (!TextUtils.isEmpty(this.mVideoUrl)) {
      return this.mVideoUrl;
    }
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    return videoDataInfo != null ? videoDataInfo.getVideosrc() : "";
  }

  private int getHangupVcallTip() {
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    if (videoDataInfo == null) {
      return R.string.vcall_hangup_confirm;
    }
    // The nine-video audio case must be checked before the general nine and union case, which
    // would otherwise match it first.
    if (videoDataInfo.isNineVideo() && isBeamAudio()) {
      return R.string.nine_beam_audio_quit_tip;
    }
    return (this.mVideoInfo.isUnionVideo() || this.mVideoInfo.isNineVideo()) ? R.string.co_broadcast_finish_by_self : R.string.vcall_hangup_confirm;
  }

  private String getHostName(String str) {
    try {
      // Uri.parse throws on null, and that case is mapped to "". getHost() can still return null
      // for a URL that has no host.
      return Uri.parse(str).getHost();
    } catch (NullPointerException unused) {
      return "";
    }
  }

  private Intent getIntent() {
    return this.act.getIntent();
  }

  // Random delay between 10 and 30 seconds.
  private long getLiveStatusCheckDelay() {
    double nextDouble = new Random().nextDouble();
    double rest = 1.0d - nextDouble;
    // nextDouble() is in [0, 1), so the result is in (10000, 30000]. For example, 0.25 gives 2500
    // + 22500 = 25000 ms.
    return (long) ((nextDouble * 10000.0d) + (rest * 30000.0d));
  }

  public final FragmentManager getSupportFragmentManager() {
    return getChildFragmentManager();
  }

  private String getUserNickName() {
    VideoDataInfo videoDataInfo = this.mVideoInfo;
    // When mVideoInfo exists, its uname is returned even if empty, with no fallback to the author.
    if (videoDataInfo != null) {
      return videoDataInfo.getUname();
    }
    BasicUserInfo authorInfo = this.mAuthorInfo;
    if (authorInfo == null) {
      return null;
    }
    return authorInfo.nickName;
  }

  public final void handleFetchPaidResult(Object obj) {
    PaidLiveFetchRequest.Result result = (PaidLiveFetchRequest.Result) obj;
    String password = result.mPassword;
    // An empty password means the paid dialog is shown, unless the live has ended or the fragment
    // is dismissed.
    if (TextUtils.isEmpty(password)) {
      if (this.mIsEndState) {
        Log.d("PaidLiveBroadcast", "the live broadcast is end, return");
        return;
      } else if (this.mDimissState) {
        return;
      } else {
        // The treasure box dialog is turned off before the paid dialog appears, so the two never
        // show together.
        this.canShowTreasureboxDialog = false;
        LogUtils.d("Treasurebox", "\u3010handleFetchPaidResult\u3011set canShowTreasureboxDialog = " + this.canShowTreasureboxDialog);
        showPaidDialog(result);
      }
    } else {
      this.mPrivateKey = password;
      this.mPaidLiveDanmakuContainerView.setVisibility(8);
      // The source lists are decrypted with the same password before the main URL. mVideoInfo and
      // the danmaku container must be non-null here.
      this.mVideoInfo.decryptVideoMutliSourcesPrivate(password);
      this.mVideoInfo.decryptSmallMutliSourcesPrivate(password);
      String videoUrl = PaidLiveDecipher.decryptUrl(this.mVideoInfo.getVideosrc(), password);
      // If decryption gives an empty URL, nothing plays and no contribution query is made, but the
      // log line below still runs.
      if (!TextUtils.isEmpty(videoUrl)) {
        startPlayer(videoUrl, true, true);
        reportWatchAndQueryContribute();
      }
      Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is not empty, start to play, url: " + videoUrl);
    }
  }
}
