/*
 * Reads remote configuration values through CloudConfigExtra, passing a section, a key and a
 * default, and scales some of the results. Many recorder getters choose between a normal key and a
 * "_slow" key, depending on isGoodNetwork. The class also limits how often two guide dialogs
 * appear each day. shouldShowGuide compares a per-day counter, kept in the global
 * SharedPreferencesStore, against a remotely configured limit, and recordGuideShown stamps today's
 * date and increments that counter. Both methods keep their state in public static fields, so the
 * counter caches and enabled flags are shared by every caller for the life of the process.
 */
package com.cmcm.live.utils.cloudconfig;

import com.cm.common.sp.SharedPreferencesStore;
import com.cmcm.cms_cloud_config.CloudConfigExtra;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemoteConfig {

    //关注弹窗每日引导
    public static String followGuideDayKey = "show_follow_guide_day";
    /**
     * Each guide has a day key, which holds the last date it was shown, and a count key, which
     * holds how many times it was shown that day. shouldShowGuide and recordGuideShown pick the
     * guide by comparing the given countKey with these values.
     */
    public static String followGuideCountKey = "show_follow_guide_count";
    //退出关注弹窗每日引导
    public static String exitFollowGuideDayKey = "show_exit_follow_guide_day";
    public static String exitFollowGuideCountKey = "show_exit_follow_guide_count";

    /**
     * 缓存已显示次数，避免重复读取SharedPreferences
     */
    public static int followGuideCountCache = -1;
    /**
     * -1 means the count is not loaded yet. recordGuideShown then reads the stored count once and
     * increments the cached value after that. shouldShowGuide sets it back to -1 when the day
     * changes, so the next record starts from the cleared stored value.
     */
    public static int exitFollowGuideCountCache = -1;
    /**
     * 缓存本次运行中是否还应显示弹窗，一旦为false本次运行不再检测
     */
    public static boolean followGuideEnabled = true;
    /**
     * Set to the result of each shouldShowGuide check. Once it is false, shouldShowGuide returns
     * false at once for that guide until the process restarts, even after the day changes.
     */
    public static boolean exitFollowGuideEnabled = true;

    /**
     * Returns true while today's count for the guide is below its limit. The limit comes from
     * view_to_follow/count or viewend_to_follow/count, both defaulting to 3. For any other
     * countKey the limit stays 0, so the result is false. Example: with a limit of 3 and a stored
     * count of 2 for today, the result is true; after one more recordGuideShown the count is 3 and
     * the call returns false.
     */
    public static boolean shouldShowGuide(String dayKey, String countKey) {
        int guideCountLimit = 0;
        if (followGuideCountKey.equals(countKey)) {
            if (!followGuideEnabled) return false;
            guideCountLimit = getViewToFollowCount(3);
        } else if (exitFollowGuideCountKey.equals(countKey)) {
            if (!exitFollowGuideEnabled) return false;
            guideCountLimit = getViewEndToFollowCount();
        }
        // Uses the same yyyy-MM-dd pattern that recordGuideShown writes, in the default time zone,
        // so plain string equality detects a new day.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String lastShowDay = SharedPreferencesStore.getGlobal().getString(dayKey, "");
        // Only the counter is cleared here. The day key is rewritten only by recordGuideShown, so
        // until then every check on the new day clears the count again, keeping it at 0.
        if (!lastShowDay.equals(today)) { // 上次显示不是今天，就清空计数
            SharedPreferencesStore.getGlobal().put(countKey, 0);
            if (followGuideCountKey.equals(countKey)) {
                followGuideCountCache = -1;
            } else if (exitFollowGuideCountKey.equals(countKey)) {
                exitFollowGuideCountCache = -1;
            }
        }
        int count = SharedPreferencesStore.getGlobal().getInt(countKey, 0);

        boolean result = count < guideCountLimit;

        if (followGuideCountKey.equals(countKey)) {
            followGuideEnabled = result;
        } else if (exitFollowGuideCountKey.equals(countKey)) {
            exitFollowGuideEnabled = result;
        }

        return result;
    }

    /**
     * Stores today's date under dayKey, then increments the matching guide's count and writes the
     * new total back. For an unknown countKey only the date is written. The count is reset on a
     * date change only by shouldShowGuide, so that check must run first on a new day.
     */
    public static void recordGuideShown(String dayKey, String countKey) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferencesStore.getGlobal().put(dayKey, sdf.format(new Date()));
        if (followGuideCountKey.equals(countKey)) {
            if (followGuideCountCache == -1) {
                followGuideCountCache = SharedPreferencesStore.getGlobal().getInt(countKey, 0);
            }
            followGuideCountCache++;
            SharedPreferencesStore.getGlobal().put(countKey, followGuideCountCache);
        } else if (exitFollowGuideCountKey.equals(countKey)) {
            if (exitFollowGuideCountCache == -1) {
                exitFollowGuideCountCache = SharedPreferencesStore.getGlobal().getInt(countKey, 0);
            }
            exitFollowGuideCountCache ++;
            SharedPreferencesStore.getGlobal().put(countKey, exitFollowGuideCountCache);
        }
    }

    public static int getRecBeautyFair() {
        // Every getter passes the same first argument to CloudConfigExtra; the last argument is
        // the default value.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder", "rec_beauty_fair", 5);
    }

    public static int getRecBeautyLevel() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder", "rec_beauty_level", 4);
    }

    public static int getRecBeautyPink() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder", "rec_beauty_pink", 5);
    }

    public static int getRecBeautyRosy() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder", "rec_beauty_rosy", 5);
    }

    public static int getRecBeautyType2() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder", "rec_beauty_type2", 1);
    }

    public static int getSysMsgShowTime() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "message", "sysmsg_showtime", 30);
    }

    public static long getPeopleMaximum() {
        return CloudConfigExtra.getLong(Integer.valueOf(2), "number", "people_maximum", 50000L);
    }

    /**
     * Multiplies the configured value by 1024, so the default 32 becomes 32768. Reads rec_abr on a
     * good network and rec_abr_slow otherwise.
     */
    public static int getRecAbr() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_abr", 32) * 1024;
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_abr_slow", 32) * 1024;
        }
    }

    public static double getRecQosDr() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getDouble(Integer.valueOf(2), "recorder",
                    "rec_qos_dr", 0.3);
        } else {
            return CloudConfigExtra.getDouble(Integer.valueOf(2), "recorder",
                    "rec_qos_dr_slow", 0.3);
        }
    }

    public static int getRecQosFps() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_qos_fps", 5);
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_qos_fps_slow", 5);
        }
    }

    public static int getRecQosT() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_qos_t", 120);
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_qos_t_slow", 120);
        }
    }

    /**
     * On a good network the default 680 gives 696320. Otherwise rec_vbr_slow is read, and its
     * default 550 gives 563200.
     */
    public static int getRecVbr() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vbr", 680) * 1024;
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vbr_slow", 550) * 1024;
        }
    }

    /**
     * When the network is not good, this reads the same rec_vbr_slow key and default as getRecVbr,
     * so both return the same value on a slow connection.
     */
    public static int getRecVbrGame() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vbr_game", 1500) * 1024;
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vbr_slow", 550) * 1024;
        }
    }

    public static int getRecVfr() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vfr", 15);
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vfr_slow", 15);
        }
    }

    public static int getRecVki() {
        if (isGoodNetwork()) {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vki", 1);
        } else {
            return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                    "rec_vki_slow", 1);
        }

    }

    /**
     * The network counts as not good only on a mobile connection that NetworkMonitor does not
     * report as fast. Every other state, including non-mobile connections, counts as good.
     */
    public static boolean isGoodNetwork() {
        boolean isGoodNetwork = true;
        if (NetworkMonitor.mobileNetwork()
                && !NetworkMonitor.isFastNetDataNetWork()) {
            isGoodNetwork = false;
        }
        return isGoodNetwork;
    }


    /**
     * The short-recording getters ignore network quality. abr and vbr are multiplied by 1024; for
     * example, the vbr default 1800 becomes 1843200.
     */
    public static int getShortRecAbr() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                "short_rec_abr", 32) * 1024;
    }

    public static int getShortRecVbr() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                "short_rec_vbr", 1800) * 1024;
    }

    public static int getShortRecVfr() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                "short_rec_vfr", 15);
    }

    public static int getShortRecVki() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                "short_rec_vki", 1);
    }

    public static int getShortRecLevel() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder",
                "short_rec_level", 2);
    }

    public static int getViewEndToFollowShow() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "viewend_to_follow", "show", 1);
    }

    public static int getViewEndToFollowDuration() {
        // Multiplies the configured value by 1000, so the default 50 becomes 50000.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "viewend_to_follow", "duration", 50) * 1000;
    }

    /**
     * The view_to_follow getters take their default from the caller; shouldShowGuide passes 3 when
     * it reads the count.
     */
    public static int getViewToFollowShow(int default_value) {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "view_to_follow", "show", default_value);
    }

    public static int getViewToFollowCount(int default_value) {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "view_to_follow", "count", default_value);
    }

    public static int getViewToFollowDuration(int default_value) {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "view_to_follow", "duration", default_value);
    }

    public static int getViewEndToFollowCount() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "viewend_to_follow", "count", 3);
    }

    /**
     * Returns null when nothing is configured, so callers must handle null.
     */
    public static String getHttpMessageBlackList() {
        return CloudConfigExtra.getString(Integer.valueOf(2), "cmim3_http", "cmim3_http_message_black_list", null);
    }

    public static int getHttpMessageFilterMode() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "cmim3_http", "cmim3_http_message_filter_mode", 0);
    }

    public static String getHttpMessageWhiteList() {
        return CloudConfigExtra.getString(Integer.valueOf(2), "cmim3_http", "cmim3_http_message_white_list", null);
    }

    public static double getDanmuSpeed() {
        return CloudConfigExtra.getDouble(Integer.valueOf(2), "danmu", "danmu_speed", 0.2);
    }

    public static double getDanmuSpace() {
        return CloudConfigExtra.getDouble(Integer.valueOf(2), "danmu", "danmu_space", 0.5);
    }

    /**
     * @return 配置值为 1 时返回 true
     */
    public static boolean isGiftBitmapBlendEnabled(boolean release) {
        // Enabled only when the configured value is exactly 1, so any other number, such as 2,
        // disables it. When nothing is configured, the default makes it enabled for release and
        // disabled otherwise.
        int defaultForRelease = release ? 1 : 0;
        return 1 == CloudConfigExtra.getInt(Integer.valueOf(2), "gift_bitmap_blend_config",
                "gift_bitmap_blend_log", defaultForRelease);
    }

    public static int getGiftBitmapBlendMode(int defaultMode) {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "gift_bitmap_blend_config",
                "gift_bitmap_blend_mode", defaultMode);
    }

    public static String getWebUpdateInfo() {
        return CloudConfigExtra.getString(Integer.valueOf(2), "web", "key_web_update_info", null);
    }

    public static int getWebUpdateInterval() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "web", "key_web_update_interval", 6);
    }
}
