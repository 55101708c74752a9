/*
 * Runs one chat conversation screen. It takes the peer or group from the launching intent or the
 * saved state, tells MsgPresenter and the notification manager that the chat is open, builds the
 * title bar, the reversed message list and the input keyboard, and loads stored history in pages
 * of 30. onCreate must call applyTheme, initArguments, initTitle, initView and loadInitialData in
 * that order, because each step reads fields that the step before it set. Replies from the network
 * and the data store arrive in separate callback classes, which reach back into the activity
 * through the static xxxOf, setXxx and callXxx helpers. Group chats fetch group details; once a
 * group turns out to be a family group, the title is restyled, the audio seat grid starts and a
 * guide or upgrade dialog may show. onDestroy undoes the registrations with LetterDispatcher,
 * DataController and EventBus and releases audio.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.letter.chat.view.callback.KeyboardViewCallback;
import com.letter.chat.view.callback.GroupDataCallback;
import com.letter.chat.view.callback.AccountActionCallback;
import com.letter.chat.view.callback.AnimationEndListener;
import com.letter.chat.view.callback.GroupInfoCallback;
import com.letter.chat.view.callback.RejectedInfoCallback;
import com.letter.chat.view.callback.GiftSendCallback;
import com.letter.chat.view.callback.ChatSdkCallback;
import com.letter.chat.view.callback.UriHandlerTask;
import com.letter.chat.view.callback.LeaveConfirmClickListener;
import com.letter.chat.view.callback.LeaveCancelClickListener;
import com.letter.chat.view.callback.DialogDismissListener;
import com.letter.chat.view.callback.AsyncActionResultCallback;
import com.letter.chat.view.callback.AsyncHttpCallback;
import com.letter.chat.view.callback.ExitAnimationListener;
import com.letter.chat.view.callback.CameraPicThread;
import com.letter.chat.view.callback.StrangerReportCallback;
import com.letter.chat.view.callback.BlockadeDialogCallback;
import com.letter.chat.view.callback.LevelUpPostTask;
import com.letter.chat.view.callback.RefreshRunnable;
import com.letter.chat.view.callback.ChatDataCallback;
import com.letter.chat.view.callback.SwipeTouchListener;
import com.letter.chat.view.callback.ChatScrollListener;
import com.letter.chat.view.callback.ChatTouchCallback;
import com.letter.chat.view.callback.ChatItemCallback;
import com.letter.chat.view.callback.MessageSendCallback;
import com.letter.chat.view.callback.LetterTipClickListener;
import com.letter.chat.view.callback.MessageReceiveCallback;
import com.letter.chat.view.callback.AudioViewMoveCallback;
import com.letter.chat.view.callback.AdapterClickCallback;
import com.letter.chat.view.callback.SwipeRefreshListener;
import com.letter.chat.view.callback.FamilyGuideFlagCallback;
import com.letter.chat.view.callback.FamilyUpgradeCallback;
import com.letter.chat.view.callback.FamilyGuideCallback;
import com.letter.chat.view.callback.GroupPresenterCallback;
import com.letter.chat.view.callback.ChatUiHandler;
import com.letter.chat.view.callback.GroupVcallCallback;
import com.letter.chat.view.callback.GroupNorvoRiaCallback;
import com.letter.chat.view.callback.UserDataCallback;
import com.letter.chat.view.callback.AccountFollowCallback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.BaseTracerImpl;

import com.cmcm.chatview.R;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.event.RatingMsgEvent;
import com.app.game.match.GameMatchReporter;
import com.app.game.match.message.GameMatchMessage;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.Gallery.core.ImageSelectObservable;
import com.app.letter.Presenter.GroupMemberManager;
import com.app.letter.Presenter.GroupPresenter;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.Presenter.util.MessageConst;
import com.app.letter.data.DataControllCb;
import app.data.MsgStoreListener;
import com.app.letter.data.DataController;
import com.app.letter.data.DataDef;
import com.app.letter.data.DataUtil;
import com.app.letter.data.UserInfo;
import com.app.letter.message.CommonFlagMessage;
import com.app.letter.message.GroupInfoMessage;
import com.app.letter.message.PingLetterServerMessage;
import com.app.letter.message.RejectedInfoMessage;
import com.app.letter.message.ReportSendStrangerMessage;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.util.AmrAudioEngine;
import com.app.letter.util.AudioPlyerUtil;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.util.ChatSDKUtil;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.util.LetterUtil;
import com.app.letter.util.LetterUtilSDK;
import com.app.letter.vcall.GroupAudioVcallControl;
import com.app.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.app.letter.view.BO.ChatInfo;
import com.app.letter.view.BO.FamilyActContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.activity.MsgSetActivity;
import com.app.letter.view.dialog.LetterReminderDiaManager;
import com.app.view.AutoRtlImageView;
import com.app.letter.view.ui.FamilyGuideDialog;
import com.app.letter.view.ui.FamilyPrivilegeConfig;
import com.app.letter.view.ui.FamilyUpgradeDialog;
import com.app.live.audio.AudioLiveVcallControl;
import com.app.live.utils.DimenUtils;
import com.app.notification.NotifiShowManager;
import com.app.report.GroupReport;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.LevelUpDialogsManager;
import com.app.user.livestatus.presenter.LiveStatusPresenter;
import com.app.user.view.RoundImageView;
import com.app.util.CustomToast;
import com.app.util.LiveCommonReport;
import com.app.util.PermissionUtil;
import com.app.util.TextLineCacheWorkaround;
import com.app.view.PressAlphaImageView;
import com.app.view.ServerImageView;
import com.google.gson.JsonArray;
import com.live.security.util.MemoryDialog;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.LevelUpMsgBean;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import de.greenrobot.event.EventBus;

import io.linkv.message.VoiceMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for one conversation, picked by userInfo.userType: 1 is a private chat, 2 a system
 * chat, 4 a group chat, and type 3 is checked in a few places. userInfo must pass
 * isUserInfoValidated() before initTitle and initView run, because they read it without null
 * checks. The activity is also the CropHandler for photo cropping and the DataController.UserChangeListener
 * for the peer id.
 */
public class LetterChatAct extends BaseActivity implements View.OnClickListener, LetterChatAdapter.ILetterChatAdapterCallBack, DataController.UserChangeListener, CropHandler {

    /**
     * Number of live chat screens. onCreate adds one and onDestroy removes one, and onDestroy
     * clears the shared image selection only when the count falls back to zero, so another open
     * chat keeps the images picked in it.
     */
    public static int instanceCount;
    /**
     * Built in initView on top of mHandler and registered with LetterDispatcher; it sends this
     * chat's messages and hands received ones to the adapter. onDestroy unregisters it and
     * detaches its listener.
     */
    public LetterChatMessageHandler messageHandler;
    public UserInfo userInfo;
    /**
     * Map from user id to UserInfo for the people shown in this chat. initArguments seeds it with
     * the peer, and initView gives the same map object to the adapter, so entries added to it
     * later are seen there too.
     */
    public Map<String, UserInfo> userCache = new HashMap<>();

    public ImageView leftImageView;
    public PressAlphaImageView setupButton;
    public ImageView mAnchorView;
    public View closeIcon;
    public TextView mTitleView;
    public TextView dialogTitleView;
    public AutoRtlImageView groupLeftImage;
    public TextView groupTitleView;
    public TextView groupNumView;
    public ServerImageView groupLevelImage;
    public PressAlphaImageView groupSetupButton;
    public PressAlphaImageView groupViewOperateButton;
    public View groupTitleRoot;
    public LinearLayout chat_audio_recod;
    public LinearLayout chat_audio_release;
    public LinearLayout chat_audio_longtime;
    public TextView t_chat_audio_time;
    public LetterAudioLightView v_show_audio_light;
    public LinearLayout atMeLayout;

    public ViewGroup mRootView;
    public View topBlackLayout;
    public ViewGroup letterBgView;

    /**
     * Set by onRelationChanged when a type 3 peer's follow state turns to room mode A. The next
     * onResume removes the adapter's first item and clears the flag.
     */
    public boolean needsRefresh = false;

    /**
     * Unread count carried into this chat. reportMessageClick reports click type 1 when it is zero
     * or less. onStop adds it to the adapter's message count for the total report and then resets
     * it to zero.
     */
    public int unreadCount;

    /**
     * Set by the chat adapter: liveShareFlag is 1 once a live-share row shows its "online" button,
     * lastReportedKid 2 once a shared live or replay was opened from the chat.
     */
    public int liveShareFlag;
    public int lastReportedKid;

    /**
     * Dismissed and set to null by dismiss(), which onDestroy also calls.
     */
    public PopupWindow mPopupWindow;

    public SwipeRefreshLayout refreshLayout;
    public LetterChatRecyclerView chatRecyclerView;
    public LetterChatAdapter chatAdapter;
    /**
     * Becomes true when loadMessages sends a query. While it is true, further loadMessages calls
     * only stop the refresh spinner, so pull-to-refresh cannot start a second, overlapping page
     * query.
     */
    public boolean isLoading = false;
    /**
     * Cleared by applyMessagePage once a page arrives empty or with no list at all.
     */
    public boolean hasMore = true;

    /**
     * Set true by refreshMessages and false by disableLoad; both then call loadMessages.
     */
    public boolean isLoadAllowed = true;

    /**
     * Read from the msg_chat_theme extra in applyTheme. Only the value 1 switches to the dialog
     * look, so any other value behaves like 0.
     */
    public int mTheme = 0; // 0代表activity，1代表dialog
    public LevelUpDialogsManager levelUpManager;

    /**
     * Whether the group audio seat grid is expanded. It starts expanded, and setGroupViewOpen
     * flips it only while the grid exists.
     */
    public boolean isGroupViewOpen = true;
    /**
     * Turned on once, the first time applyGroupDetail receives a group of type 1. The one-time
     * family restyling and audio start run only while it is still false.
     */
    public boolean isFamilyGroup;
    /**
     * Mirrors the prime flag (value 1) of the latest group detail from applyGroupDetail or from
     * request 203. While it is true, every onResume calls requestGroupDetailOnce.
     */
    public boolean hasPrime;
    /**
     * Set through setPendingPrimeRefresh. refreshPendingPrime consumes it and asks for the group
     * detail only if hasPrime is also true.
     */
    public boolean pendingPrimeRefresh;
    /**
     * One-shot guard for requestGroupDetailOnce. It is set before the request goes out, and only
     * setGroupInfoRequested can clear it so that another request is allowed.
     */
    public boolean groupInfoRequested;

    public LiveStatusPresenter liveStatusPresenter = null;

    /**
     * 175 dp converted to pixels once, when the activity object is created.
     */
    public int maxPanelHeight = DimenUtils.dp2px(175.0F);

    public View chatHostLiveLayout;
    public LinearLayout liveLayout;
    public PressAlphaImageView kingdomTaskButton;
    public View userListLayout;
    public RoundImageView chatAtMeAvatar;
    public RoundImageView chatLiveAvatar;
    public RoundImageView watcherAvatar1;
    public RoundImageView watcherAvatar2;
    public RoundImageView watcherAvatar3;

    /**
     * Reported when a group chat is destroyed, but only when it is non-zero.
     */
    public int familyId = 0;
    public int groupLevel = 0;

    /**
     * Kept for the callback classes (msgSequenceOf/setMsgSequence).
     */
    public int msgSequence = 0;

    /**
     * Confirmation shown before leaving a group audio beam. dismissLeaveDialog cancels and clears
     * it, and onDestroy calls that.
     */
    public MyAlertDialog leaveDialog;

    /**
     * Set up in initArguments with cropping disabled and compression on, then handed to the crop
     * library through getCropParams.
     */
    public CropParams cropParams;

    /**
     * Passed to the settings screen by openSettings. The result of request 11 updates it and also
     * copies it into mChatInfo.
     */
    public boolean isTransOpen = false;

    /**
     * True until the first onResume finishes. The family upgrade check in onResume runs only on
     * later resumes.
     */
    public boolean isFirstResume = true;
    /**
     * Where the chat was opened from, read from the msg_chat_from extra or from the saved state.
     * The value 6 opens the tools menu in initView. The value is sent as the source of several
     * reports, and reportVipService maps 7, 8 and 1 to 1, 2 and 3.
     */
    public int chatFrom;

    public GroupAudioVcallControl groupAudioControl;

    /**
     * Filled by collectChatTexts from the latest 20 messages as JSON arrays: atMeJson holds remote
     * image paths, giftsJson holds video URLs and textJson holds message texts. All three are
     * passed to the group info and settings screens.
     */
    public String atMeJson = "";
    public String giftsJson = "";
    public String textJson = "";

    /**
     * When non-null, refreshTitleHeader adds the adapter's header item before filling in the user.
     */
    public String desc;
    /**
     * Stored through setAtMeList; refreshTitleHeader passes it to the adapter whenever it is set.
     */
    public List<GroupDetailBo.AtMeInfo> atMeList;
    /**
     * Set by the callbacks through setChatInfo. A private chat cannot open settings until it is
     * set.
     */
    public ChatInfo mChatInfo;
    /**
     * Both dialogs are kept so that showFamilyUpgrade can tell whether either one is still showing
     * and postpone the upgrade if so.
     */
    public FamilyGuideDialog guideDialog;
    public FamilyUpgradeDialog upgradeDialog;
    public boolean autoScroll = true;
    /**
     * loadInitialData adds the peer's id and passes this list to queryMessagesByIdsWeak.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * The stored-message query gets this callback only through a WeakReference, so this field is
     * what keeps it reachable. onDestroy sets it to null.
     */
    public DataControllCb groupCallback = new GroupDataCallback(this);
    public int outWidth = 0;
    public int outHeight = 0;

    /**
     * EventBus delivers this on the main thread. Only video info of type 2 is sent into the chat;
     * sendVideoInfo then picks the message type for a private or a group chat.
     */
    public void onEventMainThread(NormalVidInfo info) {
        if (info != null && info.type == 2) {
            sendVideoInfo(info);
        }
    }

    /**
     * Event posted by onCreate carrying the posting screen's hashCode. Each chat screen that
     * receives one with a different hash finishes, so opening a new chat closes older chat screens
     * that are still registered.
     */
    public static class LetterChatSingle {
        public int ownerHash;

        public LetterChatSingle(int ownerHash) {
            this.ownerHash = ownerHash;
        }
    }

    /**
     * The static helpers from here on let the callback classes reach into this activity: each
     * xxxOf reads a field, each setXxx stores a value and returns it unchanged, and each callXxx
     * runs a method.
     */
    public static RoundImageView chatLiveAvatarOf(LetterChatAct act) {
        return act.chatLiveAvatar;
    }

    public static TextView audioTimeViewOf(LetterChatAct act) {
        return act.t_chat_audio_time;
    }

    public static Map userCacheOf(LetterChatAct act) {
        return act.userCache;
    }

    public static LetterChatRecyclerView recyclerViewOf(LetterChatAct act) {
        return act.chatRecyclerView;
    }

    public static boolean hasPrimeOf(LetterChatAct act) {
        return act.hasPrime;
    }

    public static List atMeListOf(LetterChatAct act) {
        return act.atMeList;
    }

    public static GroupAudioVcallControl groupAudioControlOf(LetterChatAct act) {
        return act.groupAudioControl;
    }

    public static boolean autoScrollOf(LetterChatAct act) {
        return act.autoScroll;
    }

    public static LetterChatMessageHandler messageHandlerOf(LetterChatAct act) {
        return act.messageHandler;
    }

    public static ArrayList selectedIdsOf(LetterChatAct act) {
        return act.selectedIds;
    }

    public static void callShowGiftDialog(LetterChatAct act) {
        act.showGiftDialog();
    }

    public static View hostLiveLayoutOf(LetterChatAct act) {
        return act.chatHostLiveLayout;
    }

    public static ClipboardManager clipboardOf(LetterChatAct act) {
        return act.clipboardManager;
    }

    public static LinearLayout liveLayoutOf(LetterChatAct act) {
        return act.liveLayout;
    }

    public static View userListLayoutOf(LetterChatAct act) {
        return act.userListLayout;
    }

    public static RoundImageView watcherAvatar1Of(LetterChatAct act) {
        return act.watcherAvatar1;
    }

    public static RoundImageView watcherAvatar2Of(LetterChatAct act) {
        return act.watcherAvatar2;
    }

    public static RoundImageView watcherAvatar3Of(LetterChatAct act) {
        return act.watcherAvatar3;
    }

    public static ClipboardManager callGetClipboard(LetterChatAct act) {
        return act.getSystemClipboardInstance();
    }

    public static UserInfo userInfoOf(LetterChatAct act) {
        return act.userInfo;
    }

    public static void callCloseWithAnim(LetterChatAct act) {
        act.closeWithAnim();
    }

    public static ViewGroup rootViewOf(LetterChatAct act) {
        return act.mRootView;
    }

    public static void callDismiss(LetterChatAct act) {
        act.dismiss();
    }

    public static Handler baseHandlerOf(LetterChatAct act) {
        return act.mBaseHandler;
    }

    public static ChatInfo chatInfoOf(LetterChatAct act) {
        return act.mChatInfo;
    }

    public static int msgSequenceOf(LetterChatAct act) {
        return act.msgSequence;
    }

    public static boolean callIsAudioVcallRunning(LetterChatAct act) {
        return act.isAudioVcallRunning();
    }

    public static int groupLevelOf(LetterChatAct act) {
        return act.groupLevel;
    }

    public static boolean isRecordingOf(LetterChatAct act) {
        return act.isRecording;
    }

    public static LinearLayout audioRecordViewOf(LetterChatAct act) {
        return act.chat_audio_recod;
    }

    public static LinearLayout audioReleaseViewOf(LetterChatAct act) {
        return act.chat_audio_release;
    }

    public static LinearLayout audioLongTimeViewOf(LetterChatAct act) {
        return act.chat_audio_longtime;
    }

    public static ViewGroup letterBgViewOf(LetterChatAct act) {
        return act.letterBgView;
    }

    public static AmrAudioEngine amrEngineOf(LetterChatAct act) {
        return act.amrEngine;
    }

    public static LetterAudioLightView audioLightViewOf(LetterChatAct act) {
        return act.v_show_audio_light;
    }

    public static LetterChatKeyboardView keyboardViewOf(LetterChatAct act) {
        return act.keyboardView;
    }

    public static File cameraFileOf(LetterChatAct act) {
        return act.cameraFile;
    }

    public static LetterChatAudioSendView.AudioViewMoveListener audioMoveListenerOf(LetterChatAct act) {
        return act.audioMoveListener;
    }

    public static boolean callIsUserInfoValidated(LetterChatAct act) {
        return act.isUserInfoValidated();
    }

    public static void callRequestGroupMembers(LetterChatAct act) {
        act.requestGroupMembers();
    }

    public static boolean isFamilyGroupOf(LetterChatAct act) {
        return act.isFamilyGroup;
    }

    public static void callRequestGroupDetailOnce(LetterChatAct act) {
        act.requestGroupDetailOnce();
    }

    public static LetterTipBuilder.TipActionListener tipClickListenerOf(LetterChatAct act) {
        return act.tipClickListener;
    }

    /**
     * Returns mBaseHandler, the same handler as baseHandlerOf, not mHandler.
     */
    public static Handler mainHandlerOf(LetterChatAct act) {
        return act.mBaseHandler;
    }

    public static void callRequestRejectedStatus(LetterChatAct act) {
        act.requestRejectedStatus();
    }

    public static void callRefreshTitleHeader(LetterChatAct act) {
        act.refreshTitleHeader();
    }

    public static ChatInfo setChatInfo(LetterChatAct act, ChatInfo chatInfo) {
        act.mChatInfo = chatInfo;
        return chatInfo;
    }

    public static int setGroupLevel(LetterChatAct act, int groupLevel) {
        act.groupLevel = groupLevel;
        return groupLevel;
    }

    public static void callUpdateLevelInExtra(LetterChatAct act, int level) {
        act.updateLevelInExtra(level);
    }

    public static boolean setGroupInfoRequested(LetterChatAct act, boolean requested) {
        act.groupInfoRequested = requested;
        return requested;
    }

    public static void callUpdateSetupButton(LetterChatAct act, boolean isBlocked) {
        act.updateSetupButton(isBlocked);
    }

    public static void callSetLiveStatus(LetterChatAct act, boolean isAddLiveStatus) {
        act.setLiveStatus(isAddLiveStatus);
    }

    public static boolean setTransOpen(LetterChatAct act, boolean isTransOpen) {
        act.isTransOpen = isTransOpen;
        return isTransOpen;
    }

    public static boolean setAutoScroll(LetterChatAct act, boolean autoScroll) {
        act.autoScroll = autoScroll;
        return autoScroll;
    }

    public static boolean setPendingPrimeRefresh(LetterChatAct act, boolean pending) {
        act.pendingPrimeRefresh = pending;
        return pending;
    }

    public static void callUpdateTopBlackLayout(LetterChatAct act, boolean hide) {
        act.updateTopBlackLayout(hide);
    }

    public static int setMsgSequence(LetterChatAct act, int msgSequence) {
        act.msgSequence = msgSequence;
        return msgSequence;
    }

    public static void callShowBlockadeDialog(LetterChatAct act, boolean show) {
        act.showBlockadeDialog(show);
    }

    public static void callSetKingdomRedVisible(LetterChatAct act, boolean visible) {
        act.setKingdomRedVisible(visible);
    }

    public static void callReportMessageClick(LetterChatAct act, int unReadCount) {
        act.reportMessageClick(unReadCount);
    }

    public static boolean setRecording(LetterChatAct act, boolean isRecording) {
        act.isRecording = isRecording;
        return isRecording;
    }

    public static void callFollowUser(LetterChatAct act, String userId) {
        act.followUser(userId);
    }

    public static AmrAudioEngine setAmrEngine(LetterChatAct act, AmrAudioEngine amrEngine) {
        act.amrEngine = amrEngine;
        return amrEngine;
    }

    public static File setCameraFile(LetterChatAct act, File cameraFile) {
        act.cameraFile = cameraFile;
        return cameraFile;
    }

    public static void callApplyMessagePage(LetterChatAct act, Message message, int position, boolean isFirstPage) {
        act.applyMessagePage(message, position, isFirstPage);
    }

    public static String setDesc(LetterChatAct act, String desc) {
        act.desc = desc;
        return desc;
    }

    public static void callApplyGroupDetail(LetterChatAct act, GroupDetailBo bo) {
        act.applyGroupDetail(bo);
    }

    public static Map setUserCache(LetterChatAct act, Map map) {
        act.userCache = map;
        return map;
    }

    public static void callShowFamilyGuideDialog(LetterChatAct act, String title, String content, int level) {
        act.showFamilyGuideDialog(title, content, level);
    }

    public static List setAtMeList(LetterChatAct act, List atMeList) {
        act.atMeList = atMeList;
        return atMeList;
    }

    public static ClipboardManager setClipboard(LetterChatAct act, ClipboardManager clipboardManager) {
        act.clipboardManager = clipboardManager;
        return clipboardManager;
    }

    public static UserInfo setUserInfo(LetterChatAct act, UserInfo info) {
        act.userInfo = info;
        return info;
    }

    public static void callReportClearMessageClick(LetterChatAct act, int click, int msgType, int clickType, int actType) {
        act.reportClearMessageClick(click, msgType, clickType, actType);
    }

    /**
     * Both level helpers pass the string unchanged to LetterUtil.getPmessage_re, so they give the
     * same result for the same input. reportMessageShow calls the second one with the peer's user
     * id.
     */
    public static int getLetterLevel(String strLevel) {
        return LetterUtil.getPmessage_re(strLevel);
    }

    public static int getLetterLevelFromId(String strLevel) {
        return LetterUtil.getPmessage_re(strLevel);
    }

    /**
     * Report key for the kind of chat. In a system chat (type 2), the id "1" gives 1 and three
     * further fixed ids give 4, 6 and 5; any other system id stays -1. A private chat (type 1)
     * gives 2 when the follow status is room mode A and 3 otherwise, and every other type gives
     * -1. A null userInfo, or a system chat with a null userId, throws NullPointerException.
     */
    public static int getUserTypeKey(UserInfo userInfo) {
        int key = -1;
        if (userInfo.userType == 2) {
            switch (userInfo.userId) {
                case "1":
                    key = 1;
                    break;
                case "790643910363185152":
                    key = 4;
                    break;
                case "790648249609879552":
                    key = 6;
                    break;
                case "790647015033274368":
                    key = 5;
                    break;
                default:
                    break;
            }
        } else if (userInfo.userType == 1) {
            key = AccountInfo.isRoomModeA(userInfo.followStatus) ? 2 : 3;
        }
        return key;
    }

    /**
     * Same mapping as getUserTypeKey, except that id "1" gives 0 and the private-chat values are 1
     * and 2 instead of 2 and 3. The ids that give 4, 5 and 6 are unchanged.
     */
    public static int getUserTypeKeyAlt(UserInfo userInfo) {
        int key = -1;
        if (userInfo.userType == 2) {
            switch (userInfo.userId) {
                case "1":
                    key = 0;
                    break;
                case "790643910363185152":
                    key = 4;
                    break;
                case "790648249609879552":
                    key = 6;
                    break;
                case "790647015033274368":
                    key = 5;
                    break;
                default:
                    break;
            }
        } else if (userInfo.userType == 1) {
            key = AccountInfo.isRoomModeA(userInfo.followStatus) ? 1 : 2;
        }
        return key;
    }

    /**
     * Returns -1 when the user fails isUserInfoValidated, so callers never read the type of a
     * missing user.
     */
    public int getChatType() {
        return isUserInfoValidated() ? userInfo.userType : -1;
    }

    /**
     * Must run before setContentView, as onCreate does, because a theme set after the views are
     * inflated does not restyle them.
     */
    public final void applyTheme() {
        mTheme = getIntent().getIntExtra("msg_chat_theme", 0);
        if (mTheme == 1) {
            setTheme(R.style.DialogActivityTheme);
        }
    }

    /**
     * Reads the chat partner from the intent first and, when that one fails validation, from the
     * saved state. With no saved state it returns at once, before any registration or request;
     * when the saved user is also invalid it finishes the screen. On success it tells MsgPresenter
     * which chat is entered, starts the requests for the chat type, clears this chat's
     * notifications and pings the letter server.
     */
    public final void initArguments(final Bundle savedInstanceState) {
        liveStatusPresenter = new LiveStatusPresenter();
        cropParams = new CropParams(ApplicationDelegate.getApplication(), "", "ChatPhotoCropper");
        cropParams.folderName = "ChatPhotoCropper";
        cropParams.enable = false;
        cropParams.compress = true;
        Intent intent = getIntent();
        chatFrom = intent.getIntExtra("msg_chat_from", 0);
        Log.e("letterChatAct", "init mForm:" + chatFrom);
        if (intent != null) {
            userInfo = (UserInfo) intent.getParcelableExtra("msg_user_info");
            if (!isUserInfoValidated()) {
                if (userInfo != null) {
                    Log.e("letterChatAct", "!isUserInfoIsValidated  id:" + userInfo.userId + " name:" + userInfo.userNickName);
                } else {
                    Log.e("letterChatAct", "mHostInfo is null");
                }
                if (savedInstanceState == null) {
                    return;
                }
                chatFrom = savedInstanceState.getInt("msg_chat_from", 0);
                userInfo = (UserInfo) savedInstanceState.getParcelable("msg_user_info");
                if (!isUserInfoValidated()) {
                    Log.e("letterChatAct", "!isUserInfoIsValidated  mForm:" + chatFrom);
                    finish();
                    return;
                }
            }
        }

        // Fills userCache from userInfo through LetterUtil.initChatMapUserInfos, before initView
        // hands the map to the adapter.
        LetterUtil.initChatMapUserInfos(userCache, userInfo);
        if (userInfo != null) {
            // A system chat only enters the chat and clears its pending reminder dialog. A private
            // chat also loads the chat info, the peer's account and the rejected status. A group
            // chat fetches the member list and the group's own user record.
            if (userInfo.userType == 2) {
                MsgPresenter.getInstance().enterSysChat(userInfo.userId);
                LetterReminderDiaManager.clearLetterDialogInfo(userInfo.userId);
            } else if (userInfo.userType == 1) {
                MsgPresenter.getInstance().enterUserChat(userInfo.userId);
                MsgPresenter.getInstance().loadUserChatInfo(userInfo.userId);
                requestAccountInfo();
                requestRejectedStatus(); // the chat's relation state and first-letter gift
            } else if (userInfo.userType == 4) {
                MsgPresenter.getInstance().enterGroupChat(userInfo.userId);
                requestGroupMembers();

                // onDestroy nulls the groupDataCallback field.
                DataController.getInstance().queryUserInfo(userInfo.userId, 4, groupDataCallback);
                new BaseTracerImpl("kewl_fam015").putInt("source", chatFrom).report();
            }

            // Registers this activity for changes to the peer's id, in private chats only.
            // onDestroy calls removeListener.
            if (userInfo.userType == 1) {
                List<String> pending = new ArrayList<>();
                pending.add(userInfo.userId);
                DataController.getInstance().addListener(this, pending);
            }

            // Notification category passed with the user id to NotifiShowManager.clear: 1 for a
            // system chat, 4 for a group chat and 2 for any other type.
            int from = 2;
            switch (userInfo.userType) {
                case 2:
                    from = 1;
                    break;
                case 4:
                    from = 4;
                    break;
                default:
                    break;
            }
            MsgPresenter.getInstance().refreshUnread();

            NotifiShowManager.getInstance().clear(from,
                    userInfo.userId);
            // A ping to the letter server URL goes out each time a chat opens with a valid user.
            PingLetterServerMessage message = new PingLetterServerMessage(
                    PingLetterServerMessage.URL_LETTER);
            HttpManager.getInstance().send(message);
        }
    }

    /**
     * Binds the private-chat title bar. A system chat gets its fixed title from MessageConst and
     * no anchor button. In the dialog theme, the close icon plays the dialog close transition and
     * then calls closeWithAnim, the same path the back key takes.
     */
    public final void initTitle() {
        leftImageView = (ImageView) findViewById(R.id.img_left);
        leftImageView.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.title_left);
        mTitleView.setOnClickListener(this);
        mAnchorView = (ImageView) findViewById(R.id.letter_chat_anchor);
        mAnchorView.setOnClickListener(this);
        setupButton = (PressAlphaImageView) findViewById(R.id.letter_chat_setup);
        setupButton.setOnClickListener(this);

        dialogTitleView = (TextView) findViewById(R.id.title_left_dialog);
        closeIcon = findViewById(R.id.close_icon);

        if (userInfo.userType == 2) {
            mTitleView.setText(MessageConst.getSysTitleResId(userInfo.userId));
            mAnchorView.setVisibility(View.GONE);
        }
        if (mTheme == 1) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overridePendingTransition(R.anim.dialog_activity_open, R.anim.dialog_activity_close);
                    closeWithAnim();
                }
            });
        }
    }

    /**
     * Shows exactly one of the three title layouts: the dialog title in the dialog theme,
     * otherwise the group title for type 4 or the private title for any other type. The group
     * title views are looked up only for type 4 outside the dialog theme and stay null in every
     * other case. The method then builds the list, the keyboard and the message handler and wires
     * them together.
     */
    public final void initView() {
        if (mTheme == 1) {
            findViewById(R.id.chat_private_title_layout).setVisibility(View.GONE);
            findViewById(R.id.chat_group_title_layout).setVisibility(View.GONE);
            findViewById(R.id.chat_dialog_title_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.chat_dialog_title_layout).setVisibility(View.GONE);
            if (userInfo.userType == 4) {
                findViewById(R.id.chat_private_title_layout).setVisibility(View.GONE);
                findViewById(R.id.chat_group_title_layout).setVisibility(View.VISIBLE);

                groupTitleView = (TextView) findViewById(R.id.title_left_group);
                groupNumView = (TextView) findViewById(R.id.title_left_group_num);
                groupTitleView.setOnClickListener(this);
                groupNumView.setOnClickListener(this);

                groupLevelImage = (ServerImageView) findViewById(R.id.img_level);

                groupSetupButton = (PressAlphaImageView) findViewById(R.id.letter_chat_group_setup);
                groupSetupButton.setOnClickListener(this);
                groupLeftImage = (AutoRtlImageView) findViewById(R.id.img_left_group);
                groupLeftImage.setOnClickListener(this);
                groupTitleRoot = findViewById(R.id.rl_group_title_root);

                groupViewOperateButton = (PressAlphaImageView) findViewById(R.id.iv_group_view_operate);
                groupViewOperateButton.setOnClickListener(this);
                groupViewOperateButton.setVisibility(View.GONE);

                // The kingdom task button starts hidden. applyGroupDetail and request 203 show it
                // for family and prime groups.
                initKingdomTask(View.GONE);
            } else {
                findViewById(R.id.chat_private_title_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.chat_group_title_layout).setVisibility(View.GONE);
            }
        }
        letterBgView = (ViewGroup) findViewById(R.id.letter_bg_view);
        topBlackLayout = findViewById(R.id.letter_top_black_layout);
        mRootView = (ViewGroup) findViewById(R.id.ll_letter_root);

        atMeLayout = (LinearLayout) findViewById(R.id.chat_at_me_layout);
        atMeLayout.setOnClickListener(this);

        chatAtMeAvatar = (RoundImageView) findViewById(R.id.chat_at_me_avatar);

        liveLayout = (LinearLayout) findViewById(R.id.chat_live_layout);
        userListLayout = findViewById(R.id.layout_user_list);

        watcherAvatar1 = (RoundImageView) findViewById(R.id.img_watcher_1);
        watcherAvatar2 = (RoundImageView) findViewById(R.id.img_watcher_2);
        watcherAvatar3 = (RoundImageView) findViewById(R.id.img_watcher_3);

        chatHostLiveLayout = findViewById(R.id.chat_host_live_layout);
        chatLiveAvatar = (RoundImageView) findViewById(R.id.chat_live_avatar);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        refreshLayout.setOnTouchListener(new SwipeTouchListener(this));
        refreshLayout.setOnClickListener(this);

        chatRecyclerView = (LetterChatRecyclerView) findViewById(R.id.chat_listview);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加recyclerview滚动监听
        chatRecyclerView.addOnScrollListener(new ChatScrollListener(this));
        chatRecyclerView.setOnTouchEventCallBack(new ChatTouchCallback(this));

        // With reverse layout, adapter position 0 is drawn at the bottom and later positions stack
        // upward. With stackFromEnd false, the reversed list stays anchored to the bottom edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(false);
        chatRecyclerView.setLayoutManager(linearLayoutManager);

        keyboardView = (LetterChatKeyboardView) findViewById(R.id.chat_msg_input_box);
        keyboardView.setILetterChatKeyboardViewCallBack(keyboardCallback);
        keyboardView.setUserInfo(userInfo);
        keyboardView.setHandler(mHandler);
        keyboardView.initMediaPicker();
        keyboardView.setDefaultKeyboard(userInfo);
        // A system chat gets no input box; every other type shows it.
        if (userInfo.userType == 2) {
            keyboardView.setVisibility(View.GONE);
        } else {
            keyboardView.setVisibility(View.VISIBLE);
        }

        chat_audio_recod = (LinearLayout) findViewById(R.id.chat_audio_recod);
        chat_audio_release = (LinearLayout) findViewById(R.id.chat_audio_release);
        chat_audio_longtime = (LinearLayout) findViewById(R.id.chat_audio_longtime);
        t_chat_audio_time = (TextView) findViewById(R.id.t_chat_audio_time);
        v_show_audio_light = (LetterAudioLightView) findViewById(R.id.v_show_audio_light);
        // audioMoveListener receives move events from the audio send view. The record, release and
        // long-time views bound above reach the callback through the static accessors.
        keyboardView.getLetterChatAudioSendView().setAudioViewMoveListener(audioMoveListener);

        // The handler must exist before the adapter, which takes it in its constructor. The
        // adapter is then set as the handler's message listener, so incoming messages reach the
        // list.
        messageHandler = new LetterChatMessageHandler(mHandler);
        LetterDispatcher.getDefault().register(messageHandler, true);
        chatAdapter = new LetterChatAdapter(this, userInfo.userType, userInfo.userId, messageHandler, chatRecyclerView);
        chatAdapter.setCallBack(this);
        chatAdapter.setUserInfoMap(userCache); // the chat's users, as the stored pages fill them
        chatAdapter.setChatActionListener(new ChatItemCallback(this));
        chatRecyclerView.setAdapter(chatAdapter);
        messageHandler.setUserId(userInfo.userId);
        messageHandler.setHandlerMsgListener(chatAdapter);
        messageHandler.setmGroupUpdateListener(new MessageSendCallback(this));
        messageHandler.setLevelUpListener(new MessageReceiveCallback(this));
        chatAdapter.setHeaderListener(new AdapterClickCallback(this));

        // Entry source 6 opens the screen with the tools menu already showing.
        if (chatFrom == 6) {
            keyboardView.showToolsMenu();
        }
    }

    /**
     * Looks up the kingdom task button and shows or hides it. A report is sent only when the
     * button is made visible for a known user.
     */
    public final void initKingdomTask(int kingdomTaskVisibility) {
        kingdomTaskButton = (PressAlphaImageView) findViewById(R.id.iv_kingdom_task);
        kingdomTaskButton.setOnClickListener(this);
        kingdomTaskButton.setVisibility(kingdomTaskVisibility);
        if (kingdomTaskVisibility == View.VISIBLE) {
            if (userInfo != null) {
                LiveCommonReport.reportKewlFamTask(userInfo.userId, 1, 1);
            }
        }
    }

    /**
     * The set-up calls below run in a fixed order: the theme before the layout, the arguments
     * before the title and views that read userInfo, and the views before loadInitialData, which
     * uses the adapter and the message handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
        setContentView(R.layout.act_letter_chat);
        instanceCount++;

        initArguments(savedInstanceState);
        initTitle();
        initView();
        loadInitialData();
        // A chat opened with a red packet (startChatWithRedpkt) sends its received message, as a
        // family chat does for the red packet handed back to it (request 206).
        String redPacketId = getIntent().getStringExtra("redpkt_id");
        // The savedInstanceState check keeps a recreated screen from sending the
        // received-red-packet message a second time.
        if (savedInstanceState == null && !TextUtils.isEmpty(redPacketId) && userInfo != null
                && keyboardView != null && messageHandler != null) {
            sendRedPacketReceived(redPacketId);
        }

        levelUpManager = new LevelUpDialogsManager(this, new ExclusiveDialogBaseManager.ExclusiveDialogLock(), null);

        // Subscribes this instance to EventBus; onDestroy unsubscribes. Registering
        // first means this instance also receives its own LetterChatSingle event, which it
        // ignores.
        EventBus.getDefault().register(this);
        // Every other chat screen registered on the bus receives this hash, sees that it is not
        // its own and finishes.
        EventBus.getDefault().post(new LetterChatSingle(hashCode()));

        isFirstResume = true;

        // Start enter animation
        playEntranceAnimation();
    }

    /**
     * GroupInfoCallback receives the reply. Callbacks can ask again through
     * callRequestGroupMembers.
     */
    public final void requestGroupMembers() {
        GroupInfoMessage message = new GroupInfoMessage(userInfo.userId, new GroupInfoCallback(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * Opens the peer's anchor page through the chat interface, except while the broadcast screen
     * is open.
     */
    public final void startPrivateChat() {
        if (isFamilyOwner())
            return;
        ChatSDKUtil.getInstance().getChatInterface().launchAnchorAct(this, userInfo.userId, 0, true);
    }

    /**
     * AccountActionCallback receives the peer's anchor info.
     */
    public final void requestAccountInfo() {
        AccountActionUtil.queryAnchorInfo(userInfo.userId, new AccountActionCallback(this), null);
    }

    /**
     * Fills the title, loads the first history page through resetUnreadState, then asks the store
     * for this chat's stored messages; groupCallback receives that answer.
     */
    public final void loadInitialData() {
        refreshTitleHeader();
        resetUnreadState();
        selectedIds.add(userInfo.userId);
        DataController.getInstance().queryMessagesByIdsWeak(userInfo.userType, selectedIds,
                new WeakReference<MsgStoreListener>(groupCallback));
    }

    /**
     * Valid means non-null, with a non-empty userId and a type that DataDef.isUserTypeValidated accepts.
     */
    public final boolean isUserInfoValidated() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.userId) && DataDef.isUserTypeValidated(userInfo.userType);
    }

    /**
     * Pushes userInfo into the adapter and the message handler, then writes the title for the chat
     * type; type 3 and any other type leave the title alone. For a group, the name is written only
     * when it is non-empty and the member count only when it is non-zero, so a zero count keeps
     * the earlier text. The anchor button is invisible while the broadcast screen is open, and
     * every call ends with a click report for the current unreadCount.
     */
    public final void refreshTitleHeader() {
        LogHelper.d(DataUtil.TAG, "letter user info : " + (userInfo != null ? userInfo.toString() : ""));
        if (desc != null) {
            chatAdapter.addHeaderItem();
        }
        chatAdapter.setUserInfo(userInfo);
        if (atMeList != null) {
            chatAdapter.setAtMeList(atMeList);
        }
        messageHandler.setUserInfo(userInfo);
        messageHandler.setUserId(userInfo.userId);
        if (userInfo.userType == 2) {
            mTitleView.setText(MessageConst.getSysTitleResId(userInfo.userId));
            dialogTitleView.setText(MessageConst.getSysTitleResId(userInfo.userId));
        } else if (userInfo.userType == 1) {
            mTitleView.setText(userInfo.userNickName);
            dialogTitleView.setText(userInfo.userNickName);
            if (!isFamilyOwner()) {
                mAnchorView.setVisibility(View.VISIBLE);
            } else {
                mAnchorView.setVisibility(View.INVISIBLE);
            }
        } else if (userInfo.userType == 4) {
            if (!TextUtils.isEmpty(userInfo.userNickName)) {
                final String name = userInfo.userNickName;
                groupTitleView.setText(name);
                groupTitleView.setVisibility(View.VISIBLE);
                if (userInfo.memberCount != 0) {
                    groupNumView.setText(" (" + userInfo.memberCount + ")");
                }
            }
            if (!isFamilyOwner()) {
                mAnchorView.setVisibility(View.VISIBLE);
            } else {
                mAnchorView.setVisibility(View.INVISIBLE);
            }
        }

        reportMessageClick(unreadCount);
    }

    /**
     * Runs only for service chats (isSer). The entry source is mapped 7 to 1, 8 to 2 and 1 to 3,
     * and any other source to 0; for example, a chat opened from source 8 reports source 2.
     */
    public final void reportVipService() {
        if (userInfo != null && userInfo.isSer) {
            int source = 0;
            switch (chatFrom) {
                case 7:
                    source = 1;
                    break;
                case 8:
                    source = 2;
                    break;
                case 1:
                    source = 3;
                    break;
            }
            new BaseTracerImpl("kewl_im_vipservice")
                    .putString("userid2", AccountManager.getInst().getCurrentUserId())
                    .putInt("payment_id", 1)
                    .putInt("source_type", 1)
                    .putInt("source", source)
                    .putString("source_page", "")
                    .report();
        }
    }

    /**
     * RejectedInfoCallback receives the answer. Callbacks can ask again through
     * callRequestRejectedStatus.
     */
    public final void requestRejectedStatus() {
        RejectedInfoMessage rejected = new RejectedInfoMessage(userInfo.userId, new RejectedInfoCallback(this));
        HttpManager.getInstance().send(rejected);
    }

    /**
     * canSendMessage calls this when it is asked to report and nothing has been sent in this chat
     * yet.
     */
    public void reportStranger() {
        ReportSendStrangerMessage report = new ReportSendStrangerMessage(userInfo.userId,
                new StrangerReportCallback(this));
        HttpManager.getInstance().send(report);
    }

    /**
     * Sends one kewl_pmessage_sh report per message in the adapter's list (a copy, cleared after).
     */
    public final void reportMessageShow() {
        // Each copied message is reported with its server time as kid, its type, and the type and
        // source parsed from its extra1.
        List<LetterChatInfo> messageList = new ArrayList<LetterChatInfo>(chatAdapter.chatItems);
        for (int i = 0; i < messageList.size(); i++) {
            new BaseTracerImpl("kewl_pmessage_sh").putString("kid", "" + messageList.get(i).severTime)
                    .putInt("type1", getLetterLevelFromId(userInfo.userId))
                    .putInt("type2", messageList.get(i).type)
                    .putInt("type3", LetterChatInfo.parseType(messageList.get(i).extra1))
                    .putString("source", LetterChatInfo.getReportSource(messageList.get(i).extra1))
                    .putString("userid2", AccountManager.getInst().getCurrentUserId())
                    .putInt("backstage", 0)
                    .report();
        }
        messageList.clear();
    }

    /**
     * True while a live room is open, broadcasting (the up-live screen) or watching (the player).
     */
    public final boolean isFamilyAdminAccount() {
        // startGroupAudio returns early while this is true, and applyGroupDetail hides the
        // seat-grid toggle, so no seats are built on top of a live room.
        ApplicationDelegate.ICommonInfo info = ApplicationDelegate.getCommonInfo();
        return info.containActivity(info.getVideoPlayerActivityClassCanonicalName())
                || info.containActivity(info.getUpLiveActivityClassCanonicalName());
    }

    /**
     * True only while the broadcast (up-live) screen is open.
     */
    public final boolean isFamilyOwner() {
        ApplicationDelegate.ICommonInfo info = ApplicationDelegate.getCommonInfo();
        // While this is true, the anchor button is invisible and startPrivateChat does nothing.
        return info.containActivity(info.getUpLiveActivityClassCanonicalName());
    }

    /**
     * Allows loading again and asks for the next page from the current offset.
     */
    public void refreshMessages() {
        isLoadAllowed = true;
        loadMessages();
    }

    /**
     * Asks the server for the family_guide flag. FamilyGuideFlagCallback receives it together with
     * the level to show.
     */
    public final void showFamilyGuide(final int level) {
        CommonFlagMessage commonFlagMessage = new CommonFlagMessage("family_guide", new FamilyGuideFlagCallback(this, level));
        HttpManager.getInstance().send(commonFlagMessage);
    }

    /**
     * Only one family dialog shows at a time. If the guide or an earlier upgrade dialog is
     * showing, the upgrade for this group is marked unread in LetterDispatcher and nothing opens.
     * Otherwise the upgrade dialog opens and the upgrade is marked read.
     */
    public final void showFamilyUpgrade(final int newLevel) {

        if (guideDialog != null && guideDialog.isDialogShowing()) {
            LetterDispatcher.getDefault().markUpgradeUnRead(userInfo.userId);
            return;
        }
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {
            LetterDispatcher.getDefault().markUpgradeUnRead(userInfo.userId);
            return;
        }

        upgradeDialog = new FamilyUpgradeDialog(this, userInfo.userId, newLevel,
                new FamilyUpgradeCallback(this));
        upgradeDialog.showDialog();

        LetterDispatcher.getDefault().markUpgradeRead();
    }

    /**
     * Rewrites only the level key of the JSON in userInfo.extra and keeps the other keys; for
     * example, {"level":2,"n":"a"} with newLevel 3 becomes an object with level 3 and n still "a".
     * If extra does not parse as a JSON object, the stack trace is printed and extra stays as it
     * was.
     */
    public final void updateLevelInExtra(int newLevel) {
        String extra = userInfo.extra;
        try {
            JSONObject json = new JSONObject(extra);
            json.put("level", newLevel);
            userInfo.extra = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows userId from the current account. AccountFollowCallback receives the result.
     */
    public final void followUser(String userId) {
        AccountActionUtil.followUsersBatch(AccountManager.getInst().getCurrentUserId(), userId,
                new AccountFollowCallback(this));
    }

    /**
     * Builds a group message of type 1048610 that carries the keyboard's current @ options, puts
     * the bonus JSON for the id into extra and the localized receive text into content, and sends
     * it through sendMultiMsg.
     */
    public final void sendRedPacketReceived(String redPacketId) {
        BaseMsg msg = LetterUtil.constructGroupMsg(1048610, userInfo, keyboardView.containsAllOption(), keyboardView.getAtList());
        msg.extra = MessageTools.buildBonusJson(redPacketId);
        msg.content = ApplicationDelegate.getApplication().getString(R.string.group_beam_bonus_receive);
        messageHandler.sendMultiMsg(msg, false);

    }

    /**
     * Dismisses the popup and forgets it; a second call finds null and does nothing.
     */
    public final void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Converts the account to a UserInfo and forces private type 1 before opening. A null account,
     * or a conversion that returns null, opens nothing.
     */
    public static void startPrivateChat(final Activity activity, final int reqCode,
                                            final AccountInfo accountData, int from) {
        if (accountData != null) {
            final UserInfo letter = UserInfo.fromAccount(accountData);
            if (letter != null) {
                letter.userType = 1;
                LetterChatAct.startChat(activity, reqCode, letter, from);
            }
        }
    }

    /**
     * Same as startPrivateChat, but forces type 2.
     */
    public static void startSystemChat(final Activity activity, final int reqCode,
                                            final AccountInfo accountData, int from) {
        if (accountData != null) {
            final UserInfo letter = UserInfo.fromAccount(accountData);
            if (letter != null) {
                letter.userType = 2;
                LetterChatAct.startChat(activity, reqCode, letter, from);
            }
        }
    }

    /**
     * Opens the service chat as a full screen (theme 0).
     */
    public static void startVipServiceChat(Activity activity, int from) {
        startVipServiceChatWithTheme(activity, from, 0);
    }

    /**
     * The VIP service chat (from 7 recharge page, 8 recharge failure dialog, 9 H5 page): a private
     * chat with the service account that the user's account data names (sobotservice), marked as a
     * service chat (followStatus 50008, as fromAccount gives service accounts); theme 1 opens it as
     * a dialog. With no service account named, nothing opens.
     */
    public static void startVipServiceChatWithTheme(Activity activity, int from, int theme) {
        AccountInfo account = AccountManager.getInst().getAccountInfo();
        if (activity == null || account == null || TextUtils.isEmpty(account.sobotService)) {
            return;
        }
        UserInfo letter = new UserInfo();
        letter.userId = account.sobotService;
        letter.userType = 1;
        letter.isSer = true;
        letter.followStatus = 50008;
        Intent intent = new Intent(activity, LetterChatAct.class);
        intent.putExtra("msg_user_info", letter);
        intent.putExtra("msg_chat_from", from);
        intent.putExtra("msg_chat_theme", theme);
        // Uses request code 0, so the caller's onActivityResult sees the result under 0.
        PermissionUtil.checkPermissionForResult(activity, intent, PermissionUtil.PERMISSIONS_STORAGE, null, 0);
    }

    /**
     * Each press closes only one thing, in this order: the gift panel, then the game panel, then
     * the photo chooser, then (during a group audio beam) a leave confirmation, and otherwise the
     * screen itself.
     */
    @Override
    public void onBackPressed() {
        // The gift panel branch returns at once; all other branches go on to the game report at
        // the end.
        if (keyboardView.giftChooseView.getVisibility() == View.VISIBLE) {
            keyboardView.showToolsMenu();
            return;
        }
        if (keyboardView.gameMatchView.getVisibility() == View.VISIBLE) {
            keyboardView.hideGameMatch();
        } else if (keyboardView.chooserGroup.getVisibility() == View.VISIBLE) {
            keyboardView.toggleChooserGroup();
        } else if (isAudioVcallRunning()) {
            showLeaveConfirm();
        } else {
            // isPaused is set in onSaveInstanceState. After that point super.onBackPressed can
            // throw IllegalStateException in a fragment activity, so finishActWithAnim is used
            // instead.
            if (!isPaused) {
                if (mTheme == 1) {
                    overridePendingTransition(R.anim.dialog_activity_open, R.anim.dialog_activity_close);
                    closeWithAnim();
                } else {
                    super.onBackPressed();
                }
            } else {
                if (mTheme == 1) {
                    overridePendingTransition(R.anim.dialog_activity_open, R.anim.dialog_activity_close);
                    closeWithAnim();
                } else {
                    finishActWithAnim();
                }
            }
        }

        // Runs after every branch except the gift panel. If the adapter holds any game ids, an
        // entrance report goes out even when the screen is closing.
        HashSet<String> gameIds = chatAdapter.gameIds;
        if (gameIds != null && gameIds.size() > 0) {
            GameMatchReporter.reportEntrance((byte) 9, 4, "0");
        }
    }

    /**
     * Hides the soft keyboard and also folds the game and chooser panels.
     */
    public void hideKeyboardAndPanels() {
        hideKeyboard(true);
    }

    /**
     * Any failure while hiding the soft keyboard, including a missing keyboard view, is printed
     * and ignored, so the panel step still runs. Panels fold only when hidePanels is true.
     */
    public void hideKeyboard(boolean hidePanels) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keyboardView.getSendView().getWindowToken(), 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (hidePanels) {
            if (keyboardView != null) {
                if (keyboardView.gameMatchView.getVisibility() == View.VISIBLE) {
                    keyboardView.hideGameMatch();
                }
                if (keyboardView.chooserGroup.getVisibility() == View.VISIBLE) {
                    keyboardView.toggleChooserGroup();
                }

            }
        }
    }


    /**
     * Cancels the leave confirmation and forgets it, so showLeaveConfirm builds a new one next
     * time.
     */
    public final void dismissLeaveDialog() {
        if (leaveDialog != null) {
            leaveDialog.cancel();
            leaveDialog = null;
        }
    }

    /**
     * Dispatches title bar and overlay taps by view id. The group back arrow asks for confirmation
     * while this user holds a beam seat, as the back key does. The group setup button always opens
     * GroupInfoActivity for request 203 with the latest texts; a tap on the group title or count
     * does the same for a family group and opens the member list otherwise.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            hideKeyboardAndPanels();
            finish();
        } else if (id == R.id.letter_chat_anchor) {
            startPrivateChat();
        } else if (id == R.id.letter_chat_setup) {
            openSettings();
        } else if (id == R.id.img_left_group) {
            hideKeyboardAndPanels();
            if (isAudioVcallRunning()) {
                showLeaveConfirm();
            } else {
                finish();
            }
        } else if (id == R.id.letter_chat_group_setup) {
            hideKeyboardAndPanels();
            collectChatTexts();
            // onActivityResult handles request 203, where a result with no group finishes this
            // screen.
            GroupInfoActivity.startForReport(LetterChatAct.this,
                    userInfo.userId, 203, 3, atMeJson, giftsJson, textJson, "");
            GroupReport.famChat(userInfo.userId, AccountManager.getInst().getCurrentUserId(), userInfo.role, 1, 2, 0, 0);
        } else if (id == R.id.title_left_group_num || id == R.id.title_left_group) {
            hideKeyboardAndPanels();
            if (isFamilyGroup) {
                collectChatTexts();
                GroupInfoActivity.startForReport(LetterChatAct.this, userInfo.userId, 203, 3, atMeJson, giftsJson, textJson, "");
                GroupReport.famChat(userInfo.userId, AccountManager.getInst().getCurrentUserId(), userInfo.role, 1, 2, 0, 0);
            } else {
                GroupDetailBo bo = new GroupDetailBo();
                bo.setOwnerUid(userInfo.userId);
                bo.setAvatar(userInfo.icon);
                bo.setUserInfo(userInfo);
                GroupMemeberListActivity.start(this, bo, 0);
            }
        } else if (id == R.id.chat_at_me_layout) {
            // Hides the @me banner through the adapter.
            if (chatAdapter != null) {
                chatAdapter.handleAtMeVisibility(false, true);
            }
        } else if (id == R.id.iv_group_view_operate) {
            setGroupViewOpen(!isGroupViewOpen);
        } else if (id == R.id.iv_kingdom_task) {
            if (userInfo != null) {
                LiveCommonReport.reportKewlFamTask(userInfo.userId, 1, 2);
                ChatSDKUtil.getInstance().getChatInterface().launchH5ActivityForKingdomTask(this, userInfo.userId,
                        userInfo, 1);
            }
        }
    }

    /**
     * Has no effect unless the seat grid is shown. The report type is 3 when opening and 2 when
     * closing.
     */
    public final void setGroupViewOpen(boolean isOpen) {
        // The seat grid exists only once startGroupAudio has built the control and its recycler
        // view.
        if (groupAudioControl != null && groupAudioControl.mRecyclerView != null) {
            isGroupViewOpen = isOpen;
            // The arrow shows the close image while the grid is open, and updateLayout receives
            // the negated flag.
            groupViewOperateButton.setImageResource(isGroupViewOpen ? R.drawable.grade_arrow_close : R.drawable.grade_arrow_open);
            groupAudioControl.updateLayout(!isOpen);
            int type = isOpen ? 3 : 2;
            GroupReport.famChat(userInfo.userId, AccountManager.getInst().getCurrentUserId(), userInfo.role, type, 2, 0, 0);
        }
    }

    /**
     * Does nothing without a user id. true asks for the group's live members through
     * liveStatusCallback; false asks for the peer's live status by liveKey through followCallback.
     * In both cases a refresh is rescheduled 60 seconds ahead.
     */
    public final void setLiveStatus(boolean isAddLiveStatus) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            return;
        }

        if (isAddLiveStatus) {
            liveStatusPresenter.requestGroupLiveMembers(userInfo.userId, 1, 5, liveStatusCallback);
        } else {
            liveStatusPresenter.requestAnchorLiveStatus(userInfo.liveKey, 0, followCallback);
        }
        scheduleRefresh();
    }

    /**
     * Same as the five-argument form with isFirst false.
     */
    public static void startChat(Activity activity, int reqCode, UserInfo letter, int from) {
        startChat(activity, reqCode, letter, from, false);
    }

    /** Opens the chat (a new kingdom's group) with the red packet it sends once open. */
    public static void startChatWithRedpkt(Activity activity, int reqCode, UserInfo letter, int from, String redpktId) {
        if (activity != null && letter != null) {
            Intent intent = new Intent();
            intent.setClass(activity, LetterChatAct.class);
            intent.putExtra("msg_user_info", letter);
            intent.putExtra("msg_chat_from", from);
            intent.putExtra("redpkt_id", redpktId);
            PermissionUtil.checkPermissionForResult(activity, intent, PermissionUtil.PERMISSIONS_STORAGE, null, reqCode);
        }
    }

    /**
     * Does nothing when activity or letter is null. The chat opens only through the permission
     * gate for storage (photos and files of the chat). initArguments reads back msg_user_info and
     * msg_chat_from.
     */
    public static void startChat(Activity activity, int reqCode, UserInfo letter, int from, boolean isFirst) {
        if (activity != null && letter != null) {
            Intent intent = new Intent();
            intent.setClass(activity, LetterChatAct.class);
            intent.putExtra("msg_user_info", letter);
            intent.putExtra("msg_chat_from", from);
            intent.putExtra("msg_chat_first", isFirst);
            PermissionUtil.checkPermissionForResult(activity, intent, PermissionUtil.PERMISSIONS_STORAGE, null, reqCode);
        }
    }

    /**
     * Removes any pending refreshTask before posting it again, so at most one run is queued. Calls
     * at 0 s and at 20 s leave a single run at 80 s.
     */
    public final void scheduleRefresh() {
        mHandler.removeCallbacks(refreshTask);
        mHandler.postDelayed(refreshTask, 60000L);
    }

    /**
     * Posted by scheduleRefresh. onDestroy drops it along with the rest of mHandler's queue.
     */
    public Runnable refreshTask = new RefreshRunnable(this);

    /**
     * Number of history messages loaded so far, used as the start of the next page.
     * applyMessagePage adds each page's size, so after two full pages of 30 the next query starts
     * at 60.
     */
    public int offset = 0;

    /**
     * Receives the group's user record requested in initArguments. onDestroy sets it to null.
     */
    public DataControllCb groupDataCallback = new ChatDataCallback(this);

    public ClipboardManager clipboardManager;

    /**
     * Creates the clipboard manager from the application context on first use and reuses it
     * afterwards. setClipboard can replace it.
     */
    public final ClipboardManager getSystemClipboardInstance() {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) ApplicationDelegate.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return clipboardManager;
    }

    public LetterTipBuilder.TipActionListener tipClickListener = new LetterTipClickListener(this);

    /**
     * Set through setRecording. While it is true, onStop stops the amrEngine recording.
     */
    public boolean isRecording = false;
    public LetterChatAudioSendView.AudioViewMoveListener audioMoveListener = new AudioViewMoveCallback(this);
    public AmrAudioEngine amrEngine;
    /**
     * Handler for UI work, shared with the keyboard view and the message handler. onDestroy
     * removes all of its pending callbacks and messages.
     */
    public Handler mHandler = new ChatUiHandler(this);

    public LetterChatKeyboardView keyboardView;
    /**
     * Receives each history page requested by loadMessages. onDestroy sets it to null.
     */
    public DataControllCb userDataCallback = new UserDataCallback(this);

    /**
     * Receives sends from the input box. The video, voice and picture helpers below also send
     * through its onSendMessage.
     */
    public LetterChatKeyboardView.KeyboardCallBack keyboardCallback = new KeyboardViewCallback(this);

    public File cameraFile;

    @Override
    public Activity getCropContext() {
        return this;
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    /**
     * The cropped picture is handled by posting UriHandlerTask to mHandler, not inside the crop
     * callback.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        mHandler.post(new UriHandlerTask(this, uri));
    }

    /**
     * Handles an avatar tap by chat type. A system chat opens its settings, a group chat opens the
     * page of the tapped sender (info.sid), and a private or type 3 chat opens the peer's page;
     * any other type does nothing.
     */
    @Override
    public void onAvatarClick(LetterChatInfo info) {
        int type = userInfo.userType;
        if (type == 2) {
            openSettings();
        } else if (type == 4) {
            ChatSDKUtil.getInstance().getChatInterface().launchAnchorAct(this, info.sid, 0, true);
        } else if (type == 3) {
            startPrivateChat();
        } else if (type == 1) {
            startPrivateChat();
        }
    }

    @Override
    public void onUserOutline(LetterChatInfo info) {
        if (userInfo.userType == 4) {
            keyboardView.startMention(info.uname, info.sid);
        }
    }

    @Override
    public void onMessageReceived(int type, UserInfo user) {
    }

    @Override
    public void onOfflineMessages(int listType, ArrayList<String> list) {
    }

    @Override
    public void onUserRemoved(final UserInfo userInfo) {
    }

    @Override
    public void onFailed(String errorMsg) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onCompressed(Uri uri) {
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
    }

    /**
     * Reacts only for a type 3 chat with the same peer id, and only when the state turns to room
     * mode A from a state that was not; the reverse change is ignored. The list is refreshed on
     * the next onResume.
     */
    @Override
    public void onRelationChanged(String uid, int newState) {
        if (userInfo.userType == 3 && !TextUtils.isEmpty(uid) && TextUtils.equals(uid, userInfo.userId)) {
            boolean old = AccountInfo.isRoomModeA(userInfo.followStatus);
            if (AccountInfo.isRoomModeA(newState) && !old) {
                userInfo.followStatus = newState;
                if (chatAdapter != null) {
                    needsRefresh = true;
                }
            }
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo user) {
    }

    /**
     * Marks the screen paused, so that onBackPressed switches to finishActWithAnim, and stores the
     * entry source and the user for initArguments to read back. The support library's saved
     * fragment state is removed, so no fragments are restored when the screen is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        isPaused = true;
        super.onSaveInstanceState(outState);
        outState.putInt("msg_chat_from", chatFrom);
        outState.putParcelable("msg_user_info", userInfo);
        String tag = "android:support:fragments";
        if (!TextUtils.isEmpty(tag)) {
            outState.remove(tag);
        }
    }

    /**
     * Sends the video as message type 14 in a private chat or as type 1048590 in a group chat;
     * other chat types send nothing. collectChatTexts reads video URLs from the same two types.
     */
    public void sendVideoInfo(NormalVidInfo video) {
        if (video != null) {
            if (userInfo.userType == 1) {
                keyboardCallback.onSendMessage(video, 14);
            } else if (userInfo.userType == 4) {
                keyboardCallback.onSendMessage(video, 1048590);
            }
        }
    }

    /**
     * Unless the account is exempt, the send stops with a tip when LetterDispatcher reports
     * sending as too frequent. The duration is cast to int for VoiceMessage, and private chats use
     * type 20 while group chats use type 1048596. The closing report goes out whenever the
     * frequency check passes, even when no file was given.
     */
    public void sendVoiceMessage(File audioFile, long dur) {
        if (!AccountManager.getInst().getAccountInfo().isSendLimitExempt()
                && LetterDispatcher.getDefault().isSendFrequent()) {
            showTooFrequentTip();
            return;
        }

        if (null != audioFile) {
            VoiceMessage vm = VoiceMessage.obtain(Uri.fromFile(audioFile),
                    (int) dur);
            if (userInfo.userType == 1) {
                keyboardCallback.onSendMessage(vm, 20);
            } else if (userInfo.userType == 4) {
                keyboardCallback.onSendMessage(vm, 1048596);
            }
        }

        new BaseTracerImpl("kewl_fam027").putString("kid", "1").putInt("num", 0).report();
    }

    /**
     * Sends the picked picture's URI string as type 5 in a private chat or as type 1048581 in a
     * group chat. collectChatTexts collects the same two types as images.
     */
    public void sendPickedUri(Uri picked) {
        if (picked != null) {
            if (userInfo.userType == 1) {
                keyboardCallback.onSendMessage(picked.toString(), 5);
            } else if (userInfo.userType == 4) {
                keyboardCallback.onSendMessage(picked.toString(), 1048581);

            }
        }
    }

    /**
     * Picks the click type for the report. It is 3 when the peer's unread gift state is 2, which
     * takes precedence over the count; otherwise it is 1 when unReadCount is zero or less and 2
     * when it is positive. For example, 5 unread and no gift give 2, and 0 unread give 1.
     */
    public final void reportMessageClick(int unReadCount) {
        int clickType = 2;
        if (userInfo.unreadGiftMsg == 2) {
            clickType = 3;
        } else if (unReadCount <= 0) {
            clickType = 1;
        }
        new BaseTracerImpl("kewl_pmessage_mcl").putString("uid", userInfo.userId).putString("userid2", AccountManager.getInst().getCurrentUserId())
                .putInt("kid", getUserTypeKey(userInfo))
                .putInt("source", chatFrom)
                .putInt("kid2", clickType).report();
    }

    /**
     * Report of a clear-messages click; all four values go through unchanged, together with the
     * current user id.
     */
    public final void reportClearMessageClick(int click, int msgType, int clickType, int act) {
        new BaseTracerImpl("kewl_clearm_cl").putInt("click", click)
                .putInt("msg_type", msgType)
                .putInt("click_type", clickType)
                .putInt("act", act)
                .putString("userid2", AccountManager.getInst().getCurrentUserId())
                .report();
    }

    /**
     * Voice note playback stops when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (AudioPlyerUtil.isPlaying()) {
            AudioPlyerUtil.getInstance().stop();
        }
    }

    @Override
    public void onInfoLongPressed(LetterChatInfo content) {
        hideLoading();
    }

    @Override
    public void onInfoClicked(LetterChatInfo info) {
        showLoading();
    }

    /**
     * Reloads from the current offset and logs the caller's stack trace under LetterChatTrace.
     */
    public final void resetUnreadState() {
        refreshMessages();
        Log.d("LetterChatTrace", Log.getStackTraceString(new Throwable()));
    }

    /**
     * msg.obj holds one page of LetterChatInfo. Its size advances offset, the page goes to the
     * adapter with isFirstPage passed for both flags, and the refresh spinner stops. An empty page
     * or a null obj clears hasMore; with a null obj the spinner is left as it was.
     */
    public final void applyMessagePage(Message msg, int position, boolean isFirstPage) {
        if (msg.obj != null) {
            List<LetterChatInfo> infoList = (List<LetterChatInfo>) msg.obj;
            offset += infoList.size();
            chatAdapter.addHistoryMessages(infoList, isFirstPage, isFirstPage);
            refreshLayout.setRefreshing(false);
            if (infoList.size() == 0) {
                hasMore = false;
            }
        } else {
            hasMore = false;
        }
    }

    public boolean isFirstLoad;

    /**
     * Scans the adapter's latest 20 messages into three JSON arrays. Image messages (5, 1048581)
     * give their remote path, video messages (14, 1048590) give their video URL and text messages
     * (1, 1048577) give their content; every other type is skipped. With no recent messages it
     * returns early, and the three strings keep their previous values.
     */
    public final void collectChatTexts() {
        if (chatAdapter == null) {
            return;
        }

        List<LetterChatInfo> recentMessages = chatAdapter.getRecentMessages(20);
        if (recentMessages.isEmpty()) {
            return;
        }

        JsonArray atMeItems = new JsonArray();
        JsonArray giftItems = new JsonArray();
        JsonArray textItems = new JsonArray();

        for (LetterChatInfo msg : recentMessages) {
            switch (msg.type) {
                case 5:
                case 1048581: {
                    atMeItems.add(MessageTools.convertImgMsgFromJson(msg.extra1).remoteUriPath);
                    break;
                }
                case 14:
                case 1048590: {
                    giftItems.add(MessageTools.convertVidMsgFromJson(msg.extra1).videoUrl);

                    break;
                }

                case 1:
                case 1048577: {
                    textItems.add(msg.content);
                    break;
                }
            }
        }
        atMeJson = atMeItems.toString();
        giftsJson = giftItems.toString();
        textJson = textItems.toString();
    }

    /**
     * The camera photo is processed on a separate CameraPicThread, named for logging, together
     * with the given crop handler.
     */
    public final void handleCameraResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        CameraPicThread cameraPicThread = new CameraPicThread(this, "LetterCharAct_doCameraPic", handler);
        cameraPicThread.start();
    }

    public void disableLoad() {
        isLoadAllowed = false;
        loadMessages();
    }

    /**
     * Shows the tip with the peer's nickname, or with an empty name when none is known, for two
     * seconds.
     */
    public void showUnfollowTip() {
        String nick = "";
        if (userInfo != null && userInfo.userNickName != null) {
            nick = userInfo.userNickName;
        }
        ToastUtils.showToast(this, getString(R.string.letter_chat_tip_unfollow, nick), 2000);
    }

    public void showTooFrequentTip() {
        CustomToast.showToast(this, getString(R.string.letter_chat_tip_too_frequently), 1000);
    }

    /**
     * Returns true and shows the first-message tip only when education is enabled and at least one
     * side has reply state 0. For example, self 1 and peer 0 show the tip, while self 1 and peer 2
     * return false; a null user returns false.
     */
    public boolean checkTypeTip(int type) {
        if (null == userInfo || !userInfo.educationEnabled) {
            return false;
        }
        if (userInfo.selfReplyState != 0 && userInfo.peerReplyState != 0) {
            return false;
        }
        CustomToast.showToast(this, getString(R.string.letter_chat_tip_first_type),
                2000);
        return true;
    }

    /**
     * Stops playback and any recording. If the adapter's message count plus unreadCount is above
     * zero and the user is valid, it reports that total, then resets both counters so the next
     * stop starts from zero. System chats also report every shown message.
     */
    @Override
    public void onStop() {
        AudioPlyerUtil.getInstance();
        if (AudioPlyerUtil.isPlaying()) AudioPlyerUtil.getInstance().stop();
        if (isRecording && amrEngine != null) amrEngine.stopRecording(true);
        super.onStop();

        int curMsgCount = chatAdapter.messageCount + unreadCount;
        if (isUserInfoValidated() && curMsgCount > 0) {
            new BaseTracerImpl("kewl_pmessage_num")
                    .putString("uid", userInfo.userId)
                    .putString("userid2",
                            AccountManager.getInst().getCurrentUserId())
                    .putInt("total", curMsgCount)
                    .report();
        }

        chatAdapter.messageCount = 0;

        unreadCount = 0;
        if (isUserInfoValidated() && userInfo.userType == 2) {
            reportMessageShow();
        }
    }

    /**
     * Returns the last message, the peer id and the chat type to the caller in a RESULT_OK intent.
     * It hides the soft keyboard from the focused view or the window's decor view and tells
     * MsgPresenter the chat is closed. For chat types other than private and group, the
     * conversation's users are queried again.
     */
    @Override
    public void finish() {
        Log.i("zzwww", "finish: " + userInfo.toString());
        if (chatAdapter != null && userInfo != null) {
            Intent intent = new Intent();
            LetterChatInfo info = chatAdapter.getLastMessage();
            intent.putExtra("letter_chat_last_msg", info);
            intent.putExtra("key_receiveuid", userInfo.userId);
            intent.putExtra("key_page_type", userInfo.userType);
            setResult(RESULT_OK, intent);
        }
        if (mTheme == 1) {
            overridePendingTransition(R.anim.dialog_activity_open, R.anim.dialog_activity_close);
        }

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }

        MsgPresenter.getInstance().onChatClosed(userInfo.userType, userInfo.userId);

        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            if (userInfo.userType != 1 && userInfo.userType != 4) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(userInfo.userId);
                DataController.getInstance().queryUsersByConversation(userInfo.userType, list, (Integer) null);
            }
        }
        super.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The adapter's isFirstLoad flag is cleared on every resume (its invite countdowns run).
 If chat permissions were
     * revoked while away, the screen finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Acts on a relation change seen while the screen was away.
        if (needsRefresh) {
            chatAdapter.removeFirstItem();
            needsRefresh = false;
        }

        if (chatAdapter != null) {
            chatAdapter.isFirstLoad = false;
        }
        // Every resume passes false to the audio control's setCanSpeaker.
        applyCanSpeak(false);

        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            finish();
        }

        // requestGroupDetailOnce sends only once until its guard is cleared, so repeated resumes
        // do not repeat the request.
        if (hasPrime) {
            requestGroupDetailOnce();
        }

        // On later resumes only: a group that is both the user's prime family and the configured
        // upgrade family, and whose extra is a family level message, shows the upgrade dialog for
        // the level read from extra.
        if (!isFirstResume) {
            if (userInfo.userType == 4 && userInfo.userId.equals(
                    AccountManager.getInst().getAccountInfo().primeFamilyId) &&
                    userInfo.userId.equals(ServiceConfigManager.getInstanse(
                            ApplicationDelegate.getApplication()).getFamilyUpgrade())
                    && GroupMsg.isFamilyLevelMsg(userInfo.extra)) {

                int currentLevel = GroupMsg.getLevelFromJson(userInfo.extra);
                showFamilyUpgrade(currentLevel);
            }
        }
        isFirstResume = false;
    }

    /**
     * Does nothing before the title views exist. When the peer is blocked, the setup button hides,
     * the anchor button's end margin becomes -5 dp instead of 5 dp, the history is reloaded and
     * the service chat is reported.
     */
    public final void updateSetupButton(boolean isBlocked) {
        if (setupButton == null || mAnchorView == null)
            return;

        if (isBlocked) {
            setupButton.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mAnchorView.getLayoutParams();
            layoutParams.setMarginEnd(DimenUtils.dp2px(-5.0F));
            refreshMessages();
            reportVipService();
        } else {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mAnchorView.getLayoutParams();
            layoutParams.setMarginEnd(DimenUtils.dp2px(5.0F));
        }
    }

    /**
     * Checks run in this order. A service chat (followStatus 50008) can always send, and with
     * doReport a stranger report goes out if nothing has been sent yet. After that, an exempt
     * account, a peer with reply state 1, or a last message at position type 1 whose type is not
     * 0, 21, 2 or 3 each allows sending; otherwise the answer is the negation of sendLimited. For
     * example, a last message of type 5 at position type 1 allows sending, while one of type 2
     * falls through to sendLimited.
     */
    public boolean canSendMessage(boolean doReport) {
        if (userInfo != null && userInfo.followStatus == 50008) {
            return true;
        }

        if (doReport) {
            if (!chatAdapter.hasSentMessage) {
                reportStranger();
            }
        }

        LetterChatInfo info = chatAdapter.getLastMessage();
        if (AccountManager.getInst().getAccountInfo().isSendLimitExempt()) {
            return true;
        }
        if (userInfo.peerReplyState == 1) {
            return true;
        }

        if (info.postionType == 1) {
            switch (info.type) {
                case 0:
                case 21:
                case 2:
                case 3:
                    break;
                default:
                    return true;
            }
        }

        return !userInfo.sendLimited;
    }

    /**
     * The three data callbacks are set to null first. groupCallback was given to the store only
     * through a WeakReference, so nothing here keeps it alive afterwards.
     */
    @Override
    public void onDestroy() {
        // 置空callback
        groupDataCallback = null;
        userDataCallback = null;
        groupCallback = null;

        // Unregisters from every place this screen registered: the dispatcher, the data
        // controller, the adapter callback, EventBus and the keyboard's image observer.
        instanceCount--;
        LetterDispatcher.getDefault().unregister(messageHandler);
        DataController.getInstance().removeListener(this);
        chatAdapter.setCallBack((LetterChatAdapter.ILetterChatAdapterCallBack) null);
        EventBus.getDefault().unregister(this);
        keyboardView.unregisterImageObserver();
        chatAdapter.unregisterCallback();
        if (userInfo.userType == 4) {
            GroupMemberManager.getInstance().resetData(userInfo.userId);
        }
        AudioPlyerUtil.getInstance().release();

        if (amrEngine != null) {
            amrEngine.release();
        }
        // The send counts are reported before the handler is detached further down.
        if (chatAdapter.hasSentMessage) {
            messageHandler.reportSendState();
        }

        // The group reports after super.onDestroy still use messageHandler, which is detached only
        // afterwards.
        super.onDestroy();
        if (userInfo.userType == 4) {
            if (familyId != 0) {
                new BaseTracerImpl("kewl_fam016").putInt("kid", familyId).report();
            }
            messageHandler.reportSendPicState();
        }
        messageHandler.setIHandlerMsg(null);

        // Only the last chat screen clears the selection, folders and highlights shared in
        // ImageSelectObservable.
        if (instanceCount == 0) {
            ImageSelectObservable.getInstance().clearSelected();
            ImageSelectObservable.getInstance().clearFolders();
            ImageSelectObservable.getInstance().clearPendingAndHighlighted();
        }

        // Drops pending refreshTask runs and any other queued UI work.
        mHandler.removeCallbacksAndMessages(null);
        TextLineCacheWorkaround.clearTextLineCache();
        dismiss();

        if (userInfo != null) {
            LetterReminderDiaManager.clearLetterDialogInfo(userInfo.userId);
        }
        releaseGroupAudio();
        dismissLeaveDialog();
    }

    /**
     * Receives the group's live members after setLiveStatus(true); followCallback below receives
     * the peer's live status after setLiveStatus(false).
     */
    public AsyncActionCallback liveStatusCallback = new AsyncHttpCallback(this);
    public AsyncActionCallback followCallback = new AsyncActionResultCallback(this);

    /**
     * Set by onSaveInstanceState and cleared by onResume; onBackPressed reads it.
     */
    public boolean isPaused;

    /**
     * Shows or hides the red dot on the kingdom task button.
     */
    public final void setKingdomRedVisible(boolean visible) {
        findViewById(R.id.iv_kingdom_task_red).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the guard before sending, so calls made while the answer is pending do nothing.
     * GroupPresenterCallback receives the detail.
     */
    public final void requestGroupDetailOnce() {
        if (userInfo != null && !groupInfoRequested) {
            groupInfoRequested = true;
            GroupPresenter.getInstance().getGroupInfo(userInfo.userId, new GroupPresenterCallback(this));

        }
    }

    /**
     * mMyVcallPosition is -1 when this user holds no seat; with no audio control at all the answer
     * is false.
     */
    public final boolean isAudioVcallRunning() {
        return groupAudioControl != null && groupAudioControl.mMyVcallPosition != -1;
    }

    /**
     * A second call while the dialog is showing does nothing. The confirm and cancel buttons use
     * LeaveConfirmClickListener and LeaveCancelClickListener, and DialogDismissListener runs on
     * any dismiss.
     */
    public final void showLeaveConfirm() {
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.group_beam_confirm_leave_tip);
        builder.setPositiveButton(R.string.group_beam_confirm_leave, new LeaveConfirmClickListener(this));
        builder.setNegativeButton(R.string.group_beam_confirm_cancel, new LeaveCancelClickListener(this));
        leaveDialog = builder.create();
        leaveDialog.setOnDismissListener(new DialogDismissListener(this));
        leaveDialog.show();
    }

    /**
     * A private chat opens settings only after mChatInfo has arrived; other chat types open at
     * once. The latest texts, isTransOpen and the pinned state as 1 or 0 are passed along, and
     * onActivityResult handles the result of request 11.
     */
    public final void openSettings() {
        if (mChatInfo == null && userInfo.userType == 1) {
            return;
        }
        collectChatTexts();
        MsgSetActivity.launch(LetterChatAct.this,
                11,
                userInfo,
                isTransOpen, atMeJson, giftsJson, textJson, userInfo.pinned ? 1 : 0, "");
    }

    /**
     * The chat interface may return no dialog, in which case nothing shows. ChatSdkCallback
     * receives the dialog's events.
     */
    public final void showGiftDialog() {
        DialogFragment alertDialog;
        alertDialog = ChatSDKUtil.getInstance().getChatInterface().onBuyGold(this, 303, null, 1, 1000, new ChatSdkCallback(this));
        if (alertDialog != null) {
            alertDialog.show(getSupportFragmentManager(), "LetterChatAct");
        }
    }

    /**
     * Runs only when both pendingPrimeRefresh and hasPrime are set, then clears the pending flag.
     */
    @Override
    public void refreshPendingPrime() {
        if (pendingPrimeRefresh && hasPrime) {
            requestGroupDetailOnce();
            pendingPrimeRefresh = false;
        }
    }

    /**
     * After this, isAudioVcallRunning returns false and the back key no longer asks before
     * leaving.
     */
    public final void releaseGroupAudio() {
        if (groupAudioControl != null) {
            groupAudioControl.destroyVcall();
            groupAudioControl.setmCallback((AudioLiveVcallControl.IGroupAudioVcallCallback) null);
            groupAudioControl = null;
        }
    }

    /**
     * With hide false, the strip's height becomes the screen height minus two thirds of the screen
     * width. For a screen 2340 px high and 1080 px wide it gets 2340 - 1080*2/3 = 1620 px. Without
     * layout params the strip is left as it is.
     */
    public final void updateTopBlackLayout(boolean hide) {
        if (topBlackLayout == null) {
            return;
        }
        if (hide) {
            topBlackLayout.setVisibility(View.GONE);
        } else if (topBlackLayout.getLayoutParams() != null) {
            topBlackLayout.getLayoutParams().height = DimenUtils.getScreenHeight(this) - DimenUtils.getScreenWidth() * 2 / 3;
            topBlackLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog opens in the other state when blockStatus, read as a string, is not "0", and in
     * the normal state otherwise. Nothing happens while the screen is finishing or destroyed.
     */
    public final void showBlockadeDialog(boolean show) {
        if (!isFinishing() && !isDestroyed()) {
            new BlockadeDialog(this, !"0".equals("" + userInfo.blockStatus) ? BlockadeDialog.STATE_OTHER : BlockadeDialog.STATE_NORMAL,
                    userInfo.userId, 3, new BlockadeDialogCallback(this)).show();
            BlockadeDialog.reportBlockEvent(3, 0, 1);
        }
    }

    /**
     * Queries at most 30 records of this chat, starting at offset; userDataCallback receives them.
     */
    public final void loadMessages() {
        if (isLoading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (userInfo == null) {
            return;
        }
        isLoading = true;
        DataController.getInstance().queryMessageRecord(userInfo.userType, userInfo.userId, 30, offset, 1,
                userDataCallback);
    }

    /**
     * Only the dialog theme with a laid-out root animates. In that case the top strip is sized and
     * shown, a tap on the strip closes the dialog, and the root plays dialog_im_show with
     * AnimationEndListener. Every other case hides the strip.
     */
    public final void playEntranceAnimation() {
        if (mTheme == 1) {
            if (mRootView != null && mRootView.getLayoutParams() != null) {
                updateTopBlackLayout(false);
                if (topBlackLayout != null) {
                    topBlackLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            overridePendingTransition(R.anim.dialog_activity_open, R.anim.dialog_activity_close);
                            closeWithAnim();
                        }
                    });
                }
                Animation animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(),
                        R.anim.dialog_im_show);
                animation.setAnimationListener(new AnimationEndListener(this));
                mRootView.startAnimation(animation);
                return;
            }
        }
        updateTopBlackLayout(true);
    }

    /**
     * In the dialog theme, the root plays dialog_im_hide and ExitAnimationListener takes over when
     * the animation ends; otherwise the screen finishes at once.
     */
    public final void closeWithAnim() {
        if (mTheme == 1 && mRootView != null) {
            Animation animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(),
                    R.anim.dialog_im_hide);
            animation.setAnimationListener(new ExitAnimationListener(this));
            mRootView.startAnimation(animation);
        } else {
            finish();
        }
    }

    /**
     * Has no effect before group audio has started.
     */
    @Override
    public void applyCanSpeak(boolean canSpeak) {
        if (groupAudioControl != null) {
            groupAudioControl.setCanSpeaker(canSpeak);
        }
    }

    /**
     * Requests one page of the beam list for the room, with the page number sent as text.
     * GroupNorvoRiaCallback receives it.
     */
    public final void requestBeamList(String roomId, int page) {
        GroupNorvoRiaListMessage message = new GroupNorvoRiaListMessage(roomId, "" + page, new GroupNorvoRiaCallback(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * Skipped while a live room is open. Builds the seat grid on mRootView with the given audio
     * type, attaches GroupVcallCallback and asks for the first page of beams.
     */
    public final void startGroupAudio(String roomId, int audioType) {
        if (isFamilyAdminAccount()) {
            return;
        }
        groupAudioControl = new GroupAudioVcallControl(this, roomId, audioType, mRootView, AudioLiveVcallControl.AUDIO_GROUP);
        groupAudioControl.initView(mRootView);
        groupAudioControl.setmCallback(new GroupVcallCallback(this));
        requestBeamList(roomId, 1);
    }

    /**
     * Ignores null. A group that is neither type 1 nor already a family asks for the peer's live
     * status and hides the live layout; otherwise it asks for the group's live members and hides
     * the host live layout. The first type 1 detail also makes this a family group: restyled
     * title, level badge, audio seats, screen kept on, kingdom task, prime request and either the
     * guide or the upgrade dialog.
     */
    public final void applyGroupDetail(GroupDetailBo bo) {
        if (bo == null) {
            return;
        }
        if (bo.getType() != 1 && !isFamilyGroup) {
            setLiveStatus(false);
            liveLayout.setVisibility(View.GONE);
        } else {
            setLiveStatus(true);
            chatHostLiveLayout.setVisibility(View.GONE);
        }
        if (bo.getType() == 1 && !isFamilyGroup) {
            isFamilyGroup = true;
            groupViewOperateButton.setVisibility(isFamilyAdminAccount() ? View.GONE : View.VISIBLE);
            groupTitleRoot.setBackgroundColor(-14475492);
            findViewById(R.id.iv_letter_arrow).setVisibility(View.GONE);
            groupNumView.setVisibility(View.GONE);
            groupLevelImage.setVisibility(View.VISIBLE);
            groupLevelImage.displayImageByTag(FamilyPrivilegeConfig.getBigBadgeResource(bo.getLevel()));
            // A level with its own badge background takes the light title over it.
            if (FamilyPrivilegeConfig.isLevelSupport(bo.getLevel())) {
                groupTitleView.setTextColor(-3103126);
                groupLeftImage.setImageResource(R.drawable.new_anchor_back_white);
                groupSetupButton.setImageResource(R.drawable.group_audio__top_dot);
            } else {
                groupTitleView.setTextColor(Color.TRANSPARENT);
                groupLeftImage.setImageResource(R.drawable.new_anchor_back_black);
                groupSetupButton.setImageResource(R.drawable.icon_menu_more_new);
            }
            // The group's id and bo.getRole(), passed as the audio type, start the seats.
            startGroupAudio(bo.getUserInfo().groupId, bo.getRole());
            // The screen stays on while a family chat is open.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initKingdomTask(View.VISIBLE);
            // For a prime group the detail is requested once more through requestGroupDetailOnce.
            if (bo.getPrime() == 1) {
                requestGroupDetailOnce();
            }
            hasPrime = bo.getPrime() == 1;
            boolean guideEnabled = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getNewFamilyGuide();
            // The condition reads as "upgrade dialog showing, or guide disabled". In that case an
            // upgrade may show for the user's prime family when it matches the configured upgrade
            // id and its level is supported. Otherwise the guide is requested and the config flag
            // is switched by setNewFamilyGuide.
            if (upgradeDialog != null && upgradeDialog.isDialogShowing() || !guideEnabled) {
                if (userInfo.userId.equals(AccountManager.getInst().getAccountInfo().primeFamilyId)
                        && userInfo.userId.equals(ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getFamilyUpgrade())
                        && LetterUtilSDK.isLevelSupport(bo.getLevel())) {
                    showFamilyUpgrade(bo.getLevel());
                }
            } else {
                showFamilyGuide(bo.getLevel());
                ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setNewFamilyGuide();
            }
        }
    }

    /**
     * Request codes handled here: 11 is the settings screen, 128 the camera, 127 the crop result,
     * 203 the group info screen, 204 a picked user to mention, 205 a picked video, and 206 a group
     * returned with a red packet id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (11 == requestCode && data != null) {
                // A msg_set_result of 1 empties the chat list. isTransOpen keeps its value when
                // the extra is missing.
                if (data.getIntExtra("msg_set_result", -1) == 1) {
                    chatAdapter.clear();
                }
                isTransOpen = data.getBooleanExtra("isTransOpen", isTransOpen);
                if (mChatInfo != null) {
                    mChatInfo.isTransOpen = isTransOpen;
                }
            }
            if (requestCode == 128) {
                handleCameraResult(this, requestCode, resultCode, data);
            } else if (requestCode == 127) {
                CropHelper.handleResult(requestCode, resultCode, data, this, 0);
            }
            if (requestCode == 203) {
                if (data != null) {
                    GroupDetailBo group = (GroupDetailBo) data.getParcelableExtra("group");
                    // A result with no group finishes this chat. Otherwise the new name and a
                    // non-zero member count go into the title, and a prime group refreshes the
                    // list, requests the detail and shows the kingdom task.
                    if (group == null) {
                        finish();
                    } else if (groupTitleView != null) {
                        userInfo.userNickName = group.getUserInfo().userNickName;
                        groupTitleView.setText(userInfo.userNickName);
                        groupTitleView.setVisibility(View.VISIBLE);
                        if (userInfo.memberCount != 0) {
                            groupNumView.setText(" (" + userInfo.memberCount + ")");
                        }
                        if (group.getPrime() == 1) {
                            if (chatAdapter != null) {
                                chatAdapter.notifyDataSetChanged();
                            }
                            requestGroupDetailOnce();
                            initKingdomTask(View.VISIBLE);
                        }
                        hasPrime = group.getPrime() == 1;
                    }
                }
            } else if (requestCode == 204) {
                UserInfo picked = (UserInfo) data.getParcelableExtra("userinfo");
                if (picked != null) {
                    keyboardView.insertMentionUser(picked.userNickName, picked.userId);
                }
            } else if (requestCode == 205) {
                if (data != null) {
                    NormalVidInfo video = (NormalVidInfo) data.getParcelableExtra("param_vid_info");
                    if (video != null) {
                        sendVideoInfo(video);
                    }
                }
            } else if (requestCode == 206 && data != null) {
                GroupDetailBo group = (GroupDetailBo) data.getParcelableExtra("group");
                String redPacketId = data.getStringExtra("redpkt_id");
                // A result with no group finishes this chat. Only a type 1 group is applied, which
                // restyles it as a family group the first time, and the red packet message is sent
                // when an id came back.
                if (group == null) {
                    finish();
                } else if (groupTitleView != null && group.getType() == 1) {
                    userInfo.userNickName = group.getUserInfo().userNickName;
                    groupTitleView.setText(userInfo.userNickName);
                    groupTitleView.setVisibility(View.VISIBLE);
                    applyGroupDetail(group);
                    if (!TextUtils.isEmpty(redPacketId)) {
                        sendRedPacketReceived(redPacketId);
                    }
                    if (chatAdapter != null) {
                        chatAdapter.setUserInfo(group.getUserInfo());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After request code 4, the microphone permission (voice notes) is asked for again if it
        // is still missing.
        if (requestCode == 4 && PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_MICROPHONE)) {
            PermissionUtil.requestPermission(this, PermissionUtil.PERMISSIONS_MICROPHONE, 291);
        }
    }

    public void onEventMainThread(FamilyActContent content) {
        // In this group's chat, a family activity message goes out: type 1048616 when the content
        // type is 0 and 1048617 otherwise. Events for other groups, or events received in other
        // chat types, go to LetterDispatcher with 0.
        if (userInfo.userType == 4 && userInfo.userId.equals(content.getGid())) {
            BaseMsg msg = LetterUtil.constructGroupMsg(content.getType() == 0 ? 1048616 : 1048617, userInfo, false, null);
            msg.content = ApplicationDelegate.getApplication().getString(R.string.family_activity);
            msg.extra = content.getContent(); // sendBonusMsg hands extra on as the row's appendix
            messageHandler.sendBonusMsg(msg);
        } else {
            LetterDispatcher.getDefault().sendFamilyActEndMessage(content, 0);
        }
    }

    /**
     * The dialog cannot be cancelled; its only button dismisses it and finishes the given
     * activity.
     */
    public static Dialog createFrozenDialog(final Activity activity, String tips) {
        final MemoryDialog dialog = new MemoryDialog(activity, R.style.PhoneEmailDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_family_frezen);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.x = 0;
        attributes.y = 0;
        // The dialog is centered, 288 dp wide and as tall as its content.
        attributes.width = DimenUtils.dp2px(288.0F);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        TextView okButton = (TextView) dialog.findViewById(R.id.admin_btn_ok);
        ((TextView) dialog.findViewById(R.id.tv_tips)).setText(tips);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * Kept so that showFamilyUpgrade can see whether the guide is still showing.
     */
    public final void showFamilyGuideDialog(String title, String content, int level) {
        guideDialog = new FamilyGuideDialog(this, title, content, level, new FamilyGuideCallback(this));
        guideDialog.showDialog();
    }

    /**
     * Stops silently when there is no handler, adapter or gift, and visitors get the login guide
     * instead. When the account's gold is below the gift's price, the buy-gold dialog, a toast and
     * an action report take the place of the send. If either amount fails to parse, the exception
     * is printed and the gift is sent without the check; restCoin then holds the account's gold if
     * that parsed, and 0 otherwise.
     */
    @Override
    public void onSendGift(GiftV2 gift) {
        if (messageHandler == null) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        if (gift == null) {
            return;
        }
        if (AccountManager.getInst().isVisitorMode()) {
            ChatSDKUtil.getInstance().getChatInterface().showLoginGuideDialog(this, "9");
            return;
        }
        AccountInfo account = AccountManager.getInst().getAccountInfo();
        int gold = 0;
        try {
            gold = Integer.parseInt(account.gold);
            if (gold < Integer.parseInt(gift.getGold())) {
                showGiftDialog();
                CustomToast.showToast(this, getString(R.string.gift_no_souch_money), 1000);
                chatAdapter.reportMessageAction(42, 2, 2);
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        BaseMsg msg = LetterUtil.constructLetterMsg(24, userInfo);
        msg.content = "[" + getResources().getString(R.string.gift_sent) + "]";
        MessageTools.ChatGiftMsg giftMsg = new MessageTools.ChatGiftMsg();
        giftMsg.restCoin = gold;
        // The gift expires 86,400,000 ms (one day) after the message's local time; for example, a
        // localTime of 1,000,000 gives an expire of "87400000".
        giftMsg.expire = "" + (msg.localTime + 86400000L);
        giftMsg.giftInfo = new MessageTools.ChatGiftMsg.GiftInfo();
        giftMsg.giftInfo.id = gift.getId();
        giftMsg.giftInfo.name = gift.getName();
        giftMsg.giftInfo.gold = gift.getGold();
        giftMsg.giftInfo.animationType = gift.getAnimationType();
        giftMsg.giftInfo.img = gift.getIconUrl();
        giftMsg.giftInfo.giftImage = gift.getIconUrl();
        msg.extra = MessageTools.buildChatGiftExtraJson(giftMsg, msg);
        String giftId = gift.getId();

        // The result callback is set before sending, so GiftSendCallback sees the outcome of this
        // gift.
        messageHandler.SetISendMsgResultCallback(new GiftSendCallback(this, gift));
        messageHandler.sendGiftMsg(msg, false, giftId);
    }

    /**
     * Parses a level-up record from the system message's extra. A valid record that needs a dialog
     * is shown through LevelUpPostTask on mBaseHandler, and at level 3 or higher it also updates
     * the account's new-user flag. Any valid record posts a RatingMsgEvent, which is true from
     * level 10 upward.
     */
    public void handleSysMsg(LetterSysMsgContent content) {
        LevelUpMsgBean bean = LevelUpMsgBean.parse(content.extra);
        if (bean != null && bean.isValid() && bean.needShowDialog()) {
            mBaseHandler.post(new LevelUpPostTask(this, bean));
            if (bean.level >= 3) {
                AccountManager.getInst().getAccountInfo().setIsNewUser(bean.isNewUser());
            }
        }
        if (bean != null && bean.isValid()) {
            EventBus.getDefault().post(new RatingMsgEvent(bean.level >= 10));
        }
    }

    public void onEventMainThread(LetterChatSingle single) {
        // Ignores the event this screen posted itself; another screen's event finishes this one.
        if (single != null && single.ownerHash != hashCode()) {
            finish();
        }
    }

    /**
     * New folder data refreshes the keyboard's media picker.
     */
    public void onEventMainThread(ImageFolderBean bean) {
        keyboardView.notifyAdapter();
    }

    public void onEventMainThread(GameMatchMessage message) {
    }
}
