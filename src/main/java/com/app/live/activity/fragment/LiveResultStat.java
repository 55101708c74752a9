/*
 * Static helpers that log and report live-stream telemetry: the start of a live, camera status,
 * disconnects through the sensor tracer under lm_ event names, and error sources under kewl_80007.
 * The reportByStatusType, reportByCodeType and reportErrorCode switches turn a single code into
 * the fixed numbers each event expects. Most of their cases funnel through
 * reportDisconnectDefaults into reportLiveDisconnect, which adds the account's area and country
 * code. Other cases start a NetSpeedProbe with a task holding the same values instead of reporting
 * at once. Nothing is kept between calls.
 */
package com.app.live.activity.fragment;

import android.text.TextUtils;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;
import com.app.util.NetSpeedProbe;
import com.ralviria.recordlib.service.util.LogHelper;

import com.app.live.stat.probe.SpeedProbeRoleTask;
import com.app.live.stat.probe.SpeedProbeStatusTask;
import com.app.live.stat.probe.SpeedProbeDetailTask;

public class LiveResultStat {
    /**
     * Same arguments in the same order, passed on unchanged to reportLiveDisconnect.
     */
    public static void reportDisconnectDetail(int role, String vid, int last_time, int video_type, int sdk_type,
                                              int main_code, int sub_code, int server_code, String reason, int dns_parsed, int is_goolge_conn,
                                              int google_conn_time,int status,int playType) {
        reportLiveDisconnect(role, vid, last_time, video_type, sdk_type, main_code, sub_code, server_code, reason,
                dns_parsed, is_goolge_conn, google_conn_time,status,playType);
    }


    /**
     * Single place that sends lm_live_disconnect; the fixed report_source 0 and mobile_os
     * "android" are added here, along with area and country code read from AccountManager at send
     * time.
     */
    public static void reportLiveDisconnect(int role, String vid, int last_time, int video_type, int sdk_type,
                                            int main_code, int sub_code, int server_code, String reason, int dns_parsed, int is_goolge_conn,
                                            int google_conn_time,int status,int playType) {

        // Logs every call, even one later dropped for an empty vid; play mode is reported but not
        // logged.
        LogHelper.d("lm_live_disconnect", "role : " + role + ", vid : " + vid + ", live_time : " + last_time + ", video_type : " + video_type
                + ", sdk_type : " + sdk_type + ", main_code : " + main_code + ", sub_code : " + sub_code + ", server_code : " + server_code
                + ", reason : " + reason + ", dns_parsed : " + dns_parsed + ", google_connect_result : " + is_goolge_conn + ", google_connect_time : " + google_conn_time + ", video_status : " + status);
        // TextUtils.isEmpty treats null and "" alike, so neither one sends an event.
        if(TextUtils.isEmpty(vid))
            return;


        // Each setV adds one field, and report() sends them all as a single event.
        DualTracerImpl.createSensorTracer("lm_live_disconnect")
                .setV("role", role)
                .setV("vid", vid)
                .setV("live_time", last_time)
                .setV("video_type", video_type)
                .setV("sdk_type", sdk_type)
                .setV("main_code", main_code)
                .setV("sub_code", sub_code)
                .setV("server_code", server_code)
                .setV("reason", reason)
                .setV("dns_parsed", dns_parsed)
                .setV("google_connect_result", is_goolge_conn)
                .setV("google_connect_time", google_conn_time)
                .setV("report_source", 0)
                .setV("video_status", status)
                .setV("play_mode",playType)
                .setV("mobile_os", "android")
                .setV("area", AccountManager.getInst().getAccountInfo().getArea())
                .setV("country_code", AccountManager.getInst().getAccountInfo().countryCode)
                .report();

    }

    /**
     * Each call makes its own NetSpeedProbe and hands it a role task carrying role, vid and
     * status.
     */
    public static void probeSpeedTask(int role, String vid, int status) {
        NetSpeedProbe netSpeedProbe = new NetSpeedProbe();
        netSpeedProbe.startQueryNetSpeed(new SpeedProbeRoleTask(role,vid,status));
    }

    // Maps a live error code to a reported source, or probes the network first for some codes
    public static void reportErrorCode(int errorCode,String vid) {
        // Codes 0, 1, 3, 7, 12 and 14 report a fixed source (0, 4, 5, 1, 9 and 11). Codes 2, 5, 6
        // and 13 start a speed probe with role/status pairs 2/1, 3/0, 3/1 and 10/1. Any other code
        // reports errorCode plus 100, so 4 becomes 104 and -1 becomes 99.
        switch (errorCode) {
            case 0:
                reportSource(0,vid);
                break;
            case 1:
                reportSource(4,vid);
                break;
            case 3:
                reportSource(5,vid);
                break;
            case 7:
                reportSource(1,vid);
                break;
            case 2:
                probeSpeedTask(2,vid,1);
                break;
            case 5:
                probeSpeedTask(3,vid,0);
                break;
            case 6:
                probeSpeedTask(3,vid,1);
                break;
            // The default sits mid-switch but still catches only codes that no case lists; 12, 13
            // and 14 below are matched directly.
            default:
                reportSource(errorCode + 100,vid);
                break;
            case 12:
                reportSource(9,vid);
                break;
            case 13:
                probeSpeedTask(10, vid,1);
                break;
            case 14:
                reportSource(11,vid);
                break;
        }
    }


    /**
     * Sends kewl_80007 with fixed cgoogle "0", tgoogle "0", an empty pinggoogle and parsed_dns 1;
     * unlike the lm_ reports it sends even when vid is empty.
     */
    public static void reportSource(int source,String vid) {
        DualTracerImpl.createSensorTracer("kewl_80007")
                .setV("source", source)
                .setV("cgoogle", "0")
                .setV("tgoogle", "0")
                .setV("pinggoogle", "")
                .setV("vid", vid)
                .setV("parsed_dns",  1)
                .report();
    }

    public static void reportByStatusType(String vid, int last_time, int video_type, int statusType,int server_code,int status,String reasonStr,int playType,int role) {
        // sdk_type is always 0 here, while role and status pass through. statusType 0 gives main 1
        // sub 0; 1 to 9 give main 2 with sub equal to statusType; 10 to 12 give main 3 with sub
        // statusType minus 9, so 11 gives 3/2; 13 gives 4/1; any other value reports nothing.
        switch (statusType) {
            case 0:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 1, 0, server_code,status,reasonStr,playType);
                break;
            case 1:
               reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 1, server_code,status,reasonStr,playType);
                break;
            case 2:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 2, server_code,status,reasonStr,playType);
                break;
            case 3:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 3, server_code,status,reasonStr,playType);
                break;
            case 4:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 4, server_code,status,reasonStr,playType);
                break;
            case 5:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 5, server_code,status,reasonStr,playType);
                break;
            case 6:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 6, server_code,status,reasonStr,playType);
                break;
            case 7:
               reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 7, server_code,status,reasonStr,playType);
                break;
            case 8:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 8, server_code,status,reasonStr,playType);
                break;
            case 9:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 2, 9, server_code,status,reasonStr,playType);
                break;
            case 10:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 3, 1, server_code,status,reasonStr,playType);
                break;
            case 11:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 3, 2, server_code,status,reasonStr,playType);
                break;
            case 12:
               reportDisconnectDefaults(role,vid, last_time, video_type, 0, 3, 3, server_code,status,reasonStr,playType);
                break;
            case 13:
                reportDisconnectDefaults(role,vid, last_time, video_type, 0, 4, 1, server_code,status,reasonStr,playType);
                break;
        }
    }

    public static void reportByCodeType(String vid, int last_time, int video_type, int sdk_type, int code_type
            ,int server_code,String reason, int playType) {
        // Always role 0 and video_status 0. Most cases map to a main/sub pair, for example 3 gives
        // 2/3 and 14 gives 3/10; 12 and any unlisted value report nothing.
        switch (code_type) {
            case 0:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 1, 0, server_code,0,reason,playType);
                break;
            case 1:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 2, 2, server_code,0,reason,playType);
                break;
            case 2:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 2,4, server_code,0,reason,playType);
                break;
            case 3:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 2,3, server_code,0,reason,playType);
                break;

            case 4:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 1, server_code,0,reason,playType);
                break;
            // Codes 5 and 6 both stand for main 3 sub 3 but go through a detail probe instead,
            // with dns_parsed 2 or 1 and is_goolge_conn 0.
            case 5:
                probeLiveDetail(0,vid, last_time, video_type, sdk_type, 3, 3, server_code,reason,2,0,playType);
                break;
            case 6:
               probeLiveDetail(0,vid, last_time, video_type, sdk_type, 3, 3, server_code,reason,1,0,playType);
                break;
            case 7:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 5, server_code,0,reason,playType);
                break;
            case 8:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 7, server_code,0,reason,playType);
                break;
            case 9:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 6, server_code,0,reason,playType);
                break;
            case 10:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 8, server_code,0,reason,playType);
                break;
            case 11:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 9, server_code,0,reason,playType);
                break;
            case 13:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 2, server_code,0,reason,playType);
                break;

            case 14:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 3, 10, server_code,0,reason,playType);
                break;
            case 15:
                reportDisconnectDefaults(0,vid, last_time, video_type, sdk_type, 4, 1, server_code,0,reason,playType);
                break;
        }
    }


    /**
     * Starts a probe with a status task; no event is sent directly from here.
     */
    public static void probeLiveStatus(String vid, int sdkType, int aliveTime, int playType, String reasonStr) {
        NetSpeedProbe netSpeedProbe = new NetSpeedProbe();
        netSpeedProbe.startQueryNetSpeed(new SpeedProbeStatusTask(vid,sdkType,aliveTime,playType,reasonStr));
    }


    /**
     * Sends lm_start_live with role, vid, video type and SDK type only, with no timing or account
     * fields.
     */
    public static void reportStartLive(int role, String vid, int video_type, int sdk_type) {
        LogHelper.d("lm_start_live", "role : " + role + ", vid : " + vid + ", video_type : " + video_type
                + ", sdk_type : " + sdk_type);
        // The call is logged first, then dropped without a report when vid is null or empty.
        if(TextUtils.isEmpty(vid))
            return;
        DualTracerImpl.createSensorTracer("lm_start_live")
                .setV("role", role)
                .setV("vid", vid)
                .setV("video_type", video_type)
                .setV("sdk_type", sdk_type)
                .report();
    }

    public static void reportCameraStatus(int role, String vid, int last_time, int video_type, int sdk_type
            , int camera_status) {
        LogHelper.d("lm_camera_status", "role : " + role + ", vid : " + vid + ", live_time : " + last_time + ", video_type : " + video_type
                + ", sdk_type : " + sdk_type + ", camera_status : " + camera_status);
        // There is no vid check here, so a camera status is reported even with an empty vid.
        DualTracerImpl.createSensorTracer("lm_camera_status")
                .setV("role", role)
                .setV("vid", vid)
                .setV("live_time", last_time)
                .setV("video_type", video_type)
                .setV("sdk_type", sdk_type)
                .setV("camera_status", camera_status)
                .report();
    }

    /**
     * Hands every value to a detail task on a new probe; google_conn_time and video_status are not
     * among them.
     */
    public static void probeLiveDetail(int role, String vid, int last_time, int video_type, int sdk_type,
                                       int main_code, int sub_code, int server_code, String reason, int dns_parsed
            , int is_goolge_conn, int playType) {
        NetSpeedProbe netSpeedProbe = new NetSpeedProbe();
        netSpeedProbe.startQueryNetSpeed(new SpeedProbeDetailTask(role,vid,last_time,video_type,sdk_type,main_code,sub_code,server_code,reason,dns_parsed,is_goolge_conn,playType));
    }

    /**
     * Fills dns_parsed, is_goolge_conn and google_conn_time with 0. video_status comes before
     * reason here, while reportLiveDisconnect takes reason first and status near the end, so keep
     * the two orders apart when editing call sites.
     */
    public static void  reportDisconnectDefaults(int role, String vid, int last_time, int video_type, int sdk_type,
                                                 int main_code, int sub_code, int server_code, int video_status,String reason,int playType){
        reportLiveDisconnect(role,vid,last_time,video_type,sdk_type,main_code,sub_code,server_code,reason,0,0,0,video_status,playType);
    }

}
