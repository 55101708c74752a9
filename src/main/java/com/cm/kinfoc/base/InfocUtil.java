/*
 * Static helpers that build and send named report events and derive the codes those events carry.
 * The view start and end reports go through direct-only DualTracerImpl tracers. The card,
 * bug-probe, live-code and live-result reports go through plain BaseTracerImpl tracers, adding the
 * current account uid where needed. The network helpers turn NetworkMonitor codes, the
 * environment's network type name and the telephony network type into small numeric codes.
 * resolveSourceType maps room state to a source byte.
 */
package com.cm.kinfoc.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.device.AppEnvUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.user.account.AccountManager;
import com.ralviria.recordlib.service.util.NetworkMonitor;

public class InfocUtil {

    /**
     * Set to true by MatchSensorsTracerInitUtils.init just before Sensors setup runs.
     */
    public static boolean sdkInitialized;

    public static byte reportLevel;

    public static void reportViewStart(byte vtype, String vid, byte enterType, int fromType, String b_vid, byte fromPage, byte fromMainPage,
                                       byte fromSourceId, String fromParams, String fromChannelId, short is_fans,
                                       short is_guard, byte source, byte page, short sn, byte swip) {
        // Direct channel only; byte arguments are widened to short with their sign kept, so a byte
        // of -1 is sent as -1.
        DualTracerImpl.newDirectTracer("lm_view_start")
                .putShort("vtype", (short) vtype)
                .putString("vid", vid)
                .putString("b_uid", b_vid)
                .putShort("isfans", is_fans)
                .putShort("source", (short) source)
                .putShort("page", (short) page)
                .putShort("sn", sn)
                .putShort("swip", (short) swip)
                .report();
    }

    public static void reportViewEnd(byte vtype, String vid, byte enterType, int fromType, String b_vid, byte fromPage, byte fromMainPage, byte fromSourceId
            , String fromParams, String fromChannelId, short is_fans, short is_guard, byte source, byte page, short sn, byte swip
            , long rateindex, long rateall, String name, String browser, int demoteType, boolean dotType, boolean isBirthday) {
        // Carries the start fields plus guard status, play lengths, protocol, resolution and
        // demotion type; ijkisplay is 1 or 0, and is_birthday is 1 for true and 2 for false.
        DualTracerImpl.newDirectTracer("lm_view_end")
                .putShort("vtype", (short) vtype)
                .putString("vid", vid)
                .putString("b_uid", b_vid)
                .putShort("isfans", is_fans)
                .putShort("isguard", is_guard)
                .putShort("source", (short) source)
                .putShort("page", (short) page)
                .putShort("sn", sn)
                .putShort("swip", (short) swip)
                .putLong("length", rateindex)
                .putLong("lengthall", rateall)
                .putString("protocol_new", name)
                .putString("pull_video_resolution", browser)
                .putInt("demote_type", demoteType)
                .putInt("ijkisplay", dotType ? 1 : 0)
                .putShort("is_birthday", isBirthday ? (short) 1 : (short) 2)
                .report();
    }

    public static void reportPersonalCard(String param1, int type, int num, int count) {
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_personal_card");
        // The uid is read from AccountManager at call time, so it reflects whoever is signed in
        // when the report is built.
        tracer.putString("userid2", AccountManager.getInstance().getUid())
                .putString("userid3", param1)
                .putInt("source1", type)
                .putInt("source2", num)
                .putInt("source3", count)
                .report();
    }

    public static void reportBugProbe(int code, int kid) {
        BaseTracerImpl tracer = new BaseTracerImpl("kewl_bug_probe");
        // maincode is fixed at 1, and kid is sent as its decimal string, so 42 becomes "42".
        tracer.putInt("maincode", 1)
                .putInt("subcode", code)
                .putString("descr", "" + kid)
                .report();
    }

    public static void reportLiveCode(int cot, String liveId) {
        new BaseTracerImpl("kewl_70012")
                .putInt("cot", cot)
                .putString("liveid2", liveId)
                .putString("userid2", AccountManager.getInstance().getUid())
                .report();
    }

    public static void reportLiveResult (int kid, int act, int result) {
        new BaseTracerImpl("kewl_report_sh")
                .putInt("kid", kid)
                .putInt("act", act)
                .putInt("result", result)
                .putString("userid2", AccountManager.getInstance().getUid())
                .report();
    }

    /**
     * Checks run in priority order and the first match wins: isForbbiden gives 8, flag 1 gives 9,
     * isPrivate gives 11, and isVisiable with my false gives 12. Only then does time matter: 2
     * gives 2, or 3 when replaying; 4 gives 5; 5 gives 6; 10 gives 10. Anything else, including
     * time 0, 1 or 3, falls through to 1. For example, time 2 with isReplay true and every other
     * flag false returns 3.
     */
    public static byte resolveSourceType(int time, boolean isReplay, boolean isForbbiden, int flag, boolean isPrivate, boolean my, boolean isVisiable) {
        if (isForbbiden) {
            return (byte) 8;
        } else if (flag == 1) {
            return (byte) 9;
        } else if (isPrivate) {
            return (byte) 11;
        } else if (isVisiable && !my) {
            return (byte) 12;
        } else if (time != 0 && time != 1) {
            if (time == 2) {
                return (byte) ((!isReplay) ? 2 : 3);
            } else if (time == 4) {
                return (byte) 5;
            } else if (time == 5) {
                return (byte) 6;
            } else if (time == 10) {
                return (byte) 10;
            }
        }

        return (byte) 1;
    }

    /**
     * Treats NetworkMonitor code 0 as no connection.
     */
    public static boolean isNoNetwork(int networkType) {
        return networkType == 0;
    }


    /**
     * Treats NetworkMonitor code 1 as Wi-Fi.
     */
    public static boolean isWifiNetwork(int networkType) {
        return networkType == 1;
    }

    /**
     * Returns 1 for Wi-Fi. When NetworkMonitor reports code 0, it asks the telephony type and
     * returns 4 for a fast type and 5 otherwise. Any other code returns 3.
     */
    public static int getNetworkTypeCode() {
        int networkType = NetworkMonitor.getNetworkType();
        if (isWifiNetwork(networkType)) {
            return 1;
        }
        if (isNoNetwork(networkType)) {
            if (isFastMobileNetwork(ApplicationDelegate.getApplication())) {
                return 4;
            }
            return 5;
        }
        return 3;
    }

    /**
     * Matches the environment's type name first (WIFI 1, 2G 2, 3G 3, 4G 4). Failing that, it
     * returns 11 when NetworkMonitor reports a code other than 0 and 1, and 12 otherwise, so code
     * 0 gives 12.
     */
    public static int getNetworkTypeDetailed() {
        String networkType = AppEnvUtils.getNetworkTypeName(ApplicationDelegate.getApplication());
        if (TextUtils.equals("WIFI", networkType)) {
            return 1;
        } else if (TextUtils.equals("2G", networkType)) {
            return 2;
        } else if (TextUtils.equals("3G", networkType)) {
            return 3;
        } else if (TextUtils.equals("4G", networkType)) {
            return 4;
        }
        int value = NetworkMonitor.getNetworkType();
        if (!isNoNetwork(value) && !isWifiNetwork(value)) {
            return 11;
        }
        if (!isNoNetwork(value) && !isWifiNetwork(value)) {
            return 13;
        }
        return 12;
    }


    /**
     * HSDPA, HSPA, HSUPA, EHRPD, EVDO_B, HSPAP and LTE count as fast; the listed older types, UMTS
     * included, and any unknown or unlisted type count as slow.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        Log.d("isFastMobileNetwork", "TelephonyManager type:" + mTelephonyManager.getNetworkType());
        switch (mTelephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return false;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return false;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }
}
