package com.torrovex.video.chat.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ExclusiveListMainFragment;
import com.app.live.activity.viewmodel.LiveRoomDataViewModel;
import com.app.live.audio.AudienceAudioLiveVcallControl;
import com.app.live.audio.webgame.AudioWebGameStateChangeMsgContent;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.GiftSelectedInfo;
import com.app.notification.H5DialogFragment;
import com.app.user.account.AccountInfo;
import com.app.user.anchor.level.AnchorLevelUpData;
import com.app.user.dialog.AnchorBaseDialog;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.task.TaskListFragment;
import com.app.vcall.VCall;
import com.app.view.PressAlphaImageView;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.torrovex.lvvideo.chat.gift_v2.GarteViaManager;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.video.chat.DanmakuManager;
import com.torrovex.video.chat.bulletin.BulletinInfo;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.grouplive.dialog.GroupLiveContributionListDialog;
import com.torrovex.video.chat.hand.LMJalviVelView;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.ChatMessageListController;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.presenter.LuckyFentetra.LuckyFentetraPresenter;
import com.torrovex.video.chat.presenter.marquee.ILiveMarqueePresenter;
import live.marquee.MarqueePresenterProvider;
import live.host.HostPresenterProvider;
import live.official.OfficialPresenterProvider;
import live.officialhost.OfficialHostPresenterProvider;
import com.torrovex.video.chat.presenter.act.ActPresenter;
import com.torrovex.video.chat.presenter.audiobase.ILiveAudioBasePresenter;
import com.torrovex.video.chat.presenter.common.LiveType;
import com.torrovex.video.chat.presenter.diamond.ILiveDiamondPresenter;
import com.torrovex.video.chat.presenter.guard.ILiveGuardPresenter;
import com.torrovex.video.chat.presenter.host.ILiveHostPresenter;
import com.torrovex.video.chat.presenter.official.ILiveOfficialPresenter;
import com.torrovex.video.chat.presenter.officialhost.ILiveOfficialHostPresenter;
import com.torrovex.video.chat.presenter.recommend.ILiveRecommendPresenter;
import com.torrovex.video.chat.presenter.treasurebox.ICommonTreasureBoxPresenter;
import com.torrovex.video.chat.presenter.treasurebox.lucky.ILuckyTreasureBoxPresenter;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.HostVCallHintManage;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.view.LuckyCardEntryView;
import com.torrovex.video.chat.view.PraiseView;
import com.torrovex.video.chat.view.RecordDialog;
import com.torrovex.video.chat.view.RedDotView;

import app.chatroom.DialogLocks;
import app.chatroom.ScreenshotWatcher;
import app.checkin.popup.CheckInResultPresenter;
import app.chat.common.BonusDialogManager;
import app.core.ConfigValues;
import app.gamecenter.GameCenterEntrance;
import app.gartevia.request.GarteViaStatusRequest;
import app.group.request.PushDataRequest;
import app.guard.purchase.GuardStageData;
import app.letter.dispatch.MessageReceiver;
import com.app.game.card.dialog.RechagePrizeDialog;
import app.live.GetBeamRequest;
import app.live.bulletin.BulletinPresenter;
import app.live.bulletin.BulletinViewCallback;
import app.live.bulletin.ShopInfo;
import app.live.chat.ui.ChatRoomView;
import app.live.gift.GiftSendController;
import app.live.gift2.GiftBalance;
import app.live.official.model.OfficialLiveRoom;
import app.live.redpacket.SponsorRequest;
import app.gift.show.GiftMessageHandler;
import app.live.room.chat.common.RightsInfo;
import app.live.room.chat.common.VCallListener;
import app.live.room.seat.PanelController;
import app.live.user.dialog.AnchorDialogParams;
import app.newuser.guide.NewUserSendGiftGuide;
import app.pelmenia.PelmeNiaManager;
import app.treasurebox.lucky.LuckyTreasureBoxPresenterFactory;
import app.treasurebox2.CommonTreasureBoxPresenterFactory;
import app.ui.keyboard.KeyboardAwarePopup;
import app.user.follow.LevelUpPresenter;
import app.user.session.GarteViaInfo;
import app.user.session.UserSession;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import io.rong.imlib.model.MessageContent;

import app.live.leaderboard.LeaderBoardRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the live room's chat fragments (watch, replay, short video, audio, broadcast): the state
 * the room shares (host, video, gift panel, input, dialog locks, coin counts), the room facts the
 * presenters ask through ChatRoomView, the SDK facade's setters, and the hooks each chat fragment
 * overrides. Letters and system notices arrive through MessageReceiver.
 */
public abstract class ChatFraBase extends ChatFraSdk implements ChatRoomView, MessageReceiver, BulletinViewCallback,
        app.guild.channel.callback.GuildChannelListener {

    public static final int SCREEN_LAND = 0;
    public static final int SCREEN_PORT = 1;

    /**
     * What the anchor dialog opened from this room shows besides the user: the note (the host's
     * id), the viewer's admin level and whether admin actions are enabled and visible.
     */
    public static class AnchorDialogCommonData {
        public String note;
        public int priority;
        public boolean enabled;
        public boolean visible;
        public boolean dismissed;
    }

    // The room: video, host and the viewer.
    public VideoDataInfo mVideoInfo;
    public String mVideoId;
    public String sVid;
    public String sMyName;
    public String sLogo;
    public String mBoZhuUid;
    public String mHostShortId;
    public String mBadgeUrl;
    public String mWornBadge;
    public int mUserVerifyType;
    public boolean mCurrUserIsBoZhu;
    public boolean mVideoIsLine;
    public boolean mFollowed;
    public boolean isAdmin;
    public boolean isMySuperAdmin;
    public int superLevel;
    public boolean isForbidden;
    public boolean isForbidByAdmin;
    public String mTopic;
    public String mTopicId;
    public TextView mTopicTip;
    public int mCurrentAnchorLevel;
    public int mCurrentScreen = SCREEN_PORT;
    public boolean mIsLandScreenEnable = true;
    public boolean isSwitchedRoom;
    public boolean mIsRemovd;
    public final AtomicBoolean playerStart = new AtomicBoolean(false);
    public int hotValue;
    public String rewardPrerogative;
    public String upliveVersion;
    public String upliveUrl;
    public boolean hasPelmeNia;
    public boolean fromAutoBeam;
    public boolean showTaskShareToast;
    public boolean isLiveOnline = true;
    public boolean isPlaying;
    public int landPlayerBottom;
    public boolean viewsEnabled = true;
    public boolean checkInResult;
    public int chatPopState;

    // Coins, diamonds and stars of the room.
    public long mHostKCoin;
    public long mVideoKCoin;
    public long mHostStar;
    public int mCoinRate = 1;
    public int mFRechargeCount;
    public int freeDanmuCountTotal;
    public int freeDanmuCountNormal;
    public int freeDanmuCountColor;

    // Views.
    public ViewGroup mChatMessageArea;
    public CustomConstraintLayout chatfragmentLayout;
    public ViewGroup mDanmakuContainer;
    public View mInput;
    public PraiseView praiseViewLayout;
    public View mFairwayFirstView;
    public View mFairwaySecondView;
    public View taskLayout;
    public View mShopLayout;
    public ImageView mScreenSwitchBtn;
    public ViewGroup vcallUnionContainer;
    public FrameLayout chestViewRoot;
    public FrameLayout audioH5GameLayout;
    public View mArrowRedPoint;
    public PressAlphaImageView mArrowBtn;
    public RedDotView mWhisperRedDot;
    public LuckyCardEntryView mLuckyCardEntryView;

    // Fragments, dialogs and controllers of the room.
    public ChatGiftFragmentV2 giftFragment;
    public MsgInputFragment inputFragment;
    public TaskListFragment taskFragment;
    public H5DialogFragment h5DialogFragment;
    public ExclusiveListMainFragment mExclusiveListFragment;
    public com.torrovex.video.chat.whisper.view.WhisperBaseFra mWhisperFra;
    public AnchorBaseDialog anchorDialog;
    public AnchorDialogCommonData mAnchorDialogCommonData = new AnchorDialogCommonData();
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public AnchorBaseDialog.OnAnchorDialogListener mAnchorDialListener;
    public android.app.Dialog admingSetOrCanelDialog;
    public GroupLiveContributionListDialog mGroupContributionListDialog;
    public CaptureShareDialog mShareDialog;
    public boolean isShareFromScreen;
    public boolean shareFromMessageLine;
    public String mSharePath;
    public ScreenshotWatcher mScreenShare;
    public ScreenshotWatcher.ScreenshotListener mScreenListener;
    public ChatMessageListController mChatListController;
    public PanelController entryManager;

    // The room's panels (bottom entries, dialog queue, keyboard) under one manager, which the
    // player screens read as MANAGER_IMPL.
    {
        MANAGER_IMPL = new app.live.panel.PanelManagerImpl();
        entryManager = (PanelController) MANAGER_IMPL.getPanel("MANAGER_BOTTOM_ENTRY");
        keyboardManager = (KeyboardAwarePopup) MANAGER_IMPL.getPanel("MANAGER_KEYBOARD");
    }
    public AudienceAudioLiveVcallControl audioVcallControl;
    public GiftMessageHandler giftAnimator;
    public KeyboardAwarePopup keyboardManager;
    public LevelUpPresenter levelUpDialogsManager;
    public BonusDialogManager chestManager;
    public PelmeNiaManager pelmeNiaManager;
    public GameCenterEntrance mGameCenterManager;
    public GarteViaManager mGarteViaManager;
    public DanmakuManager mDanmakuManager;
    public NewUserSendGiftGuide newUserSendGiftGuideManager;
    public ActPresenter actPresenter;
    public ILiveDiamondPresenter mLiveDiamondPresenter;
    public ILiveHostPresenter mLiveHostPresenter;
    public ILiveOfficialPresenter mLiveOfficialPresenter;
    public ILiveOfficialHostPresenter mLiveOfficialHostPresenter;
    public ILiveAudioBasePresenter mILiveAudioBasePresenter;
    public ILiveRecommendPresenter mILiveRecommendPresenter;
    public ILiveGuardPresenter mLiveGuardPresenter;
    public LuckyFentetraPresenter mLuckyFentetraPresenter;
    /** The room's top marquee: world gifts, bulletins, system and level-up notices. */
    public ILiveMarqueePresenter mMarqueePresenter;
    public ILuckyTreasureBoxPresenter mLuckyTreasureBoxPresenter;
    public ICommonTreasureBoxPresenter mCommonTreasureBoxPresenter;
    public LiveRoomDataViewModel mLiveRoomDataViewModel;
    public HostVCallHintManage hostvcallmanage;
    public com.app.game.pk.rendabex_team.BrabeZaBaseControl pkTeamBaseControl;
    public final List<Runnable> mPendingRunnable = new ArrayList<>();
    public boolean isAvailable = true;
    public MsgInputFragment.MsgListProvider adminInputMsgCallBack;
    public ChatGiftFragmentV2.GiftActionCallback vipInterface;
    public boolean isClickSpeakGuide;
    public int clickSpeakPosition;
    public GiftSendController gameToGiftManager;
    public CheckInResultPresenter checkInResultManager;
    public SponsorRequest.Sponsor namedList;
    public BulletinPresenter bulletinPresenter;
    public BulletinInfo currentBulletin;
    public final HashMap<String, HeadIcon> headIcons = new HashMap<>();

    // Dialog locks: one dialog of each level at a time.
    public final DialogLocks.DialogLock dialogLockOne = new DialogLocks.DialogLock();
    public final DialogLocks.DialogLock dialogLockTwo = new DialogLocks.DialogLock();

    // Callbacks the holding screen registers.
    public ChatFraBaseCallBack chatFraBaseCallBack;
    public ChatFraCMForwardIntent chatFraCMForwardIntent;
    public VCallUIListener vCallUIListener;
    public VCallListener vCallDelegate;

    // ---- ChatFraSdk: what the holding screen sets and asks ----

    @Override
    public void setVideoInfo(VideoDataInfo info) {
        mVideoInfo = info;
        if (info != null) {
            sVid = info.getVid();
            mBoZhuUid = info.getUserId();
            sLogo = info.getUface();
        }
        if (mLiveOfficialHostPresenter != null) {
            // the stream's state answer names its programme after the room's view is made
            mLiveOfficialHostPresenter.setVisible(isOfficialChannelLive());
        }
    }

    @Override
    public void setProperty(String videoId, String displayName, String vid, boolean statusZero,
                            String hostId, boolean isHost, int verified, String wornBadge) {
        mVideoId = videoId;
        sMyName = displayName;
        sVid = vid;
        mVideoIsLine = statusZero;
        mBoZhuUid = hostId;
        mCurrUserIsBoZhu = isHost;
        mUserVerifyType = verified;
        mWornBadge = wornBadge;
    }

    @Override
    public void setChatFraBaseCallBack(ChatFraBaseCallBack chatFraBaseCallBack) {
        this.chatFraBaseCallBack = chatFraBaseCallBack;
    }

    @Override
    public void setChatFraCMForwardIntent(ChatFraCMForwardIntent forwardIntent) {
        this.chatFraCMForwardIntent = forwardIntent;
    }

    @Override
    public void setIVCallUIListener(VCallUIListener listener) {
        this.vCallUIListener = listener;
    }

    @Override
    public void setVCallDelegate(VCallListener delegate) {
        this.vCallDelegate = delegate;
    }

    @Override
    public void setAnchorDialogCacheManager(AnchorDialogQueryManager anchorDialogManager) {
        this.mAnchorDialogQueryManager = anchorDialogManager;
    }

    /** The broadcast screen's name for setAnchorDialogCacheManager. */
    public void setDialogQueryManager(AnchorDialogQueryManager anchorDialogManager) {
        setAnchorDialogCacheManager(anchorDialogManager);
    }

    @Override
    public void setHostShortId(String shortId) {
        mHostShortId = shortId;
    }

    @Override
    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    @Override
    public void setRewardPrerogative(String rewardPrivilege) {
        this.rewardPrerogative = rewardPrivilege;
    }

    @Override
    public void setUpliveVersion(String version) {
        this.upliveVersion = version;
    }

    @Override
    public void setUpliveUrl(String url) {
        this.upliveUrl = url;
    }

    @Override
    public void setHasPelmeNia(boolean hasPelmeNia) {
        this.hasPelmeNia = hasPelmeNia;
        updatePelmeNiaView();
    }

    @Override
    public void updatePelmeNiaView() {
        if (pelmeNiaManager != null && hasPelmeNia) {
            pelmeNiaManager.init();
        }
    }

    @Override
    public void setFromAutoBeam(boolean fromAutoBeam) {
        this.fromAutoBeam = fromAutoBeam;
    }

    @Override
    public void setShowTaskShareToast(boolean showTaskShareToast) {
        this.showTaskShareToast = showTaskShareToast;
    }

    @Override
    public void setLiveState(boolean isOnline) {
        this.isLiveOnline = isOnline;
        // The gift show takes no new gift while the room is paused (e.g. a recharge dialog open).
        if (giftAnimator != null) {
            giftAnimator.setPlayEnabled(isOnline);
        }
    }

    @Override
    public void setPlayerState(boolean playing) {
        this.isPlaying = playing;
        playerStart.set(playing);
    }

    @Override
    public void setLandPlayerBottom(int bottom) {
        this.landPlayerBottom = bottom;
    }

    @Override
    public void setViewsEnabled(boolean enabled) {
        this.viewsEnabled = enabled;
        if (mRootView != null) {
            mRootView.setEnabled(enabled);
        }
    }

    @Override
    public void setmIsLandScreenEnable(boolean landScreenEnable) {
        this.mIsLandScreenEnable = landScreenEnable;
        setScreenSwitchBtnVisiable();
    }

    @Override
    public void setScreenSwitchBtnVisiable() {
        if (mScreenSwitchBtn != null) {
            mScreenSwitchBtn.setVisibility(mIsLandScreenEnable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void notifyStatusEvent(String event, String userId) {
        if (TextUtils.equals(userId, mBoZhuUid) && mLiveHostPresenter != null) {
            mLiveHostPresenter.refreshHeader();
        }
    }

    @Override
    public void onFollowUser(String hostId, boolean live) {
        if (TextUtils.equals(hostId, mBoZhuUid)) {
            updateFollowed(true);
        }
    }

    @Override
    public void onLiveStopping() {
        isLiveOnline = false;
        closeDialogs();
    }

    @Override
    public void onRecordStopped() {
        closeDialogs();
    }

    @Override
    public boolean isWatchLive() {
        return !mCurrUserIsBoZhu && mVideoInfo != null && mVideoInfo.isStatusZero();
    }

    // The current user is the room's host.
    @Override
    public boolean isUplive() {
        return mCurrUserIsBoZhu;
    }

    @Override
    public boolean isOfficialLive() {
        return isOfficialChannelLive() || isOfficialChannelAdLive();
    }

    @Override
    public boolean isRankLive() {
        return false;
    }

    @Override
    public int getChatType() {
        return mVideoInfo != null ? mVideoInfo.getChatSystem() : 0;
    }

    @Override
    public boolean getIsNew() {
        return mIsNewUser || isNewUser();
    }

    @Override
    public int getHeadCount() {
        return headIcons.size();
    }

    @Override
    public int getAllLikeCount() {
        return praiseViewLayout != null ? praiseViewLayout.getmAllPraseCount() : 0;
    }

    @Override
    public int getUserMsgCount() {
        return 0;
    }

    @Override
    public boolean containsUser(String userId) {
        return headIcons.containsKey(userId);
    }

    @Override
    public boolean isLandScreen() {
        return mCurrentScreen == SCREEN_LAND;
    }

    @Override
    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    @Override
    public boolean enableScroll() {
        return !isLandScreen() && !hasPopupShowing();
    }

    @Override
    public boolean enableSetScroll() {
        return !isLandScreen();
    }

    @Override
    public boolean hasPopupShowing() {
        return isGiftFragmentShow() || isKeyboardShowing() || isShowingAnchorDialog() || isWhisperPanelShowing();
    }

    @Override
    public boolean isAllowShowEndLive() {
        return true;
    }

    @Override
    public boolean isAllowShowPlayerLoading() {
        return true;
    }

    @Override
    public boolean isCommentLikeFragmentShowing() {
        return false;
    }

    @Override
    public boolean isGiftRankParentShow() {
        return false;
    }

    @Override
    public boolean isWhisperPanelShowing() {
        return mWhisperFra != null && mWhisperFra.isAdded();
    }

    @Override
    public boolean isShowForYouSwitch() {
        return getChatFraForYouCallback() != null;
    }

    @Override
    public boolean isLuckyPlateShow() {
        return mLuckyFentetraPresenter != null && mLuckyFentetraPresenter.isShowing();
    }

    @Override
    public boolean isPlateShow() {
        return isLuckyPlateShow();
    }

    @Override
    public void hidePlateH5() {
        if (mLuckyFentetraPresenter != null) {
            mLuckyFentetraPresenter.hideIfShowing(false);
        }
    }

    @Override
    public boolean isShowTriviaShare() {
        return false;
    }

    @Override
    public void hideTriviaShare() {
    }

    @Override
    public void hideWebView() {
        if (h5DialogFragment != null && h5DialogFragment.isShowing()) {
            h5DialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void hideKeyboard() {
        if (inputFragment != null) {
            inputFragment.resetInputMode();
        }
    }

    @Override
    public void openH5Dialog(int type) {
    }

    public void openH5Dialog(String url) {
        openH5Dialog(url, false, true);
    }

    @Override
    public FrameLayout getCommentsParent() {
        return null;
    }

    @Override
    public DynamicBottomLayout getDynamicBottomLayout() {
        return null;
    }

    @Override
    public void showCheckInResultDialog() {
        checkInResult = true;
    }

    @Override
    public void showHDSwitchToast(String tip) {
        if (isActivityAlive() && !TextUtils.isEmpty(tip)) {
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showOfficialToast(String tip) {
        showHDSwitchToast(tip);
    }

    @Override
    public void stopGuide() {
    }

    @Override
    public void dismiss() {
        closeDialogs();
        hideKeyboard();
    }

    @Override
    public void onBuyGold() {
        toRecharge(0);
    }

    @Override
    public void onPayShortVideoBuyGold() {
        toRecharge(0);
    }

    @Override
    public void reportSendGift() {
    }

    @Override
    public boolean isWebGameStart() {
        return false;
    }

    @Override
    public void activeEndWebGame() {
    }

    @Override
    public boolean isPKIng() {
        return isPkRunning();
    }

    @Override
    public boolean isVCalling() {
        return audioVcallControl != null;
    }

    @Override
    public void initBeam(int result, GetBeamRequest.GetBeamResult getBeamResult) {
    }

    @Override
    public boolean onHeartNeedReQuestBeamInfo(String serverIp, int port, String connectData,
                                              int onlineUserCount, boolean needFetchAudienceList) {
        return false;
    }

    @Override
    public void stopMyVcall(VCall.StopReason reason) {
    }

    @Override
    public void clickVcallCloseButton() {
        stopMyVcall(null);
    }

    @Override
    public void resetVcallView() {
    }

    @Override
    public void onVCallHostEnd() {
        resetVcallView();
    }

    @Override
    public void onVCallHostEndUser(String uid) {
    }

    @Override
    public boolean onVcallShowFollow(String uid) {
        return TextUtils.equals(uid, mBoZhuUid) && !mFollowed;
    }

    /** The screen hands the room's seat message back to the chat's seat control; the audio rooms have one. */
    @Override
    public void getAudioMsg(GroupAudioOperMsgContent content) {
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
    }

    // ---- ChatRoomView: what the presenters ask ----

    @Override
    public View getLiveHostRootView() {
        return mRootView;
    }

    @Override
    public String getVid() {
        return sVid;
    }

    @Override
    public String getLiveHostImage() {
        return sLogo;
    }

    @Override
    public String getLiveHostName() {
        return mVideoInfo != null ? mVideoInfo.getUname() : "";
    }

    @Override
    public String getLiveHostId() {
        return mBoZhuUid;
    }

    @Override
    public boolean isBoZhu() {
        return mCurrUserIsBoZhu;
    }

    @Override
    public ViewGroup getChatMessageArea() {
        return mChatMessageArea;
    }

    @Override
    public Activity getParentActivity() {
        return act;
    }

    @Override
    public MsgInputFragment getInputFragment() {
        return inputFragment;
    }

    @Override
    public SponsorRequest.Sponsor getNamedList() {
        return mCommonTreasureBoxPresenter != null ? mCommonTreasureBoxPresenter.getNamedList() : namedList;
    }

    @Override
    public boolean isVideoVisiable() {
        return isPlaying;
    }

    @Override
    public boolean isOfficialChannelLive() {
        return mVideoInfo != null && mVideoInfo.isOfficialChannelLive();
    }

    @Override
    public boolean isOfficialChannelAdLive() {
        return false;
    }

    @Override
    public void onBeOfficialLive() {
    }

    @Override
    public void setOfficialFollowViewVisible(boolean visible) {
        if (mLiveOfficialHostPresenter != null) {
            mLiveOfficialHostPresenter.setFollowVisible(visible);
        }
    }

    @Override
    public void notifyHeadIconList() {
    }

    @Override
    public boolean hasNoLayer(boolean update) {
        return !hasPopupShowing();
    }

    @Override
    public void openH5Dialog(String url, boolean autoHeight, boolean showClose) {
        openH5Dialog(url, autoHeight, showClose, false, null);
    }

    /**
     * The room's H5 dialog, one at a time: autoHeight gives the full-width sheet of the dialog's
     * own height (else the small card), fullScreen the screen's height; the config carries the
     * page's type (e.g. the super-lucky gift's page).
     */
    public void openH5Dialog(String url, boolean autoHeight, boolean showClose, boolean fullScreen,
                             com.app.notification.H5DialogFragment.DialogConfig config) {
        if (TextUtils.isEmpty(url) || !isActivityAlive()) {
            return;
        }
        hideWebView();
        h5DialogFragment = new H5DialogFragment(null);
        h5DialogFragment.setUrl(url);
        h5DialogFragment.setTitleHidden(true);
        h5DialogFragment.setCloseHidden(!showClose);
        h5DialogFragment.setWideLayout(autoHeight);
        h5DialogFragment.setConfig(config);
        if (fullScreen) {
            h5DialogFragment.setSize(new H5DialogFragment.WindowSize.Builder()
                    .setHeight(app.net.callback.DensityUtil.getScreenHeight()).build());
        }
        h5DialogFragment.showSafely(getFragmentManager(), "h5Dialog");
    }

    @Override
    public void openH5LeaderBoard(String url) {
    }

    @Override
    public void addData2Adapter(MessageContent msg) {
        if (mChatListController != null) {
            mChatListController.addMessage(msg);
        }
    }

    @Override
    public void addTopFlashToList(MessageContent msg) {
        addData2Adapter(msg);
    }

    @Override
    public void beGuardian(GuardStageData.StageGroup stageGroup) {
    }

    @Override
    public void buyGold(int goldAmount, String currency) {
        toRecharge(0);
    }

    @Override
    public void clickImageList(HeadIcon data) {
        if (data != null) {
            showAnchorDialog(new AnchorDialogParams(data));
        }
    }

    @Override
    public void updateDiamondView(int diamonds, String name) {
    }

    @Override
    public boolean getFollowed() {
        return mFollowed;
    }

    @Override
    public void updateFollowed(boolean followed) {
        mFollowed = followed;
    }

    @Override
    public void onClickHostTaskTreasureBox() {
    }

    @Override
    public void onClickLuckyTreasureBox(int round) {
        if (mLuckyTreasureBoxPresenter != null) {
            mLuckyTreasureBoxPresenter.showBonusSettingDialog(round);
        }
    }

    @Override
    public void dismissAnchorDialog() {
        if (anchorDialog != null) {
            anchorDialog.dismiss();
            anchorDialog = null;
        }
    }

    @Override
    public boolean isShowingAnchorDialog() {
        return anchorDialog != null && anchorDialog.isShowing();
    }

    @Override
    public boolean isPkRunning() {
        return pkTeamBaseControl != null;
    }

    @Override
    public boolean isLine() {
        return mVideoIsLine;
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public GiftSendController getGameToGiftManager() {
        return gameToGiftManager;
    }

    @Override
    public ChatFraSdk.ChatFraForYouCallback getChatFraForYouCallback() {
        return null;
    }

    @Override
    public void hideAll() {
        closeDialogs();
        hideKeyboard();
    }

    @Override
    public boolean isPayVideo() {
        return mVideoInfo != null && mVideoInfo.getIsPvt() != 0;
    }

    @Override
    public boolean isGiftFragmentShow() {
        return giftFragment != null && giftFragment.isVisible();
    }

    @Override
    public ChatGiftFragmentV2 getGiftFragment() {
        return giftFragment;
    }

    @Override
    public void onOfficialNextVideo(VideoDataInfo info) {
    }

    @Override
    public boolean isGameLive() {
        return mVideoInfo != null && mVideoInfo.isGameLive();
    }

    @Override
    public boolean isNineBeam() {
        return mVideoInfo != null && mVideoInfo.isNineVideo();
    }

    @Override
    public boolean isUnionBeam() {
        return mVideoInfo != null && mVideoInfo.isUnionVideo();
    }

    @Override
    public CheckInResultPresenter getCheckInResultManager() {
        return checkInResultManager;
    }

    @Override
    public void onGiftPanelClicked(int interfaceFrom) {
        // Opens the gift panel with its source, as the room's gift button does (sendGiftById); it
        // called onGiftClicked(), which calls back here, and overflowed the stack.
        ConfigValues.ConfigBuilder from = new ConfigValues.ConfigBuilder();
        from.setWidth(interfaceFrom);
        onGiftClicked(null, from.build());
    }

    @Override
    public boolean isNormalVideo() {
        return mVideoInfo != null && mVideoInfo.isNormalVideo();
    }

    @Override
    public Handler getHandler() {
        return mBaseHandler;
    }

    @Override
    public boolean getCheckInResult() {
        return checkInResult;
    }

    @Override
    public void onOfficialLiveAMostEnd(String vid) {
    }

    @Override
    public void onFollowClicked() {
    }

    @Override
    public void setShopVisible(boolean show) {
        if (mShopLayout != null) {
            mShopLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTaskIconClicked() {
    }

    @Override
    public boolean toRecharge(int from) {
        return false;
    }

    @Override
    public boolean isNewUser() {
        return newUserSendGiftGuideManager != null && newUserSendGiftGuideManager.isNeedShow();
    }

    @Override
    public void report_kewl_video_action(int action) {
    }

    @Override
    public void showChatFra() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiveMsg(MessageContent msg) {
        if (msg instanceof GroupAudioOperMsgContent && chatFraBaseCallBack != null) {
            chatFraBaseCallBack.onGroupAudioOper((GroupAudioOperMsgContent) msg); // a seat change of the audio room
        }
        // A chest posted again to be shown (its row's snatch button, a bonus record) is not listed twice.
        if (!(msg instanceof BonusMsgContent) || ((BonusMsgContent) msg).isNeedAddMessage()) {
            addData2Adapter(msg);
        }
        if (msg instanceof BonusMsgContent) {
            addChestToList((BonusMsgContent) msg);
        }
        // A join adds the user to the room's audience, as the audience list takes joins (not the host's,
        // not a hidden one): the header's viewer count and the host's audience sheet read it.
        if (msg instanceof JoinChatroomMsgContent) {
            JoinChatroomMsgContent join = (JoinChatroomMsgContent) msg;
            if (!TextUtils.equals(getLiveHostId(), join.getUid()) && join.getInVisible() == 0) {
                headIcons.put(join.getUid(), new HeadIcon(join.getUid(), join.getName(), join.getLogo(), join.getType(),
                        join.getVerifyType(), join.getContributeV2()));
                if (mLiveHostPresenter != null) {
                    mLiveHostPresenter.onFollowClick(); // updates the header's head count
                }
            }
        }
        if (giftAnimator != null) {
            giftAnimator.handleMessage(msg);
        }
        if (mMarqueePresenter != null) {
            mMarqueePresenter.showMessage(msg);
        }
        if (msg instanceof LeaderBoardChangeContentMessage) {
            LeaderBoardChangeContentMessage change = (LeaderBoardChangeContentMessage) msg;
            if (mLiveRankPresenter != null) {
                mLiveRankPresenter.updateRank(change);
                mLiveRankPresenter.updateFlash(change);
            }
            if (actPresenter != null) {
                actPresenter.handleLeaderBoardChange(change);
            }
        }
    }

    @Override
    public boolean tryLock(DialogLocks.DialogLock dialogLock) {
        return dialogLock.tryLock(this);
    }

    @Override
    public void unLock(DialogLocks.DialogLock dialogLock) {
        dialogLock.unlock(this);
    }

    @Override
    public DialogLocks.DialogLock getOneLock() {
        return dialogLockOne;
    }

    @Override
    public DialogLocks.DialogLock getTwoLock() {
        return dialogLockTwo;
    }

    @Override
    public void onScreenSwitchClicked() {
        mCurrentScreen = isLandScreen() ? SCREEN_PORT : SCREEN_LAND;
    }

    @Override
    public void requestActivityData(List<Object> mActivityDataObjects) {
    }

    @Override
    public boolean isKeyboardShowing() {
        return inputFragment != null && inputFragment.isChatShowing();
    }

    @Override
    public void setAnchorDialogDataReport(String opcode) {
    }

    @Override
    public void fetchOfficialListInfo(String oldVid, boolean offVideo, boolean offAd) {
        if (mLiveOfficialPresenter != null) {
            mLiveOfficialPresenter.fetchOfficialListInfo(oldVid, offVideo, offAd);
        }
    }

    @Override
    public void onGiftClicked() {
        onGiftPanelClicked(0);
    }

    @Override
    public boolean getBaseUidIsVcallIng(String value) {
        return false;
    }

    @Override
    public void onShareClicked() {
    }

    @Override
    public void subscribeOfficialChannel() {
        if (mLiveOfficialPresenter != null) {
            mLiveOfficialPresenter.subscribeOfficialChannel();
        }
    }

    @Override
    public void updateOfficialFollowState(OfficialLiveRoom v) {
        if (mLiveHostPresenter != null) {
            mLiveHostPresenter.updateOfficialFollowState(v);
        }
    }

    @Override
    public void showH5FullScreen(String url, boolean isOffLive) {
    }

    @Override
    public void showHostAnchorDialog() {
        if (!TextUtils.isEmpty(mBoZhuUid)) {
            showAnchorDialog(AnchorDialogParams.fromUserId(mBoZhuUid));
        }
    }

    @Override
    public ConstraintLayout getChatRootView() {
        return chatfragmentLayout;
    }

    @Override
    public LiveType getLiveType() {
        return null;
    }

    @Override
    public void showAnchorDialog(AnchorDialogParams params) {
        buildAnchorDialogCommonData(params);
        if (params == null || getActivity() == null) {
            return;
        }
        // The room's card comes from the host interface; it is told the room before it shows.
        dismissAnchorDialog();
        AnchorDialogParams.Config config = params.getConfig();
        if (mAnchorDialogQueryManager != null) {
            config.queryManager = mAnchorDialogQueryManager;
        }
        config.hostId = mBoZhuUid;
        config.videoId = sVid;
        config.inLiveRoom = true;
        config.isAdmin = isAdmin;
        config.isSuperAdmin = isMySuperAdmin;
        config.videoDataInfo = mVideoInfo;
        config.anchorDialogListener = mAnchorDialListener;
        anchorDialog = com.app.livesdk.LinkliveSDK.getInstance().getCalvaTraInterface().getAnchorDialog(getActivity());
        anchorDialog.show(params);
    }

    @Override
    public boolean isAudioLive() {
        return mVideoInfo != null && mVideoInfo.isAudioLive();
    }

    @Override
    public ViewGroup getGiftSlotContainer() {
        return mRootView != null ? (ViewGroup) mRootView.findViewById(com.app.livesdk.R.id.gift_slot_container) : null;
    }

    @Override
    public boolean isBirthdayLive() {
        return mVideoInfo != null && mVideoInfo.isBirthdayLive();
    }

    // ---- MessageReceiver: letters and notices reaching the room ----

    @Override
    public void onReceive(LetterMsg msg) {
    }

    @Override
    public void onReceive(GroupMsg msg) {
    }

    @Override
    public void onReceive(BaseNotificationMsgContent msg) {
    }

    @Override
    public void onReceive(LetterSysMsgContent content) {
    }

    @Override
    public int onReceive(SittingRewardMsgContent msg) {
        return 0;
    }

    @Override
    public int onReceive(ChargePrizeMsgContent msg) {
        onReceiveChargePrizeMsg(msg);
        return 0;
    }

    @Override
    public void onReceiveGreetResp(UserInfo userInfo, PushDataRequest response) {
    }

    public void onReceiveTranslateText(LetterMsg letterMsg) {
    }

    // ---- BulletinViewCallback ----

    @Override
    public void setPresenter(BulletinPresenter presenter) {
        this.bulletinPresenter = presenter;
    }

    @Override
    public void showLocalBulletin(BulletinInfo bulletinInfo) {
        refreshBulletin(bulletinInfo);
    }

    public void refreshBulletin(BulletinInfo bulletinInfo) {
        currentBulletin = bulletinInfo;
    }

    @Override
    public void bulletinLoadComplete(boolean success, List<BulletinInfo.BulletinRes> resources) {
    }

    @Override
    public void successCallback(BulletinInfo.BulletinOps ops) {
    }

    @Override
    public void failureCallback(BulletinInfo.BulletinOps ops) {
    }

    @Override
    public void shopSuccessCallback(ShopInfo info, int ops) {
    }

    // ---- The room's work the chat fragments share ----

    /**
     * Asks the server for the host's leaderboard rank; the answer comes back on mBaseHandler to
     * onRequestLeaderBoardInfo.
     */
    public void getLeaderBoardRankInfo(int requestType) {
        HttpManager.getInstance().send(new LeaderBoardRequest(sVid, mBoZhuUid,
                new ChatFraBase$LeaderBoardCallback(this, requestType)));
    }

    public void onRequestLeaderBoardInfo(LeaderBoardInfo info, int requestType) {
        if (mLiveRankPresenter != null) {
            mLiveRankPresenter.updateRankInfo(info);
        }
    }

    public void getBroadCasterStarInfo() {
    }

    /**
     * Asks for the first-recharge status; with luckyEnabled the lucky card entry and its
     * animation follow the answer.
     */
    public void requestGarteViaStatus(boolean luckyEnabled) {
        HttpManager.getInstance().send(new GarteViaStatusRequest(new ChatFraBase$GarteViaCallback(this, luckyEnabled), mBoZhuUid));
    }

    public void checkLuckyAnim(GarteViaInfo info) {
    }

    public String getBroadcasterUid() {
        return mBoZhuUid;
    }

    public int getOfficialId() {
        return mVideoInfo != null ? mVideoInfo.getOfficialChannelId() : 0;
    }

    public boolean isShowKCoin() {
        return mCoinRate > 0;
    }

    public void setDiamondView() {
    }

    public boolean isFansByContributeInfo() {
        return false;
    }

    public boolean isShowTaskFragment() {
        return taskFragment != null && taskFragment.isAdded() && taskLayout != null
                && taskLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isChatShowing() {
        return inputFragment != null && inputFragment.isChatShowing();
    }

    public void showWhisperIcon(boolean show) {
        if (mWhisperRedDot != null) {
            mWhisperRedDot.setVisibility(show && !needHideWhisperEntry() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The whisper entry of the bottom panel: its red dot counts unread whispers.
     */
    /** The bottom panel's whisper entry, which other entries open the whisper panel through. */
    public View mWhisperEntryBtn;

    public void initWhisperEntry(View entry) {
        mWhisperEntryBtn = entry;
        if (entry != null) {
            mWhisperRedDot = (RedDotView) entry.findViewById(com.app.livesdk.R.id.view_red_dot);
            entry.setVisibility(needHideWhisperEntry() ? View.GONE : View.VISIBLE);
            // A tap on the entry opens the room's whisper panel.
            entry.setOnClickListener(v -> {
                reportOnClickWhisper();
                changeWhisperPanel(true);
            });
        }
    }

    public boolean needHideWhisperEntry() {
        return mCurrUserIsBoZhu;
    }

    /**
     * Shows the whisper panel the subclass has built in mWhisperFra, or closes it.
     */
    public void changeWhisperPanel(boolean isShow) {
        if (mWhisperFra == null || !isAdded()) {
            return;
        }
        if (isShow && !mWhisperFra.isAdded()) {
            mWhisperFra.show(getChildFragmentManager(), "WhisperFra");
        } else if (!isShow && mWhisperFra.isAdded()) {
            mWhisperFra.dismissAllowingStateLoss();
        }
    }

    public void reportOnClickWhisper() {
    }

    public void changeExclusiveFrgPanel(boolean isShow, VideoDataInfo liveVideoInfo) {
    }

    public void buildAnchorDialogCommonData(AnchorDialogParams params) {
        mAnchorDialogCommonData = new AnchorDialogCommonData();
        if (params != null) {
            mAnchorDialogCommonData.note = params.getUserId();
            mAnchorDialogCommonData.priority = params.getPriority();
            mAnchorDialogCommonData.enabled = params.isEnabled();
        }
    }

    public AccountInfo getHostAccountInfo() {
        return null;
    }

    public HostVCallHintManage getHostVCallHintManage() {
        return hostvcallmanage;
    }

    public void setNormalVcallAccept(com.torrovex.video.chat.msgcontent.Interact2MsgContent msgContent) {
    }

    public void showLiveMusicListFra() {
    }

    public void addJoinMsg(JoinChatroomMsgContent content, boolean show, boolean history) {
        if (content != null && show) {
            addData2Adapter(content);
        }
    }

    public void setDanmakuVisible(boolean visible) {
        if (mDanmakuContainer != null) {
            mDanmakuContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean allowRotate(boolean warn) {
        return mIsLandScreenEnable;
    }

    public void dismissChatFra() {
        hideAll();
    }

    public void closeDialogs() {
        closeBaseDialogs();
    }

    /** The base's own dialogs; subclasses' closeDialogs come back here through closeDialogsExceptRecordAndChest. */
    private void closeBaseDialogs() {
        dismissAnchorDialog();
        if (admingSetOrCanelDialog != null) {
            admingSetOrCanelDialog.dismiss();
            admingSetOrCanelDialog = null;
        }
        mShareDialog = null;
        if (mGroupContributionListDialog != null) {
            mGroupContributionListDialog.dismiss();
            mGroupContributionListDialog = null;
        }
        if (levelUpDialogsManager != null) {
            levelUpDialogsManager.dismissDialogs();
        }
        hideWebView();
    }

    public void closeDialogsExceptRecordAndChest(RecordDialog recordDialog) {
        closeBaseDialogs();
    }

    public boolean isBrabeZaPlayIng() {
        return pkTeamBaseControl != null;
    }

    public boolean isBrabeZaInit() {
        return pkTeamBaseControl != null;
    }

    public void closeGameFloatView() {
    }

    /** The guild channel of the room: its notices, the channel's countdown and the switch to its next live. */
    public app.guild.channel.callback.GuildChannelPresenter guildChannelPresenter;

    public void handleGuildRoom(VideoDataInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        if (guildChannelPresenter == null) {
            guildChannelPresenter = new app.guild.channel.callback.GuildChannelPresenter(this, mCurrUserIsBoZhu,
                    videoInfo.getVid(), videoInfo.getUserId(), videoInfo.getUname());
        }
        guildChannelPresenter.bindVideoInfo(videoInfo);
    }

    /** The host's notice of the channel (leaving or coming soon). */
    @Override
    public void onGuildChannelDialog(CharSequence text) {
        if (isActivityAlive()) {
            new android.app.AlertDialog.Builder(getActivity()).setMessage(text)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** A viewer's notice of the channel (the host leaves, the room switches). */
    @Override
    public void onGuildChannelNotification(CharSequence text) {
        if (isActivityAlive()) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guildChannelPresenter != null) {
            guildChannelPresenter.destroy();
        }
    }

    /** The channel managers' entry: its dialog needs the guild's name and channel id, which the room's data does not carry. */
    @Override
    public void onGuildChannelManagerNotice() {
    }

    public String buildJSExtraConfig(RechargeBaseDialogFragment fragment) {
        return "";
    }

    public void onRechargeSuccessByH5OpenChargePanel() {
    }

    public void onVideoReady() {
    }

    public void onUserLeft() {
    }

    public void onVcallStart() {
    }

    public void onBeamStop() {
    }

    /** The anchor card's dialog showing and closing (the short-video chat pauses its playback). */
    public void onAnchorDialogShow() {
    }

    public void onAnchorDialogDismiss() {
    }

    public void onEvnoVikStart() {
    }

    public void onEvnoVikStop() {
    }

    /** The new-user flag the player screen learns from the account action. */
    public boolean mIsNewUser;

    @Override
    public void setIsNewUser(boolean isNew) {
        mIsNewUser = isNew;
    }

    @Override
    public void showWhatchLiveGiftGuide() {
    }

    @Override
    public void stopFrameGift() {
        if (giftAnimator != null) {
            giftAnimator.clearGifts();
        }
    }

    @Override
    public void onWhisperFraBackPress() {
        changeWhisperPanel(false);
    }

    @Override
    public void onGiftRankBack() {
    }

    @Override
    public void hideLuckyFentetra() {
        hidePlateH5();
    }

    /** The games the room's beam info lists; the rooms that run games start them. */
    @Override
    public void startGame(List<String> gameIds) {
    }

    /** Called once the player is ready: the watch screens check the viewer's co-host access. */
    public void checkVcallAccess() {
    }

    public void openGarteViaH5Dialog(String url, boolean autoHeight, boolean showClose) {
        openH5Dialog(url, autoHeight, showClose);
    }

    public void hideGiftFra() {
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
    }

    public void initFairwayFirstView(View root) {
        mFairwayFirstView = root.findViewById(com.app.livesdk.R.id.fairwayFirst);
    }

    public void initFairwaySecondView(View root) {
        mFairwaySecondView = root.findViewById(com.app.livesdk.R.id.fairwaySecond);
    }

    public void initChatListController() {
        // The room's message list; the watch rooms bind their message area to it.
        if (mChatListController == null && getActivity() != null) {
            mChatListController = new ChatMessageListController(getActivity(), mVideoInfo);
        }
        if (mChatListController != null && mChatMessageArea != null) {
            mChatListController.bindView(mChatMessageArea);
        }
    }

    public void initFlashView() {
    }

    public void initEngine(ViewGroup container) {
    }

    public void initThirdItemAnimation() {
    }

    /**
     * The room's gift show: the two gift rows of the slot container, the hand-drawn gift view, and
     * the big-gift players over the engine container; the host's face and id tell the host's own
     * room. Rooms whose layout has no gift slots show none.
     */
    public void initGiftAnimator() {
        ViewGroup slots = getGiftSlotContainer();
        if (giftAnimator == null && slots != null) {
            giftAnimator = new GiftMessageHandler();
            giftAnimator.createAnimator(getActivity(), (LinearLayout) slots.getChildAt(0), (LinearLayout) slots.getChildAt(1),
                    true, sLogo, null, mBoZhuUid, sVid, (ViewGroup) mRootView.findViewById(com.app.livesdk.R.id.engine_anim_container),
                    (LMJalviVelView) mRootView.findViewById(com.app.livesdk.R.id.jalvi_vel_view));
            giftAnimator.setPlayEnabled(isLiveOnline);
            // A room that answers the gift show (vcall type, taps on a sender) hands itself on.
            if (this instanceof com.torrovex.video.chat.giftanim.GiftAnimator.GiftAnimatorCallback) {
                giftAnimator.setVcallTypeProvider((com.torrovex.video.chat.giftanim.GiftAnimator.GiftAnimatorCallback) this);
            }
        }
    }

    public void initPraiseView() {
    }

    public void initGameView(View root, boolean isHost) {
    }

    public void initVelsaRa() {
    }

    public void initAudioBase(View root) {
    }

    /**
     * The room's host header (its layout's liveHostView) and official channel: a tap on an official
     * live's header asks for the channel's programme list, which the official presenter loads and shows;
     * an official live's host card (its layout's official_host_info_layout stub) shows the stream's host.
     * All end with the page (ON_DESTROY).
     */
    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLiveHostPresenter == null) {
            mLiveHostPresenter = HostPresenterProvider.createPresenter();
            mLiveHostPresenter.attach(view, this);
            getLifecycle().addObserver(mLiveHostPresenter);
            mLiveOfficialPresenter = OfficialPresenterProvider.createPresenter();
            mLiveOfficialPresenter.attach(view, this);
            getLifecycle().addObserver(mLiveOfficialPresenter);
            mLiveOfficialHostPresenter = OfficialHostPresenterProvider.createPresenter();
            mLiveOfficialHostPresenter.attach(view, this);
            getLifecycle().addObserver(mLiveOfficialHostPresenter);
        }
    }

    public void initMarquee() {
        if (mMarqueePresenter == null && mRootView != null) {
            mMarqueePresenter = MarqueePresenterProvider.createPresenter();
            mMarqueePresenter.attach(mRootView, this);
        }
    }

    public void initLuckyFentetra(View root) {
        if (mLuckyFentetraPresenter == null && root != null) {
            mLuckyFentetraPresenter = new LuckyFentetraPresenter();
            mLuckyFentetraPresenter.attach(root, this);
        }
    }

    /** A game-center entry that is a lucky plate opens the plate. */
    public void onLuckyFentetraShow(String plateId) {
        if (mLuckyFentetraPresenter != null) {
            mLuckyFentetraPresenter.showFentetra(plateId);
        }
    }

    /** After a recharge the lucky card entry is no longer offered. */
    public void hideLuckyCard() {
        if (mLuckyCardEntryView != null) {
            mLuckyCardEntryView.setVisibility(View.GONE);
        }
    }

    /** A game started from the game center plays in its H5 page. */
    public void openGameCenterH5Dialog(app.feed.model.RecommendItem item) {
        if (item != null) {
            openH5Dialog(item.getUrl(), true, false);
        }
    }

    /**
     * The room's treasure boxes: the lucky box that the gift panel and the game center open, and
     * the host's box with the room's sponsor list, which the room loads once it is set up.
     */
    public void initLuckyView(View root) {
        if (mLuckyTreasureBoxPresenter == null && root != null) {
            mLuckyTreasureBoxPresenter = LuckyTreasureBoxPresenterFactory.createPresenter();
            mLuckyTreasureBoxPresenter.attach(root, this);
            mCommonTreasureBoxPresenter = CommonTreasureBoxPresenterFactory.createPresenter();
            mCommonTreasureBoxPresenter.attach(root, this);
        }
    }

    /** The gold card's entry and task box, attached to the room's root view. */
    public com.torrovex.video.chat.presenter.goldcard.IGoldCardPresenter mGoldCardPresenter;

    /** The leaderboard bar over the room (rank, PK, pelmenia task line). */
    public com.torrovex.video.chat.presenter.rank.LearerBoardRankPresenter mLiveRankPresenter;

    public void initGoldCardView(View root) {
        if (mGoldCardPresenter == null && root != null) {
            com.torrovex.video.chat.presenter.goldcard.GoldCardPresenter presenter =
                    new com.torrovex.video.chat.presenter.goldcard.GoldCardPresenter();
            if (presenter.attach(root, this)) {
                mGoldCardPresenter = presenter;
            }
        }
    }

    public void initRankView(View root) {
        if (mLiveRankPresenter == null && root != null) {
            com.torrovex.video.chat.presenter.rank.LearerBoardRankPresenter rank =
                    new com.torrovex.video.chat.presenter.rank.LearerBoardRankPresenter();
            if (rank.attach(root, this)) {
                mLiveRankPresenter = rank;
                // The room's leaderboard (the host's own standing) shows as the config says.
                rank.setRankSwitch(com.app.util.configManager.LVConfigManager.configEnable.is_show_live_record);
            }
        }
    }

    public void initSpeakGuideView(View root) {
    }

    public void initActiveView() {
    }

    /**
     * Reports leaving the room with the gift counts the room's gift handler showed (first: shown,
     * second: queued).
     */
    public void reportLeaveRoom(android.util.Pair<Integer, Integer> giftSize) {
        if (giftSize != null) {
            com.ralviria.recordlib.service.util.LogHelper.d("ChatFraBase", "leave room " + sVid
                    + " gifts shown " + giftSize.first + ", queued " + giftSize.second);
        }
    }

    public void initShopLayout(View root, boolean isHost, View.OnClickListener listener) {
        if (root == null) return; // the replay's setVideoInfo comes before its view; onViewCreated binds it
        mShopLayout = root.findViewById(com.app.livesdk.R.id.chat_fra_btn_shop);
        if (mShopLayout != null) {
            mShopLayout.setOnClickListener(listener);
        }
    }

    public void shopLayoutClick(View v, boolean isReplay) {
    }

    public boolean checkPermission() {
        return true;
    }

    public List<View> getHeaderView() {
        List<View> views = new ArrayList<>();
        if (mRootView != null && mRootView.findViewById(com.app.livesdk.R.id.img_user_head) != null) {
            views.add(mRootView.findViewById(com.app.livesdk.R.id.img_user_head));
        }
        return views;
    }

    public void startWebGame() {
    }

    public void onDrawFinish() {
    }

    /** The room's like count as the IM layer reports it (replays of shop rooms show it). */
    public void setImLikeCount(com.torrovex.video.chat.msgcontent.LikeCountMsgContent messageContent) {
    }

    public void setImUnLikeCount(com.torrovex.video.chat.msgcontent.UnLikeCountMsgContent messageContent) {
    }

    public void doLevelUp(LetterSysMsgContent content) {
    }

    public void showUpLevelUser(RightsInfo rightsInfo) {
    }

    public void showUpLevelDialog(RightsInfo rightsInfo) {
        showUpLevelUser(rightsInfo);
    }

    /** A recharge prize letter shows its prize dialog on the room's screen. */
    public void onReceiveChargePrizeMsg(final ChargePrizeMsgContent msg) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive()) {
                    RechagePrizeDialog.create(getActivity(), msg).show();
                }
            }
        });
    }

    public void openH5LeaderBoard(boolean fromHeader) {
    }

    public void removeKeyboardObserver(View root) {
        if (keyboardManager != null) {
            keyboardManager.removeListener(null);
        }
    }

    public Rect getRectByUid(String uid, boolean needPaddingTop) {
        return null;
    }

    public Rect getNineUserPositionByUid(String uid, boolean transform) {
        return getNineUserPositionByUidReal(uid);
    }

    public Rect getNineUserPositionByUidReal(String uid) {
        return null;
    }

    public void resetUserCount(int watchCount, int likeCount, int shareCount) {
    }

    public void updateCommentCount(int count) {
    }

    // Coins of the room: the subclasses keep their counts from the gift balance.
    public void initKcoin(GiftBalance balance) {
    }

    public void updateExtraKcoin(int value) {
    }

    public void updateKcoin(int type, String diamond, String firstTopFansDiamond) {
    }

    public void callbackKcoin() {
    }

    public void requestAllData() {
    }

    public void userChatAction(String uid) {
    }

    public void showFullScreen() {
    }

    public void unShowFullScren() {
    }

    public void onFullScreenClicked(View v) {
    }

    public void onGiftClicked(GiftSelectedInfo selectedInfo, ConfigValues config) {
    }

    public void addChestToList(BonusMsgContent content) {
        if (chestManager != null) {
            chestManager.addBonus(content);
        }
    }

    public boolean canShowTreasureBoxDialog() {
        return !hasPopupShowing();
    }

    public void changeVideoVType(int vType) {
    }

    public boolean checkVideoInfo() {
        return mVideoInfo != null;
    }

    public boolean isShowGameRecommend() {
        return false;
    }

    public void showGiftForVcallUser(boolean hasFollowed, VCallUser toUser,
                                     BaseVcallControl.GiftVcallHostCallback callback) {
    }

    public void onAudioWebGameStateChange(AudioWebGameStateChangeMsgContent item) {
    }

    public void onChoseWorldMsgItem(GiftSession item) {
    }

    @Override
    public void onGuildChannelNextVideo(VideoDataInfo info) {
    }

    public void onPkSendGift() {
    }

    public void onReceiveAnchorLevelUp(AnchorLevelUpData model) {
    }

    public void onSendFreeDanmaku(GiftRoomInfo roomInfo) {
    }

    public void refreshGiftList() {
    }

    public void sendMsg(String content) {
    }

    public void setShareUVNum(int uvNum, boolean needRefreshUv) {
    }

    public void showAdminDialog(boolean isKicking, boolean isConfirmedAdmin) {
    }

    public void showCloseGuide() {
    }

    public void upVCallAudienceLevel(String userId, int level) {
    }

    // The replay and short-video player controls (ChatFraCommon).
    public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl) {
    }

    public void setAnchorView(View view) {
    }

    public void updateMediaController(int time, int duration) {
    }

    public void requestRefresh() {
    }

    public void syncChatroomNumbers(long startTime, long flamePkLiveId, long suggestFlag, int pkStatus, int flameStatus) {
    }

    public void show(int requestType) {
        show();
    }

    public void show() {
        showChatFra();
    }

    public boolean isShowing() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        setViewsEnabled(enabled);
    }

    public void onCommentLayoutBack() {
    }

    public void showOnce(View view) {
    }

    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    public boolean canShowGiftSound() {
        return true;
    }
}
