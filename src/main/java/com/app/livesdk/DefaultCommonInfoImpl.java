/*
 * Implements the ICommonInfo host callbacks: many methods are empty or return fixed values, and
 * others forward to session, location, chat, reporting and navigation helpers. It also keeps a
 * list of live activities. ActivityOnCreate fills the list, ActivityOnDestroy removes from it, and
 * containActivity, getActivitiesByName and finishAllActivities read it. Every access to that list
 * synchronizes on the list itself.
 */
package com.app.livesdk;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import app.net.callback.BaseUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.letter.util.ChatSDKUtil;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.adapter.GotoPage;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.account.SessionManager;
import com.app.util.LocationUtil;
import com.app.util.UaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.TaskRequestManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultCommonInfoImpl implements ApplicationDelegate.ICommonInfo {

    /**
     * Activities created and not yet destroyed, with no duplicates because addActivity checks
     * before adding; guarded by synchronizing on this list.
     */
    public ArrayList<Activity> activities = new ArrayList<>();

    @Override
    public void uploadLogFromIm() {

    }

    @Override
    public String getSysTitleName(String s) {
        return null;
    }

    @Override
    public boolean onProcessMessage(Object msg) {
        return false;
    }

    @Override
    public void checkIsBadgeMsg(Object obj) {

    }

    @Override
    public void resetGroupPopStyle() {

    }

    @Override
    public void refreshEffectList(int roomType) {

    }

    @Override
    public void createLetterChatNoti(int userId, String account, String name, String head, Object stranger, int status, int type, String cmd) {

    }

    @Override
    public int getLetterPopStyle() {
        return 0;
    }

    @Override
    public boolean isLiteVersion() {
        return false;
    }

    @Override
    public String getForegroundActName() {
        return "";
    }

    /**
     * Both this and getAppXAID return the same Android ID string for the application, so the
     * device id and the XAID are equal.
     */
    @Override
    public String getAppDeviceID() {
        return CommonsSDK.getAndroidIDstring(ApplicationDelegate.getApplication());
    }

    @Override
    public String getAppXAID() {
        return CommonsSDK.getAndroidIDstring(ApplicationDelegate.getApplication());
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
    public void receiveReport(int roomType, String userId, String url, String content, int time, int sessionType) {

    }

    @Override
    public void queryAnchorInfo(String anchorId, AsyncActionCallback asyncActionCallback) {

    }

    @Override
    public boolean containSearchAct() {
        return false;
    }

    @Override
    public boolean checkSkip(Activity activity) {
        return false;
    }

    @Override
    public String getCountryNewAndCity(double latitude, double longitude) {
        return LocationUtil.getInstance().getCountryNewAndCity(latitude, longitude);
    }

    @Override
    public Object getTencentUploader() {
        return null;
    }

    /**
     * Forwards login to the CalvaTraClient interface with the caller's context, source and count
     * unchanged.
     */
    @Override
    public void startLogin(Context context, int from, int maxCount) {
        CalvaTraClient.getInstance().getCalvaTraInterface().startLogin(context, from, maxCount);
    }

    /**
     * Only the activity is recorded; the count argument is not read.
     */
    @Override
    public void ActivityOnCreate(Activity activity, int cur_activity_count) {
        addActivity(activity);
    }

    @Override
    public void ActivityFinalize(Activity activity, int cur_activity_count) {

    }

    @Override
    public void ActivityOnDestroy(Activity activity, int cur_activity_count) {
        // Removing an activity that is not in the list changes nothing.
        removeActivity(activity);
    }

    @Override
    public void postOnStart(Activity activity) {

    }

    /**
     * Compares the full canonical class name and scans the whole list before returning; a class
     * without a canonical name gives null, which never matches.
     */
    @Override
    public boolean containActivity(String className) {
        synchronized (activities) {
            Iterator<Activity> it = activities.iterator();

            boolean isContain = false;
            while (it.hasNext()) {
                Activity act = it.next();
                String actCanonicalName = act.getClass().getCanonicalName();
                if (className.equals(actCanonicalName)) {
                    isContain = true;
                }
            }
            return isContain;
        }
    }

    /**
     * Unlike containActivity, this matches the simple class name, so "MainActivity" matches
     * activities of that class in any package. The result is a new list, filled under the lock and
     * owned by the caller.
     */
    @Override
    public ArrayList<Activity> getActivitiesByName(String className) {
        ArrayList<Activity> matched = new ArrayList<>();
        synchronized (activities) {
            Iterator<Activity> it = activities.iterator();
            while (it.hasNext()) {
                Activity act = it.next();
                String actCanonicalName = act.getClass().getSimpleName();
                if (className.equals(actCanonicalName)) {
                    matched.add(act);
                }
            }
        }
        return matched;
    }

    @Override
    public int getActStatusNumber(int i) {
        return 0;
    }

    @Override
    public boolean isAuthorized() {
        // Always reports the app as authorized.
        return true;
    }

    @Override
    public void reportFrescoException(Exception e) {
    }

    @Override
    public String getSsoToken() {
        // TextUtils.isEmpty treats null and "" alike, so in either case the fixed fallback string
        // is returned instead of the session token.
        String token = SessionManager.getInst().getToken();
        if (TextUtils.isEmpty(token)) {
            token = "twoo";
        }
        return token;
    }

    @Override
    public void ActivityOnStart(Activity currentActivity) {

    }

    @Override
    public void ActivityOnStop(Activity currentActivity) {

    }

    @Override
    public String getLogFileTempPath() {
        return LogHelper.getLogFileTempPath();
    }

    @Override
    public boolean isDebugMode() {
        // Mirrors the DEBUG_SERVER_ENV flag from ServerAddressUtils.
        return ServerAddressUtils.DEBUG_SERVER_ENV;
    }

    @Override
    public int getVersionCode() {
        return BaseUtils.getVersionCode(ApplicationDelegate.getApplication());
    }

    @Override
    public String getVersionName() {
        return BaseUtils.getVersionName(ApplicationDelegate.getApplication());
    }

    @Override
    public Activity getForegroundAct() {
        return null;
    }

    @Override
    public void throwOne(Throwable throwable, boolean isCrashed) {

    }

    @Override
    public void uploadAppLog() {

    }

    @Override
    public void toLoginFromVisitor(Activity activity, String action) {

    }

    @Override
    public void reportHttp(String url, boolean isSuccess, long handleTime, long dnsTime, long connectTime,
                           long sendTime, long receiveTime, long contentSize, Exception e, int httpType, int httpCode,
                           String ip, String targetUrl, int retryTimes, long socketStart, long readBytes, long readTimes) {

    }

    @Override
    public void reportHttp(String url, boolean isSuccess, long handleTime, long dnsTime, long connectTime,
                           long sendTime, long receiveTime, long contentSize, Throwable e, String stackTrace) {

    }

    @Override
    public int getDefaultImgResId() {
        return R.drawable.default_bg_new;
    }

    /**
     * Only GotoPage values are navigated; any other type of what, including null, is ignored.
     */
    @Override
    public void gotoPage(Activity context, Object what, Object param) {
        if (what instanceof GotoPage) {
            GotoUtil.getInstance().gotoPage(context, (GotoPage) what, param);
        }
    }

    @Override
    public boolean isVideoListActivity(Context context) {
        return false;
    }

    @Override
    public boolean isVideoShortActivity(Context context) {
        return false;
    }


    @Override
    public boolean isWhisperReceiver(Object letterMessage) {
        return false;
    }

    @Override
    public String getVideoPlayerActivityClassCanonicalName() {
        return CMVideoPlayerActivity.class.getCanonicalName();
    }

    @Override
    public String getUpLiveActivityClassCanonicalName() {
        return UpLiveActivity.class.getCanonicalName();
    }

    @Override
    public Location getLocation() {

        return LocationUtil.getInstance().getLastLocation();
    }

    @Override
    public int getVerifiedImgResId(int userLevel) {
        // The badge icon is chosen by AccountInfo from the user level.
        return AccountInfo.getBadgeIcon(userLevel);
    }

    @Override
    public boolean isOpenFaceBookFresco() {
        return true;
    }

    @Override
    public int getWindowWidth() {
        return DimenUtils.getWindowWidth();
    }

    @Override
    public void reportVisitorGuide(int action, int errorType) {

    }

    @Override
    public void reportStream(int sessionType, String sessionId, String streamUid, short codecType,
                             byte level, short feedback, String reportMsg, byte downStream, byte effectiveFlag) {
        // Passes every argument unchanged to AccountReportUtil.
        AccountReportUtil.reportStream(sessionType, sessionId, streamUid, codecType,
                level, feedback, reportMsg, downStream, effectiveFlag);
    }


    @Override
    public void requestBanner() {
        TaskRequestManager.getInstance().getTaskBanner();
    }

    /**
     * The single uid is wrapped in a list because the chat interface takes lists. A follow and an
     * unfollow each send their own relation code. An unfollow also updates the follow status with
     * that code. A follow instead marks the current user as having followed in
     * ServiceConfigManager and tracks a follow-action event.
     */
    @Override
    public void notifyOnFollowChange(String uid, boolean isFollowed) {
        List<String> uidList = new ArrayList<String>();
        uidList.add(uid);
        if (isFollowed) {
            ChatSDKUtil.getInstance().getChatInterface().onUserRelationChanged(uidList, 50001);
        } else {
            ChatSDKUtil.getInstance().getChatInterface().onUserRelationChanged(uidList, 50009);
        }
        if (!isFollowed) {
            ChatSDKUtil.getInstance().getChatInterface().updateFollowStatus(uidList, 50009,true);
        } else {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .setIsNewUserFollow(AccountManager.getInst().getCurrentUserId(), true);
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).trackEventFollowActionNum();
        }
    }

    @Override
    public void userLoginInfo(Object compatLoginUserInfo) {
        // The argument must be an AccountInfo, otherwise the cast throws ClassCastException.
        CalvaTraClient.getInstance().getCalvaTraInterface().userLoginInfo((AccountInfo) compatLoginUserInfo);
    }

    /**
     * Skips activities already in the list, so a repeated create callback does not add a second
     * entry.
     */
    public final void addActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public final void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * Calls finish from the most recently added activity back to the first; the list itself is not
     * changed here.
     */
    public void finishAllActivities() {
        if (activities != null) {
            synchronized (activities) {
                for (int i = activities.size() - 1; i >= 0; i--) {
                    activities.get(i).finish();
                }

            }

        }
    }

    @Override
    public void reportData(String orgEventName, Map<String, String> dataMap, boolean isStats, boolean useSensor, boolean sensorImmediately) {
        // Server reporting is turned off and sensor reporting follows the two flags. Every map
        // entry is then copied as a key/value pair before report runs. dataMap must not be null
        // because its entries are iterated directly.
        DualTracerImpl tracer = new DualTracerImpl(orgEventName);
        tracer.enableServer(false);
        tracer.enableSensors(useSensor);
        tracer.enableSensorsImmediately(sensorImmediately);
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            tracer.setV(entry.getKey(), entry.getValue());
        }
        tracer.report();

    }
}
