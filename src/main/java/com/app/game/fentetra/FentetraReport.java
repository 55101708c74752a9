/*
 * Sends analytics events for the wheel game through tracer objects. Each event carries the
 * broadcaster id, the live id and the current user id, plus the values passed in. reportLoading
 * reads the shared static loadStartTime to work out elapsed time. A caller must therefore set
 * loadStartTime before calling reportLoading.
 */
package com.app.game.fentetra;

import com.app.kdatareport.BaseTracer;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;

public class FentetraReport {
    /**
     * Shared across all callers and never reset here. If it is still 0 when reportLoading runs,
     * show_time equals the current epoch time in milliseconds.
     */
    public static long loadStartTime = 0;
    public static void reportEntrance(VideoDataInfo videoDataInfo, int showType, int userType, int actionType) {
        // A null video skips the event silently instead of throwing.
        if (videoDataInfo == null) {
            return;
        }

        DualTracerImpl.createSensorTracer("kewl_luckydraw_entrance")
                .setV("userid2", videoDataInfo.getUserId())
                .setV("liveid2", videoDataInfo.getVideoId())
                .setV("userid3", AccountManager.getInst().getCurrentUserId())
                .setV("kid", showType)
                .setV("type1", userType)
                .setV("act", actionType)
                .report();
    }

    public static void reportLoading(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return;
        }

        DualTracerImpl.createDatareportTracer("kewl_luckydraw_loading")
                .setV("userid2", videoDataInfo.getUserId())
                .setV("liveid2", videoDataInfo.getVideoId())
                .setV("userid3", AccountManager.getInst().getCurrentUserId())
                .setV("enter_time", "")
                .setV("show_time", System.currentTimeMillis() - loadStartTime)
                .report();

    }

    /**
     * This method and reportTurntable have no null check, so videoDataInfo must be non-null here.
     */
    public static void reportAction(VideoDataInfo videoDataInfo, int extractType, int extractStart, int error, int kidIndex, int gold, int luck, int luckValue) {
        BaseTracer report = new BaseTracerImpl("kewl_luckydraw_action")
                .setV("userid2", videoDataInfo.getUserId())
                .setV("liveid2", videoDataInfo.getVideoId())
                .setV("userid3", AccountManager.getInst().getCurrentUserId())
                .setV("extract_type", extractType)
                .setV("extract_start", extractStart)
                .setV("gold", gold)
        .setV("re_gold", AccountManager.getInst().getAccountInfo().gold)
        .setV("luck", luck);

        // Converts the zero-based index to one-based, so index 0 is sent as kid 1.
        report.setV("kid", kidIndex + 1);

        report.setV("luck_value", luckValue);
        report.setV("error", error)
                .report();
    }


    public static void reportTurntable(VideoDataInfo videoDataInfo, int extractType, int extractStart, int error, int kidIndex, int gold, int luck) {
        DualTracerImpl.createSensorTracer("lm_turntable")
                .setV("userid2", videoDataInfo.getUserId())
                .setV("liveid2", videoDataInfo.getVideoId())
                .setV("userid3", AccountManager.getInst().getCurrentUserId())
                .setV("extract_type", extractType)
                .setV("extract_start", extractStart)
                .setV("gold", gold)
                .setV("re_gold", AccountManager.getInst().getAccountInfo().gold)
                .setV("luck", luck)
                .setV("kid", kidIndex + 1)
                .setV("error", error)

                .report();
    }
}
