/*
 * Static helpers that build analytics events through the tracer classes and report them, plus two
 * uploads sent over HTTP only in the debug server environment. The integer constants are error and
 * step codes; they are public and not final, so any code can change them.
 */
package com.torrovex.lvvideo.chat.util;

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.game.pkgame.net.ReportMessage;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.utils.CommonConflict;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.messagestream.ReportHashMapMessage;
import com.live.immsgmodel.BaseContent;

import java.util.List;
import java.util.Map;

public class LiveCommonReport {
    /**
     * Error codes from 1 to 20 with gaps.
     */
    public static int UPLIVE_REPORT_ERRO_SUCCESS = 1;
    public static int UPLIVE_REPORT_ERRO_NO_PERMISSION = 2;
    public static int UPLIVE_REPORT_ERRO_NONET = 10;
    public static int UPLIVE_REPORT_ERRO_SENSTIVEWORD = 13;
    public static int UPLIVE_REPORT_ERRO_NINEBEAM_UNSPORT = 15;
    public static int UPLIVE_REPORT_ERRO_INIT_SDK = 16;
    public static int UPLIVE_REPORT_ERRO_STARTPUSH_FAILED = 18;
    public static int UPLIVE_REPORT_ERRO_AUDIO_CHECK = 19;
    public static int UPLIVE_REPORT_ERRO_CHECK_COVER = 20;

    /**
     * Step codes in steps of 100, from 100 to 600.
     */
    public static int UPLIVE_REPORT_STEP_CLICK = 100;
    public static int UPLIVE_REPORT_STEP_CHECK_TITLE = 200;
    public static int UPLIVE_REPORT_STEP_CHECK_NINE_BEAM = 300;
    public static int UPLIVE_REPORT_STEP_SHARE = 400;
    public static int UPLIVE_REPORT_STEP_INIT_SDK = 500;
    public static int UPLIVE_REPORT_STEP_START_PUSH = 600;

    /**
     * The overload is chosen by the type of extra: a String goes under key "extra" in this event,
     * while an int goes to a different event under key "clicktype".
     */
    public static void LiveClickOrShowReport(int pageType, int action, String liveId, String extra) {
        new BaseTracerImpl("kewl_live_click_show_reportmultile").setV("pagetype",pageType).setV("action",action).setV("extra", extra)
                .setV("userid2",AccountManager.getInst().getCurrentUserId()).setV("liveid2", liveId).report();
    }

    public static void LiveClickOrShowReport(int pageType, int action, String liveId, int extra) {
        DualTracerImpl.createDatareportTracer("kewl_live_click_show_reportsingle").setV("pagetype", pageType).setV("action", action).setV("clicktype", extra)
                .setV("userid2", AccountManager.getInst().getCurrentUserId()).setV("liveid2", liveId).report();
    }

    public static void reportRongyunMessage(BaseContent content) {
        // Sends only when all three hold: the debug server environment, non-null content and the
        // report flag from service config; otherwise nothing happens.
        if (CommonConflict.DEBUG_SERVER_ENV && content != null && ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getRongyunMessageReport()) {
            HttpManager.getInstance().send(new ReportMessage(content));
        }
    }

    public static void reportHashMapMessages(List<Map.Entry<String, Integer>> contents) {
        // Uses the same three-part gate as reportRongyunMessage, with the list in place of the
        // content.
        if (CommonConflict.DEBUG_SERVER_ENV && contents != null && ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getRongyunMessageReport()) {
            HttpManager.getInstance().send(new ReportHashMapMessage(contents));
        }
    }

    public static void reprotUpliveSuccessStep(String vid, int vtype, int kTstep, int errorCode, String errorMsg, int istcline) {
        // Appending "" turns a null vid or errorMsg into the string "null" rather than passing
        // null.
        DualTracerImpl.createSensorTracer("lm_startup_live").setV("vid", vid + "").setV("vtype", vtype).setV("k_tstep", kTstep)
                .setV("errorcode", errorCode).setV("errormsg", errorMsg + "").setV("istcline", istcline).report();
    }

    public static void vcallAudienceReport(int starTime, int endTime, int mTotalReceiveSize, String vid, String liveOwnerId, int mCallType, int sdkType) {
        int duration = endTime - starTime;
        // A negative duration is clamped to 0, e.g. start 120 and end 100 report 0; start and end
        // are still sent as strings.
        duration = (duration < 0 ? 0 : duration);
        DualTracerImpl.createSensorTracer("kewl_mliveroom_quality").setV("start_time", starTime + "")
                .setV("end_time", endTime + "").setV("duration", duration).setV("total_recvsize", mTotalReceiveSize)
                .setV("liveid2", vid).setV("userid1", AccountManager.getInst().getCurrentUserId())
                .setV("userid2", liveOwnerId).setV("room_type", mCallType).setV("sdk_type", sdkType).report();
    }
}
