/*
 * Static getters read recorder, push-video, danmu, gift, payment and logging settings through
 * PelreTo, each naming a group, a key and a fallback value. The class keeps no fields, so every
 * call goes back to PelreTo. Several recorder getters call isGoodNetwork on each call and read a
 * separate "_slow" key when it is false, so their result follows the current network. Some integer
 * getters scale the stored number by 1024, and getVideoPushSize parses a "WxH" string into a Size.
 */
package app.config2;

import android.text.TextUtils;
import android.util.Size;

import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.pelreto.PelreTo;

public class RecorderConfig {

    /**
     * The beauty filter mode the recorder starts with; 0 when the CMS sets none.
     */
    public static int getBeautyMode() {
        return PelreTo.getInt(2, "recorder", "beauty_mode", 0);
    }

    /**
     * Chooses rec_vki or rec_vki_slow by isGoodNetwork at each call; both keys share the fallback
     * 1.
     */
    public static int getRecVki() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_vki", 1);
        } else {
            return PelreTo.getInt(2, "recorder", "rec_vki_slow", 1);
        }

    }

    /**
     * The stored value is multiplied by 1024, so the fallback 32 becomes 32768; int arithmetic
     * wraps to a negative number for stored values above 2097151.
     */
    public static int getShortRecAbr() {
        return (PelreTo.getInt(2, "recorder", "short_rec_abr", 32)
                * 1024);
    }

    /**
     * With the same 1024 scaling, the fallback 1800 becomes 1843200.
     */
    public static int getShortRecVbr() {
        return PelreTo.getInt(2, "recorder", "short_rec_vbr", 1800) * 1024;
    }

    public static int getShortRecVfr() {
        return PelreTo.getInt(2, "recorder", "short_rec_vfr", 15);
    }

    public static int getShortRecVki() {
        return PelreTo.getInt(2, "recorder", "short_rec_vki", 1);
    }

    public static int getShortRecLevel() {
        return PelreTo.getInt(2, "recorder", "short_rec_level", 2);
    }

    /**
     * The rec_* getters below use this to choose between a key and its _slow twin; it is false
     * only on a mobile network that NetworkMonitor does not report as fast.
     */
    public static boolean isGoodNetwork() {
        // 非mobile网络均为good
        // mobile网络仅快速数据网络为good
        return !NetworkMonitor.mobileNetwork() || NetworkMonitor.isFastNetDataNetWork();
    }

    public static boolean isRecordOxenShown() {
        // Only a stored value of exactly 1 counts as shown; 0, 2 or any other number gives false.
        return PelreTo.getInt(2, "record_oxen_open", "is_show", 0) == 1;
    }

    /**
     * cmim3_http报文黑名单
     */
    public static String getHttpMessageBlackList() {
        // Null is the fallback for this and the other String getters, so callers must handle a
        // null result.
        return PelreTo.getString(2, "cmim3_http", "cmim3_http_message_black_list", null);
    }

    /**
     * cmim3_http报文过滤方式
     */
    public static int getHttpMessageFilterMode() {
        return PelreTo.getInt(2, "cmim3_http", "cmim3_http_message_filter_mode", 0);
    }
    /**
     * cmim3_http报文白名单
     */
    public static String getHttpMessageWhiteList() {
        return PelreTo.getString(2, "cmim3_http", "cmim3_http_message_white_list", null);
    }

    /**
     * cmim3 日志uid
     */
    public static String getCmim3LogUids(){
        return PelreTo.getString(2,"cmim3","cmim3_log_uids",null);
    }

    /**
     * The fallback comes from the caller, as in the gift and payment getters, instead of being
     * fixed here.
     */
    public static int getMonitorMode(int defaultVal){
        return PelreTo.getInt(2,"client_public_ip","monitor_mode",defaultVal);
    }

    /**
     * 弹幕间隔
     */
    public static double getDanmuSpace() {
        return PelreTo.getDouble(2, "danmu", "danmu_space", 0.5);

    }

    /**
     * 弹幕速度
     */
    public static double getDanmuSpeed() {
        return PelreTo.getDouble(2, "danmu", "danmu_speed", 0.2);
    }
    public static boolean isGiftBitmapBlendLog(boolean defaultValue) {
        // The boolean fallback is turned into 1 or 0 for the int lookup, and only a result of 1
        // yields true, so a stored 2 gives false.
        return 1 == PelreTo.getInt(2, "gift_bitmap_blend_config",
                "gift_bitmap_blend_log", defaultValue ? 1 : 0);
    }

    public static int getGiftBitmapBlendMode(int defaultValue) {
        return PelreTo.getInt(2, "gift_bitmap_blend_config",
                "gift_bitmap_blend_mode", defaultValue);
    }





    public static int getGooglePaymentMode(int defValue) {
        return PelreTo.getInt(2,"google_payment_config",
                "google_payment_mode",defValue);
    }

    public static int getRecBeautyFair() {
        return PelreTo.getInt(2, "recorder", "rec_beauty_fair", 5);
    }

    /**
     * 美肤等级
     */
    public static int getRecBeautyLevel() {
        return PelreTo.getInt(2, "recorder", "rec_beauty_level", 4);
    }

    /**
     * 嫩肤等级
     */
    public static int getRecBeautyPink() {
        return PelreTo.getInt(2, "recorder", "rec_beauty_pink", 5);
    }

    /**
     * 红润等级
     */
    public static int getRecBeautyRosy() {
        return PelreTo.getInt(2, "recorder", "rec_beauty_rosy", 5);
    }

    public static int getRecBeautyType() {
        return PelreTo.getInt(2, "recorder", "rec_beauty_type2", 1);
    }

    /**
     * fps
     */
    public static int getVideoPushFps() {
        return PelreTo.getInt(2, "pushvideoconfig", "key_video_push_fps", 20);
    }

    /**
     * 码率
     */
    public static int getVideoPushKbitrate() {
        return PelreTo.getInt(2, "pushvideoconfig", "key_video_push_kbitrate", 2000);
    }

    /**
     * size
     */
    public static Size getVideoPushSize() {
        String info = PelreTo.getString(2, "pushvideoconfig", "key_video_push_size", "720x1280");
        // A null or empty string, or one without "x", skips parsing and falls through to 720x1280.
        if (!TextUtils.isEmpty(info) && info.contains("x")) {
            String[] ary = info.split("x");
            // Parse failures fall back too: "x720" makes parseInt("") throw, and "720x" splits
            // into one element so ary[1] throws; "1080x1920" gives Size(1080, 1920), and "1x2x3"
            // ignores its third part.
            try {
                return new Size(Integer.parseInt(ary[0]), Integer.parseInt(ary[1]));
            } catch (Exception e) {
                return new Size(720, 1280);
            }
        }
        return new Size(720, 1280);
    }


    /**
     * 最大人数
     */
    public static long getPeopleMaximum() {
        return PelreTo.getLong(2, "number", "people_maximum", 50000L);
    }


    /**
     * Both branches scale by 1024, so the fallback 32 yields 32768 on either network.
     */
    public static int getRecAbr() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_abr", 32) * 1024;
        } else {
            return PelreTo.getInt(2, "recorder", "rec_abr_slow", 32) * 1024;
        }
    }

    public static double getRecQosDr() {
        if (isGoodNetwork()) {
            return PelreTo.getDouble(2, "recorder", "rec_qos_dr", 0.3);
        } else {
            return PelreTo.getDouble(2, "recorder", "rec_qos_dr_slow", 0.3);
        }

    }

    public static int getRecQosFps() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_qos_fps", 5);
        } else {
            return PelreTo.getInt(2, "recorder", "rec_qos_fps_slow", 5);
        }
    }

    public static int getRecQosT() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_qos_t", 120);
        } else {
            return PelreTo.getInt(2, "recorder", "rec_qos_t_slow", 120);
        }
    }

    /**
     * The fallback differs by network: 680 gives 696320 on a good network, and 550 gives 563200
     * otherwise.
     */
    public static int getRecVbr() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_vbr", 680) * 1024;
        } else {
            return PelreTo.getInt(2, "recorder", "rec_vbr_slow", 550) * 1024;
        }
    }

    public static int getRecVbrGame() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_vbr_game", 1500) * 1024;
        } else {
            // The slow branch reads rec_vbr_slow, the same key as getRecVbr, so on a slow network
            // this getter and getRecVbr return the same value.
            return PelreTo.getInt(2, "recorder", "rec_vbr_slow", 550) * 1024;
        }
    }

    public static int getRecVfr() {
        if (isGoodNetwork()) {
            return PelreTo.getInt(2, "recorder", "rec_vfr", 15);
        } else {
            return PelreTo.getInt(2, "recorder", "rec_vfr_slow", 15);
        }
    }
}
