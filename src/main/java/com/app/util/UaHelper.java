/*
 * Sends analytics events through AppState.getActions().trackByDifferentChannel when usage
 * milestones are reached, and most paths are gated by isSDKAvailable. Daily counters are stored in
 * AppPreferences as a "yyyy.MM.dd&count" string under a key suffixed with the current user id.
 * getTodayBusinessCount treats a stamp from any other day as zero, so these counters restart each
 * calendar day without being deleted, and setTodayBusinessCount writes them back with today's
 * stamp. Per-user follow and view totals use dedicated AppPreferences getters instead, and they
 * only advance on the account's registration day (isSameDay). The increment methods read the old
 * count, compare the new count against thresholds, and then persist it, so each threshold fires as
 * the counter passes it.
 */
package com.app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.context.AppState;
import app.global.CountryCodes;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class UaHelper {

    private static final String TAG = "UaHelper";

    public static final String WATCH_LIVE_3_MINS = "watch_live_3_mins";

    public static final String WATCH_LIVE_5_MINS = "watch_live_5_mins";

    public static final String WATCH_LIVE_7_MINS = "watch_live_7_mins";

    public static final String INTERACTED_WITCH_SINGLE_ANCHORS_10 = "interacted_with_single_anchor_10";

    public static final String INTERACTED_WITCH_ALL_ANCHORS_3 = "interacted_with_all_anchors_3";

    public static final String INTERACTED_WITCH_ALL_ANCHORS_5 = "interacted_with_all_anchors_5";

    public static final String INTERACTED_WITCH_ALL_ANCHORS_10 = "interacted_with_all_anchors_10";

    public static final String SEND_PRIVATE_LETTER_3 = "send_private_letter_3";

    public static final String SEND_PRIVATE_LETTER_5 = "send_private_letter_5";

    public static final String SEND_PRIVATE_LETTER_10 = "send_private_letter_10";

    public static final String SEND_PRIVATE_LETTER_30 = "send_private_letter_30";

    public static final String CLICK_THREE_PRIVILEGES = "click_three_privileges";

    /**
     * 3 * 60 * 1000 = 180,000 ms; the 5- and 7-minute values are 300,000 and 420,000 ms, compared
     * against durations given in milliseconds.
     */
    private static final long M_OF_3_MINS = 3 * 60 * 1000;

    private static final long M_OF_5_MINS = 5 * 60 * 1000;

    private static final long M_OF_7_MINS = 7 * 60 * 1000;

    public static final String ENTER_RECHARGE_PAGE = "enter_recharge_page";

    public static final String SELECT_RECHARGE_GRADE = "select_recharge_grade";

    public static final String RECHARGE_SUCCESS_PAGE = "recharge_success_page";

    public static final String SEND_GIFT = "send_gift";

    public static final String WATCH_LIVEMINS_COUNT = "watch_livemins_count";


    public static final String BROADCAST_START_SUCCESS = "broadcast_started_success";


    public static final String LOGIN_SUCCESS = "login_success";

    public static final String FIRST_OPEN = "first_open";

    /**
     * Sent by reportSecondDayLogin through trackEventOpen, so the isSDKAvailable gate applies to
     * it.
     */
    public static final String SECOND_LOGIN = "OpenDay2";




    /*** NewUser_Follow **/
    /** follow 1个 */
    private static final String NEW_USER_FOLLOW_1 = "NewUser_follow_1";
    /** follow 3个 */
    private static final String NEW_USER_FOLLOW_3 = "NewUser_follow_3";
    /** follow 5个 */
    private static final String NEW_USER_FOLLOW_5 = "NewUser_follow_5";

    /*** NewUser_View **/
    /** watch livestream 20次 */
    private static final String NEW_USER_VIEW_20_TIMES = "NewUser_View_20times";
    /** watch livestream 25次 */
    private static final String NEW_USER_VIEW_25_TIMES = "NewUser_View_25times";

    /** broadcaster */
    private static final String BROADCASTER = "Broadcaster";
    /*** Levelup **/
    /** Levelup_2 */
    private static final String LEVELUP_2 = "Levelup_2";
    /** Levelup_10 */
    private static final String LEVELUP_10 = "Levelup_10";
    /** Levelup_30 */
    private static final String LEVELUP_30 = "Levelup_30";


    /**
     * Holds the shared instance created lazily by getInstance; no other instance state exists.
     */
    private static volatile UaHelper instance = null;

    /**
     * The context is not stored; instances carry no fields, so every method works only through
     * static collaborators.
     */
    private UaHelper(Context context) {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, whatever
     * context is passed later.
     */
    public static UaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UaHelper(context);
        }

        return instance;
    }


    public static boolean isSDKAvailable(){
        boolean result;
        String iso;
        iso = CountryCodes.getIsoCode();
        // Both conditions must hold: the ISO code from CountryCodes must not satisfy isIran, and
        // the actions object must report authorization.
        result = !CountryCodes.isIran(iso) && AppState.getActions().isAuthorized();
        return result;
    }

    /**
     * 打开应用统计
     *
     * @param eventName
     * @param eventValue
     */
    public void trackEventOpen(String eventName, Map<String, Object> eventValue) {
        if (isSDKAvailable()) {
            // Forwards the caller's event name and value map on channel 12 with no bundle; nothing
            // is sent when the gate fails.
            AppState.getActions().trackByDifferentChannel(12,eventName, eventValue, null);//FIREBASE
            LogUtils.d(TAG, "The set conditions have been met, firebase begin track [trackEvent:" + eventName + "]");
        }
    }

    /**
     * 第一次启动应用
     */
    public void trackEventFirstOpen() {
        boolean isNewInstall = AppState.getActions().isNewInstall();

        boolean isNewRegisterUser = AppState.getActions().isNewRegisterUser();

        // Either a new install or a new registration is enough, but the gate must also pass.
        if (isSDKAvailable()  && (isNewInstall || isNewRegisterUser)) {
            AppState.getActions().trackByDifferentChannel(12,FIRST_OPEN, null, null);//FIREBASE
        }
    }

    /**
     * BROADCASTER统计
     */
    public void trackEventUplive() {
        // Unlike the other trackers, this call is not gated by isSDKAvailable and sends on channel
        // 9 every time it runs.
        AppState.getActions().trackByDifferentChannel(9,BROADCASTER, null, null);
    }

    /**
     * 观看直播统计
     */
    public void trackEventWatchLiveNum() {
        // Counting happens only on the calendar day of registration; on any other day the stored
        // total is neither read nor changed.
        if (isSDKAvailable() && isSameDay()) {
            int count = AppPreferences.initInstance(AppState.getApplication()).getNumWatchLive(UserSession.getInstance().getUserId());
            // The stored total stops at 25. A stored 19 becomes 20 and fires the 20-views event,
            // and a stored 24 becomes 25 and fires the 25-views event; after that, further calls
            // change nothing.
            if (count < 25) {
                AppPreferences.initInstance(AppState.getApplication()).setNumWatchLive(UserSession.getInstance().getUserId(), count + 1);
                if (count == 19) {
                    AppState.getActions().trackByDifferentChannel(12,NEW_USER_VIEW_20_TIMES, null, null);//FIREBASE
                } else if (count == 24) {
                    AppState.getActions().trackByDifferentChannel(12,NEW_USER_VIEW_25_TIMES, null, null);//FIREBASE
                }
            }
        }
    }

    /**
     * LevelUp
     *
     * @param value
     */
    public void trackEventLevelUp(long value) {
        if (isSDKAvailable() ) {
            String eventName = "";

            // Only levels 2, 10 and 30 map to events; any other value leaves eventName empty and
            // the check below skips the send.
            if (value == 2) {
                eventName = LEVELUP_2;
            } else if (value == 10) {
                eventName = LEVELUP_10;
            } else if (value == 30) {
                eventName = LEVELUP_30;
            }

            if (!TextUtils.isEmpty(eventName)) {
                AppState.getActions().trackByDifferentChannel(12,eventName, null, null);//FIREBASE
            }
        }
    }

    /**
     * Returns true only when the account's registration time falls on the same year and
     * day-of-year as now on the device clock; a missing account or an unparsable time yields
     * false.
     */
    private boolean isSameDay() {
        boolean result = false;

        long time;
        try{
            // Any failure here, such as a null account or a non-numeric regTime, is caught and
            // counted as not the same day.
            time = Long.valueOf(UserSession.getInstance().getCurrentAccount().regTime);
        } catch (Exception e) {
            return false;
        }

        Calendar now = Calendar.getInstance();
        // Builds a key from the year followed by the unpadded day-of-year before the same Calendar
        // is moved to the registration time.
        String today = "" + now.get(Calendar.YEAR) + now.get(Calendar.DAY_OF_YEAR);

        // regTime is treated as seconds, so it is scaled to milliseconds before it is set on the
        // Calendar.
        now.setTimeInMillis(time * 1000);
        String regDate = "" + now.get(Calendar.YEAR) + now.get(Calendar.DAY_OF_YEAR);

        String needRecordStr = "AppsFlyerHelper :: needRecord() :  today = [" + today + "] regDate = [" + regDate + "]";

        if (TextUtils.isEmpty(today) || TextUtils.isEmpty(regDate)) {
            return false;
        }

        int todayInt = 0;
        int regInt = 0;
        try {
            todayInt = Integer.valueOf(today);
            regInt = Integer.valueOf(regDate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

        // The two keys match only when both the year and the day-of-year built above are
        // identical.
        if ((todayInt - regInt) == 0) {
            result = true;
        }

        return result;
    }

    /**
     * follow+1
     */
    public void trackEventFollowActionNum() {
        // Same pattern as the view counter, capped at 5: a stored 0 fires the first-follow event,
        // a stored 2 fires the third, and a stored 4 fires the fifth.
        if (isSDKAvailable() && isSameDay()) {
            int count = AppPreferences.initInstance(AppState.getApplication())
                    .getNumFollowAction(UserSession.getInstance().getUserId());
            if (count < 5) {
                AppPreferences.initInstance(AppState.getApplication())
                        .setNumFollowAction(UserSession.getInstance().getUserId(), count + 1);
                if (count == 0) {
                    AppState.getActions().trackByDifferentChannel(12,NEW_USER_FOLLOW_1, null, null);//FIREBASE
                } else if (count == 2) {
                    AppState.getActions().trackByDifferentChannel(12,NEW_USER_FOLLOW_3, null, null);//FIREBASE
                } else if (count == 4) {
                    AppState.getActions().trackByDifferentChannel(12,NEW_USER_FOLLOW_5, null, null);//FIREBASE
                }
            }
        }
    }

    /**
     * 距首次打开超过24小时且不足48小时时统计Open day 2登录
     */
    public void reportSecondDayLogin() {
        String uid = UserSession.getInstance().getUserId();

        // A zero timestamp means nothing has been recorded yet, so the first call anchors the
        // window at the current time and gap starts near zero.
        if (AppPreferences.initInstance(AppState.getApplication()).getSplashOpenTime(uid)  == 0) {
            AppPreferences.initInstance(AppState.getApplication()).setSplashOpenTime(uid, System.currentTimeMillis());

        }

        long gap = System.currentTimeMillis() - AppPreferences.initInstance(AppState.getApplication()).getSplashOpenTime(uid);

        // Fires only while the first-open flag is set and the elapsed time is strictly between
        // 86,400,000 and 172,800,000 ms; both products fit in an int.
        if (AppPreferences.initInstance(AppState.getApplication()).isSplashFirstOpen(uid) && gap > 24 * 1 * 3600 * 1000 &&
                gap < 24 * 2 * 3600 * 1000) {//时间判断 等于第二天
            // Writes false through setSplashOpenCount before reporting, and reporting depends on
            // isSplashFirstOpen being true.
            AppPreferences.initInstance(AppState.getApplication()).setSplashOpenCount(uid, false);
            UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackEventOpen(SECOND_LOGIN,  null);
        }
    }

    /**
     * 观看直播 3分钟 5分钟 7分钟
     * 计算观看直播时间：
     */
    public void tickWatchLiveTimeAndTrack(long durationTime, int from, String whichTrack) {
        // Call this repeatedly with the growing watch duration in ms. whichTrack counts the
        // thresholds passed today (up to 3), and "watch_live_mins_count" holds the duration seen
        // on the previous call.
        Bundle bundle = getBundle("from", from);
        long oneTimeTrack = getTodayBusinessCount(whichTrack);
        long minsTrackTotalTime = getTodayBusinessCount("watch_live_mins_count");
        if (isSDKAvailable() && oneTimeTrack < 3) {
            // A threshold fires when the previous duration was below it and the new one reaches
            // it. With a previous value of 170,000 and a new value of 185,000, only the 3-minute
            // event fires and whichTrack is set to 1.
            if (minsTrackTotalTime < M_OF_3_MINS && durationTime >= M_OF_3_MINS) {
                AppState.getActions().trackByDifferentChannel(12,WATCH_LIVE_3_MINS, null, bundle);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + M_OF_3_MINS + "), firebase begin track [trackEvent:" + WATCH_LIVE_3_MINS + "]");
                setTodayBusinessCount(whichTrack, 1);
            }
            if (minsTrackTotalTime < M_OF_5_MINS && durationTime >= M_OF_5_MINS) {
                AppState.getActions().trackByDifferentChannel(12,WATCH_LIVE_5_MINS, null, bundle);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + M_OF_5_MINS + "), firebase begin track [trackEvent:" + WATCH_LIVE_5_MINS + "]");
                setTodayBusinessCount(whichTrack, 2);
            }if (minsTrackTotalTime < M_OF_7_MINS && durationTime >= M_OF_7_MINS) {
                AppState.getActions().trackByDifferentChannel(12,WATCH_LIVE_7_MINS, null, bundle);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + M_OF_7_MINS + "), firebase begin track [trackEvent:" + WATCH_LIVE_7_MINS + "]");
                setTodayBusinessCount(whichTrack, 3);
            }
        }
        // Stored even when the gate fails, so a milestone crossed while tracking is unavailable is
        // not re-sent later that day.
        setTodayBusinessCount("watch_live_mins_count", durationTime);
    }
    /**
     * 所有直播间的互动次数+1，达到3、5、10次时track
     */
    public void addAllInteractTimeAndTrack() {
        // The counter counts interactions across all rooms and resets daily. The separate checks
        // can match at most one value, and counts past 10 keep rising with no further events.
        long oldTime = getTodayBusinessCount("interacted_with_all_anchors");
        long newTime = oldTime + 1;
        LogUtils.d(TAG, "所有的直播间的互动次数+1, previous count:"+oldTime+", new count:"+newTime);
        if (isSDKAvailable() ) {
            if (newTime == 3) {
                AppState.getActions().trackByDifferentChannel(12,INTERACTED_WITCH_ALL_ANCHORS_3, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 3 + "), firebase begin track [trackEvent:" + INTERACTED_WITCH_ALL_ANCHORS_3 + "]");
            }
            if (newTime == 5) {
                AppState.getActions().trackByDifferentChannel(12,INTERACTED_WITCH_ALL_ANCHORS_5, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 5 + "), firebase begin track [trackEvent:" + INTERACTED_WITCH_ALL_ANCHORS_5 + "]");
            }
            if (newTime == 10) {
                AppState.getActions().trackByDifferentChannel(12,INTERACTED_WITCH_ALL_ANCHORS_10, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 10 + "), firebase begin track [trackEvent:" + INTERACTED_WITCH_ALL_ANCHORS_10 + "]");
            }
        }
        // Persisted regardless of the gate, so reaching 3, 5 or 10 while tracking is unavailable
        // skips that event for the day.
        setTodayBusinessCount("interacted_with_all_anchors" ,newTime);
    }

    /**
     * 同一个直播间10次互动的，触发一次Tag
     */
    public void addSingleInteractTimeAndTrack() {
        // Once today's reported flag holds 1, the method returns without counting further.
        long hasReportTime = getTodayBusinessCount("interacted_single_anchor_reported");
        boolean hasReported = (hasReportTime == 1);
        if (hasReported) {
            return;
        }
        long oldTime = getTodayBusinessCount("interacted_with_single_anchor");
        long newTime = oldTime + 1;
        LogUtils.d(TAG, "单个直播间的互动次数+1, previous count:"+oldTime+", new count:"+newTime);
        // Fires only at exactly 10. If the gate fails at that moment, the count moves on to 11 and
        // this event cannot fire again that day.
        if (isSDKAvailable() && newTime == 10) {
            AppState.getActions().trackByDifferentChannel(12,INTERACTED_WITCH_SINGLE_ANCHORS_10, null, null);
            setTodayBusinessCount("interacted_single_anchor_reported" ,1);//单独记录，保证一天只上报一次
            LogUtils.d(TAG, "The set conditions have been met (condition=" + 10 + "), firebase begin track [trackEvent:" + INTERACTED_WITCH_SINGLE_ANCHORS_10 + "]");
        }
        setTodayBusinessCount("interacted_with_single_anchor" ,newTime);
    }
    /**
     * Resets today's single-room count to 0 but leaves the reported flag alone, so a report
     * already made still blocks further reports today.
     */
    public static void clearSingleInteractTime() {
        setTodayBusinessCount("interacted_with_single_anchor" ,0);
    }

    /**
     * The three click entry points all send the same event through checkTrackPrivileges3Times.
     */
    public void addGuiardionClickAndTrack() {
        checkTrackPrivileges3Times();
    }

    public void addVipClickAndTrack() {
        checkTrackPrivileges3Times();
    }

    public void addTrinketWallClickAndTrack() {
        checkTrackPrivileges3Times();
    }
    /**
     * 三个event公用
     */
    private void checkTrackPrivileges3Times(){
        // No counter is involved; every gated call sends CLICK_THREE_PRIVILEGES once.
        if (isSDKAvailable()) {
            AppState.getActions().trackByDifferentChannel(12,CLICK_THREE_PRIVILEGES, null, null);
            LogUtils.d(TAG, "The set conditions have been met , firebase begin track [trackEvent:" + CLICK_THREE_PRIVILEGES + "]");
        }
    }

    /**
     * 发送私信次数达到3，5，10，30时track
     */
    public void addPrivateLetterAndTrack() {
        // The daily private-message count fires at exactly 3, 5, 10 and 30; values in between, and
        // values past 30, send nothing.
        long oldTime = getTodayBusinessCount("send_private_letter");
        long newTime = oldTime + 1;
        LogUtils.d(TAG, "发送私信次数+1, previous count:"+oldTime+", new count:"+newTime);
        if (isSDKAvailable()) {
            if (newTime == 3) {
                AppState.getActions().trackByDifferentChannel(12,SEND_PRIVATE_LETTER_3, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 3 + "), firebase begin track [trackEvent:" + SEND_PRIVATE_LETTER_3 + "]");
            } else if (newTime == 5) {
                AppState.getActions().trackByDifferentChannel(12,SEND_PRIVATE_LETTER_5, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 5 + "), firebase begin track [trackEvent:" + SEND_PRIVATE_LETTER_5 + "]");
            } else if (newTime == 10) {
                AppState.getActions().trackByDifferentChannel(12,SEND_PRIVATE_LETTER_10, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 10 + "), firebase begin track [trackEvent:" + SEND_PRIVATE_LETTER_10 + "]");
            } else if (newTime == 30) {
                AppState.getActions().trackByDifferentChannel(12,SEND_PRIVATE_LETTER_30, null, null);
                LogUtils.d(TAG, "The set conditions have been met (condition=" + 30 + "), firebase begin track [trackEvent:" + SEND_PRIVATE_LETTER_30 + "]");
            }
        }
        setTodayBusinessCount("send_private_letter" ,newTime);
    }
    /**
     * stat use
     */
    private static long getTodayBusinessCount(String whichTrack) {
        String uid = UserSession.getInstance().getUserId();
        // The key is the counter name, an underscore, and the current user id, so each user keeps
        // separate counters.
        whichTrack =  whichTrack + "_" + uid;
        String yyyyMMDD = getTodayStringyyyyMMDD();
        // A missing key yields today's stamp with 0, which parses back to 0.
        String defaultValue = yyyyMMDD + "&" + 0;
        String todayCount = AppPreferences.initInstance(AppState.getApplication()).getString(whichTrack, defaultValue);
        // A stored value without the "&" separator is treated as 0 instead of being split.
        if (TextUtils.isEmpty(todayCount) || !todayCount.contains("&")) {
            return 0;
        }
        String[] split = todayCount.split("&");
        String localTime = split[0];
        // A stamp from an earlier day counts as 0, which is how counters restart each day; the
        // stale value stays until the next write replaces it.
        if (yyyyMMDD.equals(localTime)){
            return Long.parseLong(split[1]);
        } else {
            return 0;
        }
    }

    private static String getTodayStringyyyyMMDD(){
        // Uses the device's default locale and time zone, so the day boundary follows local time.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    private static void setTodayBusinessCount(String whichTrack,long count) {
        String uid = UserSession.getInstance().getUserId();
        whichTrack =  whichTrack + "_" + uid;
        // Stamps the count with today's date, overwriting whatever date and count were stored
        // before.
        String valueBuilder = getTodayStringyyyyMMDD() + "&" + count;
        AppPreferences.initInstance(AppState.getApplication()).putString(whichTrack, valueBuilder);
    }

    /**
     * 每日关注人数+1，第五个关注时track
     */
    public void addFollowAndTrack() {
        long oldTime = getTodayBusinessCount("all_follow");
        long newTime = oldTime + 1;
        LogUtils.d(TAG, "follow人数+1, previous count:"+oldTime+", new count:"+newTime);
        // Sends at exactly the fifth follow of the day, using channel 4 instead of the channel 12
        // used by the other counters.
        if (isSDKAvailable() && newTime == 5) {
            AppState.getActions().trackByDifferentChannel(4,NEW_USER_FOLLOW_5, null, null);
            LogUtils.d(TAG, "The set conditions have been met (condition=" + 5 + "), firebase begin track [trackEvent:" + NEW_USER_FOLLOW_5 + "]");
        }
        setTodayBusinessCount("all_follow" ,newTime);
    }

    /**
     * send gift
     */
    public void trackSendGift(String trackEventName, String screenName, Map<String, Object> eventValue, double coins) {
        // The coin amount goes into the bundle as a string under "coin". screenName is sent as the
        // event name together with eventValue.
        Bundle bundle = getBundle("coin", String.valueOf(coins));
        if (isSDKAvailable() ) {
            AppState.getActions().trackByDifferentChannel(12, screenName, eventValue, bundle);
            LogUtils.d(TAG, "The set conditions have been met (condition=" + coins + "), firebase begin track [trackEvent:" + screenName + "]");
        }
    }

    public Bundle getBundle(String key,String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public Bundle getBundle(String key,int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * 统计公用
     * 主要用于计算当前时间发生次数而后触发ua统计
     */
    public void increaseTodayCountAndTrack(String key,String trackEventName, Map<String, Object> eventValue,long count) {
        // Generic daily counter under key. With count = 3, the first two calls only store 1 and 2,
        // the third sends trackEventName, and later calls send nothing; a count of 0 or less never
        // matches.
        long oldTime = getTodayBusinessCount(key);
        long newTime = oldTime + 1;
        LogUtils.d(TAG, "increaseTodayCount, trackEvent:"+trackEventName +", previous count:"+oldTime+", new count:"+newTime);
        if (newTime == count && isSDKAvailable()) {
            AppState.getActions().trackByDifferentChannel(12,trackEventName, null, null);//FIREBASE
            LogUtils.d(TAG, "The set conditions have been met (condition=" + count + "), firebase begin track [trackEvent:" + trackEventName + "]");
        }
        setTodayBusinessCount(key ,newTime);
    }


}
