/*
 * Static analytics helpers for live streaming. They turn connection outcomes and source codes into
 * tracer events, or into network speed probes whose callbacks do the reporting. reportByType and
 * reportByCode each map a numeric code to a status and sub-type pair. They pass it to
 * reportDisconnectSimple, which fills the three probe fields with zeros and calls
 * logAndReportDisconnect. That method always logs, then sends "lm_live_disconnect" only when vid
 * is not empty. reportSourceStat maps a source code either to a "kewl_80007" event or to a speed
 * probe.
 */
package com.cmcm.cmlive.activity.fragment;

import android.text.TextUtils;

import com.kewl.cmlive.activity.callback.SpeedReportCallback;
import com.kewl.cmlive.activity.callback.ConnectSpeedCallback;
import com.kewl.cmlive.activity.callback.LiveSpeedCallback;

import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.NetSpeedProbe;
import com.ralviria.recordlib.service.util.LogHelper;

public class LiveResultStat {
    /**
     * 格式化打点
     */
    public static void reportByType(String liveUrl,int duplexType, int duplexFmt, int type, int role,
                             int direction,String linkId,int linkRole,int source) {
        int subType = 0;
        int status = 0;
        switch (type) {
            case 0:
                status = 1;
                break;
            case 1:
                subType = 1;
                status = 2;
                break;
            case 2:
                subType = 2;
                status = 2;
                break;
            case 3:
                subType = 3;
                status = 2;
                break;
            case 4:
                subType = 4;
                status = 2;
                break;
            case 5:
                subType = 5;
                status = 2;
                break;
            case 6:
                subType = 6;
                status = 2;
                break;
            case 7:
                subType = 7;
                status = 2;
                break;
            case 8:
                subType = 8;
                status = 2;
                break;
            case 9:
                subType = 9;
                status = 2;
                break;
            case 10:
                subType = 1;
                status = 3;
                break;
            case 11:
                subType = 2;
                status = 3;
                break;
            case 12:
                subType = 3;
                status = 3;
                break;
            case 13:
                subType = 1;
                status = 4;
                break;
            default:
                return;
        }
        // Arguments are positional: source goes in the reportType slot, liveUrl in vid, status and
        // subType in errCode and errCodeSub, role in serverCode, direction in source, linkId in
        // reason and linkRole in liveType.
        reportDisconnectSimple(source, liveUrl, duplexType, duplexFmt, 0, status, subType, role, direction, linkId, linkRole);
    }

    /**
     * exitCode 0 gives status 1. Codes 1 to 3 give status 2 with sub-types 2, 4 and 3. Codes 4 and
     * 7 to 11 and 13 to 14 give status 3 with the sub-types in each case, and 15 gives status 4,
     * sub-type 1. Codes 12 and any others report nothing.
     */
    public static void reportByCode(String liveUrl,int duplexType, int failType, int sdkType, int exitCode,
                             int direction, String linkId, int linkRole) {
        int subType = 0;
        int status = 0;
        switch (exitCode) {
            case 0:
                status = 1;
                break;
            case 1:
                subType = 2;
                status = 2;
                break;
            case 2:
                subType = 4;
                status = 2;
                break;
            case 3:
                subType = 3;
                status = 2;
                break;
            case 4:
                subType = 1;
                status = 3;
                break;
            case 5:
                // Codes 5 and 6 do not report directly. They start a speed probe with error codes
                // 3 and 3, differing only in the respCode slot (2 for 5, 1 for 6), and return.
                probeLiveSpeed(0, liveUrl, duplexType, failType, sdkType, 3, 3, direction, linkId, 2, 0, linkRole);
                return;
            case 6:
                probeLiveSpeed(0, liveUrl, duplexType, failType, sdkType, 3, 3, direction, linkId, 1, 0, linkRole);
                return;
            case 7:
                subType = 5;
                status = 3;
                break;
            case 8:
                subType = 7;
                status = 3;
                break;
            case 9:
                subType = 6;
                status = 3;
                break;
            case 10:
                subType = 8;
                status = 3;
                break;
            case 11:
                subType = 9;
                status = 3;
                break;
            case 13:
                subType = 2;
                status = 3;
                break;
            case 14:
                subType = 10;
                status = 3;
                break;
            case 15:
                subType = 1;
                status = 4;
                break;
            default:
                return;
        }
        // Here reportType is always 0. direction fills the serverCode slot, 0 fills source, linkId
        // fills reason and linkRole fills liveType.
        reportDisconnectSimple(0, liveUrl, duplexType, failType, sdkType, status, subType, direction, 0, linkId, linkRole);
    }

    /**
     * 详细打点
     */
    public static void logAndReportDisconnect(int reportType, String vid, int liveTime, int sdkType,
                                              int failType, int errCode, int errCodeSub, int serverCode,
                                              String reason, int parsedDns, int connectGoogle, int connectGoogleTime,
                                              int source, int liveType) {
        LogHelper.d("lm_live_disconnect", "role : " + reportType + ", vid : " + vid + ", live_time : "
                + liveTime + ", video_type : " + sdkType + ", sdk_type : " + failType
                + ", main_code : " + errCode + ", sub_code : " + errCodeSub + ", server_code : "
                + serverCode + ", reason : " + reason + ", dns_parsed : " + parsedDns
                + ", google_connect_result : " + connectGoogle
                + ", google_connect_time : " + connectGoogleTime
                + ", video_status : " + source);
        // The log line is written even for an empty vid; only the tracer event is skipped. The
        // account lookups below assume a current account exists.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // report_source is always 0 and mobile_os is always "android". area and country_code come
        // from the current account at send time.
        DualTracerImpl.newDirectTracer("lm_live_disconnect").putInt("role", reportType).putString("vid", vid).putInt("live_time", liveTime)
                .putInt("video_type", sdkType).putInt("sdk_type", failType).putInt("main_code", errCode)
                .putInt("sub_code", errCodeSub).putInt("server_code", serverCode).putString("reason", reason)
                .putInt("dns_parsed", parsedDns).putInt("google_connect_result", connectGoogle)
                .putInt("google_connect_time", connectGoogleTime).putInt("report_source", 0)
                .putInt("video_status", source).putInt("play_mode", liveType)
                .putString("mobile_os", "android")
                .putString("area", AccountManager.getInstance().getCurrentAccount().getArea())
                .putString("country_code", AccountManager.getInstance().getCurrentAccount().countryCode)
                .report();
    }

    /**
     * Plain pass-through to logAndReportDisconnect with every field unchanged.
     */
    public static void reportDisconnect(int reportType, String vid, int liveTime, int sdkType,
                                        int failType, int errCode, int errCodeSub, int serverCode,
                                        String reason, int parsedDns, int connectGoogle, int connectGoogleTime,
                                        int source, int liveType) {
        logAndReportDisconnect(reportType, vid, liveTime, sdkType, failType, errCode, errCodeSub,
                serverCode, reason, parsedDns, connectGoogle, connectGoogleTime, source, liveType);
    }

    /**
     * 网速打点
     */
    public static void probeLiveSpeed(final int reportType, final String vid, final int liveTime,
                                      final int sdkType, final int failType, final int errCode,
                                      final int errCodeSub, final int serverCode, final String reason,
                                      final int respCode, final int connectGoogle,
                                      final int connectGoogleTime) {
        // Each call creates a new probe. All arguments are captured in LiveSpeedCallback, which
        // receives the probe result.
        NetSpeedProbe netSpeedProbe = new NetSpeedProbe();
        netSpeedProbe.startQueryNetSpeed(new LiveSpeedCallback(reportType, vid, liveTime, sdkType,
                failType, errCode, errCodeSub, serverCode, reason, respCode, connectGoogle,
                connectGoogleTime));
    }

    /**
     * The same event as reportDisconnect, with the three probe result fields sent as 0.
     */
    public static void reportDisconnectSimple(int reportType, String vid, int liveTime, int sdkType,
                                               int failType, int errCode, int errCodeSub, int serverCode,
                                               int source, String reason, int liveType) {
        logAndReportDisconnect(reportType, vid, liveTime, sdkType, failType, errCode, errCodeSub,
                serverCode, reason, 0, 0, 0, source, liveType);
    }

    public static void reportStartLive(int role, String vid, int videoType, int liveType) {
        LogHelper.d("lm_start_live", "role : " + role + ", vid : " + vid + ", video_type : "
                + videoType + ", sdk_type : " + liveType);
        // The log line is written even when vid is empty; only the event is skipped.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        DualTracerImpl.newDirectTracer("lm_start_live").putInt("role", role).putString("vid", vid).putInt("video_type", videoType)
                .putInt("sdk_type", liveType).report();
    }

    public static void reportCameraStatus(int reportType, String vid, int liveTime, int liveType,
                                          int source, int source2) {
        LogHelper.d("lm_camera_status", "role : " + reportType + ", vid : " + vid + ", live_time : "
                + liveTime + ", video_type : " + liveType + ", sdk_type : " + source
                + ", camera_status : " + source2);
        // Unlike the other direct reports, this one has no empty-vid check and always sends.
        DualTracerImpl.newDirectTracer("lm_camera_status").putInt("role", reportType).putString("vid", vid)
                .putInt("live_time", liveTime).putInt("video_type", liveType)
                .putInt("sdk_type", source).putInt("camera_status", source2).report();
    }

    /**
     * 连网速
     */
    public static void probeConnectSpeed(final String vid, final int hostStatus, final int direction,
                                         final int failType, final String liveUrl) {
        // All five values are captured in ConnectSpeedCallback for when the probe finishes.
        NetSpeedProbe netSpeedProbe = new NetSpeedProbe();
        netSpeedProbe.startQueryNetSpeed(new ConnectSpeedCallback(vid, hostStatus, direction,
                failType, liveUrl));
    }

    /**
     * 网速打点
     */
    public static void probeNetSpeed(final int reportType, final String vid, final int respCode) {
        NetSpeedProbe netSpeedProbe = new NetSpeedProbe();
        netSpeedProbe.startQueryNetSpeed(new SpeedReportCallback(reportType, vid, respCode));
    }

    public static void  reportKewlSource(int source, String vid) {
        // Only source and vid vary between calls. The remaining keys are fixed, and parsed_dns is
        // always 1.
        new BaseTracerImpl("kewl_80007")
                .putInt("source", source)
                .putString("cgoogle", "0")
                .putString("tgoogle", "0")
                .putString("pinggoogle", "")
                .putString("vid", vid)
                .putInt("parsed_dns", 1)
                .report();
    }

    /**
     * 粗略打点
     */
    public static void reportSourceStat(int source, String liveId) {
        // Codes 2, 5, 6 and 13 start speed probes with fixed report types and response codes. The
        // other listed codes send a remapped source, e.g. 7 sends 1. Any unlisted code sends
        // source+100, so 4 becomes 104.
        switch(source) {
            case 0:
                reportKewlSource(0, liveId);
                break;
            case 1:
                reportKewlSource(4, liveId);
                break;
            case 2:
                probeNetSpeed(2, liveId, 1);
                break;
            case 3:
                reportKewlSource(5, liveId);
                break;
            case 5:
                probeNetSpeed(3, liveId, 0);
                break;
            case 6:
                probeNetSpeed(3, liveId, 1);
                break;
            case 7:
                reportKewlSource(1, liveId);
                break;
            case 12:
                reportKewlSource(9, liveId);
                break;
            case 13:
                probeNetSpeed(10, liveId, 1);
                break;
            case 14:
                reportKewlSource(11, liveId);
                break;
            default:
                reportKewlSource(source + 100, liveId);
                break;
        }
    }
}
