/*
 * Static helpers that turn device and playback state into numeric codes and send fixed-name
 * analytics events. Plain events are ClientEvent instances sent through their own send(). The view
 * start and view end reports use BatchEvent.createBatch, so they bypass the batch queue and go
 * straight to the Sensors tracker. Where a user id is included, it is read from UserSession at
 * call time.
 */
package analytics.event;

import android.text.TextUtils;

import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.context.AppState;
import app.device.AppEnvUtils;
import analytics.ClientEvent;
import app.user.session.UserSession;

/**
 * 上报的事件管理类
 */
public class EventReporter {
    /**
     * Set to true by SuperPropertyReporter.init.
     */
    public static boolean initialized = false;

    public static byte pageMode;
    public static int flagValue;

    /**
     * The names WIFI, 2G, 3G and 4G map to 1 to 4. Any other string falls back to the numeric type
     * from NetworkMonitor.
     */
    public static int getNetworkTypeCode() {
        String type = AppEnvUtils.getNetworkType(AppState.getApplication());
        if (TextUtils.equals("WIFI", type)) {
            return 1;
        } else if (TextUtils.equals("2G", type)) {
            return 2;
        } else if (TextUtils.equals("3G", type)) {
            return 3;
        } else if (TextUtils.equals("4G", type)) {
            return 4;
        } else {
            // 将数字类型的网络类型转换
            int ntype = NetworkMonitor.getNetworkType();
            // A numeric type accepted by neither isNetworkWifi (0) nor isNetworkNone (1) returns
            // 11. For example, 5 gives 11, while 0 or 1 fails both checks and reaches the final
            // 12.
            if (!isNetworkWifi(ntype) && !isNetworkNone(ntype)) {
                return 11;
            }
            if (!isNetworkWifi(ntype) && !isNetworkNone(ntype)) {
                return 13;
            }
            return 12;
        }
    }



    public static boolean isNetworkWifi(int network) {
        return network == 0;
    }

    public static boolean isNetworkNone(int network) {
        return network == 1;
    }

    /**
     * The flags are checked before level, in this order: playback gives 8, short video gives 11,
     * and more video outside the short-video tab gives 12. The level switch then maps 4 to 5, 5 to
     * 6, 0 and 1 to 1, 2 to 3 when alive or 2 otherwise, and 10 to 10.
     */
    public static byte getVideoType(int level, int detail, boolean isAlive, boolean isVideoPlayBack,
                                    int videoRecordSrefer, boolean isShortVideo, boolean isShortVideoTab, boolean isMoreVideo) {

        if (isVideoPlayBack) {
            return 8;
        }
        if (isShortVideo) {
            return 11;
        }
        if (!isShortVideoTab && isMoreVideo) {
            return 12;
        }
        switch (level) {
            case 4:
                return 5;
            case 5:
                return 6;
            case 0:
            case 1:
                return 1;
            case 2:
                return isAlive ? (byte) 3 : (byte) 2;
            case 10:
                return 10;
            // Level 8 gives 30 only when detail is 1. Otherwise it drops out of the switch to the
            // default 1, as any unlisted level does. For example, level 8 with detail 0 returns 1.
            case 8:
                if (detail == 1) {
                    return 30;
                }
        }
        return 1;
    }

    public static void reportShResult(int migType, final int operType, final int rspValue) {
        ClientEvent event = new ClientEvent("kewl_report_sh");
        event.putInt("kid", migType);
        event.putInt("act", operType);
        event.putInt("result", rspValue);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.send();
    }

    public static void reportLiveAction(int action, String lid) {
        ClientEvent event = new ClientEvent("kewl_70012");
        event.putInt("cot", action);
        event.putString("liveid2", lid);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.send();
    }

    public static void reportPersonalCard(String to, int source, int popType, int actionType) {
        ClientEvent event = new ClientEvent("kewl_personal_card");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("userid3", to);
        event.putInt("source1", source);
        event.putInt("source2", popType);
        event.putInt("source3", actionType);
        event.send();
    }

    public static void reportBugProbe(int subCode, int code) {
        ClientEvent event = new ClientEvent("kewl_bug_probe");
        // maincode is fixed at 1 for every probe, and the numeric code is sent as its decimal
        // string under descr.
        event.putInt("maincode", 1);
        event.putInt("subcode", subCode);
        event.putString("descr", code + "");
        event.send();
    }

    public static void reportViewStart(byte vtype, String vid, byte vclass, int vsource, String bUID,
                                       byte liveType, byte channel, byte chatRoleType, String lsid, String recomToken,
                                       short isFans, short isGift, byte vlevel, byte page, short sn, byte swip) {
        String message = "lm_view_start vtype = " + vtype;
        // createBatch makes send() report this event at once through the tracker instead of
        // queueing it. vlevel is sent under the key source.
        BatchEvent event = BatchEvent.createBatch("lm_view_start");
        event.putByte("vtype", vtype);
        event.putString("vid", vid);
        event.putString("b_uid", bUID);
        event.putShort("isfans", isFans);
        event.putByte("source", vlevel);
        event.putByte("page", page);
        event.putShort("sn", sn);
        event.putByte("swip", swip);
        event.send();
    }

    /**
     * Several keys differ from the parameter names: isGift goes to isguard, vlevel to source,
     * lengthall to length, playlength to lengthall, drageLen to playMode, and source to
     * glversion_string.
     */
    public static void reportViewEnd(String source, byte vtype, String vid, byte vclass, int length, String bUID,
                                     byte liveType, byte channel, byte chatRoleType, String lsid,
                                     String recomToken, short isFans, short isGift, byte vlevel, byte page, short sn,
                                     byte swip, long lengthall, long playlength, String protocol_new,
                                     String pull_video_resolution, int demote_type, boolean ijkplayisopt, boolean isBirthday, int drageLen, long warnSysLat) {
        String message = "lm_view_end vtype = " + vtype;
        BatchEvent event = BatchEvent.createBatch("lm_view_end");
        event.putByte("vtype", vtype);
        event.putString("vid", vid);
        event.putString("b_uid", bUID);
        event.putShort("isfans", isFans);
        event.putShort("isguard", isGift);
        event.putByte("source", vlevel);
        event.putByte("page", page);
        event.putShort("sn", sn);
        event.putByte("swip", swip);
        event.putLong("length", lengthall);
        event.putLong("lengthall", playlength);
        event.putString("protocol_new", protocol_new);
        event.putString("pull_video_resolution", pull_video_resolution);
        event.putInt("demote_type", demote_type);
        // The booleans are encoded differently: ijkisplay uses 1 or 0, while is_birthday uses 1
        // for true and 2 for false.
        event.putInt("ijkisplay", ijkplayisopt ? 1 : 0);
        event.putByte("is_birthday", isBirthday ? (byte) 1 : (byte) 2);
        event.putInt("playMode", drageLen);
        event.putString("glversion_string", source);
        if (LVConfigManager.configEnable.isToB) {
            event.putLong("start_time", warnSysLat);
        }
        event.send();
    }

}
