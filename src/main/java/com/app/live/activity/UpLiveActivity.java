/*
 * Runs the broadcaster's side of a live: it reads the launch extras, shows a cover-upload or
 * prepare fragment, builds a KsyRecordClient for camera preview, encoding and push, and asks the
 * server for a room whose answer lands in one of four LiveRoomInfo slots picked by vtype. When the
 * prepare step finishes, startLive leads through startStreamIfReady, initBcastType and
 * refreshLiveState into switchToLiveMode, which starts QoS sampling, recording and the chat state
 * machine, then posts delayed checks on mBaseHandler. Ending runs through stopLive or a server
 * stop into toLiveEndState, which shows the end fragment, stops recording and sends the duration
 * and stream reports; onDestroy releases the client and every pending post. The many static access
 * methods let the separate listener and runnable classes read and change this activity's state.
 * Most record calls test ksyClient for null because it exists only between createRecordClient and
 * onDestroy.
 */
package com.app.live.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.location.Location;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kewl.cmlive.activity.AccountCheckRunnable;
import com.kewl.cmlive.activity.BirthdayCancelListener;
import com.kewl.cmlive.activity.BonusReceiveListener;
import com.kewl.cmlive.activity.ClientErrorRunnable;
import com.kewl.cmlive.activity.ContinueLiveListener;
import app.live.request.CreateVideoRequest;
import app.live.request.LiveRoomInfo;
import com.kewl.cmlive.activity.DeferredRunnable;
import com.kewl.cmlive.activity.ExitDialogDismissListener;
import com.kewl.cmlive.activity.GiftRefreshRunnable;
import com.kewl.cmlive.activity.GiftStatCallback;
import com.kewl.cmlive.activity.GiftsUpdateRunnable;
import com.kewl.cmlive.activity.HeartBeatPostRunnable;
import com.kewl.cmlive.activity.HeartBeatResultCallback;
import com.kewl.cmlive.activity.HeartBeatStatListener;
import com.kewl.cmlive.activity.LiveStatCallback;
import com.kewl.cmlive.activity.LiveTimerRunnable;
import com.kewl.cmlive.activity.MoreActionListener;
import com.kewl.cmlive.activity.NineVcallAnimListener;
import com.kewl.cmlive.activity.NullUserCallback;
import com.kewl.cmlive.activity.OverloadDialogDismissListener;
import com.kewl.cmlive.activity.PeriodicRunnable;
import com.kewl.cmlive.activity.PreviewSurfaceHolderCallback;
import com.kewl.cmlive.activity.PushStreamStateRunnable;
import com.kewl.cmlive.activity.QosHeartBeatCallback;
import com.kewl.cmlive.activity.ReconnectCallback;
import com.kewl.cmlive.activity.ReconnectResumeRunnable;
import com.kewl.cmlive.activity.ScreenshotRunnable;
import com.kewl.cmlive.activity.SevenMaskRunnable;
import com.kewl.cmlive.activity.StartCompleteRunnable;
import com.kewl.cmlive.activity.StartFailedRunnable;
import com.kewl.cmlive.activity.StartPushCallback;
import com.kewl.cmlive.activity.StickerDialogListener;
import com.kewl.cmlive.activity.StickerDownloadErrorRunnable;
import com.kewl.cmlive.activity.StickerDownloadStateRunnable;
import com.kewl.cmlive.activity.StickerDownloadedRunnable;
import com.kewl.cmlive.activity.StickerListCallback;
import com.kewl.cmlive.activity.StickerSelectListener;
import com.kewl.cmlive.activity.StopLiveConfirmListener;
import com.kewl.cmlive.activity.SurfaceStateCallback;
import com.kewl.cmlive.activity.SurfaceTranslationListener;
import com.kewl.cmlive.activity.TaskCheckRunnable;
import com.kewl.cmlive.activity.VcallCheckTypeCallback;
import com.kewl.cmlive.activity.VcallTypeUpdateCallback;
import com.kewl.cmlive.activity.VideoFinishCallback;

import com.app.common.download.DownloadObserver;
import com.app.common.download.DownloadRequest;
import com.app.common.download.DownloadStatus;
import com.app.common.download.DownloadUtil;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.LiveConfig;
import com.app.common.util.StringUtil;
import com.app.common.util.ToastUtils;
import com.app.crash.RecordLogUploader;
import com.app.crash.RuntimeCheck;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;
import com.app.network.dns.LiveDnsCache;
import com.app.show.pages.photo.camera.face.FaceLayer;
import app.sticker.StickerEffectController;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.app.util.PostALGDataUtil;
import com.app.GlobalEnv;
import com.app.live.activity.fragment.DelReplayMessage;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.activity.fragment.TopContributionFragmentNew;
import com.app.live.activity.fragment.UpLiveEndFragment;
import com.app.live.activity.fragment.UpLiveGamePrepareFragment;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.activity.fragment.UploadCoverFragment;
import com.app.live.activity.fragment.WebViewFragment;
import app.filter.model.BeautyData;
import com.app.game.animation.renderer.RenderDispatchImpl;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.livesdk.ChatFraSdk;
import app.live.gender.DataTrackModel;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.view.BeautyCommonReport;
import com.app.view.StickersItem;
import com.app.view.StickersItemView2;
import com.app.sticker.view.StickersTabDialogFragment;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.UserForbidBO;
import com.app.user.admin.fragment.AdminListFra;
import com.app.user.config.ConfigManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.dialog.BirthdayDialog;
import com.app.user.fra.BaseFra;
import com.app.user.guardin.GuardStage;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.login.view.ui.NewForbidDialog;
import com.app.util.BugReportUtil;
import com.app.util.CPUMonitor;
import com.app.util.CloudConfigDefine;
import com.app.util.FlavorUtils;
import com.app.util.LanguageUtil;
import com.app.util.PermissionUtil;
import com.app.util.TextLineCacheWorkaround;
import com.app.util.UaHelper;
import com.app.util.UpLiveController;
import com.app.util.VideoUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.app.view.LowMemImageView;
import com.live.security.util.MyAlertDialog;
import com.ralviria.ksyrecordsdk.CameraSurfaceView;
import com.ralviria.recordlib.service.core.CameraHelper;
import com.ralviria.recordlib.service.core.Camera2PreviewHelper;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.StatSender2;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.glrecoder.CameraFilterTools;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.recoder.TimerHandler;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.LiveSoundManager;
import com.torrovex.video.chat.activity.BonusUserListFragment;
import com.torrovex.video.chat.activity.ChatFraAudioUplive;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.ChatFraUpliveBase;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import app.live.bulletin.BulletinPresenter2;
import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.lvvideo.chat.msgcontent.AnchorLeaveMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.AnchorStickerListMessage;
import com.torrovex.video.chat.msgcontent.InteractEndMsgContent;
import com.torrovex.video.chat.request.result.VideoTopicInfo;
import com.torrovex.lvvideo.chat.util.CRLog;
import app.chatroom.ChatRoomClient;
import com.torrovex.lvvideo.chat.util.CustomToast;
import com.torrovex.lvvideo.chat.util.DelayManager;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.NineVcallBaseControl;
import com.torrovex.video.chat.vcall.sevencontrol.SevenInformationHostGroupView;
import com.torrovex.video.chat.vcall.sevencontrol.msg.InteractSevenEndContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenHostNullUserMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenVCallCheckTypeMessage;
import com.torrovex.video.chat.vcall.sevencontrol.msg.VcallUpDateTypeMessage;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.tasksystem.TaskManager;
import com.live.immsgmodel.BaseContent;
import com.live.imutil.IMManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import app.beauty.request.BeautyFilterRequest;
import app.filter.model.FilterItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the record client's, chat fragment's, gift list's, download and video command
 * callbacks itself, so those parties call back into this one object; the listener and runnable
 * classes built with "this" reach its fields through the static access methods below.
 */
public class UpLiveActivity extends UpLiveEventBaseActivity implements IConnectInterface, OrientationActivity,
        ChatFraUplive.ChatFraUpliveCallBack, OnClientErrorListener, KsyRecordClient.SwitchCameraStateListener,
        KsyRecordClient.AnchorLeaveListener, GiftsListManagerV2.GiftsCommingInterface, VideoUtil.CommandDelegate,
        ILiveContextWrapper, ChatFraSdk.ChatFraBaseCallBack, DownloadObserver {
    // Avatar hosts of social logins; a photo from these hosts is not treated as a custom photo.
    public static final String[] SOCIAL_AVATAR_HOSTS = {"googleusercontent.com", "abs.twimg.com",
            "scontent.xx.fbcdn.net", "graph.facebook.com", "scontent.cdninstagram.com"};
    public static long statTimeStart = 0L;
    public static long statTimeEnd = 0L;
    /**
     * Set by initChat after its first joinChatRoom call, so later initChat calls, for example
     * after a reconnect, do not join the chat room again.
     */
    public boolean hasLoggedUser;
    /**
     * Guards LiveResultStat.reportStartLive so switchToLiveMode sends the start report once per
     * activity even when it runs again.
     */
    public boolean hasReportedStart;
    /**
     * From the intent's key_live_game_type. Zero lets onCreate, onCoverUploaded and
     * startPreviewAndPrepare show a prepare fragment; a nonzero value skips the prepare screen,
     * and onCoverUploaded then starts the live at once when the cover and room are ready.
     */
    public int liveGameType;
    /**
     * Overlay above the camera preview that buildNineSeats fills with nine cells; showSevenMask,
     * showNineBeam, resetSevenMask and hideSevenMask move it and show or hide it.
     */
    public ViewGroup sevenMaskView;
    /**
     * Cloud-config beauty defaults written by setDefaultBeauty and handed to the sticker dialog's
     * setBeautyLevels; unlike beautyData they ignore the saved host config and the flavor check.
     */
    public int defaultFairLevel;
    /**
     * RemoteConfig filter type read in initBeautyConfig and passed to createCamearEncoder; type 3
     * also rewrites the static bilateral filter constants.
     */
    public int beautyType;
    public int defaultSmoothLevel;
    /**
     * Filter chosen in the beauty panel through onBeautyChanged; switchFilterForCamera passes it
     * to the record client together with the on/off type.
     */
    public int cameraFilterType;
    /**
     * Created in onCreate; updateLiveState and updateStreamQuality feed it process states, and
     * both skip the call while it is null.
     */
    public UpLiveController liveController;
    public int defaultPinkLevel;
    public String liveTitle;
    public int defaultRosyLevel;
    /**
     * Container of the contribution panel: showTopContribution makes it visible and
     * closeContributionFragment hides it again.
     */
    public FrameLayout topContributionContainer;
    public String firstTag;
    /**
     * Where the sticker panel was opened from; every sticker report sent by this class carries it.
     */
    public int stickerEntrySource;
    public TopContributionFragmentNew topContributionFragment;
    public String secondTag;
    public String addressType;
    /**
     * Set from the prepare screen's access choice; any nonzero value makes isAccessLimited true,
     * and the value goes out in the start-push request.
     */
    public int liveAccessType;
    public long topicId;
    /**
     * One server overload dialog at a time; its dismiss listener clears the field through
     * accessSetOverloadDialog so a later overload can show again.
     */
    public MyAlertDialog overloadDialog;
    /**
     * 0 sends video, 1 turns the video output off; for vtype 8 a 1 also selects push room type 9
     * instead of 8 in startRecord.
     */
    public int outputMode;
    public int vcallMode;
    public Location location;
    public int vcallState;
    public String address;
    /**
     * Latest online and total viewer counts from the heartbeat answers, written through the
     * accessSet methods; accessSetHeartBeatOnline also raises maxAudienceCount.
     */
    public int heartBeatOnline;
    public int heartBeatTotal;
    /** The most viewers online at once among the heartbeat answers, and the live's coins: the end screen's. */
    public int maxAudienceCount;
    public int kcoinCount;
    /**
     * Camera preview, encoder and push client. Built by createRecordClient, released and set to
     * null in onDestroy; most methods test it for null because callbacks can arrive after
     * onDestroy or before the client exists.
     */
    public KsyRecordClient ksyClient;
    public int heartBeatStatus;
    public TextView bitrateView;
    public ProgressBar waitProgress;
    /**
     * Number of heartbeats sent, bumped by accessIncrementHeartBeatCount.
     */
    public long heartBeatCount;
    /**
     * Room details from the server answers; bindVideoInfoToChat hands it to the chat fragment, and
     * the ALG start and end reports read it.
     */
    public VideoDataInfo videoInfo;
    /**
     * Host vcall hint manager, made on demand by initView or switchToLiveMode and released in
     * onDestroy.
     */
    public HostVCallHintManage hostVCallHint;
    /**
     * QoS sampler created in switchToLiveMode, stopped and cleared by releaseRecordResources;
     * onPause and onResume pause and resume it, and stopRecord reads its summary.
     */
    public UpLiveHeartBeatStat heartStat;
    public boolean vcallEnabled;
    /**
     * Tag list from the intent for sources 1 and 3; setupPrepareFragment hands it to the prepare
     * screen.
     */
    public ArrayList<String> requestTags;
    /**
     * Reason text set by the callback classes; the end fragment and onDestroy's report of an
     * unfinished live send "" when it is empty or null.
     */
    public String endReason;
    public ViewGroup fragmentContainer;
    /**
     * Holds the fragment transaction last begun by the cover and prepare paths; each path begins a
     * fresh one before using it.
     */
    public FragmentTransaction transaction;
    public UserForbidBO forbidInfo;
    /**
     * Built in onCreate with birthdayCancelListener as its cancel callback.
     */
    public BirthdayDialog birthdayDialog;
    public FrameLayout voteContainer;
    /**
     * Made in onCreate and given to the chat fragment; updateDialogVideoId sets its vid, and
     * onDestroy clears it and sets the field to null.
     */
    public AnchorDialogQueryManager dialogQueryManager;
    public int rankValue;
    public UpLiveCallBack callBack;
    public ServiceConfigManager serviceConfig;
    /**
     * Create-room answers, one slot per vtype: game (2) here, then normal, nine-seat (8) and voice
     * (10). getCurrentCreateVideoInfo picks the slot for the current vtype, so changing vtype
     * switches every room value (push url, vid, room id) at once.
     */
    public LiveRoomInfo gameCreateInfo;
    public AdminListFra adminFragment;
    public LiveRoomInfo normalCreateInfo;
    public int followerCount;
    public LiveRoomInfo nineVcallCreateInfo;
    public LiveRoomInfo voiceCreateInfo;
    /**
     * Vid of the last slot getCurrentCreateVideoInfo found; onDestroy passes it to the dump-file
     * upload, even if vtype has changed since.
     */
    public String lastVideoId;
    /**
     * Built in createRecordClient; it stays null when the builder threw, and createRecordClient
     * then returns false.
     */
    public KsyRecordClientConfig mClientConfig;
    public int mHotValue;
    public String mIcon;
    public int mMinGiftGold;
    public String mMyUserId;
    /**
     * Capture size used for the virtual display; written only in startRecord's game-screen branch.
     */
    public int mScreenHeight;
    public int mScreenWidth;
    /**
     * Preview surface from the layout; initCameraEncoder hands it to the client as the display
     * preview.
     */
    public CameraSurfaceView mSurfaceView;
    /**
     * Result of checkVcallType, stored by its callback and handed to a new non-game prepare
     * fragment in startPreviewAndPrepare.
     */
    public SevenVCallCheckTypeMessage.Result vcallCheckResult;
    public MediaProjectionManager projectionManager;
    public UpLivePrepareFragment prepareFragment;
    /**
     * Projection granted for request 101; onActivityResult creates the virtual display from it,
     * and releaseProjection frees both.
     */
    public MediaProjection mediaProjection;
    public UpLiveEndFragment endFragment;
    public VirtualDisplay virtualDisplay;
    public UploadCoverFragment coverFragment;
    /**
     * Wall time at which switchToLiveMode ran; 0 means live mode never started, which makes the
     * end fragment's length 0 and skips onDestroy's report of an unfinished live.
     */
    public long startTime;
    public boolean pcLiveEnabled;
    /**
     * Chat overlay, audio or video variant, made by initView and removed by removeChatFragment;
     * many methods forward to it only while it is set.
     */
    public ChatFraUpliveBase chatFragment;
    /**
     * Encoder input surface for screen recording, taken from the client on the first capture grant
     * and reused afterwards.
     */
    public Surface surface;
    public int suv;
    public BonusUserListFragment bonusFragment;
    public RenderDispatchImpl renderDispatcher;
    public BaseFra baseFragment;
    public View chatContainerView;
    /**
     * Chat room state machine built in initChat; it is registered on EventBus there and
     * unregistered and released in onDestroy.
     */
    public IMStateMachine stateMachine;
    public String nickname;
    public StickersTabDialogFragment stickersFragment;
    /**
     * Exit confirmation; while it is set showExitDialog returns, so only one can show.
     */
    public MyAlertDialog exitDialog;
    public int isVerifiedFlag;
    public String badgeUrl;
    public ChestManager.OnMoreActionListener moreActionListener = new MoreActionListener(this);
    /**
     * Set when toLiveEndState shows the end fragment; while it is false, onDestroy sends its own
     * end report for a live that had started.
     */
    public boolean hasEnded = false;
    public boolean beautyEnabled = false;
    public String gameCode = "";
    public String stickerKey = "";
    /**
     * Blocks a second stopLive while one runs; startRecord clears it when a new recording starts.
     */
    public boolean isStopping = false;
    /**
     * From the intent's key_needrecon: the live resumes an existing room. It skips the cover and
     * prepare screens in onCreate, lets startStreamIfReady go on without the prepare step, and
     * sends startPush down the resume path.
     */
    public boolean mIsNeedReCon = false;
    /**
     * -1 until detectFrontCamera finds a front-facing camera (1); switchCamera toggles between 1
     * and 0. Only 1 selects the front camera in the builder and mirrors captured bitmaps.
     */
    public int cameraType = -1;
    /**
     * The intent's key_source; the reports send 13 as 11, and parseIntent reads the tag extras
     * according to it.
     */
    public int mSource = 0;
    /**
     * Live kind from key_vtype, default 1. The code treats 2 as game live (game prepare fragment,
     * screen capture), 8 as nine-seat live and 10 as audio live; the value also selects the
     * create-info slot.
     */
    public int vtype = 1;
    /**
     * True between onSaveInstanceState and onResume; the fragment swap methods skip their work
     * while it is set.
     */
    public boolean inBackground = false;
    public boolean anchorLeft = false;
    /**
     * Chosen on the prepare screen; 1 swaps width and height of the screen-capture size in
     * startRecord.
     */
    public int screenOrientation = 2;
    public int gameId = 0;
    /**
     * Start of the current foreground stretch, 0 meaning not counting. switchToLiveMode sets it,
     * onStart restarts it, onStop and toLiveEndState add the stretch to foregroundDuration, and
     * toLiveEndState sets it back to 0.
     */
    public long foregroundStartTime = 0L;
    public long foregroundDuration = 0L;
    /**
     * Time from startTime to toLiveEndState; with foregroundDuration it gives getPausedDuration.
     */
    public long liveDuration = 0L;
    /**
     * Set by startLive once the prepare step is done; startStreamIfReady needs it unless the live
     * is a reconnect.
     */
    public boolean readyToStart = false;
    /**
     * Poor-stream flag set through accessSetPoorStreaming and cleared whenever recording starts,
     * pauses, resumes or stops, and in stopLive.
     */
    public boolean mIsPoorStreaming = false;
    /**
     * Stream warning, break and resume tallies bumped by the callback classes; the break and
     * resume counts go into the end report.
     */
    public int streamWarnCount = 0;
    public int streamBreakCount = 0;
    public int streamResumeCount = 0;
    /**
     * Start of the current recording and the recorded time so far, in ms; toLiveEndState adds the
     * last stretch and derives the frame rate from the total.
     */
    public long recordStartTime = 0L;
    public long recordDuration = 0L;
    /**
     * onCreate time; onDestroy reports the time since it with the dump upload and the
     * camera-status report.
     */
    public long createTime = 0L;
    public boolean isHighLevel = false;
    /**
     * Set on the first switchToPrepareMode and not cleared in this class, so later calls return at
     * once.
     */
    public boolean switchingToPrepare = false;
    /**
     * Background behind an audio live, colored in onPrepareFinished.
     */
    public LowMemImageView audioBackground = null;
    public FaceLayer.FaceShowCallback mFaceListener = null;
    /**
     * Anchor task check posted 300000 ms (five minutes) into live mode when the cloud switch is
     * on; toLiveEndState removes it.
     */
    public Runnable taskCheckRunnable = new TaskCheckRunnable(this);
    /**
     * Account check posted 180000 ms (three minutes) into live mode when the balance is 0;
     * onDestroy removes it.
     */
    public Runnable accountCheckRunnable = new AccountCheckRunnable(this);
    /**
     * Start time for the live timer and for the live length in the ALG end data; startTimer resets
     * it.
     */
    public long timerStartTime = System.currentTimeMillis();
    public StreamListener streamListener = new StreamListener();
    public SurfaceHolder.Callback surfaceCallback = new SurfaceStateCallback(this);
    /**
     * Tracks whether surfaceCallback is on the holder, so removeSurfaceCallback removes it at most
     * once.
     */
    public boolean callbackRegistered = false;
    /**
     * Cleared at the start of startPush and set again by startGiftSubscription.
     */
    public boolean giftSubscribed = false;
    public HeartBeatMessageWithQosData.IHeartBeatMessageWithQosDataCallback heartBeatQosCallback =
            new QosHeartBeatCallback(this);
    public boolean stopPending = false;
    public boolean resumePending = false;
    public Runnable giftRefreshRunnable = new GiftRefreshRunnable(this);
    public int giftRefreshCount = 0;
    public HeartBeatMessage.IHeartBeatMessageCallback heartBeatCallback = new HeartBeatResultCallback(this);
    public Runnable periodicRunnable = new PeriodicRunnable(this);
    public PopupWindow moreWindow = null;
    public Runnable deferredRunnable = new DeferredRunnable(this);
    public long clickTime = 0L;
    public BirthdayDialog.CancelCallback birthdayCancelListener = new BirthdayCancelListener(this);
    public WebViewFragment webViewFragment = null;
    /** The page that H5Fragment shows in the chat fragment's place; null while the chat shows. */
    public Fragment currentFragment = null;
    public FrameLayout showH5Container = null;
    public Runnable timerRunnable = new LiveTimerRunnable(this);
    /**
     * True when the server's streaming type allows vcall; initView turns the beam off when this is
     * set and bcastType is 2.
     */
    public boolean vcallSupported = false;
    /**
     * Debug-server override for bcastType, read from config_force_bcast; -1 means no override.
     */
    public int forceBcastType = -1;
    /**
     * Streaming type derived from the create info's sdk type in initBcastType;
     * isBcastTypeSupported, stopRecord and startRecord branch on it.
     */
    public int bcastType = 0;
    /**
     * Current beauty levels, from the saved host config or the cloud defaults; set by
     * setDefaultBeauty.
     */
    public BeautyData beautyData = null;
    /**
     * Sticker in use; id "0" means none, which setDefaultBeauty sets and stopRecord and
     * selectSticker check before their usage reports.
     */
    public StickerBean currentSticker = null;
    /**
     * Anchor sticker list, set through accessSetStickerList; showStickersDialog requests it while
     * it is null or empty.
     */
    public List<StickersItem> stickerList = null;
    public int stickerSelectedIndex = 0;
    /**
     * Download start time per sticker id; onDownloadStateChanged subtracts it from now to report
     * how long a finished download took.
     */
    public ConcurrentHashMap<String, Long> stickerDownloadStart = new ConcurrentHashMap<>();
    /**
     * Flipped to true by getAndSet in showStickersDialog, so the anchor sticker list is requested
     * at most once.
     */
    public AtomicBoolean stickerListRequested = new AtomicBoolean(false);
    /**
     * When the current sticker was put on; its usage length is now minus this.
     */
    public long stickerStartTime = 0L;
    /**
     * Last progress of the face model download, shown in the loading toast.
     */
    public int faceModelProgress = 0;
    public boolean pendingEnable = true;
    /** The create answer's birthday-live flag; the end screen shows its birthday background. */
    public boolean birthdayLive = false;

    // Static accessors used by the activity's callback classes.

    public static KsyRecordClientConfig accessClientConfig(UpLiveActivity activity) {
        return activity.mClientConfig;
    }

    public static boolean accessIsGameScreenLive(UpLiveActivity activity) {
        return activity.isGameScreenLive();
    }

    public static long accessHeartBeatCount(UpLiveActivity activity) {
        return activity.heartBeatCount;
    }

    /**
     * Maps the beauty switch to a filter type: off gives 0; on gives 1 when the remote filter type
     * is 1 or 2, else 2. Example: remote type 3 and enabled gives 2.
     */
    public static int getBeautyFilterType(boolean enabled) {
        int type = RemoteConfig.getLiveFilterType() == 1 || RemoteConfig.getLiveFilterType() == 2 ? 1 : 2;
        return !enabled ? 0 : type;
    }

    /**
     * Post-increment: returns the count before the bump, e.g. 4 while the field becomes 5. The
     * other accessIncrement methods behave the same way.
     */
    public static long accessIncrementHeartBeatCount(UpLiveActivity activity) {
        return activity.heartBeatCount++;
    }

    public static void accessReportHeartBeat(UpLiveActivity activity) {
        activity.reportHeartBeat();
    }

    public static void accessResumeRecord(UpLiveActivity activity) {
        activity.resumeRecord();
    }

    public static void accessPostHeartBeat(UpLiveActivity activity) {
        activity.postHeartBeat();
    }

    public static UpLivePrepareFragment accessPrepareFragment(UpLiveActivity activity) {
        return activity.prepareFragment;
    }

    public static SevenVCallCheckTypeMessage.Result accessVcallCheckResult(UpLiveActivity activity) {
        return activity.vcallCheckResult;
    }

    public static ProgressBar accessWaitProgress(UpLiveActivity activity) {
        return activity.waitProgress;
    }

    public static UpLiveController accessLiveController(UpLiveActivity activity) {
        return activity.liveController;
    }

    public static long accessRecordDuration(UpLiveActivity activity) {
        return activity.recordDuration;
    }

    public static boolean accessNeedReconnect(UpLiveActivity activity) {
        return activity.mIsNeedReCon;
    }

    public static int accessLiveGameType(UpLiveActivity activity) {
        return activity.liveGameType;
    }

    public static boolean accessIsAlive(UpLiveActivity activity) {
        return activity.isAlive();
    }

    public static int accessVideoWidth(UpLiveActivity activity) {
        return activity.getVideoWidth();
    }

    public static int accessVideoHeight(UpLiveActivity activity) {
        return activity.getVideoHeight();
    }

    public static String accessForbidText(UpLiveActivity activity) {
        return activity.buildForbidText();
    }

    public static void accessPauseRecord(UpLiveActivity activity) {
        activity.pauseRecord();
    }

    public static CameraSurfaceView accessSurfaceView(UpLiveActivity activity) {
        return activity.mSurfaceView;
    }

    public static void accessSwitchToPrepareMode(UpLiveActivity activity) {
        activity.switchToPrepareMode();
    }

    public static boolean accessIsRankTipShowing(UpLiveActivity activity) {
        return activity.isRankTipShowing();
    }

    public static void accessStartGiftSubscription(UpLiveActivity activity) {
        activity.startGiftSubscription();
    }

    public static VideoDataInfo accessVideoInfo(UpLiveActivity activity) {
        return activity.videoInfo;
    }

    public static void accessBindVideoInfoToChat(UpLiveActivity activity) {
        activity.bindVideoInfoToChat();
    }

    public static UpLiveHeartBeatStat accessHeartStat(UpLiveActivity activity) {
        return activity.heartStat;
    }

    public static String accessMyUserId(UpLiveActivity activity) {
        return activity.mMyUserId;
    }

    public static int accessForceBcastType(UpLiveActivity activity) {
        return activity.forceBcastType;
    }

    public static int accessHeartBeatOnline(UpLiveActivity activity) {
        return activity.heartBeatOnline;
    }

    public static Runnable accessPeriodicRunnable(UpLiveActivity activity) {
        return activity.periodicRunnable;
    }

    public static int accessHeartBeatTotal(UpLiveActivity activity) {
        return activity.heartBeatTotal;
    }

    public static int accessOutputMode(UpLiveActivity activity) {
        return activity.outputMode;
    }

    public static int accessMinGiftGold(UpLiveActivity activity) {
        return activity.mMinGiftGold;
    }

    public static ViewGroup accessSevenMaskView(UpLiveActivity activity) {
        return activity.sevenMaskView;
    }

    public static int accessHotValue(UpLiveActivity activity) {
        return activity.mHotValue;
    }

    public static ConcurrentHashMap accessStickerDownloadStart(UpLiveActivity activity) {
        return activity.stickerDownloadStart;
    }

    public static int accessSuv(UpLiveActivity activity) {
        return activity.suv;
    }

    public static int accessVcallMode(UpLiveActivity activity) {
        return activity.vcallMode;
    }

    public static int accessHeartBeatStatus(UpLiveActivity activity) {
        return activity.heartBeatStatus;
    }

    public static int accessStickerEntrySource(UpLiveActivity activity) {
        return activity.stickerEntrySource;
    }

    public static ChatFraUpliveBase accessChatFragment(UpLiveActivity activity) {
        return activity.chatFragment;
    }

    public static BeautyData accessBeautyData(UpLiveActivity activity) {
        return activity.beautyData;
    }

    public static void accessResetGiftRefresh(UpLiveActivity activity) {
        activity.resetGiftRefresh();
    }

    public static AtomicBoolean accessStickerListRequested(UpLiveActivity activity) {
        return activity.stickerListRequested;
    }

    public static int accessGiftRefreshCount(UpLiveActivity activity) {
        return activity.giftRefreshCount;
    }

    public static List accessStickerList(UpLiveActivity activity) {
        return activity.stickerList;
    }

    public static int accessIncrementGiftRefreshCount(UpLiveActivity activity) {
        return activity.giftRefreshCount++;
    }

    public static int accessVcallState(UpLiveActivity activity) {
        return activity.vcallState;
    }

    public static int accessVtype(UpLiveActivity activity) {
        return activity.vtype;
    }

    // True when the url is set and is not an avatar taken from a social login.
    public static boolean isCustomPhotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] hosts = UpLiveActivity.SOCIAL_AVATAR_HOSTS;
        for (String host : hosts) {
            if (url.contains(host)) {
                return false;
            }
        }
        return true;
    }

    public static KsyRecordClient accessKsyClient(UpLiveActivity activity) {
        return activity.ksyClient;
    }

    public static void accessDismissMoreWindow(UpLiveActivity activity) {
        activity.dismissMoreWindow();
    }

    public static IMStateMachine accessStateMachine(UpLiveActivity activity) {
        return activity.stateMachine;
    }

    public static HostVCallHintManage accessHostVCallHint(UpLiveActivity activity) {
        return activity.hostVCallHint;
    }

    public static UpLiveCallBack accessCallBack(UpLiveActivity activity) {
        return activity.callBack;
    }

    public static boolean accessIsPoorStreaming(UpLiveActivity activity) {
        return activity.mIsPoorStreaming;
    }

    public static long accessRecordStartTime(UpLiveActivity activity) {
        return activity.recordStartTime;
    }

    public static boolean accessAnchorLeft(UpLiveActivity activity) {
        return activity.anchorLeft;
    }

    public static int accessStreamWarnCount(UpLiveActivity activity) {
        return activity.streamWarnCount;
    }

    public static int accessIncrementStreamWarnCount(UpLiveActivity activity) {
        return activity.streamWarnCount++;
    }

    public static boolean accessGiftSubscribed(UpLiveActivity activity) {
        return activity.giftSubscribed;
    }

    public static int accessIncrementStreamBreakCount(UpLiveActivity activity) {
        return activity.streamBreakCount++;
    }

    public static int accessIncrementStreamResumeCount(UpLiveActivity activity) {
        return activity.streamResumeCount++;
    }

    public static boolean accessIsAudioLive(UpLiveActivity activity) {
        return activity.isAudioLive();
    }

    /**
     * Cancels the exit dialog and clears the field so that showExitDialog, which returns while the
     * field is set, can build a new one.
     */
    public final void dismissExitDialog() {
        MyAlertDialog dialog = this.exitDialog;
        if (dialog != null) {
            dialog.cancel();
            this.exitDialog = null;
        }
    }

    /**
     * Sdk type string of the current create info, or "" before the room exists; initBcastType
     * parses it.
     */
    public String getBcastTypeString() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getSdkType();
        }
        return "";
    }

    /**
     * Sends the end data only when video info, state machine and account exist. The follower gain
     * is the account's current follower count minus the count captured in switchToLiveMode, cast
     * to short: 1250 now and 1200 then gives 50.
     */
    public final void reportAlgEndData() {
        if (videoInfo != null && stateMachine != null && AccountManager.getInst().getAccountInfo() != null) {
            PostALGDataUtil.LmBroadcasterData data = new PostALGDataUtil.LmBroadcasterData();
            data.setBozhuEndInfo(videoInfo, AccountManager.getInst().getAccountInfo(),
                    (short) (AccountManager.getInst().getAccountInfo().followerCount - getFollowerCount()),
                    stateMachine.getCommentCount(), System.currentTimeMillis() - timerStartTime, foregroundDuration);
            new PostALGDataUtil().post(data, "upLive end...");
        }
    }

    /**
     * Applies only while recording; the saved filter type becomes the remote type when on and 0
     * when off, which initBeautyConfig reads back as beautyEnabled on the next start.
     */
    public final void switchFilterForCamera(boolean enabled) {
        KsyRecordClient client = ksyClient;
        if (client != null && client.isRecording()) {
            int type = getBeautyFilterType(enabled);
            ksyClient.switchFilter(cameraFilterType, type);
            ConfigManager.getIns().setFilterType(enabled ? RemoteConfig.getLiveFilterType() : 0);
            new BaseTracerImpl("kewl_70037").putString("kid", enabled ? "1" : "0").report();
        }
    }

    /**
     * Forbid length from the create info, 0 without one; buildForbidText treats -1 as forever.
     */
    public final long getForbidTime() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getForbidTime();
        }
        return 0L;
    }

    /**
     * Sends both heartbeat requests, a plain one and one with QoS data, only when the room has a
     * vid; without a callBack the QoS one carries extra "" and flag 1.
     */
    public final void reportHeartBeat() {
        KewlLiveLogger.log("reportHeartBeat:     vid { " + getCurrentVideoId() + " }");
        if (!TextUtils.isEmpty(getCurrentVideoId())) {
            HeartBeatMessage message = new HeartBeatMessage(getCurrentVideoId(), getServerIp(), heartBeatCallback);
            HttpManager.getInstance().send(message);
            UpLiveCallBack extraCallBack;
            UpLiveCallBack flagCallBack;
            HeartBeatMessageWithQosData qosMessage = new HeartBeatMessageWithQosData(getCurrentVideoId(),
                    getServerIp(), true, getChatType(),
                    (extraCallBack = this.callBack) == null ? "" : extraCallBack.getHeartBeatExtra(),
                    (flagCallBack = this.callBack) == null ? 1 : flagCallBack.getHeartBeatFlag(), heartBeatQosCallback);
            HttpManager.getInstance().send(qosMessage);
        }
    }

    @Override
    public void onAskFollow() {
        ToastUtils.showToast(getActivity(), R.string.up_live_ask_follow_sent, 0);
        stateMachine.sendAskFollow();
    }

    /**
     * Replay url of the room, or "" before the room exists.
     */
    public final String readReplayUrl() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getReplayUrl();
        }
        return "";
    }

    public final void reportAlgStartData() {
        if (videoInfo != null && AccountManager.getInst().getAccountInfo() != null) {
            PostALGDataUtil.LmBroadcasterData data = new PostALGDataUtil.LmBroadcasterData();
            data.setBozhuStartInfo(videoInfo, AccountManager.getInst().getAccountInfo());
            new PostALGDataUtil().post(data, "upLive start...");
        }
    }

    /**
     * Hides the nine-seat overlay, parks it 65dp down, and runs SevenMaskRunnable now or 100 ms
     * later on mBaseHandler.
     */
    public void resetSevenMask(boolean delayed) {
        sevenMaskView.setVisibility(View.GONE);
        sevenMaskView.setTranslationY(DimenUtils.dp2px(65.0F));
        Runnable runnable = new SevenMaskRunnable(this);
        if (delayed) {
            mBaseHandler.postDelayed(runnable, 100L);
        } else {
            runnable.run();
        }
    }

    /**
     * Number of push lines the server allows; initChat turns 2 or more into multi-line support.
     */
    public int getSupportLine() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getSupportLine();
        }
        return 0;
    }

    public void resetSevenMaskNow() {
        resetSevenMask(false);
    }

    public void setVcallEnabled(boolean enabled) {
        vcallEnabled = enabled;
    }

    public final String getRoomId() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getTcRoomId(); // the create answer's TCRoomId
        }
        return "";
    }

    /**
     * Hands the heartbeat work to mBaseHandler instead of running it in the caller.
     */
    public final void postHeartBeat() {
        mBaseHandler.post(new HeartBeatPostRunnable(this));
    }

    /**
     * Forwards to the chat fragment; the panel close methods enable the views again and
     * toLiveEndState disables them.
     */
    public void setViewsEnabled(boolean enabled) {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.setViewsEnabled(enabled);
        }
    }

    /**
     * Share url of the room, "" before it exists.
     */
    public final String getShareUrl() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getShareUrl();
        }
        return "";
    }

    /**
     * Push url of the room, "" before the create answer. startRecord, startStreamIfReady and
     * getStreamHost return early on "", and switchToLiveMode hands the url to the client config.
     */
    public final String getPushUrl() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getPushUrlMore();
        }
        return "";
    }

    /**
     * Resets the sticker to id "0" and loads beauty levels: the saved host JSON if any, else the
     * cloud defaults, which are then saved. A flavor without beauty zeroes the four levels in
     * memory only, so the saved config keeps its values for a later start.
     */
    public void setDefaultBeauty() {
        this.currentSticker = new StickersItem();
        StickerBean sticker = this.currentSticker;
        sticker.name = "";
        sticker.id = "0";
        beautyData = new BeautyData();
        String config = ConfigManager.getIns().getHostBeauty();
        boolean beautySupported = FlavorUtils.canShowBeauty(this);
        if (StringUtil.isEmpty(config)) {
            beautyData.setEye(CloudConfigDefine.getBeautyEye());
            beautyData.setFace(CloudConfigDefine.getBeautyFacey());
            beautyData.setBuff(CloudConfigDefine.getBeautyBlur());
            beautyData.setWhite(CloudConfigDefine.getBeautyWhitening());
            ConfigManager.getIns().setHostBeauty(beautyData.toJson());
        } else {
            beautyData.fromJson(config);
        }
        if (!beautySupported) {
            beautyData.setEye(0);
            beautyData.setFace(0);
            beautyData.setBuff(0);
            beautyData.setWhite(0);
        }
        defaultFairLevel = CloudConfigDefine.getBeautyWhitening();
        defaultSmoothLevel = CloudConfigDefine.getBeautyBlur();
        defaultPinkLevel = CloudConfigDefine.getBeautyFacey();
        defaultRosyLevel = CloudConfigDefine.getBeautyEye();
        Log.d("UpLiveActivity", "jsmith setDefBeauty: " + beautyData);
        KsyRecordClient client = ksyClient;
        if (client != null) {
            // Parameter keys passed to the client: 2 eye, 1 whitening, 4 face, 3 smoothing (buff).
            client.setBeautyParam(2, beautyData.getEye());
            ksyClient.setBeautyParam(1, beautyData.getWhite());
            ksyClient.setBeautyParam(4, beautyData.getFace());
            ksyClient.setBeautyParam(3, beautyData.getBuff());
        }
    }

    /**
     * Ends the live once: mIsPoorStreaming is cleared even on a repeated call, but isStopping
     * stops the rest. A previewing client goes through stopRecord(0); otherwise the end screen is
     * shown with reason 0 for a user stop or 11 otherwise.
     */
    public void stopLive(boolean byUser) {
        if (ksyClient == null) {
            return;
        }
        mIsPoorStreaming = false;
        if (isStopping) {
            return;
        }
        isStopping = true;
        if (vtype == 1) {
            ConfigManager.getIns().setNormalLiveActive(false);
        }
        KsyRecordClient client = ksyClient;
        if (client != null && client.isPreviewing()) {
            stopRecord(0);
        } else {
            toLiveEndState(byUser ? 0 : 11, false, 0);
        }
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.onLiveStopping();
        }
    }

    /**
     * With no create info or no vid, the empty vid is reported as a bug on every call and "" comes
     * back, so callers test the result with isEmpty.
     */
    public String getCurrentVideoId() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        String videoId;
        if (info != null) {
            videoId = info.getVid();
        } else {
            videoId = "";
        }
        if (StringUtil.isEmpty(videoId)) {
            reportEmptyVideoId(videoId, vtype);
        }
        return videoId;
    }

    /**
     * For vtype 8 the video info is re-tagged and rebuilt before the chat fragment gets it; topic
     * flag 1 turns on the chat's topic mode.
     */
    public final void bindVideoInfoToChat() {
        if (chatFragment != null) {
            if (vtype == 8) {
                videoInfo.proxy.access_vtype(8, 2);
                videoInfo.build();
            }
            chatFragment.setVideoInfo(videoInfo);
            chatFragment.setTopicMode(videoInfo.getTopicFlag() == 1);
            chatFragment.refreshViews();
        }
    }

    /**
     * A front-camera capture (cameraType 1) is mirrored with BitmapUtils.mirror; other cameras
     * return the bitmap as taken, and no client gives null.
     */
    public Bitmap getCaptureBitmap() {
        KsyRecordClient client = ksyClient;
        if (client == null) {
            return null;
        }
        Bitmap captureBitmap = client.getCaptureBitmap();
        return captureBitmap != null && cameraType == 1 ? BitmapUtils.mirror(captureBitmap) : captureBitmap;
    }

    /**
     * Copies the place name, location and whether location is on ("1", else "2") from the prepare
     * fragment; updateLiveInfo sends them to the server.
     */
    public final void readPrepareFragmentInfo() {
        UpLivePrepareFragment fragment = this.prepareFragment;
        if (fragment == null) {
            return;
        }
        address = fragment.locationName;
        location = this.prepareFragment.getLocation();
        addressType = this.prepareFragment.isLocationEnabled() ? "1" : "2";
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Puts the preview back at the top, shows the overlay 65dp down and sets beam type 8 on the
     * client; the client and both views must exist.
     */
    public void showSevenMask() {
        mSurfaceView.setTranslationY(0.0F);
        sevenMaskView.setVisibility(View.VISIBLE);
        sevenMaskView.setTranslationY(DimenUtils.dp2px(65.0F));
        ksyClient.setBeamType(8);
    }

    public IMStateMachine getStateMachine() {
        return stateMachine;
    }

    /**
     * Sets FLAG_KEEP_SCREEN_ON. stopRecord clears it.
     */
    public final void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public String getCurrentBcastType() {
        return getBcastTypeString();
    }

    /**
     * detectFrontCamera runs first because createRecordClient copies cameraType into the builder;
     * the encoder is created only once the client has a config.
     */
    public final boolean prepareRecordClient() {
        detectFrontCamera();
        if (!createRecordClient()) {
            return false;
        }
        return initCameraEncoder();
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Besides this preview callback, addSurfaceCallback later puts surfaceCallback on the same
     * holder, so both receive surface events.
     */
    public final void bindSurfaceView() {
        mSurfaceView = (CameraSurfaceView) findViewById(R.id.view_preview_surface);
        SurfaceHolder holder = mSurfaceView.getHolder();
        sevenMaskView = (ViewGroup) findViewById(R.id.image_seven_mask);
        // SURFACE_TYPE_PUSH_BUFFERS is needed only on API levels below 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mSurfaceView.getHolder().addCallback(new PreviewSurfaceHolderCallback(this));
    }

    /**
     * The title set on the prepare screen wins, then the video info title, then "".
     */
    public String getLiveTitle() {
        if (!TextUtils.isEmpty(liveTitle)) {
            return liveTitle;
        }
        VideoDataInfo info = videoInfo;
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            return videoInfo.getTitle();
        }
        return "";
    }

    /**
     * Maps the create info's sdk type: "1" to "5" turn vcall support on with that type, "0" turns
     * it off, anything else is parsed as a number with vcall support left as it was, and text that
     * is no number keeps the previous bcastType. Example: "7" gives bcastType 7, which
     * isBcastTypeSupported rejects later. Below KitKat none of this runs. It ends by entering live
     * mode through refreshLiveState.
     */
    public final void initBcastType() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            String type = getBcastTypeString();
            if ("1".equalsIgnoreCase(type)) {
                vcallSupported = true;
                bcastType = 1;
            } else if ("2".equalsIgnoreCase(type)) {
                vcallSupported = true;
                bcastType = 2;
            } else if ("3".equalsIgnoreCase(type)) {
                vcallSupported = true;
                bcastType = 3;
            } else if ("4".equalsIgnoreCase(type)) {
                vcallSupported = true;
                bcastType = 4;
            } else if ("5".equalsIgnoreCase(type)) {
                vcallSupported = true;
                bcastType = 5;
            } else if ("0".equalsIgnoreCase(type)) {
                vcallSupported = false;
                bcastType = 0;
            } else {
                try {
                    bcastType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // On the debug server a forced type of 0 or more replaces the server value; 0 turns vcall
        // support off and anything above turns it on.
        if (CommonConflict.DEBUG_SERVER_ENV) {
            this.forceBcastType = ConfigManager.getIns().getIntValue("config_force_bcast", -1);
            int forced = this.forceBcastType;
            if (forced >= 0) {
                vcallSupported = forced > 0;
                bcastType = this.forceBcastType;
            }
        }
        refreshLiveState();
    }

    @Override
    public boolean isAccessLimited() {
        return liveAccessType != 0;
    }

    public ChestManager.OnMoreActionListener getMoreActionListener() {
        return moreActionListener;
    }

    /**
     * Runs after the cover upload. With no game type the cover fragment is swapped for a prepare
     * fragment; with a game type, a custom photo and a room that has a push url, the cover is
     * removed and the live starts at once.
     */
    public void onCoverUploaded() {
        if (coverFragment != null && !inBackground && liveGameType == 0) {
            transaction = getSupportFragmentManager().beginTransaction();
            if (vtype == 2) {
                prepareFragment = new UpLiveGamePrepareFragment();
            } else {
                prepareFragment = new UpLivePrepareFragment();
            }
            setupPrepareFragment(prepareFragment);
            transaction.replace(R.id.fragment_container_upload, prepareFragment);
            transaction.commitAllowingStateLoss();
            coverFragment = null;
            prepareFragment.show(true);
            return;
        }
        if (isAlive() && coverFragment != null && liveGameType != 0
                && isCustomPhotoUrl(AccountManager.getInst().getAccountInfo().bigFace)
                && !TextUtils.isEmpty(getPushUrl())) {
            removeCoverFragment();
            startLive();
        }
    }

    /**
     * Reads the nine-seat create info whatever vtype is; 0 makes buildNineSeats use the per-seat
     * backgrounds.
     */
    public int getFreeSeatMode() {
        LiveRoomInfo info = this.nineVcallCreateInfo;
        if (info != null) {
            return info.getFreeSeatMode();
        }
        return 0;
    }

    /**
     * Inflating replaces the ViewStub with its layout, so a second call finds no stub and returns;
     * the shown flag is saved before the guide is wired.
     */
    public void showWarningLayout() {
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_uplive_warning);
        if (stub == null) {
            return;
        }
        stub.inflate();
        View warningLayout = findViewById(R.id.layout_uplive_warning);
        if (warningLayout == null) {
            return;
        }
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setShowPrepareWarning();
        initWarningLayout(warningLayout);
    }

    /**
     * Logout and kick-out only hide the loading view here; neither ends the live in this class.
     */
    public void onLogoutEvent() {
        hideLoading();
    }

    public long getTopicId() {
        return topicId;
    }

    /**
     * Restarts the live timer from now; timerRunnable runs 1000 ms later and onDestroy cancels it.
     */
    public final void startTimer() {
        timerStartTime = System.currentTimeMillis();
        TimerHandler.getIns().schedule(timerRunnable, 1000L);
    }

    public RenderDispatchImpl getRenderDispatcher() {
        return renderDispatcher;
    }

    /**
     * Asks the user to allow screen capture; the answer comes back to onActivityResult with code
     * 101. When no activity can handle the capture intent, the start-failed toast shows instead.
     */
    @TargetApi(21)
    public final void requestScreenCapture() {
        try {
            projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(projectionManager.createScreenCaptureIntent(), 101);
        } catch (ActivityNotFoundException e) {
            KewlLiveLogger.log(e.toString());
            ToastUtils.showToast(getActivity(), getActivity().getString(R.string.start_record_fail), 0);
        }
    }

    public void onKickoutEvent() {
        hideLoading();
    }

    public String getReplayUrl() {
        return readReplayUrl();
    }

    /**
     * Detaches the QoS listeners and stops heartStat; clearing heartStat lets both stopRecord and
     * onDestroy call this without stopping it twice.
     */
    public final void releaseRecordResources() {
        KsyRecordClient client = ksyClient;
        if (client != null) {
            client.removeAllQosListeners();
        }
        UpLiveHeartBeatStat stat = heartStat;
        if (stat != null) {
            stat.stop();
            heartStat = null;
        }
    }

    public StickerBean getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Frees the virtual display before stopping the projection that feeds it; called from
     * onDestroy.
     */
    @TargetApi(21)
    public void releaseProjection() {
        VirtualDisplay display = this.virtualDisplay;
        if (display != null) {
            display.release();
        }
        MediaProjection projection = this.mediaProjection;
        if (projection != null) {
            projection.stop();
        }
    }

    /**
     * Host part of the push url, or null without a url; used for the DNS fallback and the stop
     * report.
     */
    public String getStreamHost() {
        if (!TextUtils.isEmpty(getPushUrl())) {
            return Uri.parse(getPushUrl()).getHost();
        }
        return null;
    }

    /**
     * Shows the prepare fragment unless in background or a game type is set, asks for the room if
     * its slot is empty, and starts the camera preview unless this is game screen live, which has
     * no camera preview.
     */
    public void startPreviewAndPrepare() {
        if (!inBackground && liveGameType == 0) {
            transaction = getSupportFragmentManager().beginTransaction();
            if (vtype == 2) {
                prepareFragment = new UpLiveGamePrepareFragment();
            } else {
                prepareFragment = new UpLivePrepareFragment();
                SevenVCallCheckTypeMessage.Result result = this.vcallCheckResult;
                if (result != null) {
                    prepareFragment.setVcallCheckResult(result);
                }
            }
            setupPrepareFragment(prepareFragment);
            transaction.replace(R.id.fragment_container_upload, prepareFragment);
            transaction.commitAllowingStateLoss();
            prepareFragment.show(true);
        }
        requestCreateVideoIfNeeded();
        if (!isGameScreenLive()) {
            ksyClient.startPreview();
            onPreviewStart();
        }
    }

    public long getLiveDuration() {
        return liveDuration;
    }

    /**
     * Asks the server which vcall type this room has, as type 8; VcallCheckTypeCallback stores the
     * result in vcallCheckResult.
     */
    public void checkVcallType() {
        SevenVCallCheckTypeMessage.start(getCurrentVideoId(), 8, new VcallCheckTypeCallback(this));
    }

    public long getForegroundDuration() {
        return foregroundDuration;
    }

    // Report accessors read by the end fragments (EventReporter.mapSourceType / reportBroadcastEnd).
    public int getLiveMode() {
        return vtype;
    }

    public int getVideoCodec() {
        return mSource;
    }

    public boolean isLinkingMode() {
        return mIsNeedReCon;
    }

    public String getLiveId() {
        return getCurrentVideoId();
    }

    public boolean isActive() {
        return CommonsSDK.isTabletDevice(this);
    }

    /**
     * Time the live spent out of the foreground: 600000 ms live with 540000 ms in front gives
     * 60000 ms.
     */
    public long getPausedDuration() {
        return liveDuration - foregroundDuration;
    }

    public long getRecordedDuration() {
        return recordDuration;
    }

    /**
     * Enters live mode: sizes the preview, starts QoS sampling, starts recording, builds the chat,
     * then reports the start and posts the delayed checks. If the streaming type is not supported,
     * the start fails with reason 4 right after the chat is built and the reports and checks are
     * skipped.
     */
    public final void switchToLiveMode() {
        if (!isGameScreenLive() && !isAudioLive()) {
            // Nine-seat live uses a fixed 640x480 preview; other camera lives change the preview
            // only when it differs from the room's video size.
            if (vtype == 8) {
                changePreviewSize(640, 480);
            } else if (ksyClient.getPreviewWidth() != getVideoWidth() || ksyClient.getPreviewHeight() != getVideoHeight()) {
                changePreviewSize(getVideoWidth(), getVideoHeight());
            }
        }
        KewlLiveLogger.log("------------switchToLiveMode----" + System.currentTimeMillis());
        KewlLiveLogger.log("------------isReContectUpLive----" + mIsNeedReCon);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        onEnterLiveMode();
        // Follower count at the start; reportAlgEndData subtracts it from the count at the end.
        followerCount = AccountManager.getInst().getAccountInfo().followerCount;
        KewlLiveLogger.log("switchToLiveMode: " + getCurrentVideoId());
        heartStat = new UpLiveHeartBeatStat();
        if (hostVCallHint == null) {
            hostVCallHint = new HostVCallHintManage();
        }
        // The sampler reports vcall hints through the shared hint manager.
        heartStat.setVCallManager(hostVCallHint);
        KewlLiveLogger.log("------------ setmURI   uri----" + getPushUrl());
        mClientConfig.setmUrl(getPushUrl());
        KsyRecordClient client = ksyClient;
        if (client != null) {
            // Two samplers every 10 seconds and a third every remote-config seconds but at least
            // 30: a config of 20 gives 30, 45 stays 45.
            client.addQosListener(10, heartStat.getPrimaryStatsListener());
            ksyClient.addQosListener(10, heartStat.getSecondaryStatsListener());
            ksyClient.addQosListener(Math.max(RemoteConfig.getRecorderQosStatsSeconds(), 30), heartStat.getTertiaryStatsListener());
        }
        // The listener receives heartStat's periodic results for the rest of the live.
        heartStat.start(new HeartBeatStatListener(this));
        // startRecord returns early without a push url, but the chat is built either way.
        startRecord();
        initChat();
        if (!isBcastTypeSupported(bcastType)) {
            streamListener.OnStartFailed(4);
            return;
        }
        // Queries the anchor's contribution figures for this room; LiveStatCallback takes the
        // result.
        NetVideoStatUtils.asyncQueryContribute(mMyUserId, AccountManager.getInst().getCurrentUserId(),
                getCurrentVideoId(), 0, new LiveStatCallback(this)::onResult, null);
        int source = this.mSource;
        // Source 13 is reported as 11; every other source goes as it is.
        int reportSource = source != 13 ? source : 11;
        VideoPlayerReport.reportPlayerStats(getCurrentVideoId(), 1, ConfigManager.getIns().getFilterType(), mMyUserId,
                reportSource, bcastType, 1, "1", AccountManager.getInst().getAccountInfo().isVerified, vtype,
                1, 2, AccountManager.getInst().getAccountInfo().anchorLevel, isHighLevel);
        reportAlgStartData();
        UaHelper.getInstance(ApplicationDelegate.getApplication()).trackEventUplive();
        startTime = System.currentTimeMillis();
        foregroundStartTime = System.currentTimeMillis();
        if (!hasReportedStart) {
            hasReportedStart = true;
            LiveResultStat.reportStartLive(0, getVideoId(), vtype, bcastType);
        }
        // Counts one more upload live for this user.
        serviceConfig.setUpLiveTimes(AccountManager.getInst().getCurrentUserId(), 1);
        if (CloudConfigDefine.isAnchorTask()) {
            mBaseHandler.postDelayed(taskCheckRunnable, 300000L);
        }
        if (AccountManager.getInst().getAccountInfo().getBalance() == 0.0) {
            // Posted only when the balance is exactly 0.
            mBaseHandler.postDelayed(accountCheckRunnable, 180000L);
        }
        // Marks the live context as live; toLiveEndState clears it.
        ILiveContext context = getLiveContext();
        if (context != null) {
            context.setLiveState(true);
        }
    }

    /**
     * Prefers the IP the client is sending to; before that is known, the cached DNS answer for the
     * push host; "" when neither is known.
     */
    public String getServerIp() {
        KsyRecordClient client = ksyClient;
        String senderServerIP;
        if (client != null) {
            senderServerIP = client.getSenderServerIP();
        } else {
            senderServerIP = null;
        }
        if (TextUtils.isEmpty(senderServerIP)) {
            senderServerIP = LiveDnsCache.getInstance().getIPString(getStreamHost());
        }
        return senderServerIP == null ? "" : senderServerIP;
    }

    /**
     * Runs at most once, since switchingToPrepare is not cleared here. A client that cannot be
     * built ends the live with reason 7; otherwise preview starts and the room is requested for
     * the current vtype.
     */
    public final void switchToPrepareMode() {
        if (switchingToPrepare) {
            return;
        }
        switchingToPrepare = true;
        KewlLiveLogger.log("------------switchToPrepareMode");
        if (!prepareRecordClient()) {
            toLiveEndState(7, false, 0);
            return;
        }
        // Screen capture lives have no camera preview to start.
        if (!isGameScreenLive()) {
            ksyClient.startPreview();
            onPreviewStart();
        }
        // The room is requested even when its slot is filled, unlike requestCreateVideoIfNeeded.
        requestCreateVideo(vtype);
    }

    /**
     * Fetches the gift list for the room and the anchor's country, schedules a refresh 60000 ms
     * later, and queries the video state, passing 1 when info came back and 2 when it is null.
     */
    public final void startGiftSubscription() {
        GiftsListManagerV2.getInstance().fetchAreaGiftList(getCurrentVideoId(),
                AccountManager.getInst().getAccountInfo().getCountryCode(), this, false);
        giftSubscribed = true;
        mBaseHandler.postDelayed(giftRefreshRunnable, 60000L);
        GiftStatCallback statCallback = new GiftStatCallback(this);
        NetVideoStatUtils.asyncQueryVideoState(getCurrentVideoId(), 0,
                info -> statCallback.onResult(info != null ? 1 : 2, info), null);
    }

    public int getRankValue() {
        return rankValue;
    }

    /**
     * Goes on only with a push url and with either the prepare step done or a reconnect;
     * initBcastType then enters live mode.
     */
    public boolean startStreamIfReady() {
        if (TextUtils.isEmpty(getPushUrl())) {
            return false;
        }
        if (!readyToStart && !mIsNeedReCon) {
            return false;
        }
        initBcastType();
        return true;
    }

    @Override
    public ILiveContext getLiveContext() {
        ChatFraSdk chat = this.chatFragment;
        if (chat != null) {
            return chat.liveContext;
        }
        return null;
    }

    /**
     * forbidTime -1 means forever. Otherwise it is divided by 86400 and rounded up to whole days,
     * at least 1: 90000 gives 2 days, 3600 gives 1, and 0 gives 0, which is raised to 1.
     */
    public final String buildForbidText() {
        long forbidTime = getForbidTime();
        if (forbidTime == -1L) {
            return getString(R.string.admin_uplive_forbid_forever,
                    AccountManager.getInst().getAccountInfo().nickname,
                    AccountManager.getInst().getAccountInfo().uid);
        }
        int days = (int) Math.ceil(forbidTime / 86400.0F);
        String dayText = (days < 1 ? 1 : days) + getResources().getString(R.string.guard_days);
        return getString(R.string.admin_uplive_forbid_day, AccountManager.getInst().getAccountInfo().nickname,
                AccountManager.getInst().getAccountInfo().uid, dayText);
    }

    /**
     * Chat room mode needs the IM client on and chat system 3 in the create info.
     */
    public final boolean isChatRoomMode() {
        boolean chatRoomEnabled = IMManager.getClient().isEnabled();
        if (!chatRoomEnabled) {
            return false;
        }
        return getImType() == 3;
    }

    /**
     * Finishes and forgets the admin list, so a later back press passes on to the next check.
     */
    public void closeAdminFragment() {
        AdminListFra fragment = this.adminFragment;
        if (fragment != null) {
            fragment.finish();
            this.adminFragment = null;
        }
    }

    /**
     * Enables the chat views again, then finishes and removes the bonus list and hides its layout.
     */
    public void closeBonusFragment() {
        setViewsEnabled(true);
        BonusUserListFragment fragment = this.bonusFragment;
        if (fragment != null) {
            fragment.finish();
            getSupportFragmentManager().beginTransaction().remove(this.bonusFragment).commitAllowingStateLoss();
            this.bonusFragment = null;
            findViewById(R.id.layout_bonus_user).setVisibility(View.GONE);
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    public void closeBaseFragment() {
        setViewsEnabled(true);
        BaseFra fragment = this.baseFragment;
        if (fragment != null) {
            fragment.finish();
            getSupportFragmentManager().beginTransaction().remove(this.baseFragment).commitAllowingStateLoss();
            this.baseFragment = null;
        }
    }

    @Override
    public int getOnlineCount() {
        IMStateMachine machine = this.stateMachine;
        if (machine != null) {
            return machine.getOnlineCount();
        }
        return 0;
    }

    /**
     * Reports whether recording was on ("1") or not ("2"); while recording the user confirms in
     * the exit dialog, otherwise the activity just finishes.
     */
    @Override
    public void onStopLiveClicked() {
        new BaseTracerImpl("kewl_70022").putString("liveid2", getCurrentVideoId())
                .putString("end", isRecording() ? "1" : "2").report();
        KsyRecordClient client = ksyClient;
        if (client != null && client.isRecording()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Enables the chat views again and removes the contribution panel, then hides its container.
     */
    public void closeContributionFragment() {
        setViewsEnabled(true);
        if (topContributionFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(topContributionFragment);
            fragmentTransaction.commitAllowingStateLoss();
            topContributionFragment = null;
            topContributionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTotalCount() {
        IMStateMachine machine = this.stateMachine;
        if (machine != null) {
            return machine.getTotalCount();
        }
        return 0;
    }

    /**
     * Dismisses only while the dialog is added and has a fragment manager, allowing state loss
     * because onDestroy calls it.
     */
    public void dismissStickersFragment() {
        Fragment fragment = this.stickersFragment;
        if (fragment != null && fragment.isAdded() && this.stickersFragment.getFragmentManager() != null) {
            this.stickersFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * For filter type 3 each remote level is divided by 5 into the static filter constants: level
     * 4 gives 0.8. The beauty switch is on whenever the saved filter type is not 0.
     */
    public final void initBeautyConfig() {
        beautyType = RemoteConfig.getLiveFilterType();
        if (beautyType == 3) {
            double smooth = (float) RemoteConfig.getLiveFilterLevel();
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_SMOOTH = (float) (smooth / 5.0);
            double fair = (float) RemoteConfig.getLiveFilterFair();
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_FARI = (float) (fair / 5.0);
            double pink = (float) RemoteConfig.getLiveFilterPink();
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_PINK = (float) (pink / 5.0);
            double rosy = (float) RemoteConfig.getLiveFilterRosy();
            CameraFilterTools.FILTER_GPU_IMAGE_BILATERAL_EX_ROSY = (float) (rosy / 5.0);
        }
        beautyEnabled = ConfigManager.getIns().getFilterType() != 0;
    }

    /**
     * Runs only while cameraType is -1. Any front-facing camera sets 1, and the loop checks every
     * camera; with none, cameraType stays -1 and the builder picks type 0.
     */
    public final void detectFrontCamera() {
        if (cameraType != -1) {
            return;
        }
        int numberOfCameras = CameraHelper.getNumberOfCameras();
        if (numberOfCameras > 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int index = 0; index < numberOfCameras; index++) {
                Camera.getCameraInfo(index, info);
                if (info.facing == 1) {
                    cameraType = 1;
                }
            }
        }
    }

    public String getVideoId() {
        return getCurrentVideoId();
    }

    public int getKcoinCount() {
        return kcoinCount;
    }

    public int getMaxAudienceCount() {
        return maxAudienceCount;
    }

    /** The intent's key_source and whether the live is picked up again (key_needrecon). */
    public int getStartSource() {
        return mSource;
    }

    public boolean getStartMode() {
        return mIsNeedReCon;
    }

    public int getVtype() {
        return vtype;
    }

    /**
     * initView must come first because it creates chatFragment. The state machine is then set up
     * for this user and vid, marked live and initialised; the room is joined only on the first
     * call, and the machine is registered on EventBus when not yet registered.
     */
    public final void initChat() {
        initView();
        AccountInfo info = AccountManager.getInst().getAccountInfo();
        mIcon = info.face;
        this.nickname = info.nickname;
        // Caches icon, nickname, uid, verify flag and badge from the account; initView used the
        // earlier values, so setAnchorInfo runs again with the fresh ones.
        this.mMyUserId = info.uid;
        isVerifiedFlag = info.isVerified;
        badgeUrl = info.wornBadge;
        chatFragment.setAnchorInfo(this.nickname, mIcon, getCurrentVideoId(), true, this.mMyUserId, true,
                info.isVerified, secondTag, firstTag, info.wornBadge);
        chatFragment.setScreenOrientation(screenOrientation);
        chatFragment.setScreenRecordMode(isGameScreenLive());
        chatFragment.setPcLive(pcLiveEnabled);
        // Two or more server lines turn on multi-line support in the chat.
        boolean multiLine = getSupportLine() >= 2;
        chatFragment.setMultiLineSupported(multiLine);
        chatFragment.setHostShortId(info.shortId);
        setChatUpliveUrl(getPushUrl());
        chatFragment.setDialogQueryManager(dialogQueryManager);
        chatFragment.setChatFraBaseCallBack(this);
        this.stateMachine = new IMStateMachine(this, chatFragment, this, true, true, isChatRoomMode());
        IMStateMachine machine = this.stateMachine;
        String userId = this.mMyUserId;
        String videoId = getCurrentVideoId();
        String name = this.nickname;
        machine.setup(userId, videoId, name, mIcon, this.mMyUserId, name, info.isVerified, isChatRoomMode(), 0);
        this.stateMachine.setLiveState(this.mMyUserId, getCurrentVideoId(), true);
        this.stateMachine.init();
        if (!hasLoggedUser) {
            CRLog.log("user id=" + getCurrentVideoId());
            this.stateMachine.joinChatRoom(getCurrentVideoId(), isChatRoomMode());
            hasLoggedUser = true;
        }
        if (this.stateMachine != null && !EventBus.getDefault().isRegistered(this.stateMachine)) {
            EventBus.getDefault().register(this.stateMachine);
        }
        // Registers this activity as the command delegate for the vid, so doCommand serves
        // screenshots; toLiveEndState and onDestroy notify the stop.
        VideoUtil.getInstance().notifyVideoStart(getCurrentVideoId(), this.mMyUserId, true, this);
        new BulletinPresenter2(chatFragment, mBaseHandler);
    }

    /**
     * Needs ksyClient from createRecordClient. Once the encoder exists, the render dispatcher,
     * preview surface and listeners are attached, the surface callback is added and the beauty
     * levels are applied.
     */
    public final boolean initCameraEncoder() {
        if (!ksyClient.createCamearEncoder(beautyType, beautyEnabled)) {
            return false;
        }
        renderDispatcher = new RenderDispatchImpl();
        ksyClient.setRenderDispatchListener(renderDispatcher);
        ksyClient.setDisplayPreview(mSurfaceView);
        ksyClient.setOrientationActivity(this);
        ksyClient.setOnClientErrorListener(this);
        ksyClient.setLeaveListener(this);
        ksyClient.setSwitchCameraStateListener(this);
        // addSurfaceCallback needs mSurfaceView, which initViews bound during onCreate.
        addSurfaceCallback();
        setDefaultBeauty();
        return true;
    }

    /**
     * Lays out 9 cells from Beam9DimensUtils: the host index gets the host view and every other
     * cell an image. In free-seat mode 0 the eight empty seats take seatBackgroundRes from index 0
     * upward in order; otherwise all show the free-seat image.
     */
    public final void buildNineSeats(int mode) {
        VCallUser.enabled = true;
        ViewGroup group = sevenMaskView;
        if (group != null) {
            group.removeAllViews();
            int emptySeatIndex = 0;
            for (int index = 0; index < 9; index++) {
                Rect rect = Beam9DimensUtils.getNineGridRect(index, ApplicationDelegate.getApplication());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                params.setMarginStart(rect.left);
                params.topMargin = rect.top;
                // Host cell index from the beam type 8 config; showNineBeam passes the same index
                // to the client.
                if (index == LiveConfig.getInstance().getLiveConfigForBeamType(8).getHostIndex()) {
                    SevenInformationHostGroupView view = new SevenInformationHostGroupView(this);
                    view.setVoiceMode(mode == 1);
                    view.setUserName(AccountManager.getInst().getAccountInfo().nickname);
                    view.setIsHost(true);
                    view.setVisibility(View.VISIBLE);
                    view.init(AccountManager.getInst().getAccountInfo().face);
                    view.setLayoutParams(params);
                    sevenMaskView.addView(view);
                } else {
                    ImageView view = new ImageView(getActivity());
                    view.setLayoutParams(params);
                    view.setImageResource(getFreeSeatMode() == 0 ? NineVcallBaseControl.seatBackgroundRes[emptySeatIndex]
                            : R.drawable.nine_free_nouser);
                    view.setBackgroundColor(369098751);
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    sevenMaskView.addView(view);
                    emptySeatIndex++;
                }
            }
        }
    }

    /**
     * Picks the audio chat fragment for vtype 10, else the video one, and wires the hint manager,
     * anchor info and record client before adding it; the beam is off only when vcall is supported
     * and bcastType is 2.
     */
    public void initView() {
        this.chatContainerView = findViewById(R.id.chat_uplive_fragment_container);
        View container = this.chatContainerView;
        container.setVisibility(View.VISIBLE);
        if (vtype == 10) {
            chatFragment = new ChatFraAudioUplive();
        } else {
            chatFragment = new ChatFraUplive();
        }
        if (hostVCallHint == null) {
            hostVCallHint = new HostVCallHintManage();
        }
        chatFragment.setHostVCallHint(hostVCallHint);
        chatFragment.setAnchorInfo(nickname, mIcon, getCurrentVideoId(), true, mMyUserId, true, isVerifiedFlag,
                secondTag, firstTag, badgeUrl);
        chatFragment.setUpliveCallBack(this);
        chatFragment.setRecordClient(ksyClient);
        chatFragment.setBeamEnabled(!vcallSupported || bcastType != 2);
        chatFragment.setLiveGameType(liveGameType);
        getSupportFragmentManager().beginTransaction().replace(R.id.chat_uplive_fragment_container, chatFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Builds the client config from remote settings, then the client. If the builder throws,
     * mClientConfig stays null and the method returns false; the client object exists by then but
     * gets no config, reconnect callback or encoder.
     */
    public final boolean createRecordClient() {
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setVideoProfile(4);
        // Game lives use the game bitrate setting, other lives the normal one.
        builder.setVideoBitRate(isGameScreenLive() ? RemoteConfig.getRecorderVideoBitrateGame() : RemoteConfig.getRecorderVideoBitrate());
        builder.setVideoFrameRate(RemoteConfig.getRecorderVideoFramerate());
        builder.setVideoKeyframeInterval(RemoteConfig.getRecorderVideoKeyframeInterval());
        builder.setAudioBitRate(RemoteConfig.getRecorderAudioBitrate());
        // Only cameraType 1 maps to builder type 1; -1 and 0 both give 0.
        builder.setCameraType(cameraType == 1 ? 1 : 0);
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);
        try {
            this.mClientConfig = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean faceDetectEnabled = CloudConfigDefine.isSTBeautyOpen();
        // Face detection is created only when the cloud switch is on; otherwise null goes to the
        // client.
        StickerEffectController detect = faceDetectEnabled ? FlavorUtils.createFaceDetect(this, null) : null;
        ksyClient = new KsyRecordClient(this, 1, mBaseHandler, faceDetectEnabled, detect);
        KsyRecordClientConfig config = this.mClientConfig;
        if (config == null) {
            return false;
        }
        ksyClient.setConfig(config);
        ksyClient.setRunReconnectCallback(new ReconnectCallback(this));
        return true;
    }

    public boolean isRecording() {
        KsyRecordClient client = ksyClient;
        return client != null && client.isRecording();
    }

    /**
     * Posts both end-interaction contents on EventBus marked as own, and tells the server the
     * seats are empty and the vcall type changed; startPush's reconnect path calls it.
     */
    public final void endInteract(int interactType) {
        BaseContent content = new InteractEndMsgContent(0);
        content.setIsMine(true);
        EventBus.getDefault().post(content);
        InteractSevenEndContent sevenEndContent = new InteractSevenEndContent(0);
        sevenEndContent.setIsMine(true);
        EventBus.getDefault().post(sevenEndContent);
        SevenHostNullUserMessage message = new SevenHostNullUserMessage(true, getCurrentVideoId(), new NullUserCallback(this));
        HttpManager.getInstance().send(message);
        VcallUpDateTypeMessage typeMessage = new VcallUpDateTypeMessage(true, getCurrentVideoId(), vtype, interactType,
                new VcallTypeUpdateCallback(this));
        HttpManager.getInstance().send(typeMessage);
    }

    /**
     * Looks up the bitrate text and the wait spinner, binds the preview surface and keeps the
     * screen on.
     */
    public final void initViews() {
        bitrateView = (TextView) findViewById(R.id.bitrate);
        waitProgress = (ProgressBar) findViewById(R.id.progress_wait);
        bindSurfaceView();
        keepScreenOn();
    }

    public final void updateLiveState(int state) {
        UpLiveController controller = liveController;
        if (controller != null) {
            controller.handleProcess(state);
        }
    }

    /**
     * MediaProjection needs API 21, so game screen live needs it too.
     */
    public final boolean isScreenCaptureSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public void setChatUpliveUrl(String url) {
        if (isPcLive()) {
            ChatFraUpliveBase chat = this.chatFragment;
            if (chat != null) {
                chat.setUpliveUrl(url);
            }
        }
    }

    /**
     * addSurfaceCallback and removeSurfaceCallback pair through callbackRegistered, so
     * surfaceCallback is removed at most once.
     */
    public final void addSurfaceCallback() {
        CameraSurfaceView surfaceView = this.mSurfaceView;
        if (surfaceView != null) {
            callbackRegistered = true;
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
    }

    public final boolean isAudioLive() {
        return vtype == 10;
    }

    /**
     * Supported types: 1 only with a room id, 4, and 0; 5 and all others are not. switchToLiveMode
     * checks initBcastType's result through this.
     */
    public final boolean isBcastTypeSupported(int type) {
        if (type == 1 && !TextUtils.isEmpty(getRoomId())) {
            return true;
        }
        if (type == 4) {
            return true;
        }
        if (type == 5) {
            return false;
        }
        return type == 0;
    }

    /**
     * Builds one exit dialog at a time. The message follows the chat state: official live, then
     * rank live (new star or not), then new-star task, then leaderboard star, else the default.
     * Button -2 is DialogInterface's negative button, here the continue button, restyled while the
     * rank tip shows.
     */
    public void showExitDialog() {
        if (exitDialog != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.live_stop_confirm_msg);
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            if (chat.isOfficialLive()) {
                builder.setMessage(R.string.live_stop_official_confirm_msg);
            } else if (this.chatFragment.isRankLive()) {
                if (this.chatFragment.isNewStarRank()) {
                    builder.setMessage(R.string.rank_new_star_cancel_live_tips_1);
                } else {
                    builder.setMessage(R.string.rank_stop_live_tips);
                }
            } else if (this.chatFragment.isNewStarTask()) {
                builder.setMessage(R.string.rank_new_star_cancel_live_tips_2);
            } else if (this.chatFragment.isLeaderboardStar()) {
                builder.setMessage(R.string.leaderboard_star_leave_tips);
            }
        }
        builder.setPositiveButton(R.string.finish, new StopLiveConfirmListener(this));
        builder.setNegativeButton(R.string.continue_x, new ContinueLiveListener(this));
        exitDialog = builder.create();
        exitDialog.setOnDismissListener(new ExitDialogDismissListener(this));
        exitDialog.show();
        if (isRankTipShowing()) {
            Button button = exitDialog.getButton(-2);
            if (button != null) {
                button.setTextColor(Color.parseColor("#FFFFFF"));
                button.setBackgroundResource(R.drawable.bg_btn_not_follow_anchor_dialog);
            }
        }
    }

    public boolean isVcallEnabled() {
        return vcallEnabled;
    }

    /**
     * One overload dialog at a time; code 1006 shows the country-code text, 1005 and every other
     * code the overload text. It is built but not shown once the activity is finishing or
     * destroyed.
     */
    public final void showServerOverload(int code) {
        if (overloadDialog != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.server_overload);
        if (code != 1005) {
            if (code != 1006) {
                builder.setMessage(R.string.server_overload_content);
            } else {
                builder.setMessage(R.string.countrycode_err_content);
            }
        } else {
            builder.setMessage(R.string.server_overload_content);
        }
        builder.setPositiveButton(R.string.ok, null);
        overloadDialog = builder.create();
        overloadDialog.setOnDismissListener(new OverloadDialogDismissListener(this));
        if (!isFinish2() && !isDestroyed()) {
            overloadDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.onActivityResult(requestCode, resultCode, intent);
        }
        // Code 101 is the screen-capture request. Any result other than RESULT_OK ends the
        // activity, because game screen live cannot run without it.
        if (requestCode == 101 && resultCode != Activity.RESULT_OK) {
            CustomToast.showToast(this, R.string.live_game_screen_record_tip, 1000);
            finish();
            return;
        }
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (isScreenCaptureSupported()) {
                MediaProjectionManager manager = this.projectionManager;
                if (manager != null) {
                    // The projection first leads into live mode through refreshLiveState; the
                    // encoder surface and the virtual display are created right after.
                    mediaProjection = manager.getMediaProjection(resultCode, intent);
                    refreshLiveState();
                    if (surface == null) {
                        surface = ksyClient.startScreenRecord();
                    }
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The virtual display mirrors the default display onto the encoder surface.
                    virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", mScreenWidth, mScreenHeight,
                            metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
                }
            }
        } else if (requestCode == 100) {
            // Request 100 returns from the forbid appeal page: an appeal id with a reason opens
            // the appealed forbid dialog, any other answer finishes the activity.
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String appealId = extras.getString("appeal_id");
                    String forbidReason = extras.getString("forbid_reason");
                    if (!TextUtils.isEmpty(appealId) && !TextUtils.isEmpty(forbidReason)) {
                        new NewForbidDialog(this, forbidReason, NewForbidDialog.Type.FROM_APPEALED, appealId, 2).show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == 5) {
            // Request 5 returns from the permission settings: if camera or audio is still denied
            // the denied dialog shows again, else the guide background is cleared and prepare mode
            // starts.
            if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO)) {
                PermissionUtil.getPermissionDeniedDialog(this, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO, true, 5, null).show();
            } else {
                setSurfaceBackground(-1);
                switchToPrepareMode();
            }
        }
        // The support library puts a fragment's index in the upper 16 bits of its request code, so
        // 0 there means the request came from the activity. Example: 0x10065 gives 1 and is not
        // forwarded here, 101 gives 0.
        int fragmentIndex = requestCode >> 16;
        // Results go to the cover fragment when it exists, else to the prepare fragment, else
        // nowhere.
        Fragment fragment = this.coverFragment;
        if (fragment == null) {
            fragment = prepareFragment;
            if (fragment == null) {
                return;
            }
        }
        // The camera and crop codes are forwarded even though their upper bits are zero, because the
        // upload fragments expect them.
        if ((requestCode == org.nordaza.android.library.CropHelper.REQUEST_CAMERA || requestCode == org.nordaza.android.library.CropHelper.REQUEST_CROP) && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        if (fragmentIndex == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Tells the room the anchor is back (status 1) as the anchor's own message; onAnchorLeave
     * sends status 0.
     */
    public void onAnchorBack() {
        BaseContent content = new AnchorLeaveMsgContent(1, "", nickname, mMyUserId, getCurrentVideoId());
        content.setIsMine(true);
        ChatRoomClient.getInstance().sendMessage(content, getCurrentVideoId());
        anchorLeft = false;
    }

    @Override
    public void onAnchorLeave() {
        BaseContent content = new AnchorLeaveMsgContent(0, "", nickname, mMyUserId, getCurrentVideoId());
        content.setIsMine(true);
        ChatRoomClient.getInstance().sendMessage(content, getCurrentVideoId());
        anchorLeft = true;
    }

    /**
     * Handled only when there is no prepare fragment or it lets the press through. Then, in order:
     * a chat popup, the contribution, admin, bonus and base panels close first; while recording
     * the callBack hears of it and the exit dialog shows; otherwise the default back runs.
     */
    @Override
    public void onBackPressed() {
        UpLivePrepareFragment fragment = this.prepareFragment;
        if (fragment == null || fragment.handleActivityBack()) {
            ChatFraUpliveBase chat = this.chatFragment;
            if (chat != null && chat.hasPopupShowing()) {
                if (this.chatFragment.getTopPopup() != null) {
                    this.chatFragment.getTopPopup().dismissAllowingStateLoss();
                }
                return;
            }
            BaseFra contributionFragment = topContributionFragment;
            if (contributionFragment != null && contributionFragment.isActivityAlive()) {
                closeContributionFragment();
                return;
            }
            AdminListFra admin = this.adminFragment;
            if (admin != null && admin.isActivityAlive()) {
                closeAdminFragment();
                return;
            }
            BonusUserListFragment bonus = this.bonusFragment;
            if (bonus != null && bonus.isActivityAlive()) {
                closeBonusFragment();
                return;
            }
            BaseFra base = this.baseFragment;
            if (base != null && base.isActivityAlive()) {
                closeBaseFragment();
                return;
            }
            KsyRecordClient client = ksyClient;
            if (client != null && client.isRecording()) {
                UpLiveCallBack liveCallBack = this.callBack;
                if (liveCallBack != null) {
                    liveCallBack.onBackWhileLive();
                }
                showExitDialog();
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * ClientErrorRunnable handles the error on the UI thread; runOnUiThread runs it at once when
     * already there.
     */
    @Override
    public void onClientError(int what, int extra) {
        runOnUiThread(new ClientErrorRunnable(this, what, extra));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate, so code the base class runs during onCreate already sees the
        // source.
        liveSource = (byte) getIntent().getIntExtra("key_source", 0);
        super.onCreate(bundle);
        liveController = new UpLiveController();
        Log.d("ksy-record-sdk", "onCreate");
        setContentView(R.layout.activity_up_live);
        // Intent extras first; a saved vtype then overrides the intent's, so a recreated activity
        // keeps the live kind.
        parseIntent(getIntent());
        if (bundle != null) {
            vtype = bundle.getInt("save_state_vtype", vtype);
        }
        serviceConfig = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
        topContributionContainer = (FrameLayout) findViewById(R.id.layout_top_contribution);
        voteContainer = (FrameLayout) findViewById(R.id.layout_live_vote);
        showH5Container = (FrameLayout) findViewById(R.id.layout_show_h5);
        audioBackground = (LowMemImageView) findViewById(R.id.audio_back);
        initViews();
        initBeautyConfig();
        LogHelper.getInstance().startUplive = System.currentTimeMillis();
        createTime = System.currentTimeMillis();
        dialogQueryManager = new AnchorDialogQueryManager();
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container_upload);
        if (LanguageUtil.isLayoutRTL()) {
            fragmentContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // A new live with a custom photo and no game type starts at the prepare screen; without a
        // custom photo the cover upload comes first and onCoverUploaded moves on. A reconnect
        // shows neither.
        if (!mIsNeedReCon) {
            if (isCustomPhotoUrl(AccountManager.getInst().getAccountInfo().bigFace)) {
                if (liveGameType == 0) {
                    if (vtype == 2) {
                        prepareFragment = new UpLiveGamePrepareFragment();
                    } else {
                        prepareFragment = new UpLivePrepareFragment();
                    }
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment_container_upload, prepareFragment);
                    transaction.commitAllowingStateLoss();
                    setupPrepareFragment(prepareFragment);
                    prepareFragment.show(true);
                }
            } else {
                coverFragment = new UploadCoverFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_container_upload, coverFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        birthdayDialog = new BirthdayDialog(this);
        birthdayDialog.setCancelCallback(birthdayCancelListener);
        CPUMonitor.getInstance().start();
        onCreateExtra();
        // Marked as not a normal exit until onDestroy sets it back, so an abrupt end leaves the
        // flag false.
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setUpLiveNormalExit(false);
        DownloadUtil.getInstance().registerObserver(this);
        LiveSoundManager.getInstance().initSound();
        // Without camera and audio permission it asks with code 5 and shows a guide background;
        // onRequestPermissionsResult enters prepare mode once both are granted.
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO)) {
            PermissionUtil.requestPermission(this, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO, 5);
            setSurfaceBackground(R.drawable.bg_after_guide);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("jdoe", "============ onDestroy: ==================");
        // If the end screen's record box is checked, the replay is deleted on the way out.
        if (endFragment != null) {
            Log.i("jroe", "UpliveAct::onDestroy " + endFragment.isRecordChecked() + " " + getCurrentVideoId());
            if (endFragment.isRecordChecked()) {
                DelReplayMessage message = new DelReplayMessage(AccountManager.getInst().getCurrentUserId(),
                        getCurrentVideoId(), null);
                HttpManager.getInstance().send(message);
            }
        }
        CPUMonitor.getInstance().stop();
        RecordLogUploader.getInstance().setUserId(AccountManager.getInst().getCurrentUserId());
        RecordLogUploader.getInstance().startUploadDumpFiles(vcallSupported, lastVideoId, System.currentTimeMillis() - createTime);
        super.onDestroy();
        removeSurfaceCallback();
        if (this.stateMachine != null && EventBus.getDefault().isRegistered(this.stateMachine)) {
            EventBus.getDefault().unregister(this.stateMachine);
        }
        IMStateMachine machine = this.stateMachine;
        if (machine != null) {
            machine.release();
            this.stateMachine = null;
        }
        KsyRecordClient client = ksyClient;
        if (client != null) {
            // Listeners are cleared before the stop so no start or state callback reaches the
            // activity while it is torn down.
            client.setPushStreamStateListener(null);
            ksyClient.setStartListener(null);
            ksyClient.setStartLiveListener(null);
            ksyClient.setSwitchCameraStateListener(null);
        }
        VcallDimensUtils.setBigImageSize(VcallDimensUtils.designBigWidth, VcallDimensUtils.designBigHeight);
        // A working client is stopped first, so the stop report and the chat shutdown run before
        // the client is released.
        KsyRecordClient workingClient = ksyClient;
        if (workingClient != null && workingClient.isWorking()) {
            stopRecord(0);
        }
        releaseRecordResources();
        mBaseHandler.removeCallbacks(periodicRunnable);
        mBaseHandler.removeCallbacks(giftRefreshRunnable);
        mBaseHandler.removeCallbacks(accountCheckRunnable);
        // Removes everything else still queued on mBaseHandler, such as task checks, heartbeat
        // posts and warning page timers.
        mBaseHandler.removeCallbacksAndMessages(null);
        TimerHandler.getIns().cancel(timerRunnable);
        dismissExitDialog();
        AnchorDialogQueryManager queryManager = this.dialogQueryManager;
        if (queryManager != null) {
            queryManager.clear();
            this.dialogQueryManager = null;
        }
        KsyRecordClient previewClient = ksyClient;
        // When no camera buffer ever arrived, a camera status report goes out with the seconds
        // since onCreate.
        if (previewClient != null && !previewClient.isHasReceiveFirstCameraBuffer()) {
            LiveResultStat.reportCameraStatus(0, getVideoId(), (int) ((System.currentTimeMillis() - createTime) / 1000L),
                    vtype, bcastType, 1);
        }
        KsyRecordClient releaseClient = ksyClient;
        if (releaseClient != null) {
            releaseClient.release();
            ksyClient = null;
        }
        // Notifies the stop for the vid, as toLiveEndState does.
        VideoUtil.getInstance().notifyVideoStop(getCurrentVideoId());
        TextLineCacheWorkaround.clearTextLineCache();
        releaseProjection();
        hideLoading();
        HostVCallHintManage manage = hostVCallHint;
        if (manage != null) {
            manage.release();
        }
        LogHelper.getInstance().startUplive = 0L;
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setUpLiveNormalExit(true);
        // A live that reached live mode but never showed the end screen gets its end report here,
        // with its length in seconds.
        if (!hasEnded && startTime > 0L) {
            LiveResultStat.reportByCodeType(getVideoId(), (int) ((System.currentTimeMillis() - startTime) / 1000L), vtype,
                    bcastType, 0, 0, TextUtils.isEmpty(endReason) ? "" : endReason, 0);
        }
        LiveSoundManager.getInstance().destroy();
        DownloadUtil.getInstance().unRegisterObserver(this);
        dismissStickersFragment();
    }

    /**
     * A new intent re-reads source, vtype, reconnect and tags; no screen is rebuilt here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses QoS sampling while the activity is not in front; onResume resumes it.
        super.onPause();
        UpLiveHeartBeatStat stat = heartStat;
        if (stat != null) {
            stat.setPaused(true);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 belongs to the prepare fragment when it exists.
        if (requestCode == 1) {
            UpLivePrepareFragment fragment = this.prepareFragment;
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
        // Code 5 is the camera and audio request from onCreate. Each permission is reported as
        // page button 20 (camera) or 21 (audio) with status 1 granted or 2 denied; any other
        // permission reuses the last button value, starting at 0.
        if (requestCode == 5) {
            int pageButton = 0;
            for (String permission : permissions) {
                if (PermissionUtil.checkSelfPermission(permission)) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        pageButton = 20;
                    } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                        pageButton = 21;
                    }
                    reportPermission(pageButton, 1);
                    trackPermission(permission);
                } else {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        pageButton = 20;
                    } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                        pageButton = 21;
                    }
                    reportPermission(pageButton, 2);
                }
            }
            // Any permission still denied opens the denied dialog; all granted clears the
            // background and enters prepare mode.
            if (PermissionUtil.lacksPermissions(permissions)) {
                PermissionUtil.getPermissionDeniedDialog(this, permissions, true, 5, null).show();
            } else {
                setSurfaceBackground(-1);
                switchToPrepareMode();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        UpLiveHeartBeatStat stat = heartStat;
        if (stat != null) {
            stat.setPaused(false);
        }
        inBackground = false;
    }

    /**
     * Drops the saved fragment state so fragments are not restored on recreation, and saves vtype
     * for onCreate. Setting inBackground stops fragment swaps until onResume.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        inBackground = true;
        String stateKey = getFragmentStateKey();
        if (!TextUtils.isEmpty(stateKey)) {
            bundle.remove(stateKey);
        }
        bundle.putInt("save_state_vtype", vtype);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counts only after switchToLiveMode set the start and before toLiveEndState cleared it.
        if (foregroundStartTime != 0L) {
            foregroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (foregroundStartTime != 0L) {
            // Adds the foreground stretch, e.g. started at 1000 and stopped at 301000 adds 300000
            // ms; the start then moves to now and onStart moves it again when the activity
            // returns.
            foregroundDuration += System.currentTimeMillis() - foregroundStartTime;
            foregroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSwitchCameraEnd(int camera) {
        new BaseTracerImpl("kewl_camera_switch").putString("userid2", AccountManager.getInst().getCurrentUserId())
                .putInt("kid", camera + 1).report();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UpLivePrepareFragment fragment = this.prepareFragment;
        if (fragment != null) {
            fragment.onWindowFocusChanged(hasFocus);
        }
    }

    public final void dismissMoreWindow() {
        PopupWindow window = this.moreWindow;
        if (window != null && window.isShowing()) {
            this.moreWindow.dismiss();
            this.moreWindow = null;
        }
    }

    /**
     * True while the chat shows a rank live or a new-star task; it restyles the exit dialog's
     * continue button.
     */
    public final boolean isRankTipShowing() {
        ChatFraUpliveBase chat = this.chatFragment;
        return chat != null && (chat.isRankLive() || this.chatFragment.isNewStarTask());
    }

    /**
     * Pauses only a working, unpaused client; resumeRecord mirrors it and tells the client whether
     * this is nine-seat live.
     */
    public final void pauseRecord() {
        mIsPoorStreaming = false;
        KsyRecordClient client = ksyClient;
        if (client != null && client.isWorking() && !ksyClient.isPaused()) {
            ksyClient.pauseRecord();
        }
    }

    /**
     * Builds the nine seats and slides both preview and overlay down 190dp, then sets the host
     * seat and beam type 8 on the client.
     */
    public void showNineBeam(int mode) {
        buildNineSeats(mode);
        int offset = DimenUtils.dp2px(190.0F);
        CameraSurfaceView surfaceView = this.mSurfaceView;
        float translation = offset;
        surfaceView.setTranslationY(translation);
        sevenMaskView.setVisibility(View.VISIBLE);
        sevenMaskView.setTranslationY(translation);
        KsyRecordClient client = ksyClient;
        if (client != null) {
            client.setHostIndex(LiveConfig.getInstance().getLiveConfigForBeamType(8).getHostIndex());
            ksyClient.setBeamType(8);
        }
    }

    /**
     * Asks for a room only when the slot checks find it empty; the checks run game, nine-seat,
     * voice, and the last branch tests the normal slot.
     */
    public void requestCreateVideoIfNeeded() {
        int gameType = vtype;
        if (gameType == 2 && gameCreateInfo == null) {
            requestCreateVideo(gameType);
        } else {
            int nineType = vtype;
            if (nineType == 8 && nineVcallCreateInfo == null) {
                requestCreateVideo(nineType);
            } else {
                int voiceType = vtype;
                if (voiceType == 10 && voiceCreateInfo == null) {
                    requestCreateVideo(voiceType);
                } else if (normalCreateInfo == null) {
                    requestCreateVideo(vtype);
                }
            }
        }
    }

    public boolean isEndFragmentShowing() {
        UpLiveEndFragment fragment = this.endFragment;
        return fragment != null && fragment.isActivityAlive();
    }

    /**
     * A positive id sets that drawable; 0 or -1 clears the background.
     */
    public void setSurfaceBackground(int resId) {
        CameraSurfaceView surfaceView = this.mSurfaceView;
        if (surfaceView == null) {
            return;
        }
        if (resId > 0) {
            surfaceView.setBackgroundResource(resId);
        } else {
            surfaceView.setBackground(null);
        }
    }

    /**
     * Restarts the 60000 ms gift refresh countdown from now.
     */
    public final void resetGiftRefresh() {
        mBaseHandler.removeCallbacks(giftRefreshRunnable);
        mBaseHandler.postDelayed(giftRefreshRunnable, 60000L);
    }

    /**
     * PC live is a game live whose prepare screen chose PC streaming.
     */
    public boolean isPcLive() {
        return vtype == 2 && pcLiveEnabled;
    }

    @Override
    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    /**
     * Stops the client, gathers send statistics, reports them, tells the server the stream
     * finished, clears keep-screen-on, closes the chat side and ends the sticker report, then
     * tells the state machine and releases the QoS resources. ksyClient must not be null.
     */
    public final void stopRecord(int reason) {
        mIsPoorStreaming = false;
        ksyClient.stopRecord();
        UpLiveHeartBeatStat.HeartStatData data = new UpLiveHeartBeatStat.HeartStatData();
        StatSender2 statSender2 = ksyClient.getStatSender2();
        int type = this.bcastType;
        long allTime = 0L;
        long connTime;
        // With a server streaming type above 0 the figures come from heartStat's summary; type 0
        // copies the client's sender stats and its times.
        if (type > 0) {
            UpLiveHeartBeatStat stat = heartStat;
            if (stat != null) {
                UpLiveHeartBeatStat.HeartStatData lastData = stat.getSummary();
                if (lastData != null) {
                    data.v_sent_pack = lastData.v_sent_pack;
                    data.v_sent_size = lastData.v_sent_size;
                    data.v_drop_size = lastData.v_drop_size;
                    data.v_drop_pack = lastData.v_drop_pack;
                    data.v_add_size = lastData.v_add_size;
                    data.v_add_pack = lastData.v_add_pack;
                    data.a_sent_pack = lastData.a_sent_pack;
                    data.a_sent_size = lastData.a_sent_size;
                    data.a_drop_size = lastData.a_drop_size;
                    data.a_drop_pack = lastData.a_drop_pack;
                    data.aAddSize = lastData.aAddSize;
                    data.a_add_pack = lastData.a_add_pack;
                    data.accumulatedTotal = lastData.accumulatedTotal;
                    data.reservedValue = lastData.reservedValue;
                    // Time since the summary's timestamp on the elapsed-realtime clock.
                    allTime = SystemClock.elapsedRealtime() - lastData.timestamp;
                } else {
                    allTime = 0L;
                }
                connTime = 0L;
            } else {
                connTime = 0L;
            }
        } else if (statSender2 != null) {
            data.v_sent_pack = statSender2.v_sent_pack;
            data.v_sent_size = statSender2.v_sent_size;
            data.v_drop_size = statSender2.v_drop_size;
            data.v_drop_pack = statSender2.v_drop_pack;
            data.v_add_size = statSender2.v_add_size;
            data.v_add_pack = statSender2.v_add_pack;
            data.a_sent_pack = statSender2.a_sent_pack;
            data.a_sent_size = statSender2.a_sent_size;
            data.a_drop_size = statSender2.a_drop_size;
            data.a_drop_pack = statSender2.a_drop_pack;
            data.aAddSize = 0;
            data.a_add_pack = statSender2.a_add_pack;
            UpLiveHeartBeatStat stat = heartStat;
            if (stat != null) {
                UpLiveHeartBeatStat.HeartStatData lastData = stat.getSummary();
                if (lastData != null) {
                    data.accumulatedTotal = lastData.accumulatedTotal;
                    data.reservedValue = lastData.reservedValue;
                }
            }
            allTime = statSender2.getAllTime();
            connTime = statSender2.getConnTime();
        } else {
            connTime = 0L;
        }
        // Sent and dropped packets are capped at packets added: 120 sent with 100 added reports
        // 100.
        data.v_sent_pack = Math.min(data.v_sent_pack, data.v_add_pack);
        data.v_drop_pack = Math.min(data.v_drop_pack, data.v_add_pack);
        new BaseTracerImpl("kewl_140001").putString("liveid2", getCurrentVideoId()).setV("alltime", allTime)
                .setV("contime", connTime).putInt("vsentsize", data.v_sent_size)
                .putInt("vsentpack", data.v_sent_pack).putInt("asentsize", data.a_sent_size)
                .putInt("asentpack", data.a_sent_pack).putInt("vdroppack", data.v_drop_pack)
                .putInt("adroppack", data.a_drop_pack).putInt("vdropsize", data.v_drop_size)
                .putInt("adropsize", data.a_drop_size).putString("streamname", getStreamHost())
                .putString("serverip", getServerIp()).setV("pg_avg", data.accumulatedTotal).setV("pg_fail", data.reservedValue)
                .report();
        Log.d("ksy-record-sdk", "stop and release");
        if (!TextUtils.isEmpty(getCurrentVideoId())) {
            reportVideoFinish(getApplicationContext(), getCurrentVideoId());
        }
        // Clears FLAG_KEEP_SCREEN_ON, which keepScreenOn set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            // The chat overlay is hidden once recording stops.
            chat.onRecordStopped();
            chatContainerView.setVisibility(View.GONE);
            StickerBean sticker = this.currentSticker;
            // A real sticker (id not "0") that is still on gets its usage length reported; type
            // 3002 counts as 3D.
            if (sticker != null && !TextUtils.equals("0", sticker.id)) {
                long duration = System.currentTimeMillis() - stickerStartTime;
                if (!TextUtils.isEmpty(getCurrentVideoId())) {
                    int normalType = BeautyCommonReport.TYPE_STICKER_2D;
                    int stickerType = TextUtils.equals("3002", this.currentSticker.type)
                            ? BeautyCommonReport.TYPE_STICKER_3D : normalType;
                    BeautyCommonReport.reportSticker(Integer.parseInt(this.currentSticker.id), 2, duration,
                            getCurrentVideoId(), stickerEntrySource, stickerType);
                }
            }
        }
        IMStateMachine machine = this.stateMachine;
        if (machine != null) {
            // Reason 0 (user stop) tells the state machine 1, any other reason 3.
            machine.onLiveStop(reason == 0 ? 1 : 3);
        }
        releaseRecordResources();
    }

    public void restore() {
        KsyRecordClient client = ksyClient;
        if (client != null && client.isWorking()) {
            ksyClient.restore();
        }
    }

    public final void resumeRecord() {
        mIsPoorStreaming = false;
        KsyRecordClient client = ksyClient;
        if (client != null && client.isWorking() && ksyClient.isPaused()) {
            ksyClient.resumeRecord(vtype == 8);
        }
    }

    /**
     * Skips when title, tag, place and location are all empty, and sends only with a user id and a
     * vid.
     */
    public final void updateLiveInfo() {
        if (location == null && TextUtils.isEmpty(address) && TextUtils.isEmpty(liveTitle) && TextUtils.isEmpty(firstTag)) {
            return;
        }
        if (!TextUtils.isEmpty(mMyUserId) && !TextUtils.isEmpty(getCurrentVideoId())) {
            HttpManager.getInstance().send(new LiveUpdateInfoMessage(mMyUserId, getCurrentVideoId(), liveTitle, location,
                    address, firstTag, addressType, null));
        }
    }

    public final boolean isGameScreenLive() {
        return vtype == 2 && isScreenCaptureSupported();
    }

    /**
     * Data-track event type 6 with the value as text.
     */
    public final void trackStreamEvent(int value) {
        DataTrackModel model = new DataTrackModel();
        model.type = 6;
        model.value = "" + value;
        CalvaTraClient.getInstance().getDataTrackListener().onDataTrack(model);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // initWindowStyle runs after every setContentView, so a subclass can style the window once
        // the layout exists.
        initWindowStyle();
    }

    /**
     * Kept for selectFace's fallback; handed to the client only while the client works.
     */
    @Override
    public void setFaceShowListener(FaceLayer.FaceShowCallback mFaceListener) {
        this.mFaceListener = mFaceListener;
        KsyRecordClient client = ksyClient;
        if (client != null && client.isWorking()) {
            ksyClient.setFaceShowListener(mFaceListener);
        }
    }

    @Override
    public void setScale(float scale) {
        KsyRecordClient client = ksyClient;
        if (client != null && client.isWorking()) {
            ksyClient.setPreviewScale(scale);
        }
    }

    public void setVtype(int newVtype) {
        vtype = newVtype;
    }

    public final int getChatType() {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            return chat.getChatType();
        }
        return 0;
    }

    public void submitLiveInfo() {
        updateLiveInfo();
    }

    /**
     * Needs a push url. Starts the timer, attaches the stream listener, chooses a room type (8 or
     * 9 for nine-seat by outputMode, 10 for audio, 0 otherwise), sets up either a mix solution or
     * a plain push, then starts recording unless this is game screen live. Record client errors
     * are caught and logged.
     */
    public final void startRecord() {
        mIsPoorStreaming = false;
        if (TextUtils.isEmpty(getPushUrl())) {
            return;
        }
        startTimer();
        try {
            ksyClient.setPushStreamStateListener(streamListener);
            ksyClient.setStartListener(streamListener);
            LiveRoomInfo info = getCurrentCreateVideoInfo();
            // Server bitrate is preferred (rec_vbr on a fast network, rec_vbr_slow otherwise).
            // Without create info the fallback is 680 on a fast network, else 550. The value is in kbit and is multiplied by 1024 below,
            // so 550 becomes 563200.
            int bitrate = info != null
                    ? RemoteConfig.isFastNetwork() ? info.getRecVbr() : info.getRecVbrSlow()
                    : RemoteConfig.isFastNetwork() ? 680 : 550;
            int roomType;
            if (vtype == 8) {
                if (outputMode == 1) {
                    roomType = 9;
                } else {
                    roomType = 8;
                }
            } else if (vtype == 10) {
                roomType = 10;
            } else {
                roomType = 0;
            }
            LiveConfig.LivePushConfigData data = LiveConfig.getInstance().getLiveConfigForBeamTypeAndIsHost(roomType, true, false);
            int type = this.bcastType;
            CommonIMLive live = null;
            // Type 1 with a room id, or type 4, pushes through a mix solution with bitrates, sizes
            // and small-view position from the push config; type 1 parses the room id as an int.
            if (type == 1 && !TextUtils.isEmpty(getRoomId()) || this.bcastType == 4) {
                Log.d("QAVLive", "TCRoomId = " + getRoomId());
                if (this.bcastType == 1) {
                    live = FlavorUtils.createQavLive("1",
                            ApplicationDelegate.getApplication().getApplicationContext(),
                            AccountManager.getInst().getCurrentUserId(), Integer.parseInt(getRoomId()), roomType,
                            getCurrentVideoId(), true, getSupportLine(), mIsNeedReCon);
                    if (info != null && live != null) {
                        live.setEncodeRole(data.getRole());
                    }
                } else if (this.bcastType == 4) {
                    live = FlavorUtils.createZegoLive(ApplicationDelegate.getApplication().getApplicationContext(),
                            AccountManager.getInst().getCurrentUserId(), getRoomId(), roomType, true,
                            getSupportLine(), false, 0);
                }
                ksyClient.setLiveSolution(live);
                ksyClient.setMixBitrate(data.recVbrMax, data.getRec_vbr_min(), data.getRec_vbr());
                ksyClient.setSmallViewPositionAndSize(
                        DimenUtils.px2dp(VcallDimensUtils.getScaledSmallLeft(ApplicationDelegate.getApplication())) + 2,
                        DimenUtils.px2dp(VcallDimensUtils.getSmallTopOffset(false, ApplicationDelegate.getApplication())),
                        DimenUtils.px2dp(com.app.live.utils.DimenUtils.getScreenWidth(ApplicationDelegate.getApplication())
                                * VcallDimensUtils.SMALL_IMAGE_W / VcallDimensUtils.BIG_IMAGE_W),
                        true, true);
                mClientConfig.setmVideoWidth(data.getRec_Width());
                mClientConfig.setmVideoHeight(data.getRec_Height());
                ksyClient.setEncodeParams(mClientConfig.getVideoWidth(), mClientConfig.getVideoHeight(),
                        data.getRec_Width(), data.getRec_Height(), data.getBitrate(), 15, data.getRec_vbr_min());
                ksyClient.videoForLandscape(false);
                // Audio-only nine-seat: no video leaves the encoder.
                if (outputMode == 1) {
                    ksyClient.closeVideoOutput(true);
                }
            } else {
                // Plain push: 368x640, and the kbit bitrate from above times 1024, except game
                // live, which keeps the builder's bitrate.
                ksyClient.setLiveSolution(null);
                mClientConfig.setmVideoWidth(368);
                mClientConfig.setmVideoHeight(640);
                if (vtype != 2) {
                    mClientConfig.setmVideoBitRate(bitrate * 1024);
                }
                ksyClient.videoForLandscape(false);
            }
            KewlLiveLogger.log("startRecord: vcallSupported = " + vcallSupported);
            // Game screen live only sets the capture size here; orientation 1 turns 368x640 into
            // 640x368. Recording starts when the projection arrives in onActivityResult.
            if (isGameScreenLive()) {
                mScreenWidth = screenOrientation == 1 ? mClientConfig.getVideoHeight() : mClientConfig.getVideoWidth();
                mScreenHeight = screenOrientation == 1 ? mClientConfig.getVideoWidth() : mClientConfig.getVideoHeight();
                mClientConfig.setmVideoWidth(mScreenWidth);
                mClientConfig.setmVideoHeight(mScreenHeight);
            } else {
                updateLiveState(5);
                ksyClient.startRecord(isAudioLive());
            }
            recordStartTime = System.currentTimeMillis();
            isStopping = false;
        } catch (KsyRecordException e) {
            e.printStackTrace();
            Log.d("ksy-record-sdk", "Client Error, reason = " + e.getMessage());
        }
    }

    /**
     * Toggles the remembered camera before the client switches; the tracer reports the new side
     * only while not recording.
     */
    public void switchCamera() {
        if (ksyClient != null) {
            cameraType = cameraType == 1 ? 0 : 1;
            if (!ksyClient.isRecording()) {
                new BaseTracerImpl("kewl_60005").putString("kid", cameraType == 1 ? "1" : "2").report();
            }
            ksyClient.switchCamera();
        }
    }

    public KsyRecordClientConfig getClientConfig() {
        return mClientConfig;
    }

    /**
     * PC live hides the preview and asks the server to push at once; game screen live asks for
     * capture; audio live stops the camera and goes on like a video live. Camera and audio lives
     * set readyToStart and start when a push url exists. PC and game paths return true.
     */
    public boolean startLive() {
        updateLiveState(4);
        if (isPcLive()) {
            mSurfaceView.setVisibility(View.GONE);
            KsyRecordClient client = ksyClient;
            if (client != null) {
                client.startPcLive();
            }
            refreshLiveState();
            startPush(0, 0, "", "");
            return true;
        }
        if (isGameScreenLive()) {
            mSurfaceView.setVisibility(View.GONE);
            requestScreenCapture();
            return true;
        }
        if (isAudioLive()) {
            mSurfaceView.setVisibility(View.GONE);
            ksyClient.stopCameraPreview();
        }
        readyToStart = true;
        return startStreamIfReady();
    }

    /**
     * Height comes from the room's max screen size and width from its min, e.g. 368 and 640; 0 or
     * no room falls back to the client's preview size, and 0 without a client.
     */
    public final int getVideoHeight() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        int height;
        if (info != null) {
            height = info.getMaxScreenSize();
        } else {
            height = 0;
        }
        if (height == 0) {
            KsyRecordClient client = ksyClient;
            if (client != null) {
                height = client.getPreviewHeight();
            }
        }
        return height;
    }

    /**
     * The prepare screen's nine-seat choice: video output is off (outputMode 1) while the seats
     * are on.
     */
    public void setVideoOutputEnabled(boolean enabled) {
        outputMode = enabled ? 0 : 1;
        if (ksyClient != null) {
            ksyClient.closeVideoOutput(!enabled);
        }
    }

    /**
     * The prepare screen's choices, handed on as onPrepareFinished takes them: the topic stands
     * for the tags, and the paid gold and description go in the slots startPush sends as pgold and
     * pdesc.
     */
    public void applyLiveInfo(String title, String topicId, String topicName, int screenMode, int orientation,
            boolean landscape, int accessType, String coverExtra, long paidGold, String paidDesc, int outputMode,
            VideoTopicInfo topic, Beam9DimensUtils.NineBeamMode beamMode, String stickerKey) {
        // screenMode, coverExtra, beamMode and stickerKey are not passed on; gameId goes as 0,
        // orientation as the screen orientation and landscape into the pcLiveEnabled slot.
        onPrepareFinished(title, topicId, topicName, orientation, 0, landscape, accessType, "", paidGold, paidDesc,
                outputMode, topic);
    }

    /** Where the live was started from (the intent's key_source). */
    public byte liveSource;

    /** The key under which the support library saves the fragments; dropped so they are not restored. */
    public String getFragmentStateKey() {
        return "android:support:fragments";
    }

    public void hideSevenMask() {
        sevenMaskView.setVisibility(View.GONE);
    }

    public final int getVideoWidth() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        int width;
        if (info != null) {
            width = info.getMinScreenSize();
        } else {
            width = 0;
        }
        if (width == 0) {
            KsyRecordClient client = ksyClient;
            if (client != null) {
                width = client.getPreviewWidth();
            }
        }
        return width;
    }

    /**
     * Without a client the live ends with reason 7; otherwise live mode starts and the prepare
     * info goes to the server.
     */
    public final void refreshLiveState() {
        if (ksyClient == null) {
            toLiveEndState(7, false, 0);
            return;
        }
        switchToLiveMode();
        updateLiveInfo();
    }

    /**
     * Logs on every call and, when the slot is filled, records its vid in lastVideoId; vtypes
     * other than 2, 8 and 10 use the normal slot.
     */
    public LiveRoomInfo getCurrentCreateVideoInfo() {
        KewlLiveLogger.log("getCurrentCreateVideoInfo:     mvtype { " + vtype + " }");
        int currentVtype = vtype;
        LiveRoomInfo info;
        if (currentVtype == 2) {
            info = this.gameCreateInfo;
        } else if (currentVtype == 8) {
            info = nineVcallCreateInfo;
        } else if (currentVtype == 10) {
            info = voiceCreateInfo;
        } else {
            info = normalCreateInfo;
        }
        if (info != null) {
            lastVideoId = info.getVid();
        }
        return info;
    }

    /**
     * Only while alive; clearing the field makes every forwarder skip the chat afterwards.
     */
    public final void removeChatFragment() {
        if (chatFragment != null && isAlive()) {
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commitAllowingStateLoss();
            chatFragment = null;
        }
    }

    public final int getTagLimitValue() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getTagLimit();
        }
        return 0;
    }

    /**
     * Removes the prepare fragment and collapses its container; skipped while in background.
     */
    public void removePrepareFragment() {
        if (prepareFragment != null && !inBackground) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(prepareFragment);
            transaction.commitAllowingStateLoss();
            prepareFragment = null;
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwitchCamera() {
        switchCamera();
    }

    public final int getImType() {
        LiveRoomInfo info = getCurrentCreateVideoInfo();
        if (info != null) {
            return info.getChatSystem();
        }
        return 0;
    }

    public final void removeSurfaceCallback() {
        CameraSurfaceView surfaceView = this.mSurfaceView;
        if (surfaceView != null && callbackRegistered) {
            callbackRegistered = false;
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
    }

    @Override
    public String getRoomSession() {
        IMStateMachine machine = this.stateMachine;
        if (machine != null) {
            return machine.getRoomSession();
        }
        return "";
    }

    /**
     * Prefers the game room's limit whatever vtype is, then the normal room's, else 0.
     */
    public final int getLiveLimitValue() {
        LiveRoomInfo gameInfo = this.gameCreateInfo;
        if (gameInfo != null) {
            return gameInfo.getLiveLimit();
        }
        LiveRoomInfo normalInfo = this.normalCreateInfo;
        if (normalInfo != null) {
            return normalInfo.getLiveLimit();
        }
        return 0;
    }

    /**
     * Hides the cover, removes it and collapses the container; skipped while in background.
     */
    public void removeCoverFragment() {
        UploadCoverFragment fragment = this.coverFragment;
        if (fragment != null && !inBackground) {
            fragment.show(false);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(this.coverFragment);
            transaction.commitAllowingStateLoss();
            this.coverFragment = null;
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    public static int accessSetHeartBeatOnline(UpLiveActivity activity, int value) {
        activity.heartBeatOnline = value;
        // Tracks the peak: online 80 after a peak of 120 keeps 120, online 150 raises it to 150.
        activity.maxAudienceCount = Math.max(activity.maxAudienceCount, value);
        return value;
    }

    public static int accessSetHeartBeatTotal(UpLiveActivity activity, int value) {
        activity.heartBeatTotal = value;
        return value;
    }

    public static int accessSetMinGiftGold(UpLiveActivity activity, int mMinGiftGold) {
        activity.mMinGiftGold = mMinGiftGold;
        return mMinGiftGold;
    }

    public static int accessSetHotValue(UpLiveActivity activity, int mHotValue) {
        activity.mHotValue = mHotValue;
        return mHotValue;
    }

    public static int accessSetSuv(UpLiveActivity activity, int suv) {
        activity.suv = suv;
        return suv;
    }

    public static int accessSetHeartBeatStatus(UpLiveActivity activity, int value) {
        activity.heartBeatStatus = value;
        return value;
    }

    public static int accessSetGiftRefreshCount(UpLiveActivity activity, int value) {
        activity.giftRefreshCount = value;
        return value;
    }

    public static int accessSetStreamWarnCount(UpLiveActivity activity, int value) {
        activity.streamWarnCount = value;
        return value;
    }

    public static void accessUpdateLiveState(UpLiveActivity activity, int state) {
        activity.updateLiveState(state);
    }

    public static void accessShowServerOverload(UpLiveActivity activity, int code) {
        activity.showServerOverload(code);
    }

    public static void accessUpdateStreamQuality(UpLiveActivity activity, int quality) {
        activity.updateStreamQuality(quality);
    }

    public static int accessSetForceBcastType(UpLiveActivity activity, int forceBcastType) {
        activity.forceBcastType = forceBcastType;
        return forceBcastType;
    }

    public static int accessSetStickerSelectedIndex(UpLiveActivity activity, int index) {
        activity.stickerSelectedIndex = index;
        return index;
    }

    public static void accessTrackStreamEvent(UpLiveActivity activity, int value) {
        activity.trackStreamEvent(value);
    }

    public static int accessSetVcallMode(UpLiveActivity activity, int value) {
        activity.vcallMode = value;
        return value;
    }

    public static int accessSetVcallState(UpLiveActivity activity, int value) {
        activity.vcallState = value;
        return value;
    }

    public final void closeWarning(View warningView) {
        warningView.setVisibility(View.GONE);
        UpLivePrepareFragment fragment = this.prepareFragment;
        if (fragment != null) {
            fragment.onWarningClosed();
        }
    }

    /**
     * Wires the two-page guide: a tap moves to page two or closes it, the close button closes it,
     * the arrow moves on, and page two opens by itself after 3000 ms.
     */
    public final void initWarningLayout(View warningView) {
        View firstLayout = findViewById(R.id.uplivew_layout_first);
        View secondLayout = findViewById(R.id.uplivew_layout_second);
        View firstPoint = findViewById(R.id.warning_point_first);
        View secondPoint = findViewById(R.id.warning_point_second);
        View arrow = findViewById(R.id.uplive_guide_arrow);
        View close = findViewById(R.id.uplive_guide_close);
        warningView.setOnClickListener(v -> onWarningClick(warningView, firstLayout, secondLayout, firstPoint, secondPoint));
        close.setOnClickListener(v -> closeWarning(warningView));
        arrow.setOnClickListener(v -> showWarningSecondPage(warningView, firstLayout, secondLayout, firstPoint, secondPoint));
        mBaseHandler.postDelayed(() -> showWarningSecondPage(warningView, firstLayout, secondLayout, firstPoint, secondPoint),
                3000L);
    }

    public void setBirthdayLive(boolean birthdayLive) {
        this.birthdayLive = birthdayLive;
    }

    public void updateLiveTitle(String title) {
        liveTitle = title;
        updateLiveInfo();
    }

    public final void reportEmptyVideoId(String videoId, int type) {
        try {
            // A failure while reporting is only printed, so the vid lookup that called it goes on.
            BugReportUtil.reportBug(2025, 0, "vid=" + videoId + ", vtpe=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent for the match product only, as the home page sends this event. vtype is reported only
     * for audio live and is 0 otherwise.
     */
    public final void reportPermission(int pageButton, int status) {
        if (!CommonsSDK.isMatchProduct()) {
            return;
        }
        // An audio live reports vtype 10, a video live 0.
        int reportVtype = isAudioLive() ? vtype : 0;
        new BaseTracerImpl("kewl_livehome_twoo").putInt("pagebutton", pageButton)
                .putString("userid2", AccountManager.getInst().getCurrentUserId())
                .putInt("level", AccountManager.getInst().getAccountInfo().anchorLevel).putString("liveid2", "")
                .putString("address", "0").putString("title", "0").putString("tag", "0").setV("gold", 0L)
                .putInt("vtype", reportVtype).putInt("gscreen", 0).putInt("share", 0).putInt("cover", 0)
                .putInt("status", status).report();
    }

    public final void changePreviewSize(int width, int height) {
        KsyRecordClient client = ksyClient;
        if (client != null) {
            client.changeCameraPreviewSize(width, height);
        }
    }

    public static String accessSetEndReason(UpLiveActivity activity, String reason) {
        activity.endReason = reason;
        return reason;
    }

    public static LiveRoomInfo accessSetNineVcallCreateInfo(UpLiveActivity activity, LiveRoomInfo info) {
        activity.nineVcallCreateInfo = info;
        return info;
    }

    public static LiveRoomInfo accessSetVoiceCreateInfo(UpLiveActivity activity, LiveRoomInfo info) {
        activity.voiceCreateInfo = info;
        return info;
    }

    public static LiveRoomInfo accessSetNormalCreateInfo(UpLiveActivity activity, LiveRoomInfo info) {
        activity.normalCreateInfo = info;
        return info;
    }

    /**
     * Tells the server the upstream ended for this vid; VideoFinishCallback takes the answer.
     */
    public final void reportVideoFinish(Context context, String videoId) {
        KewlLiveLogger.log("start report video finish");
        AccountActionUtil.ReportUpstreamEnd(AccountManager.getInst().getCurrentUserId(), videoId,
                new VideoFinishCallback(this));
    }

    public final void updateDialogVideoId(VideoDataInfo info) {
        if (info != null) {
            AnchorDialogQueryManager queryManager = this.dialogQueryManager;
            if (queryManager != null) {
                queryManager.setVideoId(info.getVideoId());
            }
        }
    }

    /**
     * Shows the spinner and sends the create request with the vtype field; the type argument goes
     * only to the result listener.
     */
    public final void requestCreateVideo(int type) {
        waitProgress.setVisibility(View.VISIBLE);
        updateLiveState(2);
        CreateVideoRequest message = new CreateVideoRequest(this, mIsNeedReCon,
                AccountManager.getInst().getCurrentUserId(), vtype, liveGameType, null,
                new UpLiveActivityResultListener(this, type));
        HttpManager.getInstance().send(message);
    }

    /**
     * Builds [{uid, index}] for the seats; for any type but 8 the anchor comes first with index
     * "0". Example: seats [{"uid":"7","index":"2"}] with type 1 gives the anchor at "0", then 7 at
     * "2". Bad JSON leaves what was built so far.
     */
    public final String buildSeatJson(String seats, int type) {
        JSONArray array = new JSONArray();
        try {
            if (type != 8) {
                JSONObject object = new JSONObject();
                object.put("uid", AccountManager.getInst().getCurrentUserId());
                object.put("index", "0");
                array.put(object);
            }
            JSONArray seatArray = new JSONArray(seats);
            for (int index = 0; index < seatArray.length(); index++) {
                JSONObject jsonObject = seatArray.getJSONObject(index);
                JSONObject object = new JSONObject();
                object.put("uid", jsonObject.optString("uid"));
                object.put("index", jsonObject.optString("index"));
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public static UserForbidBO accessSetForbidInfo(UpLiveActivity activity, UserForbidBO forbidInfo) {
        activity.forbidInfo = forbidInfo;
        return forbidInfo;
    }

    public static boolean accessSetHighLevel(UpLiveActivity activity, boolean highLevel) {
        activity.isHighLevel = highLevel;
        return highLevel;
    }

    public static boolean accessSetPendingEnable(UpLiveActivity activity, boolean enable) {
        activity.pendingEnable = enable;
        return enable;
    }

    /**
     * A server force stop ends with reason 15, through stopRecord while previewing, else straight
     * to the end screen.
     */
    public void onForceStop(int code, String message) {
        KsyRecordClient client = ksyClient;
        if (client != null && client.isPreviewing()) {
            stopRecord(15);
        } else {
            toLiveEndState(15, false, 0);
        }
    }

    /**
     * Hands the quality to the controller, then signals state 6; nothing happens without a
     * controller.
     */
    public final void updateStreamQuality(int quality) {
        UpLiveController controller = liveController;
        if (controller != null) {
            controller.setVidResult(quality);
            updateLiveState(6);
        }
    }

    public static UserForbidBO accessParseForbidInfo(UpLiveActivity activity, JSONObject object) {
        return activity.parseForbidInfo(object);
    }

    public static long accessSetRecordDuration(UpLiveActivity activity, long duration) {
        activity.recordDuration = duration;
        return duration;
    }

    public static void accessToLiveEndState(UpLiveActivity activity, int reason, boolean stopped, int extra) {
        activity.toLiveEndState(reason, stopped, extra);
    }

    public static void accessShowForbidDialog(UpLiveActivity activity, UserForbidBO bo) {
        activity.showForbidDialog(bo);
    }

    @Override
    public boolean containsUser(String userId) {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            return chat.containsUser(userId);
        }
        return false;
    }

    /**
     * Null input or a parse exception gives null; without forbid_info an empty UserForbidBO comes
     * back.
     */
    public final UserForbidBO parseForbidInfo(JSONObject object) {
        if (object != null) {
            try {
                JSONObject forbidObject = object.optJSONObject("forbid_info");
                UserForbidBO bo = new UserForbidBO();
                if (forbidObject != null) {
                    bo.setType(forbidObject.optInt("type"));
                    bo.setSubtype(forbidObject.optInt("sub_type"));
                    bo.setWarningmsg(forbidObject.optString("warningmsg"));
                    JSONArray jsonArray = forbidObject.optJSONArray("images");
                    List<String> list = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int index = 0; index < jsonArray.length(); index++) {
                            list.add(jsonArray.optString(index));
                        }
                    }
                    bo.setImages(list);
                }
                return bo;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static boolean accessSetPoorStreaming(UpLiveActivity activity, boolean mIsPoorStreaming) {
        activity.mIsPoorStreaming = mIsPoorStreaming;
        return mIsPoorStreaming;
    }

    public static MyAlertDialog accessSetOverloadDialog(UpLiveActivity activity, MyAlertDialog dialog) {
        activity.overloadDialog = dialog;
        return dialog;
    }

    public static String accessBuildSeatJson(UpLiveActivity activity, String seats, int type) {
        return activity.buildSeatJson(seats, type);
    }

    public static void accessUpdateDialogVideoId(UpLiveActivity activity, VideoDataInfo info) {
        activity.updateDialogVideoId(info);
    }

    public static long accessSetRecordStartTime(UpLiveActivity activity, long time) {
        activity.recordStartTime = time;
        return time;
    }

    public static void accessUpdateStickerList(UpLiveActivity activity, List list) {
        activity.updateStickerList(list);
    }

    public static SevenVCallCheckTypeMessage.Result accessSetVcallCheckResult(UpLiveActivity activity,
            SevenVCallCheckTypeMessage.Result result) {
        activity.vcallCheckResult = result;
        return result;
    }

    public static LiveRoomInfo accessSetGameCreateInfo(UpLiveActivity activity, LiveRoomInfo info) {
        activity.gameCreateInfo = info;
        return info;
    }

    /**
     * Shows page two and, 2000 ms later, closes the guide unless it was already closed.
     */
    public final void showWarningSecondPage(View warningView, View firstLayout, View secondLayout, View firstPoint,
            View secondPoint) {
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.VISIBLE);
        firstPoint.setBackgroundResource(R.drawable.warning_point_background_grey);
        secondPoint.setBackgroundResource(R.drawable.warning_point_background_normal);
        mBaseHandler.postDelayed(() -> {
            if (warningView.getVisibility() == View.GONE) {
                return;
            }
            warningView.setVisibility(View.GONE);
            UpLivePrepareFragment fragment = this.prepareFragment;
            if (fragment != null) {
                fragment.onWarningClosed();
            }
        }, 2000L);
    }

    public static void accessSetupPrepareFragment(UpLiveActivity activity, UpLivePrepareFragment fragment) {
        activity.setupPrepareFragment(fragment);
    }

    /**
     * The two texts reach showHistoryWebPage in swapped order, second then first.
     */
    public void showBonusDialog(String first, String second) {
        BonusReceiveTaskDialog dialog = BonusReceiveTaskDialog.showWithDismissListener(this, new BonusReceiveListener(this), null);
        dialog.showHistoryWebPage(second, first, true);
        dialog.show();
    }

    /**
     * Type 8 with "1" for camera and "2" for audio; another permission sends no value.
     */
    public final void trackPermission(String permission) {
        DataTrackModel model = new DataTrackModel();
        model.type = 8;
        if (Manifest.permission.CAMERA.equals(permission)) {
            model.value = "1";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            model.value = "2";
        }
        CalvaTraClient.getInstance().getDataTrackListener().onDataTrack(model);
    }

    public static void accessChangePreviewSize(UpLiveActivity activity, int width, int height) {
        activity.changePreviewSize(width, height);
    }

    public static MyAlertDialog accessSetExitDialog(UpLiveActivity activity, MyAlertDialog dialog) {
        activity.exitDialog = dialog;
        return dialog;
    }

    public static VideoDataInfo accessSetVideoInfo(UpLiveActivity activity, VideoDataInfo info) {
        activity.videoInfo = info;
        return info;
    }

    public static void accessStartPush(UpLiveActivity activity, int type, int interactType, String first, String second) {
        activity.startPush(type, interactType, first, second);
    }

    // Starters: the extras parseIntent reads (source, vtype, reconnect flag, game type, tags).
    public static void startLive(Activity activity, int source) {
        startLive(activity, null, source);
    }

    /**
     * Defaults: vtype 1, no reconnect, game type 0.
     */
    public static void startLive(Activity activity, ArrayList<String> tags, int source) {
        startLive(activity, tags, source, 1, false);
    }

    public static void startLive(Activity activity, ArrayList<String> tags, int source, int vtype, boolean needReCon) {
        startLive(activity, tags, source, vtype, needReCon, 0);
    }

    public static void startLive(Activity activity, ArrayList<String> tags, int source, int vtype, boolean needReCon, int gameType) {
        Intent intent = new Intent(activity, UpLiveActivity.class);
        intent.putExtra("key_source", source);
        intent.putExtra("key_vtype", vtype);
        intent.putExtra("key_needrecon", needReCon);
        intent.putExtra("key_live_game_type", gameType);
        if (tags != null) {
            intent.putStringArrayListExtra("request_tags", tags);
        }
        activity.startActivity(intent);
    }

    /**
     * A new normal live started from outside a screen (e.g. after a game room's end, source 15);
     * vid is the room that ended, logged only.
     */
    public static void startLive(Context context, ArrayList<String> tags, int source, String vid) {
        // Only source and tags are put, so parseIntent falls back to vtype 1, no reconnect and
        // game type 0; a context that is no activity needs FLAG_ACTIVITY_NEW_TASK.
        KewlLiveLogger.log("UpLiveActivity startLive after vid: " + vid);
        Intent intent = new Intent(context, UpLiveActivity.class);
        intent.putExtra("key_source", source);
        if (tags != null) {
            intent.putStringArrayListExtra("request_tags", tags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resets source, vtype, reconnect and game type from the extras on every call, onNewIntent
     * included. Sources 1 and 3 keep the tag list for the prepare screen; source 2 takes the first
     * two tags, e.g. ["music","pop"] gives first tag music and second pop, and a shorter list is
     * ignored.
     */
    public final void parseIntent(Intent intent) {
        if (intent != null) {
            this.mSource = intent.getIntExtra("key_source", 0);
            vtype = intent.getIntExtra("key_vtype", 1);
            mIsNeedReCon = intent.getBooleanExtra("key_needrecon", false);
            liveGameType = intent.getIntExtra("key_live_game_type", 0);
            int source = this.mSource;
            if (source != 0) {
                if (source != 1) {
                    if (source != 2) {
                        if (source == 3) {
                            requestTags = intent.getStringArrayListExtra("request_tags");
                        }
                    } else {
                        List tags = intent.getStringArrayListExtra("request_tags");
                        if (tags != null && tags.size() >= 2) {
                            firstTag = (String) tags.get(0);
                            secondTag = (String) tags.get(1);
                        }
                    }
                } else {
                    requestTags = intent.getStringArrayListExtra("request_tags");
                }
            }
        }
    }

    public static void accessInvokeCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object result) {
        invokeCallback(callback, success, result);
    }

    /**
     * Applies only while the sticker dialog is showing and the list is not empty. Before a default
     * sticker was ever applied, the second entry is selected once its file is on disk.
     */
    public final void updateStickerList(List<StickersItem> list) {
        StickersTabDialogFragment fragment = this.stickersFragment;
        if (fragment != null && fragment.isAdded() && list != null && !list.isEmpty()) {
            this.stickersFragment.setStickers(list);
            if (!ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).hasDefaultStickerApplied()) {
                StickersItem item = list.get(1);
                if (item != null && DownloadUtil.getInstance().isFileExisted(item.url, "stickerSrc", item.id, false)) {
                    selectSticker(item);
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setDefaultStickerApplied(true);
                }
            }
        }
    }

    public static StickersTabDialogFragment accessSetStickersFragment(UpLiveActivity activity,
            StickersTabDialogFragment fragment) {
        activity.stickersFragment = fragment;
        return fragment;
    }

    public static List accessSetStickerList(UpLiveActivity activity, List list) {
        activity.stickerList = list;
        return list;
    }

    public final void onWarningClick(View warningView, View firstLayout, View secondLayout, View firstPoint,
            View secondPoint) {
        // On page one a tap moves on; on page two it closes the guide.
        if (firstLayout.getVisibility() != View.GONE) {
            showWarningSecondPage(warningView, firstLayout, secondLayout, firstPoint, secondPoint);
        } else {
            warningView.setVisibility(View.GONE);
            UpLivePrepareFragment fragment = this.prepareFragment;
            if (fragment != null) {
                fragment.onWarningClosed();
            }
        }
    }

    public static void launch(Context context, int source) {
        launch(context, null, source);
    }

    @Override
    public void onGuardStageChanged(GuardStage.ChargeStage stage) {
        // Charge stage types 2 and 3 keep their value; 1 and any other give 1.
        if (stateMachine != null) {
            int type = stage.getType();
            int guardType = 1;
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        guardType = 3;
                    }
                } else {
                    guardType = 2;
                }
            }
            stateMachine.setGuardType(guardType);
        }
    }

    public static void launch(Context context, ArrayList<String> tags, int source) {
        launch(context, tags, source, 1, false);
    }

    public static void launch(Context context, ArrayList<String> tags, int source, int vtype, boolean needReconnect) {
        launch(context, tags, source, vtype, needReconnect, 0);
    }

    /**
     * Refuses to start on an emulator. FLAG_ACTIVITY_NEW_TASK lets the context be
     * something other than an Activity.
     */
    public static void launch(Context context, ArrayList<String> tags, int source, int vtype, boolean needReconnect,
            int liveGameType) {
        if (context == null) {
            return;
        }
        if (CommonsSDK.isEmulator()) {
            CustomToast.showToast(ApplicationDelegate.getApplication(), R.string.cannot_uplive_on_simulator, 3000);
            return;
        }
        Intent intent = new Intent(context, UpLiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty tag list is not put here, unlike startLive, which puts any non-null list.
        if (tags != null && tags.size() > 0) {
            intent.putStringArrayListExtra("request_tags", tags);
        }
        intent.putExtra("key_needrecon", needReconnect);
        intent.putExtra("key_source", source);
        intent.putExtra("key_vtype", vtype);
        intent.putExtra("key_live_game_type", liveGameType);
        context.startActivity(intent);
    }

    /**
     * A null callback is ignored.
     */
    public static void invokeCallback(VideoUtil.CommandDelegate.Callback callback, boolean success, Object result) {
        if (callback != null) {
            callback.onResult(success, result);
        }
    }

    /** While the contribution panel is up the chat layer counts the live as not showing. */
    public void setChatLiveState(boolean online) {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.setLiveState(online);
        }
    }

    /**
     * Adds the contribution panel and shows its container; closeContributionFragment undoes both.
     */
    public void showTopContribution(String first, String second, String third, int type) {
        topContributionFragment = TopContributionFragmentNew.newInstance(first, second, third, type, false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_top_contribution, topContributionFragment);
        fragmentTransaction.commitAllowingStateLoss();
        topContributionContainer.setVisibility(View.VISIBLE);
    }

    public final void showForbidDialog(UserForbidBO bo) {
        // A type of 0 or less shows dialog type 2.
        int type = bo.getType() > 0 ? bo.getType() : 2;
        new ForbidUserDialog(this, bo, type).show();
    }

    /**
     * Ends the live on the UI thread: stops the gift and task posts, marks the live state off,
     * removes the chat, shows the end fragment if the activity is still alive, stops recording,
     * then sends the end reports when there is a vid.
     */
    public final void toLiveEndState(int reason, boolean stopped, int extra) {
        RuntimeCheck.CheckMainUIThread();
        StringBuilder builder = new StringBuilder().append("toLiveEndState: ").append(reason).append(" KeyMsgCount ");
        IMStateMachine machine = this.stateMachine;
        KewlLiveLogger.log(builder.append(machine != null ? machine.getKeyMsgCount() : -1).toString());
        StringBuilder logBuilder = new StringBuilder().append("toLiveEndState: ").append(reason).append(" KeyMsgCount ");
        IMStateMachine logMachine = this.stateMachine;
        Log.d("ksy-record-sdk", logBuilder.append(logMachine != null ? logMachine.getKeyMsgCount() : -1).toString());
        mBaseHandler.removeCallbacks(giftRefreshRunnable);
        mBaseHandler.removeCallbacks(taskCheckRunnable);
        ILiveContext context = getLiveContext();
        if (context != null) {
            context.setLiveState(false);
        }
        IMStateMachine stateMachineRef = this.stateMachine;
        if (stateMachineRef != null) {
            stateMachineRef.setLiveState(mMyUserId, getCurrentVideoId(), false);
        }
        setViewsEnabled(false);
        if (chatFragment != null) {
            removeChatFragment();
        }
        ViewGroup group = fragmentContainer;
        if (group != null) {
            group.setVisibility(View.GONE);
        }
        // onLiveEnd lets a subclass react before the end fragment is built.
        onLiveEnd(reason);
        if (!isFinishing() && !isDestroyed()) {
            hasEnded = true;
            // Live length in seconds, 0 when live mode never started.
            int liveSeconds = startTime > 0L ? (int) ((System.currentTimeMillis() - startTime) / 1000L) : 0;
            endFragment = UpLiveEndFragment.newInstance(vtype, reason, bcastType, extra, liveSeconds,
                    TextUtils.isEmpty(endReason) ? "" : endReason, forbidInfo,
                    prepareFragment != null && prepareFragment.matchmakerMode);
            endFragment.setHighLevel(isHighLevel);
            endFragment.setBirthdayLive(birthdayLive);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_uplive_end, endFragment)
                    .commitAllowingStateLoss();
        }
        // A normal live (vtype 1) clears the active-live flag, as stopLive does.
        if (vtype == 1) {
            ConfigManager.getIns().setNormalLiveActive(false);
        }
        // A stopped flag gives stopRecord reason 3; otherwise the end reason is passed on.
        if (ksyClient != null && stopped) {
            stopRecord(3);
        } else if (ksyClient != null) {
            stopRecord(reason);
        }
        dismissExitDialog();
        if (!TextUtils.isEmpty(getCurrentVideoId())) {
            long duration = liveDuration = System.currentTimeMillis() - startTime;
            if (foregroundStartTime != 0L) {
                foregroundDuration += System.currentTimeMillis() - foregroundStartTime;
            }
            foregroundStartTime = 0L;
            int source = this.mSource;
            int reportSource = source != 13 ? source : 11;
            // The last recording stretch is added: a recording started 120000 ms ago adds 120000.
            this.recordDuration += System.currentTimeMillis() - recordStartTime;
            KsyRecordClient client = ksyClient;
            long frameTotal;
            if (client == null) {
                frameTotal = 0L;
            } else {
                frameTotal = (int) client.getNewFrameTotalCount();
            }
            VideoDataInfo info = videoInfo;
            int programmeId = info != null ? info.getProgramme_id() : 0;
            VideoPlayerReport.postPlayerReport(getCurrentVideoId(), 1, reportSource, 1, duration, foregroundDuration, 1, "1",
                    AccountManager.getInst().getAccountInfo().isVerified, vtype, 1,
                    AccountManager.getInst().getAccountInfo().anchorLevel, 2, streamResumeCount,
                    streamBreakCount, (int) frameTotal, this.recordDuration / 1000L, programmeId, 0, isHighLevel);
            reportAlgEndData();
            KsyRecordClient codecClient = ksyClient;
            int hwCode;
            int texture;
            if (codecClient != null) {
                hwCode = codecClient.isHwCode() ? 1 : 0;
                texture = ksyClient.isTexture() ? 1 : 0;
            } else {
                // Without a client, hardware coding is reported as 1 and texture input as 0.
                hwCode = 1;
                texture = 0;
            }
            String hardware = CpuInfo.getInstance().getHardware();
            BaseTracer tracer = new BaseTracerImpl("kewl_camera_preview_info").putString("vid", getCurrentVideoId())
                    .putString("uid", AccountManager.getInst().getCurrentUserId()).putString("cpu", hardware)
                    .putString("model_xh", Build.MODEL);
            KsyRecordClient widthClient = ksyClient;
            BaseTracer widthTracer = tracer.putInt("previewwidth", widthClient != null ? widthClient.getPreviewWidth() : 0);
            KsyRecordClient heightClient = ksyClient;
            BaseTracer sizeTracer = widthTracer.putInt("previewheight",
                            heightClient != null ? heightClient.getPreviewHeight() : 0)
                    .putInt("isminsize", 0).putInt("iscontaincpu", Camera2PreviewHelper.isCludeCPU ? 1 : 0)
                    .putInt("iscontainmodel", Camera2PreviewHelper.isCludeMODEL ? 1 : 0);
            long totalDuration = this.recordDuration;
            // Frames per second of recorded time: 9000 frames over 300000 ms gives 30; no recorded
            // time gives 0.
            BaseTracer fpsTracer = sizeTracer.putInt("fps", totalDuration == 0L ? 0 : (int) (frameTotal * 1000L / totalDuration))
                    .setV("backtime", this.recordDuration / 1000L);
            KsyRecordClient frameClient = ksyClient;
            fpsTracer.putInt("frametotal", frameClient != null ? (int) frameClient.getNewFrameTotalCount() : 0)
                    .putInt("vtype", vtype).putInt("sdktype", bcastType).putInt("texturein", texture)
                    .putInt("hwcoding", hwCode).putInt("kid", 1).report();
        }
        // Cancels pending delayed updates and notifies the stop for the vid.
        DelayManager.getInstance().cancelUpdate();
        VideoUtil.getInstance().notifyVideoStop(getCurrentVideoId());
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.onGroupAudioOper(content);
        }
    }

    @Override
    public void onCoinInfo(KCoinInfo info) {
        // The end screen may already be up, so it gets the count too.
        kcoinCount = info.getVideoCurrencyNum();
        UpLiveEndFragment fragment = this.endFragment;
        if (fragment != null) {
            fragment.setKcoinNum(info.getVideoCurrencyNum());
        }
    }

    /** The broadcaster's own join or leave answer of the live room; the live goes on either way. */
    @Override
    public void onJoin(boolean isLeave) {
        KewlLiveLogger.log("UpLiveActivity onJoin isLeave: " + isLeave);
    }

    @Override
    public void onVCallHostEnd() {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.onVCallHostEnd();
        }
    }

    @Override
    public void onVCallHostEndUser(String uid) {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.onVCallHostEndUser(uid);
        }
    }

    @Override
    public boolean onVcallShowFollow(String uid) {
        ChatFraUpliveBase chat = this.chatFragment;
        return chat != null && chat.onVcallShowFollow(uid);
    }

    @Override
    public void onAudioMsg(GroupAudioOperMsgContent message) {
        onGroupAudioOper(message);
    }

    /** A beam update of the room: the chat layer asks again for the beam info when it needs it. */
    @Override
    public void onIMUpdataBeamInfo(String cmsg, int selfUpdate) {
        ChatFraUpliveBase chat = this.chatFragment;
        if (chat != null) {
            chat.onHeartNeedReQuestBeamInfo(cmsg, selfUpdate, "", 0, true);
        }
    }

    /** The server stopped this live: it ends as a forced stop does. */
    @Override
    public void onLiveStop(int showEndPage, String userProfile, int liveStop) {
        onForceStop(liveStop, userProfile);
    }

    /** The coins of a live that went on while the anchor was in a co-host room: the end screen's. */
    @Override
    public void onUpdateVideoEndKcoin(KCoinInfo data) {
        onCoinInfo(data);
    }

    /**
     * Clears giftSubscribed. A reconnect resumes: it subscribes to gifts, resumes on the UI thread
     * and ends any running interaction. A new live sends the start-push request with the prepare
     * choices, the stream id and the config's voice count, 5 without config. Nothing happens
     * without a vid.
     */
    public final void startPush(int type, int interactType, String first, String second) {
        giftSubscribed = false;
        if (!TextUtils.isEmpty(getCurrentVideoId())) {
            if (mIsNeedReCon) {
                startGiftSubscription();
                runOnUiThread(new ReconnectResumeRunnable(this));
                endInteract(interactType);
                return;
            }
            // Push config for the client's room type supplies the voice count.
            LiveConfig.LivePushConfigData data = LiveConfig.getInstance().getLiveConfigForBeamTypeAndIsHost(ksyClient.getRoomType(), true, false);
            KsyRecordClient client;
            VideoStartPushMessage message = new VideoStartPushMessage(AccountManager.getInst().getCurrentUserId(),
                    getCurrentVideoId(), liveTitle, type, interactType, first, second, vtype, screenOrientation, gameId,
                    liveAccessType, gameCode, topicId, stickerKey, outputMode,
                    (client = ksyClient) != null ? client.getStreamID() : "", data == null ? 5 : data.getVoiceNumber(),
                    Beam9DimensUtils.NineBeamMode.NINE_MODE, 9, 0, new StartPushCallback(this));
            HttpManager.getInstance().send(message);
        }
    }

    @Override
    public void selectFace(StickerBean bean) {
        KsyRecordClient client = ksyClient;
        if (client != null && client.isWorking()) {
            ksyClient.selectFace(bean);
        } else {
            FaceLayer.FaceShowCallback listener = this.mFaceListener;
            if (listener != null) {
                listener.onStickerUrl(bean.url);
            }
        }
    }

    @Override
    public void onBeautyChanged(boolean enabled, int filter) {
        // Stores the choice, then applies it; the filter switch takes effect only while recording.
        beautyEnabled = enabled;
        cameraFilterType = filter;
        switchFilterForCamera(beautyEnabled);
    }

    public void setCallBack(UpLiveCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Hands the prepare screen the tags, entry source, topic tags, vtype and vid; game screen live
     * also gets the push url.
     */
    public final void setupPrepareFragment(UpLivePrepareFragment fragment) {
        if (fragment != null) {
            if (isGameScreenLive()) {
                prepareFragment.setUpliveUrl(getPushUrl());
            }
            fragment.setTagList(requestTags);
            fragment.setEntryType(mSource);
            fragment.setTopicInfo(firstTag, secondTag);
            fragment.liveType = vtype;
            fragment.setLiveId(getCurrentVideoId());
        }
    }

    public void onPrepareFinished(String title, String firstTag, String secondTag, int screenOrientation, int gameId,
            boolean pcLiveEnabled, int accessType, String gameCode, long topicId, String stickerKey, int outputMode,
            VideoTopicInfo info) {
        // Trims the title; right-to-left locales use the app's own trim.
        if (!TextUtils.isEmpty(title)) {
            liveTitle = title;
            if (TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                liveTitle = com.app.user.login.presenter.util.StringUtil.trim(liveTitle);
            } else {
                liveTitle = liveTitle.trim();
            }
        }
        // Audio live background: the topic subtitle as a color, else the default voice background.
        if (isAudioLive()) {
            if (info != null && !StringUtil.isEmpty(info.subtitle)) {
                // info.subtitle is hex color text without the '#': "FF3366" becomes "#FF3366". Text
                // Color.parseColor cannot read makes it throw.
                audioBackground.setBackgroundColor(Color.parseColor("#" + info.subtitle));
            } else {
                audioBackground.setBackgroundResource(R.color.voice_bg);
            }
        }
        this.firstTag = firstTag;
        this.secondTag = secondTag;
        this.screenOrientation = screenOrientation;
        this.gameId = gameId;
        this.pcLiveEnabled = pcLiveEnabled;
        liveAccessType = accessType;
        this.topicId = topicId;
        this.gameCode = gameCode;
        this.stickerKey = stickerKey;
        this.outputMode = outputMode;
        readPrepareFragmentInfo();
        new BaseTracerImpl("kewl_live_type").putString("type1", TextUtils.isEmpty(this.secondTag) ? "0" : this.secondTag)
                .report();
        new BaseTracerImpl("kewl_gamename_anchor").putString("userid2", AccountManager.getInst().getCurrentUserId())
                .putString("liveid2", getCurrentVideoId()).putInt("gamename", gameId).report();
        // startLive comes last, after every choice is stored.
        startLive();
    }

    @Override
    public void onGiftsArrived(Map<String, List<GiftTabV2>> map, int price, double starToExp) {
        Fragment fragment = this.chatFragment;
        // Gift updates are posted only while the chat fragment is visible.
        if (fragment != null && fragment.isVisible()) {
            mBaseHandler.post(new GiftsUpdateRunnable(this));
        }
    }

    @Override
    public void doCommand(VideoUtil.Command command, VideoUtil.CommandDelegate.Callback callback) {
        // Only screenshots are served, and only while recording; every other case answers false
        // with no result.
        if (isRecording()) {
            if (command == VideoUtil.Command.CMD_SCREENSHOT) {
                mBaseHandler.post(new ScreenshotRunnable(this, callback));
            } else {
                invokeCallback(callback, false, null);
            }
        } else {
            invokeCallback(callback, false, null);
        }
    }

    /**
     * Nine-seat live slides the preview back to 0 over 500 ms and calls back when the animation
     * ends; other lives call back at once.
     */
    public void resetNineBeam(UpLivePrepareFragment.NineVcallAniEndCallBack back) {
        if (vtype == 8) {
            ValueAnimator animator = ValueAnimator.ofFloat(mSurfaceView.getTranslationY(), 0.0F);
            animator.setDuration(500L);
            animator.addUpdateListener(new SurfaceTranslationListener(this));
            animator.addListener(new NineVcallAnimListener(this, back));
            animator.start();
        } else {
            back.onAniEnd();
        }
    }

    /**
     * Records the entry source first. Without the face model it starts the download and shows its
     * progress instead; otherwise the dialog opens with the current beauty and stickers, the
     * filter tab is filled, and the sticker list is requested when none is stored.
     */
    public void showStickersDialog(int source, FragmentManager manager, UpLiveEffectDialogFragmentCallBack back) {
        stickerEntrySource = source;
        if (manager != null && back != null) {
            if (!StickerManager.getInstance().isFaceModelExist()) {
                StickerManager.getInstance().downloadFaceModelSync();
                ToastUtils.showToast(getBaseContext(),
                        getBaseContext().getString(R.string.facemodel_loading, faceModelProgress + "%"), 0);
                return;
            }
            ConfigManager.getIns().setBeatyReddot(false);
            BeautyCommonReport.reportClick(getCurrentVideoId(), BeautyCommonReport.SOURCE_UPLIVE, stickerEntrySource);
            stickersFragment = StickersTabDialogFragment.newInstance(beautyData, currentSticker, this.stickerList,
                    null, stickerSelectedIndex, 0);
            stickersFragment.setBeautyLevels(defaultFairLevel, defaultSmoothLevel, defaultPinkLevel, defaultRosyLevel);
            stickersFragment.setListener(new StickerSelectListener(this));
            stickersFragment.setDismissListener(new StickerDialogListener(this, back));
            stickersFragment.show(manager, "StickersDialogFragment_UpLive");
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setStickerPanelHasShow(true);
            back.onDialogShow();
            // The filter tab is filled from the anchor's filter config (an empty tab without one).
            StickersTabDialogFragment dialog = stickersFragment;
            HttpManager.getInstance().send(new BeautyFilterRequest((code, obj) -> runOnUiThread(() ->
                    dialog.setFilterItems(obj instanceof BeautyFilterRequest.FilterListResult
                            ? ((BeautyFilterRequest.FilterListResult) obj).filters : new ArrayList<FilterItem>()))));
            List<StickersItem> stickers = this.stickerList;
            if (stickers == null || stickers.isEmpty()) {
                // getAndSet returns the old value, so only the first caller sends the request.
                if (stickerListRequested.getAndSet(true)) {
                    return;
                }
                AnchorStickerListMessage message = new AnchorStickerListMessage(
                        AccountManager.getInst().getCurrentUserId(), new StickerListCallback(this));
                HttpManager.getInstance().send(message);
            }
        }
    }

    @Override
    public void onDownloadStateChanged(DownloadRequest request) {
        // The face model download only updates the progress; other urls update the matching
        // sticker view through mBaseHandler while the dialog is added.
        String group = request.getDownLoadUrl();
        if (StickerManager.FACE_MODEL_URL().equals(group)) {
            faceModelProgress = (int) request.getProgress();
            Log.e("jdoe", "onDownloadStateChanged: " + faceModelProgress);
            return;
        }
        if (!TextUtils.isEmpty(group)) {
            Fragment fragment = this.stickersFragment;
            if (fragment != null && fragment.isAdded()) {
                StickersItemView2 view = this.stickersFragment.findStickerItemView(group);
                if (view == null) {
                    return;
                }
                // Success, downloading and error states each post their view update to
                // mBaseHandler.
                if (request.isDownloadSuccess()) {
                    mBaseHandler.post(new StickerDownloadedRunnable(this, view));
                    if (stickerDownloadStart.get(view.getData().id) != null) {
                        // Download length from the recorded start, reported with action 1 when a
                        // vid exists.
                        long duration = System.currentTimeMillis() - stickerDownloadStart.get(view.getData().id).longValue();
                        if (!TextUtils.isEmpty(getCurrentVideoId())) {
                            int normalType = BeautyCommonReport.TYPE_STICKER_2D;
                            int stickerType = TextUtils.equals("3002", view.getData().type)
                                    ? BeautyCommonReport.TYPE_STICKER_3D : normalType;
                            BeautyCommonReport.reportSticker(Integer.parseInt(view.getData().id), 1, duration,
                                    getCurrentVideoId(), stickerEntrySource, stickerType);
                        }
                    }
                } else if (request.getDownloadStatus() == DownloadStatus.STATUS_DOWNLOADING) {
                    mBaseHandler.post(new StickerDownloadStateRunnable(this, request, view));
                } else if (request.isDownloadError()) {
                    mBaseHandler.post(new StickerDownloadErrorRunnable(this, view));
                }
            }
        }
    }

    /**
     * Needs the face model and a high enough anchor level. When a different sticker replaces a
     * real one, the old one's usage is reported and the clock restarts; from no sticker the clock
     * just starts; reselecting the same sticker keeps the clock.
     */
    public void selectSticker(StickersItem sticker) {
        if (sticker == null) {
            return;
        }
        if (!StickerManager.getInstance().isFaceModelExist()) {
            StickerManager.getInstance().downloadFaceModelSync();
            ToastUtils.showToast(getBaseContext(),
                    getBaseContext().getString(R.string.facemodel_loading, faceModelProgress + "%"), 0);
            return;
        }
        // A sticker above the anchor's level shows the lock tip and is not applied.
        if (AccountManager.getInst().getAccountInfo().anchorLevel < sticker.getAnchorLevel()) {
            CustomToast.showToast(getActivity(), getString(R.string.maskgame_lock_tip), 1000);
            return;
        }
        String newId = sticker.id;
        StickerBean previous = this.currentSticker;
        // Reads as: a previous sticker exists and its id is not "0".
        if (previous != null && (previous == null || !TextUtils.equals("0", previous.id))) {
            StickerBean current = this.currentSticker;
            if (current != null && !TextUtils.equals(newId, current.id)) {
                long duration = System.currentTimeMillis() - stickerStartTime;
                if (!TextUtils.isEmpty(getCurrentVideoId())) {
                    int normalType = BeautyCommonReport.TYPE_STICKER_2D;
                    int stickerType = TextUtils.equals("3002", this.currentSticker.type)
                            ? BeautyCommonReport.TYPE_STICKER_3D : normalType;
                    BeautyCommonReport.reportSticker(Integer.parseInt(this.currentSticker.id), 2, duration,
                            getCurrentVideoId(), stickerEntrySource, stickerType);
                }
                stickerStartTime = System.currentTimeMillis();
            }
        } else {
            stickerStartTime = System.currentTimeMillis();
        }
        // The new sticker goes to the client or face listener and to the open dialog.
        this.currentSticker = sticker;
        selectFace(this.currentSticker);
        StickersTabDialogFragment fragment = this.stickersFragment;
        if (fragment != null) {
            fragment.applySticker(this.currentSticker);
        }
    }

    /**
     * Empty hooks for a subclass: onCreateExtra ends onCreate, onPreviewStart follows preview
     * start, onEnterLiveMode starts live mode, initWindowStyle follows setContentView and
     * onLiveEnd runs in toLiveEndState.
     */
    public void onCreateExtra() {}

    public void onPreviewStart() {}

    public void onEnterLiveMode() {}

    public void initWindowStyle() {}

    public void onLiveEnd(int reason) {}

    public void onLiveStateMessage(int state, String message, int extra) {}

    public void onTextMessage(String message) {}

    public void onUserEvent(String userId, int event) {}

    public Activity getActivity() {
        return this;
    }

    /**
     * The record client receives this as the activity's orientation, here always 0.
     */
    @Override
    public int getOrientation() {
        return 0;
    }

    public void onConnectChanged(boolean connected) {}

    @Override
    public void onSwitchCameraDisable() {}

    @Override
    public void onSwitchCameraEnable() {}

    public void onReconnect() {}

    /**
     * showStickersDialog calls onDialogShow; StickerDialogListener receives the callback for the
     * dismissal.
     */
    public interface UpLiveEffectDialogFragmentCallBack {
        void onDialogDismiss();

        void onDialogShow();
    }

    /**
     * Receives the client's start and push-state events; start results and push state 0 are moved
     * to the UI thread, while bitrate changes go straight to the chat fragment.
     */
    public class StreamListener implements KsyRecordClient.PushStreamStateListener, KsyRecordClient.StartListener {
        public StreamListener() {}

        @Override
        public void OnStartComplete(KsyRecordClient.StartListener.StartCompleteParam param) {
            UpLiveActivity.this.runOnUiThread(new StartCompleteRunnable(UpLiveActivity.this, param));
        }

        @Override
        public void OnStartFailed(int reason) {
            UpLiveActivity.this.runOnUiThread(new StartFailedRunnable(UpLiveActivity.this, reason));
        }

        @Override
        public void onChangeBitrate(int bitrate) {
            if (UpLiveActivity.accessChatFragment(UpLiveActivity.this) != null) {
                UpLiveActivity.accessChatFragment(UpLiveActivity.this).onBitrateChanged(bitrate);
            }
        }

        @Override
        public void onPushStreamState(int state) {
            // Only state 0 is acted on.
            if (state != 0) {
                return;
            }
            UpLiveActivity.this.runOnUiThread(new PushStreamStateRunnable(UpLiveActivity.this));
        }
    }

    /**
     * Host hooks: a back press while live, and the flag and extra text sent with the QoS
     * heartbeat.
     */
    public interface UpLiveCallBack {
        void onBackWhileLive();

        int getHeartBeatFlag();

        String getHeartBeatExtra();
    }

    /**
     * Holds the activity weakly so the phone listener does not keep it alive. Off-hook turns the
     * anchor's audio off, idle turns it back on, ringing changes nothing.
     */
    public static class UplivePhoneStateListener extends PhoneStateListener {
        public WeakReference<UpLiveActivity> activityRef;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            WeakReference<UpLiveActivity> reference = this.activityRef;
            if (reference != null) {
                UpLiveActivity activity = reference.get();
                if (activity != null) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        if (state == TelephonyManager.CALL_STATE_OFFHOOK && UpLiveActivity.accessKsyClient(activity) != null) {
                            UpLiveActivity.accessKsyClient(activity).setCanSpeake(false);
                        }
                    } else if (UpLiveActivity.accessKsyClient(activity) != null) {
                        UpLiveActivity.accessKsyClient(activity).setCanSpeake(true);
                    }
                }
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }
}
