/*
 * Reads remotely delivered settings through CloudConfigExtra, each by section and key with a
 * default supplied here, and converts units where the caller needs them. Recorder getters pick a
 * fast or slow key according to isFastNetwork. A second part rate-limits two follow-guide prompts
 * per calendar day. isShowFollowGuideJudgeCount decides whether a prompt may appear and resets the
 * stored count on a new day; saveFollowGuideShowTimeAndCount records that it appeared. Both share
 * the static flags and cached counters below, as well as the date and count entries in the global
 * SharedPreferencesStore.
 */
package com.app.live.utils.cloudconfig;

import com.app.cms_cloud_config.CloudConfigExtra;
import com.app.common.sp.SharedPreferencesStore;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 远程配置
 */
public class RemoteConfig {

    /**
     * 是否出现关注引导提示弹框
     */
    public static boolean isFollowShow = true;
    /**
     * Same role as isFollowShow for the exit prompt; once the check sets it false, every later
     * check for that key returns false for the life of the process.
     */
    public static boolean isExitFollowShow = true;
    
    /** 关注引导提示弹框存的 键 */
    public static String followGuideTimeKey = "show_follow_guide_day"; // 弹出一次，这个key的值是当前时间 格式yyyy-MM-dd
    public static String followGuideShowCountKey = "show_follow_guide_count"; // 记录一天的弹出次数
    /** 退出时关注引导提示弹框存的 键 */
    public static String exitFollowGuideTimeKey = "show_exit_follow_guide_day"; // 弹出一次，这个key的值是当前时间 格式yyyy-MM-dd
    public static String exitFollowGuideShowCountKey = "show_exit_follow_guide_count"; // 记录一天的弹出次数
    
    /** 缓存的当日已经弹出的次数 */
    public static int followShowTime = -1;
    /**
     * -1 means the count has not been read from preferences yet; a day change resets it to -1 so
     * the next save rereads the freshly zeroed count.
     */
    public static int exitFollowShowTime = -1;

    public static double getDanmakuHorizonSpacing() {
        return CloudConfigExtra.getDoubleValue(2, "danmu", "danmu_space", 0.5);
    }

    public static double getDanmakuSpeed() {
        return CloudConfigExtra.getDoubleValue(2, "danmu", "danmu_speed", 0.2);
    }

    public static String queryWebUpdateIndexInfo() {
        return CloudConfigExtra.getStringValue(2, "web", "key_web_update_info", null);
    }

    public static int webUpdateIntervalHours() {
        return CloudConfigExtra.getIntValue(2, "web", "key_web_update_interval", 6);
    }

    /**
     * The argument is passed as the default, not compared with anything.
     */
    public static int getIsShowFollow(int time) {
        return CloudConfigExtra.getIntValue(2, "view_to_follow", "show", time);
    }

    public static int getWatchTimesADayCount(int count) {
        return CloudConfigExtra.getIntValue(2, "view_to_follow", "count", count);
    }

    public static int getWatchOverSecondsValue(int seconds) {
        return CloudConfigExtra.getIntValue(2, "view_to_follow", "duration", seconds);
    }

    /**
     * 判断今天的弹出次数是否还没到上限，日期变化时清零次数
     */
    public static boolean isShowFollowGuideJudgeCount(String timeKey, String countKey) {
        boolean isShow = false;
        int maxCount;
        // The count key selects both the limit and the cached flag; the time key is used only for
        // the date check.
        if (followGuideShowCountKey.equals(countKey)) {
            // A flag that is already false short-circuits and skips the date check, so a new day
            // does not reopen the prompt within the same process.
            if (!isFollowShow) {
                return false;
            }
            // Daily limit for the follow prompt, 3 unless configured otherwise.
            maxCount = getWatchTimesADayCount(3);
        } else if (exitFollowGuideShowCountKey.equals(countKey)) {
            if (!isExitFollowShow) {
                return false;
            }
            maxCount = getWatchShowExitTimesADayCount();
        } else {
            // Any other count key gets a limit of 0, so it is always refused, though its stored
            // count is still reset on a new day.
            maxCount = 0;
        }
        // The stored date is compared as text in yyyy-MM-dd form in the device time zone; a
        // missing entry reads as "" and counts as a new day.
        if (!SharedPreferencesStore.getGlobal().getString(timeKey, "")
                .equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
            SharedPreferencesStore.getGlobal().put(countKey, 0);
            if (followGuideShowCountKey.equals(countKey)) {
                followShowTime = -1;
            } else if (exitFollowGuideShowCountKey.equals(countKey)) {
                exitFollowShowTime = -1;
            }
        }
        // Example: limit 3 and stored count 2 today gives true; a count of 3 gives false.
        if (SharedPreferencesStore.getGlobal().getInt(countKey, 0) < maxCount) {
            isShow = true;
        }
        // Caches the result so a false answer sticks, per the early return above.
        if (followGuideShowCountKey.equals(countKey)) {
            isFollowShow = isShow;
        } else if (exitFollowGuideShowCountKey.equals(countKey)) {
            isExitFollowShow = isShow;
        }
        return isShow;
    }

    /**
     * 保存弹出日期并把当日弹出次数加一
     */
    public static void saveFollowGuideShowTimeAndCount(String timeKey, String countKey) {
        // Always writes today's date, even for an unknown count key, where no count is changed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferencesStore.getGlobal().put(timeKey, format.format(new Date()));
        if (followGuideShowCountKey.equals(countKey)) {
            // The cached count is loaded lazily. Example: cache -1 and stored 1 become cache 1,
            // then 2, and 2 is written back.
            if (followShowTime == -1) {
                followShowTime = SharedPreferencesStore.getGlobal().getInt(countKey, 0);
            }
            followShowTime++;
            SharedPreferencesStore.getGlobal().put(countKey, followShowTime);
        } else if (exitFollowGuideShowCountKey.equals(countKey)) {
            if (exitFollowShowTime == -1) {
                exitFollowShowTime = SharedPreferencesStore.getGlobal().getInt(countKey, 0);
            }
            exitFollowShowTime++;
            SharedPreferencesStore.getGlobal().put(countKey, exitFollowShowTime);
        }
    }

    /**
     * 获取当前网络是否是快速网络
     */
    public static boolean isFastNetwork() {
        // True on any non-mobile connection, or on mobile data that NetworkMonitor rates as fast.
        return !NetworkMonitor.mobileNetwork() || NetworkMonitor.isFastNetDataNetWork();
    }

    public static int getRecorderVideoBitrate() {
        int vbr = 0;
        if (isFastNetwork()) {
            vbr = CloudConfigExtra.getIntValue(2, "recorder", "rec_vbr", 680);
        } else {
            vbr = CloudConfigExtra.getIntValue(2, "recorder", "rec_vbr_slow", 550);
        }
        // The configured value is multiplied by 1024; the fast default 680 becomes 696320 and the
        // slow default 550 becomes 563200.
        return vbr * 1024;
    }
    
    public static int getRecorderVideoBitrateGame() {
        int vbr = 0;
        if (isFastNetwork()) {
            vbr = CloudConfigExtra.getIntValue(2, "recorder", "rec_vbr_game", 1500);
        } else {
            // Slow networks share the rec_vbr_slow key with getRecorderVideoBitrate, so both
            // return the same slow bitrate.
            vbr = CloudConfigExtra.getIntValue(2, "recorder", "rec_vbr_slow", 550);
        }
        return vbr * 1024;
    }

    public static int getRecorderVideoKeyframeInterval() {
        int vki = 0;
        if (isFastNetwork()) {
            vki = CloudConfigExtra.getIntValue(2, "recorder", "rec_vki", 1);
        } else {
            vki = CloudConfigExtra.getIntValue(2, "recorder", "rec_vki_slow", 1);
        }
        return vki;
    }

    public static int getRecorderVideoFramerate() {
        int vki = 0;
        if (isFastNetwork()) {
            vki = CloudConfigExtra.getIntValue(2, "recorder", "rec_vfr", 15);
        } else {
            vki = CloudConfigExtra.getIntValue(2, "recorder", "rec_vfr_slow", 15);
        }
        return vki;
    }

    public static int getRecorderAudioBitrate() {
        int abr = 0;
        if (isFastNetwork()) {
            abr = CloudConfigExtra.getIntValue(2, "recorder", "rec_abr", 32);
        } else {
            abr = CloudConfigExtra.getIntValue(2, "recorder", "rec_abr_slow", 32);
        }
        // Default 32 becomes 32768.
        return abr * 1024;
    }

    public static int getRecorderQosStatsSeconds() {
        int qosT = 0;
        if (isFastNetwork()) {
            qosT = CloudConfigExtra.getIntValue(2, "recorder", "rec_qos_t", 120);
        } else {
            qosT = CloudConfigExtra.getIntValue(2, "recorder", "rec_qos_t_slow", 120);
        }
        return qosT;
    }

    public static int getRecorderQosMinFPS() {
        int qosFps = 0;
        if (isFastNetwork()) {
            qosFps = CloudConfigExtra.getIntValue(2, "recorder", "rec_qos_fps", 5);
        } else {
            qosFps = CloudConfigExtra.getIntValue(2, "recorder", "rec_qos_fps_slow", 5);
        }
        return qosFps;
    }

    public static double getRecorderQosMaxDroprate() {
        double qosDr = 0;
        if (isFastNetwork()) {
            qosDr = CloudConfigExtra.getDoubleValue(2, "recorder", "rec_qos_dr", 0.3);
        } else {
            qosDr = CloudConfigExtra.getDoubleValue(2, "recorder", "rec_qos_dr_slow", 0.3);
        }
        // The default drop rate 0.3 applies to both network cases.
        return qosDr;
    }

    public static int getLiveFilterType() {
        return CloudConfigExtra.getIntValue(2, "recorder", "rec_beauty_type2", 1);
    }

    public static int getLiveFilterLevel() {
        return CloudConfigExtra.getIntValue(2, "recorder", "rec_beauty_level", 4);
    }

    public static int getLiveFilterPink() {
        return CloudConfigExtra.getIntValue(2, "recorder", "rec_beauty_pink", 5);
    }

    public static int getLiveFilterFair() {
        return CloudConfigExtra.getIntValue(2, "recorder", "rec_beauty_fair", 5);
    }

    public static int getLiveFilterRosy() {
        return CloudConfigExtra.getIntValue(2, "recorder", "rec_beauty_rosy", 5);
    }

    public static long getPeopleMaximum() {
        return CloudConfigExtra.getLongValue(2, "number", "people_maximum", 50000L);
    }

    public static int getIsExitShowFollow() {
        return CloudConfigExtra.getIntValue(2, "viewend_to_follow", "show", 1);
    }

    public static int getWatchShowExitTimesADayCount() {
        return CloudConfigExtra.getIntValue(2, "viewend_to_follow", "count", 3);
    }

    public static int getWatchShowExitFollowTime() {
        // Seconds turned into milliseconds: the default 50 gives 50000.
        return CloudConfigExtra.getIntValue(2, "viewend_to_follow", "duration", 50) * 1000;
    }

    public static int getMessageSysMsgShowTime() {
        return CloudConfigExtra.getIntValue(2, "message", "sysmsg_showtime", 30);
    }
    public static boolean getCrashDumperEnable() {
        // Any configured value other than 1 means disabled.
        return 1 == CloudConfigExtra.getIntValue( 2, "jni_crash_reporter", "dumper_enable", 1);
    }
    public static boolean getCrashDatareportEnable() {
        return 1 == CloudConfigExtra.getIntValue( 2, "jni_crash_reporter", "datareport_enable", 1);
    }
    public static int getCrashUploadType() {
        return CloudConfigExtra.getIntValue( 2, "jni_crash_reporter", "upload_type", 1);
    }
    public static int cmimHttpMessageFilterMode(){
        return CloudConfigExtra.getIntValue(2,"cmim3_http","cmim3_http_message_filter_mode",0);
    }
    public static String cmimHttpMessageBlackList(){
        return CloudConfigExtra.getStringValue(2,"cmim3_http","cmim3_http_message_black_list",null);
    }
    public static String cmimHttpMessageWhiteList(){
        return CloudConfigExtra.getStringValue(2,"cmim3_http","cmim3_http_message_white_list",null);
    }
    public static String cmimLogUIDS(){
        return CloudConfigExtra.getStringValue(2,"cmim3","cmim3_log_uids",null);
    }

    /**
     * These cmim switches return fixed values and do not consult remote configuration.
     */
    public static boolean cmimPrivateEnabled(){
        return true;
    }
    public static boolean cmimGroupEnabled(){
        return true;
    }
    public static boolean cmimGroupRCAdapterMsgIgnored(){
        return false;
    }
    public static boolean cmimGroupRCImageAdapterMsgIgnored(){
        return false;
    }
    public static int cmimGroupState(){
        return 0;
    }

    public static int getGooglePaymenMode(int def) {
        return CloudConfigExtra.getIntValue(2, "google_payment_config", "google_payment_mode", def);
    }

    public static int getGiftBitmapBlendMode(int def) {
        return CloudConfigExtra.getIntValue(2, "gift_bitmap_blend_config", "gift_bitmap_blend_mode", def);
    }

    public static boolean getGiftBitmapBlendLogState(boolean def) {
        // The boolean default is sent as 1 or 0, and only a value of 1 reads back as true.
        return 1 == CloudConfigExtra.getIntValue(2, "gift_bitmap_blend_config", "gift_bitmap_blend_log", def ? 1 : 0);
    }

    /**
     * 获取短视频视频码率
     * @return
     */
    public static int getShortVideoBitrate() {
        // Default 1800 becomes 1843200.
        return CloudConfigExtra.getIntValue(2, "recorder", "short_rec_vbr", 1800)*1024;
    }

    /**
     * 获取短视频视频关键帧间隔
     * @return
     */
    public static int getShortVideoKeyframeInterval() {
        return CloudConfigExtra.getIntValue(2, "recorder", "short_rec_vki", 1);
    }

    /**
     * 获取短视频视频帧率
     * @return
     */
    public static int getShortVideoFrameRate() {
        return CloudConfigExtra.getIntValue(2, "recorder", "short_rec_vfr", 15);
    }

    /**
     * 获取短视频音频码率
     * @return
     */
    public static int getShortAudioBitrate() {
        // Default 32 becomes 32768.
        return CloudConfigExtra.getIntValue(2, "recorder", "short_rec_abr", 32) * 1024;
    }

    /**
     * 获取短视频视频质量
     * @return
     */
    public static int getShortVideoLevel() {
        return CloudConfigExtra.getIntValue(2, "recorder", "short_rec_level", 2);
    }

}
