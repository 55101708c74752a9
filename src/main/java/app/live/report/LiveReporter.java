/*
 * Static helpers that turn live-stream outcomes into analytics batch events. Each entry either
 * fills an EventBuilder from BatchEvent.createBatch and sends it, or maps a numeric code to fixed
 * code values and delegates to another entry. Disconnect reports converge on reportLiveDisconnect,
 * which logs every call but sends only when vid is non-empty, and adds the platform plus the
 * account's area and country code. Probe variants start a NetSpeedProbe and send from its
 * callback, so their event goes out only after the probe finishes, carrying success as 1 or 2 and
 * the elapsed time. Error codes feed the kewl_80007 event either at once or after a probe.
 */
package app.live.report;

import android.text.TextUtils;

import com.app.util.NetSpeedProbe;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class LiveReporter {

    /**
     * Passes every argument through unchanged to reportLiveDisconnect; reportDisconnectWithProbe
     * calls it with the probe outcome filled into googleResult and googleConnectTime.
     */
    public static void reportDisconnect(final int role,
                                        final String vid,
                                        int liveTime,
                                        final int videoType,
                                        final int sdkType,
                                        final int mainCode,
                                        final int subCode,
                                        final int serverCode,
                                        final String reason,
                                        final int dnsParsed,
                                        final int googleResult,
                                        final int googleConnectTime,
                                        final int videoStatus,
                                        int playMode, int exitflag) {
        reportLiveDisconnect(role,
                vid,
                liveTime,
                videoType,
                sdkType,
                mainCode,
                subCode,
                serverCode,
                reason,
                dnsParsed,
                googleResult, googleConnectTime, videoStatus, playMode, exitflag);
    }

    /**
     * Logs and sends lm_camera_status with the six arguments as given; unlike the disconnect and
     * start reports, a null or empty vid is still sent.
     */
    public static void reportCameraStatus(int role, String vid, int live_time, int video_type, int sdk_type, int camera_status) {
        LogHelper.d("lm_camera_status",
                "role : " + role + ", vid : " + vid + ", live_time : " + live_time + ", video_type : " + video_type + ", sdk_type : " + sdk_type + ", camera_status : " + camera_status);
        EventBuilder builder = BatchEvent.createBatch("lm_camera_status");
        builder.putInt("role", role);
        builder.putString("vid", vid);
        builder.putInt("live_time", live_time);
        builder.putInt("video_type", video_type);
        builder.putInt("sdk_type", sdk_type);
        builder.putInt("camera_status", camera_status);
        builder.send();
    }

    public static void reportHeartbeatFail(final String vid, final int videoType, final int sdkType, final int errorCode, final String errorMsg) {
        // The probe runs first and lm_hb_fail is built only inside its callback, so nothing is
        // logged or sent until the probe reports back.
        NetSpeedProbe probe = new NetSpeedProbe();
        probe.startQueryNetSpeed(new NetSpeedProbe.INetSpeedCallback() {
            @Override
            public void onFinishProbe(boolean isSuccess, long timeConsume) {
                // google_connect_result is 1 on probe success and 2 on failure, and the elapsed
                // time is narrowed to int for both the log line and the event.
                LogHelper.d("lm_hb_fail",
                        "vid : " + vid + ", video_type : " + videoType + ", sdk_type : " + sdkType + ", error_code : " + errorCode + ", error_msg : " + errorMsg + ", google_connect_result : " + (isSuccess ? 1 : 2) + ", google_connect_time : " + ((int) timeConsume));
                EventBuilder builder = ((BatchEvent) null).createBatch("lm_hb_fail");
                builder.putString("vid", vid);
                builder.putInt("video_type", videoType);
                builder.putInt("sdk_type", sdkType);
                builder.putInt("error_code", errorCode);
                builder.putString("error_msg", errorMsg);
                builder.putInt("google_connect_result", isSuccess ? 1 : 2);
                builder.putInt("google_connect_time", (int) timeConsume);
                builder.send();
            }
        });
    }

    /**
     * Disconnect report without probe data: dnsParsed, googleResult and googleConnectTime are sent
     * as 0, and videoStatus sits before reason in this argument list, unlike reportDisconnect.
     */
    public static void reportDisconnectBrief(final int role,
                                             final String vid,
                                             int liveTime,
                                             final int videoType,
                                             final int sdkType,
                                             final int mainCode,
                                             final int subCode,
                                             final int serverCode,
                                             int videoStatus, final String reason, int play_mode, int exitflag) {
        reportLiveDisconnect(role,
                vid,
                liveTime,
                videoType,
                sdkType,
                mainCode,
                subCode,
                serverCode,
                reason,
                0,
                0, 0, videoStatus, play_mode, exitflag);
    }

    /**
     * Every disconnect entry in this class ends here, directly or through reportDisconnect,
     * reportDisconnectBrief or the probe callback.
     */
    public static void reportLiveDisconnect(final int role,
                                            final String vid,
                                            int live_time,
                                            final int videoType,
                                            final int sdkType,
                                            final int mainCode,
                                            final int subCode,
                                            final int serverCode,
                                            final String reason,
                                            final int dnsParsed,
                                            final int googleResult,
                                            final int googleConnectTime, int videoStatus, int playMode, int exitflag) {

        // Logged before the vid check, so a call with an empty vid still leaves a log line even
        // though no event is sent.
        LogHelper.d("lm_live_disconnect",
                "role : " + role + ", vid : " + vid + ", live_time : " + live_time + ", video_type : " + videoType + ", sdk_type : " + sdkType + ", main_code : " + mainCode + ", sub_code : " + subCode + ", server_code : " + serverCode + ", reason : " + reason + ", dns_parsed : " + dnsParsed + ", google_connect_result : " + googleResult + ", google_connect_time : " + googleConnectTime + ", video_status : " + videoStatus + ", exitflag : " + exitflag);
        // TextUtils.isEmpty is true for null and for a zero-length string, so either one skips the
        // event.
        if (TextUtils.isEmpty(vid)){
            return;
        }
        EventBuilder builder = BatchEvent.createBatch("lm_live_disconnect");
        builder.putInt("role", role);
        builder.putString("vid", vid);
        builder.putInt("live_time", live_time);
        builder.putInt("video_type", videoType);
        builder.putInt("sdk_type", sdkType);
        builder.putInt("main_code", mainCode);
        builder.putInt("sub_code", subCode);
        builder.putInt("server_code", serverCode);
        builder.putString("reason", reason);
        builder.putInt("dns_parsed", dnsParsed);
        builder.putInt("google_connect_result", googleResult);
        builder.putInt("google_connect_time", googleConnectTime);
        // Fixed values on this path: report_source is always 0 and mobile_os always android.
        builder.putInt("report_source", 0);
        builder.putInt("video_status", videoStatus);
        builder.putInt("play_mode", playMode);
        builder.putString("mobile_os", "android");
        // Area and country code are read from the account current at send time rather than from
        // the arguments, so a probe-delayed report carries whatever account is current when the
        // callback fires.
        builder.putString("area", UserSession.getInstance().getCurrentAccount().getArea());
        builder.putString("country_code", UserSession.getInstance().getCurrentAccount().countryCode);
        builder.putInt("exitflag", exitflag);
        builder.send();

    }

    public static void reportDisconnectWithProbe(final int role,
                                                 final String vid,
                                                 final int liveTime,
                                                 final int videoType,
                                                 final int sdkType,
                                                 final int mainCode,
                                                 final int subCode,
                                                 final int serverCode,
                                                 final String reason,
                                                 final int dnsParsed,
                                                 final int videoStatus,
                                                 int playMode, int exitflag) {
        // The whole disconnect report waits for the probe callback; dnsParsed passes through,
        // googleResult becomes 1 on success or 2 on failure, and googleConnectTime is the probe
        // duration truncated to int.
        NetSpeedProbe probe = new NetSpeedProbe();
        probe.startQueryNetSpeed(new NetSpeedProbe.INetSpeedCallback() {
            @Override
            public void onFinishProbe(boolean isSuccess, long timeConsume) {
                reportDisconnect(role,
                        vid,
                        liveTime,
                        videoType,
                        sdkType,
                        mainCode,
                        subCode,
                        serverCode,
                        reason,
                        dnsParsed,
                        isSuccess ? 1 : 2,
                        (int) timeConsume, videoStatus, playMode, exitflag);
            }
        });
    }

    public static void reportStartLive(final int role, final String vid, final int videoType, final int sdkType) {
        LogHelper.d("lm_start_live",
                "role : " + role + ", vid : " + vid + ", video_type : " + videoType + ", sdk_type : " + sdkType);
        // Sends lm_start_live with four fields; as in reportLiveDisconnect the log line is written
        // first, and a null or empty vid sends nothing.
        if (TextUtils.isEmpty(vid)){
            return;
        }
        EventBuilder builder = BatchEvent.createBatch("lm_start_live");
        builder.putInt("role", role);
        builder.putString("vid", vid);
        builder.putInt("video_type", videoType);
        builder.putInt("sdk_type", sdkType);
        builder.send();
    }


    /**
     * Maps an error code to a kewl_80007 source: codes 2, 5, 6 and 13 run a network probe first,
     * the other listed codes send at once with a fixed source, and any unlisted code is offset by
     * 100. For example error 7 sends source 1 immediately, while error 4, which has no case, sends
     * source 104.
     */
    public static void reportErrorCode(int error, String vid) {

        switch (error) {
            case 0:
                LiveReporter.reportKewlFallback(0, vid);
                break;
            case 1:
                LiveReporter.reportKewlFallback(4, vid);
                break;
            case 2:
                LiveReporter.reportNetProbe(2, vid, 1);
                break;
            case 3:
                LiveReporter.reportKewlFallback(5, vid);
                break;
            // Errors 5 and 6 share source 3 and differ only in the parsed_dns value, 0 versus 1.
            case 5:
                LiveReporter.reportNetProbe(3, vid, 0);
                break;
            case 6:
                LiveReporter.reportNetProbe(3, vid, 1);
                break;
            case 7:
                LiveReporter.reportKewlFallback(1, vid);
                break;
            case 12:
                LiveReporter.reportKewlFallback(9, vid);
                break;
            case 13:
                LiveReporter.reportNetProbe(10, vid, 1);
                break;
            case 14:
                LiveReporter.reportKewlFallback(11, vid);
                break;
            default:
                // Unlisted errors keep their own value shifted by 100, negatives included, e.g. 20
                // becomes 120 and -1 becomes 99.
                LiveReporter.reportKewlFallback(error + 100, vid);
                break;
        }

    }




    /**
     * Translates an event type into a (mainCode, subCode) pair and sends a brief disconnect report
     * with sdkType fixed at 0 and the caller's role and videoStatus. Type 0 gives main 1 sub 0,
     * types 1 to 9 give main 2 with sub equal to the type, 10 to 12 give main 3 with sub 1 to 3,
     * 13 gives main 4 sub 1, 14 gives main 3 sub 12, and 15 and 16 both give main 2 sub 10.
     */
    public static void reportStreamEventV2(String vid,
                                           int liveTime,
                                           int videoType,
                                           final int eventType,
                                           int serverCode,
                                           int videoStatus,
                                           final String reason,
                                           int playMode, int role, int exitflag) {
        // Event types outside 0 to 16 match no case and produce neither a log line nor an event.
        switch (eventType) {
            case 0:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 1, 0, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 1:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 1, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 2:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 2, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 3:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 3, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 4:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 4, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 5:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 5, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 6:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 6, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 7:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 7, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 8:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 8, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 9:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 9, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 10:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 3, 1, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 11:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 3, 2, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 12:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 3, 3, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 13:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 4, 1, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 14:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 3, 12, serverCode, videoStatus, reason, playMode, exitflag);
                break;
            case 15:
            case 16:
                reportDisconnectBrief(role, vid, liveTime, videoType, 0, 2, 10, serverCode, videoStatus, reason, playMode, exitflag);
                break;
        }
    }

    /**
     * Mapping that takes sdkType from the caller but always sends role 0 and videoStatus 0; its
     * pairs differ from reportStreamEventV2 for the same type, e.g. type 1 gives main 2 sub 2 here
     * but main 2 sub 1 there.
     */
    public static void reportStreamEvent(String vid,
                                         int liveTime,
                                         int videoType,
                                         final int sdkType,
                                         final int eventType,
                                         int serverCode,
                                         final String reason,
                                         int playMode, int exitflag) {
        // Type 12, values above 15 and negatives have no case and send nothing.
        switch (eventType) {
            case 0:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 1, 0, serverCode, 0, reason, playMode, exitflag);
                break;
            case 1:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 2, 2, serverCode, 0, reason, playMode, exitflag);
                break;
            case 2:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 2, 4, serverCode, 0, reason, playMode, exitflag);
                break;
            case 3:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 2, 3, serverCode, 0, reason, playMode, exitflag);
                break;
            case 4:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 1, serverCode, 0, reason, playMode, exitflag);
                break;
            // Types 5 and 6 both report main 3 sub 3 through the probe path, passing dnsParsed 2
            // and 1 respectively with videoStatus 0, so their report goes out only after the probe
            // callback.
            case 5:
                reportDisconnectWithProbe(0, vid, liveTime, videoType, sdkType, 3, 3, serverCode, reason, 2, 0, playMode, exitflag);
                break;
            case 6:
                reportDisconnectWithProbe(0, vid, liveTime, videoType, sdkType, 3, 3, serverCode, reason, 1, 0, playMode, exitflag);
                break;
            case 7:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 5, serverCode, 0, reason, playMode, exitflag);
                break;
            case 8:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 7, serverCode, 0, reason, playMode, exitflag);
                break;
            case 9:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 6, serverCode, 0, reason, playMode, exitflag);
                break;
            case 10:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 8, serverCode, 0, reason, playMode, exitflag);
                break;
            case 11:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 9, serverCode, 0, reason, playMode, exitflag);
                break;
            case 13:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 2, serverCode, 0, reason, playMode, exitflag);
                break;
            case 14:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 3, 10, serverCode, 0, reason, playMode, exitflag);
                break;
            case 15:
                reportDisconnectBrief(0, vid, liveTime, videoType, sdkType, 4, 1, serverCode, 0, reason, playMode, exitflag);
                break;
        }

    }

    /**
     * Sends kewl_80007 at once with the probe fields filled as if no probe ran: cgoogle and
     * tgoogle are the string 0, pinggoogle empty and parsed_dns 1; vid is not checked for
     * emptiness.
     */
    public static void reportKewlFallback(int source, String vid) {
        EventBuilder builder = BatchEvent.createBatch("kewl_80007");
        builder.putInt("source", source);
        builder.putString("cgoogle", "0");
        builder.putString("tgoogle", "0");
        builder.putString("pinggoogle", "");
        builder.putString("vid", vid);
        builder.putInt("parsed_dns", 1);
        builder.send();
    }

    // 上报 kewl_80007 事件
    public static void reportNetProbe(final int source, final String vid, final int parseDnsTime) {
        // The event is built only in the probe callback; cgoogle becomes the string 1 or 2 for
        // success or failure, and tgoogle is stored as a long duration rather than the string 0
        // used by reportKewlFallback.
        NetSpeedProbe probe = new NetSpeedProbe();
        probe.startQueryNetSpeed(new NetSpeedProbe.INetSpeedCallback() {
            @Override
            public void onFinishProbe(boolean isSuccess, long timeConsume) {
                EventBuilder builder = BatchEvent.createBatch("kewl_80007");
                builder.putInt("source", source);
                builder.putString("cgoogle", isSuccess ? "1" : "2");
                builder.putLong("tgoogle", timeConsume);
                builder.putString("pinggoogle", "");
                builder.putString("vid", vid);
                // parseDnsTime is forwarded as parsed_dns; reportErrorCode passes only 0 or 1
                // here.
                builder.putInt("parsed_dns", parseDnsTime);
                builder.send();
            }
        });
    }
}
