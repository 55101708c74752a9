/*
 * Static helpers that send analytics events for going live, live room clicks and views, page
 * displays, fam task events and vcall audience quality. Each method builds a named tracer, sets
 * its key-value fields and calls report. Some use DualTracerImpl's sensor or datareport tracers,
 * and others use a plain BaseTracerImpl. The acting user's id is read from AccountManager at
 * report time rather than passed in.
 */
package com.app.util;

import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

public class LiveCommonReport {
    //成功标志
    public static int UPLIVE_REPORT_ERRO_DEF_FAILED              = 0; //默认值，不需要判断
    public static int UPLIVE_REPORT_ERRO_SUCCESS                 = 1; // 正常标志位
    public static int UPLIVE_REPORT_ERRO_NO_PERMISSION           = 2; // 没有权限
    public static int UPLIVE_REPORT_ERRO_INIT_SDK                = 16; // 初始化sdk失败
    public static int UPLIVE_REPORT_ERRO_NONET                   = 10;
    public static int UPLIVE_REPORT_ERRO_INVALID_VIDEOINFO       = 11;
    public static int UPLIVE_REPORT_ERRO_STREAMING               = 12;
    public static int UPLIVE_REPORT_ERRO_SENSTIVEWORD            = 13;
    public static int UPLIVE_REPORT_ERRO_NINEBEAM                = 14;
    public static int UPLIVE_REPORT_ERRO_NINEBEAM_UNSPORT        = 15;
    public static int UPLIVE_REPORT_ERRO_STARTPUSH_FAILED        = 18;
    public static int UPLIVE_REPORT_ERRO_AUDIO_CHECK             = 19;
    public static int UPLIVE_REPORT_ERRO_CHECK_COVER             = 20;
   
    /**
     * The step values rise in hundreds from 100 to 600, one for each stage from click to start
     * push.
     */
    public static int UPLIVE_REPORT_STEP_CLICK            = 100;
    public static int UPLIVE_REPORT_STEP_CHECK_TITLE      = 200;
    public static int UPLIVE_REPORT_STEP_CHECK_NINE_BEAM  = 300;
    public static int UPLIVE_REPORT_STEP_SHARE            = 400;
    public static int UPLIVE_REPORT_STEP_INIT_SDK         = 500;
    public static int UPLIVE_REPORT_STEP_START_PUSH       = 600;

    /**
     * 开播上报
     */
    public static void reprotUpliveSuccessStep(String vid,int vtype,int step,int errcode,String errormsg,int istcline)
    {
        // String.valueOf turns a null vid or errormsg into the text null rather than failing.
        DualTracerImpl.createSensorTracer("lm_startup_live").
                setV("vid", String.valueOf(vid)).
                setV("vtype", vtype).setV("k_tstep", step).
                setV("errorcode", errcode).
                setV("errormsg", String.valueOf(errormsg)).
                setV("istcline", istcline).
                report();
    }
    /**
     * 直播间点击/展示上报（单个点击类型）
     */
    public static void LiveClickOrShowReport(int pagetype, int action, String liveid, int clicktype) {
        // This overload takes an int click type and sends the single-report event through a
        // datareport tracer. The String overload below instead sends extra to the multiple-report
        // event through a plain BaseTracerImpl.
        DualTracerImpl.createDatareportTracer("kewl_live_click_show_reportsingle").
                setV("pagetype", pagetype).
                setV("action", action).
                setV("clicktype", clicktype).
                setV("userid2", AccountManager.getInst().getCurrentUserId()).
                setV("liveid2", liveid).report();

    }

    /**
     * 直播间点击/展示上报（附带 extra 信息）
     */
    public static void LiveClickOrShowReport(int pagetype, int action, String liveid, String extra) {
        new BaseTracerImpl("kewl_live_click_show_reportmultile").
                setV("pagetype", pagetype).
                setV("action", action).
                setV("extra", extra).
                setV("userid2", AccountManager.getInst().getCurrentUserId()).
                setV("liveid2", liveid).report();

    }

    /**
     * 报告页面显示的时候的数据
     */
    public static void pageShowReport(int pagetype, int source) {
        new BaseTracerImpl("kewl_page_show").
                setV("pagetype", pagetype).
                setV("source", source).
                setV("userid2", AccountManager.getInst().getCurrentUserId()).
                report();
    }
    
    /**
     * 用户任务
     */
    public static void reportKewlFamTask(String famId, int click_type, int act) {
        // The user id here comes from getAccountInfo().uid, not from getCurrentUserId as in the
        // other methods.
        DualTracerImpl.createSensorTracer("kewl_fam_task")
                .setV("famid", famId)
                .setV("click_type", click_type)
                .setV("act", act)
                .setV("userid2", AccountManager.getInst().getAccountInfo().uid)
                .report();
    }
    /**
     * vcall观众端日志上报
     */
    public static void vcallAudienceReport(
            int start_time,           //音视频接通时间戳
            int end_time,             //视频断开时间戳
            int total_recvsize,       //通话过程中所有视频帧大小的总和
            String liveid,            //房间号
            String userid2,           //另一端的uid
            int room_type,            //直播间类型
            int sdk_type)             //播放器类型
    {
        // The timestamps are sent as strings, while duration, sizes and types are sent as ints.
        BaseTracer tracer = DualTracerImpl.createSensorTracer("kewl_mliveroom_quality")
                .setV("start_time", String.valueOf(start_time))
                .setV("end_time", String.valueOf(end_time));

        // Duration is end minus start, clamped at zero. For example, start 100 and end 160 give
        // 60, while start 160 and end 100 give 0 instead of -60.
        int duration = end_time - start_time;
        tracer.setV("duration", duration < 0 ? 0:duration);
        tracer.setV("total_recvsize", total_recvsize)
                .setV("liveid2", liveid)
                .setV("userid1", AccountManager.getInst().getCurrentUserId())
                .setV("userid2", userid2)
                .setV("room_type", room_type)
                .setV("sdk_type", sdk_type)
                .report();
    }
}
