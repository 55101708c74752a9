/*
 * Holds process-wide static state for library code and the host callbacks it calls into: the
 * Application, device config, logger, activity list, request interceptor, and the AppActions and
 * AppListener implementations. The host fills these through setters or direct field writes, and
 * initialize must run before the context getters are used. Until a value is set, the accessors
 * fall back to defaults: zero screen size, false for most config flags, and no-ops or false for
 * listener calls. No field is volatile or locked, so a value written on one thread has no
 * visibility guarantee on another.
 */
package app.context;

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
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.live.config.DeviceConfig;
import app.live.config.Logger2;
import app.live.config.UIUtils;
import app.net.callback.ResultCallback;
import app.net22.WebRequestInterceptor;

import com.app.common.webview.CMWebViewStat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppState {
    /**
     * The 720x1280 canvas that positions sent between devices (bulletins) are relative to.
     */
    public static final int BASE_MAX_WIDTH = 720;
    /**
     * Both canvas sides share the 9:16 ratio of 720 to 1280, so a point at (360, 640) is the
     * canvas centre.
     */
    public static final int BASE_MAX_HEIGHT = 1280;

    /**
     * Zero until some caller assigns it; nothing in this class writes either launch time.
     */
    public static long firstLaunchTime;

    public static long lastLaunchTime;
    /**
     * Written only by initialize in this class; getAppContext and getContext read it without a
     * null check.
     */
    public static Application application;
    /**
     * Null until setConfig runs; each config-backed getter below checks it and returns a fixed
     * default instead.
     */
    public static DeviceConfig config;
    /**
     * Assigned directly, as this class has no setter for it; log drops messages while it is null.
     */
    public static Logger2 logger;
    /**
     * Installed by setActions; getActions and getInstance both return it unchecked, so callers
     * must handle null.
     */
    public static AppActions actions;
    /**
     * Every wrapper over this listener checks it for null, so its calls do nothing or return false
     * until it is assigned.
     */
    public static AppListener listener = null;
    /**
     * Assigned from outside this class. finishActivitiesOf tolerates null, while getActivities
     * hands out this same list object, so a caller that edits it changes what finishActivitiesOf
     * walks.
     */
    public static List<Activity> activities ;
    /**
     * Stored by setAppInfo and returned unchanged by getAppInfo; null until set.
     */
    public static WebRequestInterceptor appInfo;

    static {
        // the time is read but not kept
        System.currentTimeMillis();
    }

    /**
     * Stores the application first and then passes the same instance to UIUtils.init. A repeated
     * call replaces the stored application and runs UIUtils.init again.
     */
    public static void initialize(Application app) {
        application = app;
        UIUtils.init(application);

    }

    /**
     * Passing null returns every config-backed getter to its default.
     */
    public static void setConfig(DeviceConfig _config) {
        config = _config;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Throws NullPointerException if initialize has not run, because application is dereferenced
     * directly.
     */
    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    /**
     * Same result and the same precondition as getAppContext.
     */
    public static Context getContext() {
        return getAppContext();
    }

    public static void setActions(AppActions _actions) {
        actions = _actions;
    }

    public static AppActions getActions() {
        return actions;
    }

    /**
     * The callers' name for getActions: null until the host installs its actions.
     */
    public static AppActions getInstance() {
        return actions;
    }

    /**
     * Returns 0 without config; dividing an int by this result then throws ArithmeticException, so
     * check for 0 before scaling.
     */
    public static int getScreenHeight() {
        return config!= null? config.getScreenHeight() : 0;
    }

    /**
     * Same zero fallback as getScreenHeight.
     */
    public static int getScreenWidth() {
        return config!= null? config.getScreenWidth() : 0;
    }

    public static WebRequestInterceptor getAppInfo() {
        return appInfo;
    }

    /**
     * Host-implemented bridge for reporting, navigation, account, group, letter and audio-live
     * actions. Many parameters are typed Object, so the compiler checks nothing about them and
     * each implementation must cast them to what it expects. Several methods are overloaded, so
     * the argument list picks which one runs.
     */
    public interface AppActions {
        ///////////////////////////////////
        //action
        void reportHttp(final String url, boolean isPost, long httpConnectTime, long sendTime, long sendSize, long costTime, long finalTime,
                        long recvSize, Exception apiCode, int unifiedApiCode, int length, String ip, String realUrl, int port, long dnsTime,  long tcpTime, long httpRequestTime, int flag);
        /**
         * Same eighteen-slot shape as the first reportHttp, with httpStatus and domain in the
         * places of unifiedApiCode and realUrl.
         */
        void reportSensorstHttp(final String url, boolean isPost,long httpConnectTime,long sendTime,long sendSize,long costTime,long finalTime,long recvSize,Exception apiCode,int httpStatus,int length,String ip,String domain,int port,long dnsTime,long tcpTime, long httpRequestTime, int flags);
        void throwOne(Throwable tr, boolean init);
        void reportkewl_mliveroom_invite(String strType, String strTab, String strInviteUid, int nInviteMicPos, int nInviteUserType,int nEntrytime,int nAidoutime, int nInvitetime, int nHangpointtime, int nSsereturntime);
        /**
         * Timings here run dns, tcp, send, receive, connect, cost, unlike the eighteen-argument
         * form; swapping two long arguments still compiles, so match names when calling.
         */
        void reportHttp(String id, boolean lastTry, long dnsTime, long tcpTime, long sendTime, long receiveTime, long connectTime, long costTime, Throwable throwable, String errCode, int length);
        void reportFrescoException(Exception e);

        boolean isFollowFragment(Fragment fragment);
        void notifyOnFollowChange(String anchorUid, boolean isFollow);
        void checkIsBadgeMsg(Object letterMessageInfo);

        void feedbackJumpToPost(Context context, int siteId, boolean isFeedBack);
        void feedbackJumpToChat(Context context, int siteId);

        void reportKewlFamTask(String name, int taskType, int currTaskNum);
        void gameFriendConfirmRequest(boolean gamePlayFriend, String reqType, String onku, String uid, int sex, ResultCallback cb);

        void getGroupNorvoRiaListMessage(String groupId, int start, ResultCallback cb);

        boolean onProcessMessage(Object message);

        void bannerGotoAnchor(Activity act, Object bannerInfo);

        /**
         * First of three reportFollowAll overloads, with five, four and three parameters. The
         * five- and four-argument forms share the leading (int, int, String, String), so dropping
         * the final int silently calls the other overload.
         */
        void reportFollowAll(int anchorTotal, int actualTotal, String streamUrl, String siteTitle, int oldEnd);

        void gameMatchConfirmRequest(boolean successMatch, String gameTypeName, ResultCallback cb);


        //log
        void reportFollowAll(int total, int ope, String url, String name);
        void reportFollowAll(boolean isFollow, int siteId, String ope);
        void setBackbox(String log, boolean forced);
        String getBlackbox();
        void reportVisitorGuide(int reginId, int typeId);
        void toLoginFromVisitor(Activity activity, String from);
        void jumpToFeedbackPage(Context context, int reportId);
        void reportData(String r, Map<String,String> c, boolean a, boolean b, boolean e);
        void logoutAppH5(Activity activity);

        void requestBanner();

        /**
         * ActivityOnCreate receives an increment while ActivityOnDestroy and ActivityFinalize each
         * receive a decrement, so an implementation tracking a count sees changes from three
         * separate callbacks.
         */
        void ActivityOnCreate(Activity activity, int incCount);

        void ActivityOnStart(Activity activity);

        void ActivityOnStop(Activity activity);

        void ActivityOnDestroy(Activity activity, int decCount);

        void ActivityFinalize(Activity activity, int decCount);


        // ####audio live
        void initAudioLive(Activity activity, String tab, int positionSource, ViewGroup viewGroup, Object audioListItem);
        void showLiveMembersDialog(Activity activity, String tab, int positionSource, DialogInterface.OnDismissListener listener, Object liveListDetailInfo);
        void hideLiveMembersDialog();
        void switchNorvoRiaView(boolean closeBeam);
        void stopAudioLive();
        void setAudioData(Object obj);



        //---------init filed and function -----------
        String getOneshotId();
        boolean isVideoListActivity(Context context);
        boolean isVideoShortActivity(Context context);
        Handler getVideoListActivityHandler(Context context);
        void receiveReport(int afTab, String aid, String loc, String distance, int nTabId, int nIsAutoClick);

        boolean showShortVideo();
        /**
         * streamType and isDeeplink are bytes rather than booleans, so any value from -128 to 127
         * compiles; reportStream and startCMVideoPlayerFragment take byte flags the same way.
         */
        void startShortVideo(Context context, Intent callbackData, Object siteInfo, int sourceType, String sourceLoc, byte streamType, byte isDeeplink, int nCallerFrom);
        void uploadAppLog();
        /**
         * Four startVideoListActivty overloads share (Activity, int sourcePage) and differ in the
         * tail: (String, int), (int, int), (int) or nothing. A String third argument selects this
         * link form; two ints select the fromId and liveent form.
         */
        void startVideoListActivty(Activity activityContext, int sourcePage, String activityLink, int anchorId);
        void startVideoListActivty(Activity activityContext, int sourcePage, int fromId, int liveent);
        void startVideoListActivty(Activity activityContext, int sourcePage, int fromId);
        void startVideoListActivty(Activity activityContext, int sourcePage);

        void report(String json);
        void launchH5Activity(Activity activity, String url, boolean isBuildTop);
        void launchH5ActivityForKingdomTask(Context context, String url, Parcelable parcelable);

        boolean isNewInstall();

        boolean isNewRegisterUser();

        long getUpgradeTime();

        int GetActivityNumber();

        String getSessionId();

        void refreshEffectList(int type);

        void trackByDifferentChannel(int event2Blue, String eventName, Map<String,Object> propertites, Bundle bundle);

        void queryProfileAnchorInfo(String uid, ResultCallback callback);

        void createSensorTracer(String eventPreviewLive, Map<String, Object> prop);

        boolean isDebugMode();
        void postLmFunction(int autoShowAdminListener);
        void postOnStart(Activity context);
        void destroyVcall();

        boolean isVcallInitFinish();

        boolean isAudioVcalling();

        void initChooseGift(Context act, int coin, Object consignee, Object live_room);

        void checkRiskAndFailToast(Object errorOrFailResp);

        void showBlockadeDialog(Activity activity, String uid, Object ime);

        Location getLocation();

        void toMain(Activity activity, int mainTipId);

        void addAndPostPush(String upTime, String rules, String deviceActInfo, String time, int level);

        void start(Context activity, Object mInfo, int id);

        void resetGroupPopStyle();

        void startMsgSetActivity(Activity activity, int str0, Object playInfo, boolean isLiveStart, String startInfo, String liveAud, String wuid, int activityType, String activityId);

        void startMyBagAct(Context activity, String wuid, int activityType);

        void startMyBagAct(Context activity, String wuid);

        void startGroupInfoActivity(Activity activity, String groupId);

        void startGroupUpdateActivity(Activity activity, String str0, String focusName, String siteTitle, String wuid);

        void startGroupInfoEditActivity(Activity activity, String groupId, int mUserType);

        void startGroupMemeberListActForResult(Activity activity, Object group, int requestCodeGroupInfo);

        void startGroupInfoForResult(Activity activity, String str0, int info, String sTipPriv, String str1, String str2, String sTipShortName);

        void startGroupAtMemberAct(Activity activity, String groupId, int requestCodeGroupInfo);

        void startGroupInviteActivity(Context act, Object group);

        void doFavor(String groupid, boolean isFavour, Object usersum);

        void clearNotifiShowManager(int frameIndex, String mRewardType);

        void startLetterImageBrowser(Activity act, Object picInfo, int timeTimer, View v);

        void letterGotoPage(Activity act, Object mChatView, Object dialogInfo);

        void createLetterChatNoti(int act2request, String tagNoti, String mtagNoti, String name, Object groupId, int image, int title, String groupSize);

        void showMissingPermissionDialog(Activity activityGroupInfo, boolean isNotDeclarePermission, int info);

        /**
         * ret is an array, so any element the implementation writes is visible to the caller after
         * the call returns.
         */
        void checkPermissionForResult(Activity activityGroupInfo, Intent intent, String[] details, boolean[] ret, int id);

        void startLogin(Context act, int lastLoginType, int requestCodeLoginForToOther);


        ArrayList<Activity> getActivitiesByName(String className);

        int getWindowWidth();

        void clearActivities();

        int getGotoStaticUtilCode(int gotoStaticUtilCode);

        void gotoPage(Activity context, Uri deeplink);

        void gotoPage(Activity mActivity, Object info, Object prefSet);

        String getFamilyListUrl(String familyMemberUid);

        String getFamilyDailyReportUrl(String ds, String nowDate);

        String getFamilyActDetailUrl(String actId, String localeLanguage);

        /**
         * The two String parameters come in the opposite order from getFamilyActDetailUrl:
         * language first, then actId. Both are Strings, so a swapped call compiles and passes the
         * wrong values.
         */
        String getFamilyActWinnerUrl(String localeLanguage, String actId);

        String getFamilyPrivilegeUrl(String localeLanguage);

        /**
         * Latitude comes before longitude; both are doubles, so reversing them compiles.
         */
        String getCountryNewAndCity(double latitude, double longitude);

        boolean isAuthorized();

        int getActStatusNumber(int actStatus);

        void queryAnchorInfo(String wuid, ResultCallback callback, String localNickName);

        void queryAnchorInfo(String wuid, ResultCallback callback);

        void doLevelUp(Activity act, String dialogDepositStatus);

        void openLevelAct(Context act);

        int getLevelText(int nLevel);

        void launchAnchorAct(Context activityContext, String fromId, Object liveent, int showProfile, boolean isAnchor, int mInitTabNum);

        boolean isLiteVersion();
        void initGameMatch(Context act, Object livegl, int audiogl);

        int getBannerItemData(int elapsedTime);
        boolean isOpenFaceBookFresco();

        void launchActivity(Context context, String className);

        String getCampaign();

        int getForegroundActStatus(Activity foregroundAct);

        Activity getForegroundAct();

        String getForegroundActName();

        void reportStream(int duration, String rtmpUrl, String stat, int dataSize, byte errorType, short error, String errorMsg, byte streamType, byte isDeeplink);

        boolean containLoginMainAct();

        boolean containSearchAct();

        String getAppXAID();

        String getAppDeviceID();

        String getChatFraReplayKey();

        String getMobileCode();

        String getSsoToken();

        int[] getPrivilegeContentImage(int levFifty);

        int[] getPrivilegeContentText(int levTwo);

        void startSettingAct(Context context);

        void startQRCodeAct(Context context);

        void startScanActivity(Context context);

        void launchActForResult(Activity activity, int fromLiveFra);

        void openAct(Context context, Object act);

        void queryMutualFriends(Object strList, int from, int listSize);

        void onMembersRoleChange(Object info);

        void buyGold(Activity activity, FragmentManager fragmentManager, DialogInterface.OnDismissListener finishedListener);



        void launchNewActivityHomePage(Context activityContext, boolean who);

        Bitmap getUserLevelBitMap(int levelBitmap);

        String getSysTitleName(String titles);

        int getSysAvatarResId(String keyName);

        int getVerifiedImgResId(int authType);

        void startMyFansTagActivity(Context context);

        void startCMVideoPlayerFragment(Context context, Object video, Object bestStream, Bitmap coverImg, int sourceType, byte isDeeplink, byte isADVideo);

        String getLogFileTempPath();

        String getCountryCode();



        int getLetterPopStyle();

        void forceReport();

        boolean isCMVideoPlayerActivityExist();

        void launchNewActivityFromAndResult(Activity activityLiveFra, int fromLiveFra, int leftDays);

        String getFileProvider();

        Object getTencentUploader();

        void startGamePlayActivity(Context context, Object url, Object dynamicData);

        void startVideoListActivtyFroLetterChat(Activity videoFullScreenActivity, int isFromVideoList, int activityContent, String actTarget, int source);

        void getFamFrezenDialog(Activity act);

        /**
         * Only this two-argument form hands the Dialog back to the caller; the one-argument
         * overload returns nothing.
         */
        Dialog getFamFrezenDialog(Activity act, String freezeText);

        void reportNetVideoStatUtils(Activity videoFullScreenActivity, String videoTarget, String isFromVideoList, int activityContent, Object actTarget, String source, FragmentManager fragmentManager);

        void uploadLogFromIm();

        void setBonusClickListener(final Activity videoFullScreenActivity, String staticTitle, String title, String title2, String staticTitle2, String imgUrl, int num);

        String getFBExtraString();

        void clearBonusReceiveTaskDialog();

        void launchH5ActivitySingleBack(Context activityContext, String urlStr, boolean isShowTop);

        void showLoginGuideDialog(Activity activityContext, boolean isLoginFromOperationTab);

        /**
         * Twenty positional parameters with runs of same-typed ints and Strings; a swap inside a
         * run compiles, so match each argument to its declared slot.
         */
        void giftSendReport(int actId, int giftId, int actUid, int groupId, String name, String desc, int type, String from, String giftUrl, int point, String tbl, String param, String expposcont, long nGiftCount, int nSendType, long totalCost, String openLiveId, String tabName, int liveRoomSource, int buyGroupId);

        void reportPerson(Activity videoFullScreenActivity, String fromId);

        String getTokenFromFcm();

        String getBigBadgeResource(int level);

        String getVersionName();

        int getVersionCode();

        void queryOwnerLiveStatus(String mUid, boolean forCheckRecharge, ResultCallback resultCallback);

        void delLetterReminderByUid(String uid);

        int getCMIMFailCountLimitTime();

        int getCMIMFailCountSwitch();

        int getDefaultImgResId();

        void launchMomentDetailActivity(Context context, String momentId, int source);

        void onPlayerAudioMsg(boolean isPlaying);

        void startBindPhone(Context context);

        /**
         * No-argument overload of startLogin, separate from the three-argument form that takes a
         * context and two ints.
         */
        void startLogin();

        void trackEventLevelUp(long level);
    }

    /**
     * Second host callback; AppState reads it only through the five static wrappers below, one per
     * method, each of which checks listener for null first.
     */
    public interface AppListener {
        boolean isNetworkChanged(String mUrl, long sendBufferSize, long tcpTime);
        boolean isForeground();
        void report(int type, int langKey, String tab);
        void report(CMWebViewStat cmWebViewStat);
        void pingGoogle(CMWebViewStat cmWebViewStat);
    }

    /**
     * Walks from the last index down so that, if an activity leaves the list during the walk, the
     * indexes not yet visited still point at the same entries. The match is exact:
     * getClass().equals(clz) skips subclasses of clz. With [A, B, A] and clz A, indexes 2 and 0
     * are finished and B stays.
     */
    public static void finishActivitiesOf(Class<?> clz) {
        if (activities != null) {
            for (int i = activities.size()-1; i >= 0; i--) {
                if (activities.get(i).getClass().equals(clz))
                    activities.get(i).finish();
            }
        }
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    /**
     * No-op while listener is null; the event is not kept for later delivery.
     */
    public static void reportEvent(int type, int langKey, String tab) {
        if (listener != null) {
            listener.report(type, langKey, tab);
        }
    }

    /**
     * Reports false while listener is null, so the app reads as background until the host assigns
     * it.
     */
    public static boolean isForeground() {
        if (listener != null) {
            return listener.isForeground();
        }
        return false;
    }

    public static void pingGoogle2(CMWebViewStat cmWebViewStat) {
        if (listener != null) {
            listener.pingGoogle(cmWebViewStat);
        }
    }

    /**
     * Returns false without a listener, the same answer as an unchanged network.
     */
    public static boolean isNetworkChanged2(String mUrl, long sendBufferSize, long tcpTime) {
        if (listener != null) {
            return listener.isNetworkChanged(mUrl, sendBufferSize,tcpTime);
        }
        return false;
    }

    /**
     * The parameter shadows the static field, so the AppState qualifier is what stores the value
     * into the field instead of assigning the parameter to itself.
     */
    public static void setAppInfo(WebRequestInterceptor appInfo) {
        AppState.appInfo = appInfo;
    }

    /**
     * Returns the same constant on every call, independent of config or application.
     */
    public static String getBrandName() {
        final String KEWL_BRANDNAME = "kewl";
        return KEWL_BRANDNAME;
    }


    /**
     * Messages are silently dropped while logger is null; fmt is passed through as is, with no
     * formatting here.
     */
    public static void log(String fmt) {
        if (logger != null)
            logger.log(fmt);
    }

    /**
     * This getter and the config flags after it fall back to false without config, except
     * isDownloadResuming.
     */
    public static boolean isSslOpen() {
        return config != null? config.isSslOpen() : false;
    }

    public static boolean isUseWebClear() {
        return config != null? config.isUseWebClear() : false;
    }

    public static boolean isManualWebClearCash() {
        return config != null? config.isManualWebClearCash() : false;
    }

    /**
     * Unlike the other config flags, this one defaults to true when config is null.
     */
    public static boolean isDownloadResuming() {
        return config != null? config.isDownloadResuming() : true;
    }

    public static boolean isChina() {
        return config != null? config.isChina() : false;
    }

    /**
     * Forwards to the CMWebViewStat overload of report; nothing happens without a listener.
     */
    public static void reportStat(CMWebViewStat cmWebViewStat) {
        if (listener != null) {
            listener.report(cmWebViewStat);
        }
    }
}
