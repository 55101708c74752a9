/*
 * Implements the app-wide action interface by forwarding each call to the feature that does the
 * work: request objects sent through HttpManager, manager singletons, activity launchers, dialogs
 * and fragments, and analytics reporters. Callers receive one shared instance from getInstance,
 * and the only mutable instance state is the cached blackbox string, which getBlackbox loads
 * lazily from preferences and setBackbox replaces. Many parameters are typed as Object, so methods
 * cast them to the concrete type and usually catch the exception from a wrong type, so a bad
 * argument does nothing instead of crashing. Network and IM callbacks that touch UI are posted to
 * the main thread through MainThreadExecutor. onProcessMessage routes incoming IM message content
 * to EventBus or a manager and returns true only for the types it handles.
 */
package com.app.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.common.listener.QRCardUserFaceLoadLis;
import com.app.common.report.UaReporter;
import com.app.game.match.GamePlayActivity;
import com.app.game.match.dao.GameBean;
import com.app.game.match.message.GameMatchConstants;
import com.app.game.match.message.GameMatchMessage;
import com.app.game.pk.rendabex.message.RendaBexDissmissLiveContent;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.activity.GroupAtMemberActivity;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.GroupInfoEditActivity;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.activity.GroupMemeberListActivity;
import com.app.letter.view.activity.KingDomCreateActivity;
import com.app.letter.view.activity.MsgSetActivity;
import com.app.letter.view.chat.GameMatchFragment;
import com.app.letter.view.chat.LetterChatChooseGiftFragment;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatKeyboardView;
import com.app.letter.view.dialog.LetterGroupLiveMembersDialog;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.riskcontrol.RiskControl;
import com.app.user.BaseAnchorAct;
import com.app.user.LevelActivity;
import com.app.user.VideoShortActivity;
import com.app.user.account.AccountInfo;
import com.app.user.bag.message.BagProduceInvalidMsg;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.user.dialog.ReportDialog;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.fansTag.MyFansTagActivity;
import com.app.user.fansTag.message.GetFansTagMsgContent;
import com.app.user.follow.manager.FollowRemindManager;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.personal.activity.LiveRecordActivity;
import com.app.user.viplevel.VipExpChangeMsg;
import com.app.user.viplevel.VipLevelUpdateContentMsg;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;
import com.torrovex.video.chat.msgcontent.ChestKeyMsgContent;
import com.torrovex.video.chat.msgcontent.ConstelCardMsgContent;
import com.torrovex.video.chat.msgcontent.DailyTaskMsgContent;
import com.torrovex.video.chat.msgcontent.FansTagLevelUpMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.FirstGiftUserMsgContent;
import com.torrovex.video.chat.msgcontent.H5NoticeMsgContent;
import com.torrovex.video.chat.msgcontent.TopFansRankMsgContent;
import com.torrovex.video.chat.msgcontent.UserFirstFollowMsgContent;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;
import com.torrovex.video.chat.msgcontent.VidSucMsgContent;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.ExpUpdateMsgContent;

import analytics.event.BatchEvent;
import analytics.event.PushLogUtil;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.pelreto.PelreTo;
import app.family.BannerReporter;
import app.family.FamilyEventLogger;
import app.game.match.bridge.GameEntranceReporter;
import app.game.match.request.FriendConfirmRequest;
import app.game.match.request.SetReadyRequest;
import app.group.ConversationManager;
import app.letter.convert.InboxIconHelper;
import app.letter.dispatch.DialogManager;
import app.letter.dispatch.SimpleCallback;
import app.norvoria.OnlineListRequest;
import app.family.callback.FamilyCallback;
import app.kingdom.config.KingdomConfig;
import app.letter.gallery.launch.GalleryLauncher;
import app.audio.beam.BeamControlListener;
import app.config.AppDiagnostics;
import app.config.ServerUrls;
import app.core.live.page.jump.SysSkipJumpSource;
import app.live.share.model.ShareOptions;
import app.location.LocationService;
import app.logupload.LogUploadHelper;
import app.logupload.LogUploadManager;
import app.core.GotoNavigator;
import app.prefs.AppPreferences;
import app.prefs.FileUtils;
import app.live.push.NotiIdManager;
import app.live.push.NotificationHelper;
import app.bgm.VideoUploader;
import app.effect.EffectListManager;
import app.fans.FansTagManager;
import app.user.follow.FollowHelper;
import app.user.follow.LevelUpPresenter;
import app.user.follow.ResponseCallback;
import app.live.statusservice.LiveRequests;
import app.account.session.AccountManager2;
import app.util.common.CountryCodeHelper;
import app.user.session.EventReporter;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.live.accountdecor.SocialRequestManager;
import app.video.chat.room.bonus.BonusItemBean;
import app.chat.common.BonusResult;
import app.chatroom.DialogLocks;
import app.gift2.StatReporter;
import app.live.vcall.invite.InviteReporter;
import app.video.topic.RedPacketGrabRequest;
import app.live.room.chat.common.RightsInfo;
import app.whisper.presenter.WhisperChatPresenter;
import app.push.fcm.FcmManager;
import app.task.TaskRequester;

import de.greenrobot.event.EventBus;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callers obtain this class through getInstance, which returns it typed as AppState.AppActions.
 */
public class CommonInfoImpl implements AppState.AppActions {

    /**
     * Starts as an empty string so that the first getBlackbox call reads the stored value from
     * preferences; setBackbox overwrites it.
     */
    private String mBlackBox = "";

    /**
     * Lazily created shared instance; it stays null until getInstance is first called.
     */
    private static AppState.AppActions instance = null;

    /**
     * The method is synchronized, so two threads making the first call at the same moment still
     * create only one instance; every later call returns that same object.
     */
    public synchronized static AppState.AppActions getInstance() {
        if (instance == null) {
            instance = new CommonInfoImpl();
        }
        return instance;
    }

    @Override
    public void addAndPostPush(String taskId, String type, String msgId, String lovedUid, int pushStatus) {
        // A new PostALGDataUtil is created on each call, and all five values are forwarded
        // unchanged.
        new PostALGDataUtil().addAndPostPush(taskId, type, msgId, lovedUid, pushStatus);
    }

    @Override
    public void checkIsBadgeMsg(Object mContent) {
        // Only LetterSysMsgContent is inspected; any other content, including null, passes through
        // with no effect.
        if (mContent instanceof LetterSysMsgContent) {
            LetterSysMsgContent sysContent = (LetterSysMsgContent) mContent;
            try {
                // extra1 must hold a JSON object with a "type_img_text" object that contains a
                // "skip" object; if either level is missing, optJSONObject returns null, the
                // following lookup throws, and the catch below leaves the badge flag unchanged.
                JSONObject jsonObject = new JSONObject(sysContent.extra1);
                JSONObject typeImgText = jsonObject.optJSONObject("type_img_text");
                JSONObject skip = typeImgText.optJSONObject("skip");
                // optInt returns 0 when "type" is absent, so a skip object with no type never
                // matches the comparison below.
                int type = skip.optInt("type");
                if (type == 27) {
                    Context ct = AppState.getApplication();
                    // Only the skip type 27 sets the badge red-point preference; this method only
                    // ever sets it to true and never clears it.
                    AppPreferences.initInstance(ct).setBadgeRedPoint(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void checkPermissionForResult(Activity ct, Intent intent, String[] permissions, boolean[] requestOnRel, int requestCode) {
        PermissionUtil.checkPermissionForResult(ct, intent, permissions, requestOnRel, requestCode);
    }

    @Override
    public void checkRiskAndFailToast(Object object) {
        // The object is passed as-is; ChatGiftFragmentV2 decides what counts as a risk result and
        // which toast to show.
        ChatGiftFragmentV2.checkGiftRisk(object);
    }

    @Override
    public void clearBonusReceiveTaskDialog() {
        DialogManager.getInstance().dismissBonusTaskDialog();
    }

    @Override
    public void clearNotifiShowManager(int tar, String uid) {
        // Forwards the tar value and uid to NotiIdManager, which cancels the matching
        // notification.
        NotiIdManager.getInstance().cancelNotification(tar,uid);
    }

    @Override
    public void createLetterChatNoti(int notificationIcon, final String title, final String content, String typeString, Object ext,
                                     int tempTitle, int type, String import_target_id) {
        // create notification
        if (!(ext instanceof UserInfo)) {
            // A null or non-UserInfo ext stops here with no notification, because the helper needs
            // the UserInfo to build it.
            return;
        }
        NotificationHelper.createLetterNotification(notificationIcon, title, content, typeString, (UserInfo) ext, tempTitle, type, import_target_id);
    }

    @Override
    public void createSensorTracer(String taskId, Map<String, Object> params) {
        // A null or empty map, or an empty taskId, skips the event entirely, so no empty batch is
        // ever sent.
        if (params == null || params.isEmpty() || TextUtils.isEmpty(taskId)) {
            return;
        }

        // The batch event is keyed by taskId; each map entry becomes one typed field on it.
        BatchEvent event = BatchEvent.createBatch(taskId);
        try {
            // Only String, Short, Long, Boolean and Integer values are copied; any other type, or
            // a null value, is skipped. For example, {"a":"x","b":1.5,"c":3} sends a as a string
            // and c as an int, and b is dropped.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    event.putString(key, (String) value);
                } else if (value instanceof Short) {
                    event.putShort(key, (Short) value);
                } else if (value instanceof Long) {
                    event.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    event.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    event.putInt(key, (Integer) value);
                }
            }
            // send runs once, after all fields are added; an exception thrown while adding fields
            // is printed and the event is not sent.
            event.send();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void destroyVcall() {
        DialogManager.getInstance().releaseChatView();
    }

    /**
     * @param uid UID
     * @param favor   Follow
     * @param callback   CallBack
     */
    @Override
    public void doFavor(String uid, boolean favor, Object callback) {
        try {
            // callback must be a ResponseCallback; any other type throws ClassCastException before
            // the request starts, so the catch means no follow request is made.
            FollowHelper.requestFollowSimple(uid, favor, (ResponseCallback) callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLevelUp(final Activity activity, String userInfoStr) {
        // A new lock and presenter are created on every call, before the payload is parsed, even
        // when nothing ends up being shown.
        DialogLocks.DialogLock presenterLock = new DialogLocks.DialogLock();
        // Init the presenter and the lock
        final LevelUpPresenter levelUpPresenter = new LevelUpPresenter(activity, presenterLock, null);
        final RightsInfo levelUpInfo = RightsInfo.parse(userInfoStr);
        // The rights dialog path needs a level-up that can also show rights; the ShareOptions post
        // further down needs only the level-up.
        if (levelUpInfo != null && levelUpInfo.isLevelUp() && levelUpInfo.canShowRights()) {

            // The account update, the level-up tracking and the presenter scheduling all run later
            // on the main thread; the new-user flag below is set on the calling thread and can
            // happen before this runnable runs.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Copies the parsed level and experience bounds into the stored account,
                    // passing an empty string and null for the last two arguments.
                    LiveApi.updateAccountInfo(levelUpInfo.level,levelUpInfo.curExp,levelUpInfo.levelStartExp,levelUpInfo.nextExp,"",null);
                    //Report level up
                    AppState.getActions().trackEventLevelUp(levelUpInfo.level);
                    //Report upgrade
                    UaHelper.getInstance(AppState.getAppContext()).trackEventLevelUp(levelUpInfo.level);
                    // The activity is checked when the runnable runs, because it may have finished
                    // after the post; the account update and tracking above still run even if it
                    // has.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        if (levelUpPresenter != null) {
                            levelUpPresenter.scheduleLevelUp(levelUpInfo);
                        }
                    }
                }
            });
            // Only levels 3 and above copy the new-user flag onto the current account. For
            // example, level 2 leaves it untouched and level 3 updates it.
            if (levelUpInfo.level >= 3) {
                UserSession.getInstance().getCurrentAccount().setIsNewUser(levelUpInfo.getNewUserFlag());
            }
        }
        if (levelUpInfo != null && levelUpInfo.isLevelUp()) {
            // ShareOptions gets true only from level 10 upward. For example, level 9 posts false
            // and level 10 posts true.
            EventBus.getDefault().post(new ShareOptions(levelUpInfo.level >= 10));
        }
    }

    @Override
    public void forceReport() {
        // Flushes the queued batch events immediately instead of waiting for the normal batch
        // schedule.
        BatchEvent.flushQueue();
    }

    @Override
    public void gameFriendConfirmRequest(boolean isAgree, String inviter, String inviterGameId, String gameType, int maxNum, ResultCallback callback) {
        // The callback goes into the request, so HttpManager reports the server's answer through
        // it once the request is sent.
        FriendConfirmRequest request = new FriendConfirmRequest(isAgree, inviter, inviterGameId, gameType, maxNum, callback);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void gameMatchConfirmRequest(boolean isAgree, String gameId, ResultCallback callback) {
        // The callback is handed to the request in the same way as the friend-confirm request
        // above.
        SetReadyRequest request = new SetReadyRequest(isAgree, gameId, callback);
        HttpManager.getInstance().send(request);
    }

    public String getAlias() {
        // Returns the build channel from the flavor class.
        return CalvaTraCommonFlavor.getChannel();
    }

    @Override
    public String getBigBadgeResource(int level) {
        return KingdomConfig.getIconFileName(level);
    }

    @Override
    public String getBlackbox() {
        // A cached empty value triggers a read from preferences; if the stored value is also
        // empty, the next call reads preferences again, until a non-empty value is cached.
        if (TextUtils.isEmpty(mBlackBox)) {
            mBlackBox = AppPreferences.initInstance(AppState.getApplication()).getTdBlackBox();
        }
        return mBlackBox;
    }

    @Override
    public int getCMIMFailCountLimitTime() {
        // Remote config integer in the "cmim3_http" group; it returns -1 when the key is not set.
        return PelreTo.getInt(2, "cmim3_http", "cmim3_http_failed_minute_restore", -1);
    }

    @Override
    public int getCMIMFailCountSwitch() {
        // Reads from the same "cmim3_http" group as the limit-time getter, and also falls back to
        // -1.
        return PelreTo.getInt(2, "cmim3_http", "cmim3_http_failed_count_switch", -1);
    }

    @Override
    public String getCountryCode() {
        return CountryCodeHelper.getCountryCode();
    }

    @Override
    public String getCountryNewAndCity(double lat, double lng) {
        // Converts the coordinates into a country-and-city string through the shared
        // LocationService.
        return LocationService.getInstance().getCountryAndCity(lat, lng);
    }

    @Override
    public int getDefaultImgResId() {
        return R.drawable.default_bg_new;
    }

    @Override
    public String getFBExtraString() {
        // The extra string is the current user id from AccountManager2.
        return AccountManager2.getInstance().getUserId();
    }

    @Override
    public Dialog getFamFrezenDialog(Activity activity, String message) {
        // This overload only builds the dialog and returns it; the caller decides when to show it.
        return DialogUtils.showFamilyFrozenDialog(activity, message);
    }

    @Override
    public void getFamFrezenDialog(Activity activity) {
        // This overload always uses the group_disbanded string, shows the dialog immediately, and
        // keeps no reference to it.
        DialogUtils.showFamilyFrozenDialog(activity, activity.getResources().getString(com.app.live.uicommon.R.string.group_disbanded)).show();
    }

    @Override
    public String getFamilyActDetailUrl(String groupId, String threadId) {
        return KingdomConfig.buildViewUrl(groupId, threadId);
    }

    @Override
    public String getFamilyActWinnerUrl(String activityId, String groupId) {
        return KingdomConfig.buildWinnerUrl(activityId, groupId);
    }

    @Override
    public String getFamilyDailyReportUrl(String groupId, String url) {
        return KingdomConfig.buildDailyUrl(groupId, url);
    }

    @Override
    public String getFamilyListUrl(String activityId) {
        return KingdomConfig.buildSortUrl(activityId);
    }

    @Override
    public String getFamilyPrivilegeUrl(String url) {
        return KingdomConfig.buildPrivilegeUrl(url);
    }

    @Override
    public String getFileProvider() {
        return FlavorUtils.getFileProvider();
    }

    @Override
    public void getGroupNorvoRiaListMessage(String uid, int redPackCount, final ResultCallback callback) {
        // redPackCount is sent as a string through concatenation; for example, 3 becomes "3".
        OnlineListRequest mOnlineRequest = new OnlineListRequest(uid, redPackCount + "", new ResultCallback() {
            @Override
            public void onResult(int flg, Object onlineListResult) {
                // Code 1 is passed on only when the flag is 1 and the result is an
                // OnlineListResult, and instanceof already rules out null; any other outcome is
                // passed on as code 2 with the raw result. callback is called without a null
                // check, so it must not be null.
                if (flg == 1 && onlineListResult != null && onlineListResult instanceof OnlineListRequest.OnlineListResult) {
                    callback.onResult(1, onlineListResult);
                } else {
                    callback.onResult(2, onlineListResult);
                }
            }
        });
        HttpManager.getInstance().send(mOnlineRequest);
    }

    @Override
    public int getLetterPopStyle() {
        // Reads the effect stored under type key "12", the same key that resetGroupPopStyle
        // writes.
        return EffectListManager.getInstance().getEffectByType("12");
    }

    @Override
    public int getLevelText(int level) {
        return KingdomConfig.getTitleRes(level);
    }

    @Override
    public Location getLocation() {
        return LocationService.getInstance().getLastLocation();
    }

    @Override
    public String getLogFileTempPath() {
        return LogHelper.getLogFileTempPath();
    }

    @Override
    public String getMobileCode() {
        // getCountryAndDialCode returns a pair, and this method returns its second element.
        return CountryCodeHelper.getCountryAndDialCode().second;
    }

    @Override
    public int[] getPrivilegeContentImage(int level) {
        // Returns icons for the given level from KingdomConfig; the text-resource getter below
        // returns the matching text array for the same level.
        return KingdomConfig.getPrivilegeIcons(level);
    }

    @Override
    public int[] getPrivilegeContentText(int level) {
        return KingdomConfig.getPrivilegeTexts(level);
    }

    /**
     * Returns the RiskControl session id, or an empty string when the flavor provides no
     * RiskControl.
     */
    public String getRiskContrlKey(){
        RiskControl riskControl = CalvaTraCommonFlavor.getRiskControl();
        String sessionId = "";
        if(riskControl != null){
            sessionId = riskControl.getSessionId();
        }
        return sessionId;
    }

    @Override
    public String getSessionId() {
        // Same lookup as getRiskContrlKey: an empty string is returned when no RiskControl exists.
        RiskControl riskControl = CalvaTraCommonFlavor.getRiskControl();
        String sessionId = "";
        if(riskControl != null){
             sessionId = riskControl.getSessionId();
        }
        return sessionId;
    }

    @Override
    public int getSysAvatarResId(String headPic) {
        return InboxIconHelper.getIcon(headPic);
    }

    @Override
    public Object getTencentUploader() {
        // Each call creates a new VideoUploader, returned as Object, so callers must cast it to
        // use it.
        return new VideoUploader();
    }

    @Override
    public String getTokenFromFcm() {
        return FcmManager.getInstance().fetchTokenFromFcm();
    }

    @Override
    public Bitmap getUserLevelBitMap(int refreshCount) {
        // Delegates to UserUtils and passes refreshCount through unchanged.
        return UserUtils.getUserLevelBitMap(refreshCount);
    }

    @Override
    public int getVerifiedImgResId(int type) {
        return AccountInfo.getBadgeIcon(type);
    }

    @Override
    public int getWindowWidth() {
        return DensityUtil.getWindowWidth();
    }

    @Override
    public void giftSendReport(int like_id, int i, int i1, int donate_type, String scene, String v_id, int v_type, String right_id, String reward_type,
                               int random_like_gift, String txcode, String url, String TaskId, long challengeValue, int broadcast_sub_type,
                               long pk_id, String itemId, String itemType, int current, int total) {
        // All 20 arguments are forwarded by position in the same order; if either signature
        // changes, the order must stay aligned or values land in the wrong fields.
        StatReporter.reporter.report(like_id, i, i1, donate_type, scene, v_id, v_type, right_id, reward_type, random_like_gift, txcode, url, TaskId, challengeValue,
                broadcast_sub_type, pk_id, itemId, itemType, current, total);
    }

    @Override
    public void hideLiveMembersDialog() {
        // Dismisses the group-members dialog that showLiveMembersDialog opened through the same
        // DialogManager.
        DialogManager.getInstance().dismissGroupMembersDialog();
    }

    @Override
    public void initAudioLive(Activity mContext, String producerUid, int type, ViewGroup viewGroup, Object beamControlListener) {
        try {
            // beamControlListener must be a BeamControlListener; a wrong type is caught and no
            // chat view is shown.
            DialogManager.getInstance().showChatView(mContext, producerUid, type, viewGroup, (BeamControlListener) beamControlListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initChooseGift(Context context, int id, Object receivers, Object keyboardCallBack) {
        try {
            // Each call creates a new gift fragment that replaces whatever the container id
            // currently holds.
            LetterChatChooseGiftFragment chooseGiftFraV2 = new LetterChatChooseGiftFragment();
            // The first argument is null; receivers must be a UserInfo and context a
            // FragmentActivity, otherwise ClassCastException is caught and nothing is shown.
            chooseGiftFraV2.setGiftContext(null, (UserInfo) receivers, (LetterChatKeyboardView.KeyboardCallBack) keyboardCallBack);
            // The recharge source 21 and source type 3 are fixed for every gift panel opened from
            // here.
            chooseGiftFraV2.setRechargeSource((short) 21);
            chooseGiftFraV2.setSourceType(3);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(id, chooseGiftFraV2).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initGameMatch(Context context, Object keyboardCallBack, int id) {
        GameMatchFragment mGameFra = null;
        try {
            // The fragment replaces the container's content with commitAllowingStateLoss, so the
            // commit does not throw after the activity has saved its state, and the change can be
            // lost if that state is restored.
            mGameFra = new GameMatchFragment();
            mGameFra.setKeyboardListener((LetterChatKeyboardView.KeyboardCallBack) keyboardCallBack);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(id, mGameFra)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAudioVcalling() {
        // Reports whether the chat view is showing; isVcallInitFinish asks DialogManager a
        // different question, whether that view is available.
        return DialogManager.getInstance().isChatViewShowing();
    }

    @Override
    public boolean isAuthorized() {
        return AppDiagnostics.isUsageAgreed();
    }

    @Override
    public boolean isDebugMode() {
        // Returns the test-mode flag from ServerUrls.
        return ServerUrls.testMode;
    }

    @Override
    public boolean isLiteVersion() {
        return AppDiagnostics.isSdkEnabled();
    }

    @Override
    public boolean isOpenFaceBookFresco() {
        return AppDiagnostics.isSdkPaused();
    }

    @Override
    public boolean isVcallInitFinish() {
        return DialogManager.getInstance().isChatViewAvailable();
    }

    @Override
    public boolean isVideoShortActivity(Context mContext) {
        // instanceof is false for null, so a null context returns false.
        return mContext instanceof VideoShortActivity;
    }

    public boolean isWhisperReceiver(Object messageReceiver) {
        return messageReceiver instanceof WhisperChatPresenter.MessageReceiver;
    }

    @Override
    public void launchActForResult(Activity mContext, int requestCode) {
        // Starts the recorder with the caller's request code and a fixed mode value of 2.
        ShortVideoRecorderActivity.startRecorderForResult(mContext, requestCode, 2);
    }

    @Override
    public void launchActivity(Context context, String uid) {
        // Opens the anchor page with no video data, tab index 0, the flag true and -1 for the last
        // value.
        BaseAnchorAct.openAnchorPage(context, uid, null, 0, true, -1);
    }

    @Override
    public void launchAnchorAct(Context context, String uid, Object videoData, int defaultTabIndex, boolean fromOneRoomRecommend, int homeTab) {
        try {
            // videoData must be a VideoDataInfo or null; a wrong type throws ClassCastException,
            // which is caught so no page opens.
            BaseAnchorAct.openAnchorPageFull(context, uid, (VideoDataInfo) videoData, null, defaultTabIndex, fromOneRoomRecommend, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchH5Activity(Activity context, String pageUrl, boolean finishBack) {
        // A null or empty pageUrl falls back to ActivityAct.VERIFIED_PAGE, so the H5 activity
        // always receives a page.
        ActivityAct.launchH5Activity(context, TextUtils.isEmpty(pageUrl) ? ActivityAct.VERIFIED_PAGE : pageUrl, finishBack);
    }

    @Override
    public void launchH5ActivityForKingdomTask(Context context, String url, Parcelable configParams) {
        // The value 1 is always passed as the last launch argument.
        ActivityAct.launchH5ActivityForKingdomTask(context, url, configParams, 1);
    }

    @Override
    public void launchH5ActivitySingleBack(Context act, String url, boolean isFinish) {
        ActivityAct.launchH5ActivitySingleBack(act, url, isFinish);
    }

    @Override
    public void letterGotoPage(Activity activity, Object skipInfo, Object para) {
        //Jump to the correct page
        try {
            // skipInfo must be a SysSkipInfo; it is wrapped in a SysSkipJumpSource so that
            // GotoNavigator picks the target page from it, and any failure is printed.
            LetterChatInfo.SysSkipInfo tarInfo = (LetterChatInfo.SysSkipInfo) skipInfo;
            GotoNavigator navigator = GotoNavigator.getInstance();
            navigator.navigate(activity, new SysSkipJumpSource(tarInfo), para);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void logoutAppH5(Activity activity) {

    }

    @Override
    public void onMembersRoleChange(Object msg) {
        try {
            // msg must be an AdminManageMsgContent; any other type is caught and the chat view is
            // not updated.
            DialogManager.getInstance().updateChatViewAdminMsg((AdminManageMsgContent) msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerAudioMsg(boolean isSilent) {
        DialogManager.getInstance().setChatViewState(isSilent);
    }

    @Override
    public boolean onProcessMessage(Object message) {
        // Only IM Message objects are examined; anything else returns false so the caller handles
        // it.
        if (message instanceof Message) {
            final Message message1 = (Message) message;
            if (message1.getContent() instanceof TopFansRankMsgContent) {
                // Top-fans rank content is posted to EventBus as-is, where subscribers receive it
                // by its type.
                EventBus.getDefault().post(message1.getContent());
                return true;
            } else if (message1.getContent() instanceof GameMatchMessage ||
                    message1.getContent() instanceof ExpUpdateMsgContent ||
                    message1.getContent() instanceof ConstelCardMsgContent ||
                    message1.getContent() instanceof FirstGiftUserMsgContent ||
                    message1.getContent() instanceof ChestKeyMsgContent ||
                    message1.getContent() instanceof UserRefreshSwitchMsgContent||
                    message1.getContent() instanceof VidSucMsgContent ||
                    message1.getContent() instanceof DailyTaskMsgContent ||
                    message1.getContent() instanceof GetFansTagMsgContent ||
                    message1.getContent() instanceof VipLevelUpdateContentMsg ||
                    message1.getContent() instanceof RendaBexDissmissLiveContent ||
                    message1.getContent() instanceof VipExpChangeMsg) {
                // Every type in this group is posted to EventBus unchanged; to add a type, list it
                // here so it is consumed instead of falling through to false.
                EventBus.getDefault().post(message1.getContent());
                return true;
            } else if (message1.getContent() instanceof BagProduceInvalidMsg) {
                // The invalid-bag message goes to EffectListManager instead of EventBus and is
                // passed as BaseContent.
                EffectListManager.getInstance().onContent((BaseContent) message1.getContent());
                return true;
            } else if (message1.getContent() instanceof UserFirstFollowMsgContent) {
                // First-follow content is handed to FollowRemindManager.
                FollowRemindManager.getInstance().receive((UserFirstFollowMsgContent) message1.getContent());
                return true;
            } else if (message1.getContent() instanceof FansTagLevelUpMsgContent) {
                // refresh FansTag
                FansTagLevelUpMsgContent levelContent = (FansTagLevelUpMsgContent) message1.getContent();
                // The fans tag is refreshed only when the message's uid equals the signed-in user
                // and a tag is present; the message still counts as handled either way.
                if (levelContent != null && TextUtils.equals(UserSession.getInstance().getUserId(), levelContent.getMyUid())
                        && levelContent.getFansTag() != null) {
                    FansTagManager.getInstance().ensureTagPresent(levelContent.getFansTag());
                }
                return true;
            } else if (message1.getContent() instanceof H5NoticeMsgContent) {
                // The page is opened later on the main thread, so true is returned before it
                // starts.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //Show full-screen H5
                            H5NoticeMsgContent noticeMsgContent = (H5NoticeMsgContent) message1.getContent();
                            String url = noticeMsgContent.getUrl();
                            KewlLiveLogger.log("receive h5noticemsg, show fullscreen h5, url:" + url);

                            // The app context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                            // needed for startActivity to accept it.
                            Intent intent = ActivityAct.getStartIntent(AppState.getAppContext(), url, false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppState.getAppContext().startActivity(intent);
                        } catch (Exception e) {
                            // A failure only logs; the message has already been reported as
                            // handled.
                            KewlLiveLogger.log("exception: receive h5noticemsg, msg:" + e.toString());
                        }
                    }
                });
                return true;
            }
        }
        return false;

    }

    @Override
    public void openAct(Context mContext, Object date) {
        try {
            // date must be an AccountInfo; the record page is started with the fixed mode 2.
            LiveRecordActivity.start(mContext, 2, (AccountInfo) date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openLevelAct(Context context) {
        // The level page is opened with the fixed source byte 6.
        LevelActivity.openLevelAct(context, (byte) 6);
    }

    @Override
    public void postLmFunction(int step) {
        PostALGDataUtil.postLmFunction(step);
    }

    public void postTmxSessionId(String sessionId, int sessionState) {
        // Forwards the session id and its state to PostALGDataUtil.
        PostALGDataUtil.reportTmxSessionId(sessionId, sessionState);
    }

    @Override
    public void queryAnchorInfo(String uid, final ResultCallback callback) {
        // The wrapper lets a null callback be passed safely, and this overload sends a null room
        // source.
        LiveApi.fetchRecommendations(uid, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (callback != null) {
                    callback.onResult(code, result);
                }
            }
        }, null);
    }

    @Override
    public void queryAnchorInfo(String uid, final ResultCallback callback, String roomSource) {
        // Unlike the two-argument overload, callback goes straight through, so a null callback is
        // not guarded here.
        LiveApi.fetchRecommendations(uid, callback, roomSource);
    }

    @Override
    public void queryMutualFriends(Object callback, int page, int pageSize) {
        try {
            // callback must be a ResultCallback; the last argument is an empty string.
            SocialRequestManager.getInstance().requestFriendList((ResultCallback) callback, page, pageSize, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryOwnerLiveStatus(String ownerId, boolean isAudio, ResultCallback callback) {
        LiveRequests requester = new LiveRequests();
        // An empty ownerId sends no request, so callback is never called.
        if (!TextUtils.isEmpty(ownerId)) {
            if (isAudio) {
                // Audio rooms use fetchStreamInfo with the fixed values 1 and 5; other rooms use
                // fetchVideoInfo with 0.
                requester.fetchStreamInfo(ownerId, 1, 5, callback);
            } else {
                requester.fetchVideoInfo(ownerId, 0, callback);
            }
        }
    }

    @Override
    public void queryProfileAnchorInfo(String uid, ResultCallback callback) {
        // Requests the profile for uid with the fixed value 0 and returns it through callback.
        LiveApi.getProfile(uid, 0, callback);
    }

    @Override
    public void receiveReport(int lowerLimit, String var, String imgUrl, String skipUrl, int skipType, int imgType) {
        BannerReporter.reportIfPositive(lowerLimit, var, imgUrl, skipUrl, skipType, imgType);
    }

    @Override
    public void refreshEffectList(int customizedId) {
        // Asks EffectListManager to reload the effect list after a delay for the given customized
        // id.
        EffectListManager.getInstance().requestEffectListDelayed(customizedId);
    }

    @Override
    public void report(String from) {
        // The entrance report always uses byte 9 and value 3; only from changes.
        GameEntranceReporter.reportGameEntrance((byte) 9, 3, from);
    }

    @Override
    public void reportData(String txcode, Map<String, String> map, boolean traffic, boolean immediately, boolean live) {
        // The event is not enqueued; immediately sets reportNow, and live sets flushImmediately.
        BatchEvent event = new BatchEvent(txcode);
        event.setEnqueue(false);
        event.setReportNow(immediately);
        event.setFlushImmediately(live);
        // map is read with no null check, so it must not be null; every entry is copied as a
        // string field.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            event.putString(entry.getKey(), entry.getValue());
        }
        event.send();
    }

    @Override
    public void reportHttp(String method, boolean slow, long netWorkStart, long networkEnd, long parseStart, long parseEnd, long realRequestStart, long realRequestEnd, Throwable throwable, String requesError, int httpCode) {
        // The parse timings and the real-request end are sent as 0L; the caller's values reach the
        // reporter only for network start and end and real-request start.
        AppDiagnostics.reportNetworkException(method, slow, netWorkStart, networkEnd, 0L, 0L, realRequestStart, 0L, 0L, throwable, requesError, httpCode);
    }

    public void reportSensorsHttp(String method, boolean slow, long netWorkStart, long netWorkEnd, long parseStart, long parseEnd, long realStart, long realEnd, Throwable throwable, String requesError, int httpCode) {
        // Uses the same zeroed positions as reportHttp above, but sends them to
        // reportNetworkExceptionNew.
        AppDiagnostics.reportNetworkExceptionNew(method, slow, netWorkStart, netWorkEnd, 0L, 0L, realStart, 0L, 0L, throwable, requesError, httpCode);
    }

    @Override
    public void reportSensorstHttp(String method, boolean slow, long netWorkStart, long netWorkEnd, long parseStart, long parseEnd, long realStart, long realEnd, Exception httpException, int code, int ping, String excute_ip, String target_ip, int protocol_status, long parsingParseEnd, long httpParseEnd, long realRequestEnd, int fail) {
        // Every argument is passed through unchanged, in the same order, to reportNetworkErrorNew.
        AppDiagnostics.reportNetworkErrorNew(method, slow, netWorkStart, netWorkEnd, parseStart, parseEnd, realStart, realEnd, httpException, code, ping, excute_ip, target_ip, protocol_status, parsingParseEnd, httpParseEnd, realRequestEnd, fail);
    }

    @Override
    public void reportHttp(String method, boolean slow, long netWorkStart, long netWorkEnd, long parseStart, long parseEnd, long realStart, long realEnd, Exception httpException, int code, int ping, String excute_ip, String target_ip, int protocol_status, long parsingParseEnd, long httpParseEnd, long realRequestEnd, int fail) {
        AppDiagnostics.reportNetworkError(method, slow, netWorkStart, netWorkEnd, parseStart, parseEnd, realStart, realEnd, httpException, code, ping, excute_ip, target_ip, protocol_status, parsingParseEnd, httpParseEnd, realRequestEnd, fail);
    }

    public void reportHttp(String method, boolean slow, long netWorkStart, long netWorkEnd, long parseStart, long parseEnd, long realStart, long realEnd, Exception httpException, int code, int ping, String excute_ip, String target_ip, int protocol_status, long parsingParseEnd, long httpParseEnd, long realRequestEnd, int fail, int type) {
        // type is placed before fail in the delegate call, the reverse of this method's parameter
        // order; keep that swap if either signature changes.
        AppDiagnostics.reportNetworkErrorFull(method, slow, netWorkStart, netWorkEnd, parseStart, parseEnd, realStart, realEnd, httpException, code, ping, excute_ip, target_ip, protocol_status, parsingParseEnd, httpParseEnd, realRequestEnd, type, fail);
    }

    @Override
    public void reportFollowAll(int configfrom, int donate_type, String bond_uid, String source) {

    }

    @Override
    public void reportFollowAll(boolean isFollow, int status, String fans_uid) {

    }

    @Override
    public void reportKewlFamTask(String type, int task, int month) {
        // Forwards the family task type, task and month to PushLogUtil.
        PushLogUtil.reportFamilyTask(type, task, month);
    }

    @Override
    public void reportNetVideoStatUtils(Activity activity, String videoId, String govuid, final int reporttype, final Object profileData, String content, FragmentManager fragmentManager) {
        // Nothing happens when the activity is null or destroyed.
        if (activity != null && !activity.isDestroyed()) {
            ReportAndAppealDialog reportDialog1 = new ReportAndAppealDialog(activity);
            AccountInfo reportData = new AccountInfo();
            // Nickname and face are copied only from a LetterChatInfo; any other profileData
            // leaves the AccountInfo blank.
            if (profileData instanceof LetterChatInfo) {
                LetterChatInfo kewlFriendStatus = (LetterChatInfo) profileData;
                reportData.nickname = kewlFriendStatus.uname;
                reportData.face = kewlFriendStatus.face;
            }

            // Only videoId, govuid and reporttype come from the caller; the other arguments are
            // fixed empty or zero values.
            reportDialog1.setArguments(reportData, false, videoId, govuid, reporttype, "", null, 0, "");
            reportDialog1.setExtraJson(content);
            // The dialog is built but not shown when there is no FragmentManager or when it has
            // already saved its state.
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                reportDialog1.show(fragmentManager, ReportAndAppealDialog.class.getName());
            }
        }
    }

    @Override
    public void reportPerson(final Activity activity, final String userid) {
        // The report dialog's callback runs when the user finishes; only code 1 goes on to submit
        // a report.
        DialogUtils.showReportDialog(activity, DialogSdkUtil.FROM_ANCHOR, false, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                // The expression comes down to code != 1; for example, code 2 gives 0 and returns
                // without sending anything.
                if (((code == 1) ? 1 : 0) == 0)
                    return;
                String reportContent = "";
                // The reason text is used only when result is a String; otherwise an empty reason
                // is sent.
                if (result instanceof String) reportContent = (String) result;
                // The illegal-report request is sent with an empty video id, the signed-in user as
                // reporter and userid as the target, under the USER_MSG type.
                NetVideoStatUtils.ReportIllegalVideo("", UserSession.getInstance().getUserId(), userid,
                        NetVideoStatUtils.REPORT_TYPE.USER_MSG.getValue(), reportContent, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object result) {
                                if (code == 1) {
                                    // The confirmation toast is posted to the main thread because
                                    // it is shown from inside a network callback.
                                    MainThreadExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToastFromRes(activity, R.string.report_submit, Toast.LENGTH_SHORT);
                                        }
                                    });
                                }
                            }
                        });
                //Upload Screenshot
                CMSVideoShotUploader.work(userid, (String) result);
            }
        }).show();
    }

    @Override
    public void reportStream(int jumpsend, String vid, String ext1, int connect, byte path_type, short path_id, String connect_url, byte video_status, byte audio_status) {
        // Forwards all stream fields to EventReporter in the same order.
        EventReporter.reportStream(jumpsend, vid, ext1, connect, path_type, path_id, connect_url, video_status, audio_status);
    }

    @Override
    public void reportkewl_mliveroom_invite(String senderid, String receiver, String anchorid, int invitefirst, int mliveroomtab, int switchaudio, int vip_gray_first, int active_day, int active_num, int is_myfriend) {
        InviteReporter.sendInviteEvent(senderid, receiver, anchorid, invitefirst, mliveroomtab, switchaudio, vip_gray_first, active_day, active_num, is_myfriend);
    }

    @Override
    public void requestBanner() {
        // Asks TaskRequester to request the banner data.
        TaskRequester.getInstance().requestBanner();
    }

    @Override
    public void resetGroupPopStyle() {
        // Writes type key "12" with the values 5001 and 2, which getLetterPopStyle then reads
        // back.
        EffectListManager.getInstance().setEffectByType("12",5001,2);
    }

    @Override
    public void setAudioData(Object configData) {
        // configData is passed on as Object; DialogManager applies it to the chat view.
        DialogManager.getInstance().setChatViewConfig(configData);
    }

    @Override
    public void setBackbox(String backBox, boolean useTD) {
        // Logging and persisting happen only when the value changes; when useTD is false, the new
        // value lives only in memory until the process ends.
        if (!mBlackBox.equals(backBox)) {
            // Logs the previous value, before it is replaced below.
            LogHelper.d("TDManager", "SetBloodEyeApplication===" + mBlackBox);
            if (useTD) {
                AppPreferences.initInstance(AppState.getApplication()).setTdBlackBox(backBox);
            }
            String blackboxLog = "setmBlackBox=========" + mBlackBox;
        }
        // The field is assigned on every call, so getBlackbox returns the new value even when it
        // was not persisted.
        mBlackBox = backBox;
    }

    @Override
    public void setBonusClickListener(final Activity activity, final String bonusId, final String bonusType, final String from, final String toUid, final String gid, final int gameType) {
        // The item is filled with the bonus id, type and source now, and receives nickname and
        // logo later, once the grab result arrives.
        final BonusItemBean itemBean = new BonusItemBean();
        itemBean.bonusId = bonusId;
        itemBean.bonusType = bonusType;
        itemBean.from = from;
        RedPacketGrabRequest request = new RedPacketGrabRequest(bonusId, new ResultCallback() {
            @Override
            public void onResult(int flag, Object obj) {
                // If the activity is gone, the callback stops before any dialog or family log is
                // created.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // These defaults stand for a failed grab: success false and grabType 0; they are
                // kept for any non-1 flag or parsing error.
                final BonusResult tmp = new BonusResult();
                tmp.success = false;
                tmp.grabType = 0;
                if (flag == 1) {
                    try {
                        JSONObject result = (JSONObject) obj;
                        // getInt throws when "status" is missing, and the catch keeps the failed
                        // defaults; only status 200 fills in the result.
                        int status = result.getInt("status");
                        if (status == 200) {
                            // "data" must be a JSONObject or the cast throws; success is set only
                            // after this cast succeeds.
                            JSONObject info = (JSONObject) result.get("data");
                            tmp.success = true;
                            tmp.grabType = info.optInt("grabType");
                            tmp.gold = info.optInt("gold");
                            tmp.remainGold = info.optInt("remainGold");
                            // Sender fields are copied only when "sponsor_info" exists; otherwise
                            // face, nickname and sponsor link stay unset.
                            JSONObject senderInfo = info.optJSONObject("sponsor_info");
                            if (senderInfo != null) {
                                senderInfo.optInt("uid");
                                tmp.face = senderInfo.optString("face");
                                tmp.nickname = senderInfo.optString("nickname");
                                tmp.sponsorLink = senderInfo.optString("link");
                            }
                            // link and bonusId are set only on the success path; grabType 2 later
                            // opens link as a web page.
                            tmp.link = info.optString("link");
                            tmp.bonusId = bonusId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The dialog work is posted to the main thread because this callback comes from
                // the network request.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a bonus dialog is already showing, this result is dropped and no
                        // family log is written.
                        Dialog dialog = DialogManager.getInstance().getBonusTaskDialog();
                        if (dialog != null && dialog.isShowing()) {
                            return;
                        }
                        final BonusReceiveTaskDialog dialog1 = DialogManager.getInstance().showBonusTaskDialog(activity, null, null);

                        // grabType 2 shows the history web page; every other value, including the
                        // failure default 0, shows the result data.
                        if (tmp.grabType == 2) {
                            dialog1.showHistoryWebPage(tmp.link, tmp.bonusId, true);
                        } else {
                            itemBean.nickname = tmp.nickname;
                            itemBean.logoUrl = tmp.face;
                            dialog1.setResultData(tmp.toDialog(), itemBean, true,"");
                        }
                        // The gold value is passed twice and is 0 on failure; the values 5 and 2
                        // are fixed.
                        FamilyEventLogger.logChat(toUid,gid,gameType,5,2,tmp.gold,tmp.gold);

                        dialog1.show();
                    }
                });
            }
        });
        // The request is sent only after the callback above is attached, so every result passes
        // through it.
        HttpManager.getInstance().send(request);
    }

    public void setSessionId(String sessionId,boolean isReport) {
        RiskControl riskControl = CalvaTraCommonFlavor.getRiskControl();
        if(riskControl != null){
            // The new id is applied only when the flavor provides a RiskControl; otherwise the
            // call has no effect.
            riskControl.setSessionId(sessionId);
        }
    }

    public void setUnfollowUserMessageOff(int source) {
        // Passes the source value to ConversationManager as its source type.
        ConversationManager.getInstance().setSourceType(source);
    }

    @Override
    public void showBlockadeDialog(Activity activity, String toUid, Object listener) {
        try {
            // listener must be a SimpleCallback; the dialog opens in its normal state with the
            // fixed value 3.
            BlockadeDialog blockadeDialog = new BlockadeDialog(activity, BlockadeDialog.STATE_NORMAL, toUid, 3, (SimpleCallback) listener);
            blockadeDialog.show();
            // The block event is reported right after show, with the fixed values 3, 0 and 1.
            BlockadeDialog.reportBlockEvent(3, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLiveMembersDialog(Activity activity, String userId, int showMsgBoard, DialogInterface.OnDismissListener dismiss, Object gEnter) {
        try {
            // A finishing or destroyed activity returns before any dialog is created.
            if(activity.isFinishing()|| activity.isDestroyed()) return;
            if (!TextUtils.isEmpty(userId)) {
                // gEnter must be a FamilyCallback; the dialog loads its data, receives the dismiss
                // listener, and is then shown in that order.
                LetterGroupLiveMembersDialog dialog = DialogManager.getInstance().showGroupMembersDialog(activity, (FamilyCallback) gEnter);
                dialog.load(userId, showMsgBoard);
                dialog.setOnDismissListener(dismiss);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoginGuideDialog(Activity activity, boolean or) {
        // true selects guide source "9", and false selects "10".
        LoginGuideDialog.showLoginGuide(activity, or ? "9" : "10");
    }

    @Override
    public void showMissingPermissionDialog(Activity activity, boolean isVideo, int permission) {
        // Only permission code 4 is handled, and only while the microphone permission is missing;
        // any other code shows nothing.
        if (permission == 4 && PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_MICROPHONE)) {
            // The missing-permission dialog is shown with request code 291.
            PermissionUtil.showMissingPermissionDialog(activity, PermissionUtil.PERMISSIONS_MICROPHONE, false, 291, null);
        }
    }

    public void showReportDialog(Activity activity, ResultCallback callback) {
        // The report dialog always uses source 10 and false.
        new ReportDialog(activity, 10, false, callback).show();
    }

    @Override
    public void start(Context context, Object record, int entrance) {
        try {
            // record must be a VideoDataInfo; a wrong type is caught, and both entry bytes are
            // fixed at 7.
            LiveVideoPlayerFragment.startWatchVideoWithBytes(context, (VideoDataInfo) record, null, null,0, entrance, (byte) 7, (byte) 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startCMVideoPlayerFragment(Context context, Object obj, Object activity_id, Bitmap temp_bitmap, int entrance, byte entry, byte media) {
        // This method has no try block, so a record that is not a VideoDataInfo throws to the
        // caller instead of being swallowed as it is in start.
        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, (VideoDataInfo) obj, null,temp_bitmap,0,entrance, entry, media);
    }

    @Override
    public void startGamePlayActivity(Context mContext, Object msgBean, Object bean) {
        try {
            // msgBean and bean must be the match-success bean and the GameBean; a wrong type is
            // caught and the game does not start.
            GamePlayActivity.launch(mContext, (GameMatchConstants.MatchSuccessBean) msgBean, (GameBean) bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startGroupAtMemberAct(Activity act, String keyword, int showIllegal) {
        GroupAtMemberActivity.start(act, keyword, showIllegal);
    }

    @Override
    public void startGroupInfoActivity(Activity activity, String from) {
        // Group info is opened with the fixed value 6.
        GroupInfoActivity.startGroupInfo(activity, from, 6);
    }

    @Override
    public void startGroupInfoEditActivity(final Activity activity, String groupId, int from) {
        GroupInfoEditActivity.start(activity, groupId, from);
    }

    @Override
    public void startGroupInfoForResult(final Activity activity, String groupId, int reqToReport, String user_id, String activity_id, String content, String extra_json) {
        // Opens group info for reporting with the fixed value 3 and passes the report fields
        // through.
        GroupInfoActivity.startForReport(activity, groupId, reqToReport, 3, user_id, activity_id, content, extra_json);
    }

    @Override
    public void startGroupInviteActivity(Context context, Object bo) {
        // Anything that is not a GroupDetailBo, including null, opens nothing.
        if (bo instanceof GroupDetailBo) {
            GroupInviteActivity.start(context, (GroupDetailBo) bo);
        }
    }

    @Override
    public void startGroupMemeberListActForResult(Activity activity, Object bo, int requestCode) {
        try {
            // bo must be a GroupDetailBo; the member list is started with the fixed value 0.
            GroupMemeberListActivity.start(activity, (GroupDetailBo) bo, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startGroupUpdateActivity(Activity activity, String threadid, String groupid, String mgid, String ts) {
        // The create activity is launched for result with the fixed value 1 and request code 206.
        KingDomCreateActivity.launchForResult(activity, groupid, mgid, ts, 1, 206);
    }

    @Override
    public void startLetterImageBrowser(Activity activity, Object object, int i, View v) {
        try {
            GalleryLauncher galleryLauncher = GalleryLauncher.create(activity);
            // A negative index is clamped to 0; for example, -1 opens the first image, while
            // larger indexes pass through unchanged.
            galleryLauncher.setIndex(i < 0 ? 0 : i);
            // object must be an ArrayList; a wrong type is caught and the gallery does not open.
            galleryLauncher.setImages((ArrayList) object);
            galleryLauncher.open(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startLogin(Context context, int from, int limit) {
        // Login is delegated to the interface that the LinkliveSDK instance provides.
        LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(context, from, limit);
    }

    @Override
    public void startMsgSetActivity(Activity activity, int requestCode, Object kewlfriendstatus, boolean fromMsg, String enterCodes, String reportCodes, String certPIc, int tags, String key) {
        try {
            // kewlfriendstatus must be a UserInfo; the other values are passed straight to
            // MsgSetActivity.
            MsgSetActivity.launch(activity, requestCode, (UserInfo) kewlfriendstatus, fromMsg, enterCodes, reportCodes, certPIc, tags, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startMyFansTagActivity(Context context) {
        // The fans-tag page opens on tab 2 with the flag true.
        MyFansTagActivity.startWithTab(context, 2, true);
    }

    @Override
    public void startShortVideo(Context context, Intent intent, Object record, int jump, String followFrom, byte entryImg, byte entryAutoplay, int pageRoom) {
        try {
            // record must be a VideoDataInfo; the intent and the paging values are passed through,
            // and a cast failure is caught.
            LiveVideoPlayerFragment.startVideoFromIntentWithPage(context, intent, (VideoDataInfo) record, null, null, jump, followFrom,
                    entryImg, entryAutoplay, pageRoom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAudioLive() {
        DialogManager.getInstance().stopChatView();
    }

    @Override
    public void switchNorvoRiaView(boolean show) {
        // The show value is passed straight to setChatViewHidden.
        DialogManager.getInstance().setChatViewHidden(show);
    }

    @Override
    public void throwOne(Throwable t, boolean forceToFile) {
        // Hands the throwable to FileUtils; forceToFile is forwarded unchanged.
        FileUtils.reportThrowable(t, forceToFile);
    }

    @Override
    public void toMain(Activity context, int childKey) {

    }

    @Override
    public void toLoginFromVisitor(Activity mainAct, String enterLoginFrom) {

    }

    @Override
    public void uploadAppLog() {
        // Asks LogUploadHelper to upload the app log.
        LogUploadHelper.INSTANCE.uploadAppLog();
    }

    @Override
    public void uploadLogFromIm() {
        // Asks LogUploadManager to upload the log for the IM path.
        LogUploadManager.INSTANCE.uploadLogFromIm();
    }

    @Override
    public void ActivityFinalize(Activity baseActy, int requestcode) {

    }

    @Override
    public void ActivityOnCreate(Activity baseActy, int requestcode) {

    }

    @Override
    public void ActivityOnDestroy(Activity baseActy, int requestcode) {

    }

    @Override
    public void ActivityOnStart(Activity baseActy) {

    }

    @Override
    public void ActivityOnStop(Activity baseActy) {

    }

    @Override
    public int GetActivityNumber() {
        return 0;
    }

    public void addFirebaseReporter(int type) {

    }

    public void addReporter(int type, UaReporter reporter) {

    }

    @Override
    public void bannerGotoAnchor(Activity activity, Object uid) {

    }

    @Override
    public void buyGold(Activity activity, FragmentManager manager, DialogInterface.OnDismissListener l) {

    }

    @Override
    public void clearActivities() {

    }

    @Override
    public boolean containLoginMainAct() {
        return false;
    }

    @Override
    public boolean containSearchAct() {
        return false;
    }

    public void createCrashInfoMap() {

    }

    public void createQRCardBitMap(QRCardUserFaceLoadLis.QRCardType cardType, QRCardUserFaceLoadLis loadListener) {

    }

    @Override
    public void delLetterReminderByUid(String uid) {

    }

    @Override
    public void feedbackJumpToChat(Context context, int toUid) {

    }

    @Override
    public void feedbackJumpToPost(Context context, int openFrom, boolean isFinish) {

    }

    @Override
    public void gotoPage(Activity mContext, Uri uri) {

    }

    @Override
    public void gotoPage(Activity activity, Object object, Object msg) {

    }

    public boolean isAnchorLevel() {
        return false;
    }

    @Override
    public boolean isCMVideoPlayerActivityExist() {
        return false;
    }

    @Override
    public boolean isFollowFragment(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isNewInstall() {
        return false;
    }

    @Override
    public boolean isNewRegisterUser() {
        return false;
    }

    @Override
    public boolean isVideoListActivity(Context context) {
        return false;
    }

    @Override
    public void jumpToFeedbackPage(Context mContext, int openFrom) {

    }

    @Override
    public void launchMomentDetailActivity(Context context, String uid, int momentId) {

    }

    @Override
    public void launchNewActivityFromAndResult(Activity activity, int requestCode, int forwardFrom) {

    }

    @Override
    public void launchNewActivityHomePage(Context context, boolean launchFromDialog) {

    }


    @Override
    public void notifyOnFollowChange(String uid, boolean b) {

    }

    public void openApp() {

    }

    @Override
    public void postOnStart(Activity activity) {

    }

    public void releaseQrBitMap() {

    }

    @Override
    public void reportFollowAll(int jumpFollow, int accountCertType, String sdkSimplify, String branchInfo, int deduplication) {

    }

    @Override
    public void reportFrescoException(Exception e) {

    }

    public void reportOnActivityCenterClick() {

    }

    @Override
    public void startBindPhone(Context context) {

    }

    @Override
    public void startLogin() {

    }

    @Override
    public void startMyBagAct(Context mContext, String accountLevel) {

    }

    @Override
    public void startMyBagAct(Context mContext, String uid, int entrance) {

    }

    @Override
    public void startQRCodeAct(Context activity) {

    }

    @Override
    public void startScanActivity(Context mContext) {

    }

    @Override
    public void startSettingAct(Context context) {

    }

    @Override
    public void startVideoListActivty(Activity context, int type) {

    }

    @Override
    public void startVideoListActivty(Activity context, int type, int params) {

    }

    @Override
    public void startVideoListActivty(Activity context, int type, int position, int follow) {

    }

    @Override
    public void startVideoListActivty(Activity context, int lastId, String startSrc, int uexRelation) {

    }

    @Override
    public void startVideoListActivtyFroLetterChat(Activity context, int id, int entrance, String pageName, int containPlayback) {

    }

    public boolean checkSkip(Activity mainAct) {
        return false;
    }

    @Override
    public int getActStatusNumber(int UiMode) {
        return 0;
    }

    @Override
    public ArrayList<Activity> getActivitiesByName(String name) {
        return null;
    }

    public String getActivityToCallSequenceInfo() {
        return null;
    }

    @Override
    public String getAppDeviceID() {
        return null;
    }

    @Override
    public String getAppXAID() {
        return null;
    }

    public String getAppsFlyerUID(Application context) {
        return null;
    }

    @Override
    public int getBannerItemData(int rule) {
        // Rule 1 returns 1 and every other rule returns 12; for example, rule 5 gives 12. These
        // match INNER_PREPARE_LIVE and INNER_LEVEL.
        switch (rule) {
            case 1:
                return 1;
        }
        return 12;
    }

    @Override
    public String getCampaign() {
        return "";
    }

    @Override
    public String getChatFraReplayKey() {
        // Returns the class constant key declared at the end of this class.
        return EXTRA_DYNAMIC_COMMENT_LIKE;
    }

    @Override
    public Activity getForegroundAct() {
        return null;
    }

    @Override
    public String getForegroundActName() {
        return null;
    }

    @Override
    public int getForegroundActStatus(Activity act) {
        return 0;
    }

    @Override
    public int getGotoStaticUtilCode(int para) {
        // 102 maps to itself, 110 maps to MAX_VALUE (115), and any other value maps to ERROR_VAL
        // (-1); for example, 105 returns -1.
        switch (para) {
            // A constant can serve as a case label because TO_FANS_GROUP is a static final
            // compile-time int.
            case TO_FANS_GROUP:
                return TO_FANS_GROUP;
            case 110:
                return MAX_VALUE;
        }
        return ERROR_VAL;
    }

    @Override
    public String getOneshotId() {
        return null;
    }

    @Override
    public String getSsoToken() {
        return null;
    }

    @Override
    public String getSysTitleName(String type) {
        return null;
    }

    @Override
    public long getUpgradeTime() {
        return 0;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public Handler getVideoListActivityHandler(Context context) {
        return null;
    }


    public void initTwitter(Context ct) {

    }

    public void launchMarket(Context activity) {

    }

    public boolean isMillionCanNotEnter() {
        return false;
    }

    public boolean isUserMillion() {
        return false;
    }

    public boolean isUserRicher() {
        return false;
    }

    @Override
    public void reportVisitorGuide(int step, int login_stats) {

    }

    public void sendUnsentReports() {

    }

    public void setFireBaseCrashOpen(boolean isopen) {

    }

    public void setParamsByChecklist(String name, String params) {

    }

    public void setUserID(String uid) {

    }

    @Override
    public boolean showShortVideo() {
        return false;
    }

    public void checkShouldShowConnectReminderDialog(Context context){

    }

    @Override
    public void trackByDifferentChannel(int channel, String channelPackage, Map<String, Object> params, Bundle bundle) {
    }

    @Override
    public void trackEventLevelUp(long level) {

    }

    /**
     * The key string that getChatFraReplayKey returns.
     */
    public final static String EXTRA_DYNAMIC_COMMENT_LIKE = "extra_dynamic_comment_like";
    /**
     * Used in getGotoStaticUtilCode as both a case label and its return value.
     */
    public static final int TO_FANS_GROUP = 102;
    /**
     * The value getGotoStaticUtilCode returns for any input it does not list.
     */
    public static final int ERROR_VAL = -1;
    /**
     * Returned by getGotoStaticUtilCode for the input 110.
     */
    public static final int MAX_VALUE = 115;
    /**
     * Has the same value that getBannerItemData returns for any rule other than 1.
     */
    public static final int INNER_LEVEL = 12;
    /**
     * Has the same value that getBannerItemData returns for rule 1.
     */
    public static final int INNER_PREPARE_LIVE = 1;

}
