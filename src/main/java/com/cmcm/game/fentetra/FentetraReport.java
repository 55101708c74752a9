/*
 * Sends analytics events for the lucky-draw turntable. Each method starts from the host's user id,
 * the video id and the current user's uid, then adds event-specific fields before reporting.
 * reportLoading measures the time since showStartTime, which callers must set first.
 */
package com.cmcm.game.fentetra;

import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.user.account.AccountManager;

/**
 * <p>Report for Fentetra</p>
 */

public class FentetraReport {

    /**
     * Epoch milliseconds set by callers; if it is left at 0, show_time becomes the full current
     * time instead of an elapsed span.
     */
    public static long showStartTime;
    public static void reportLoading(VideoDataInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // enter_time is always sent empty.
        DualTracerImpl.newInfocTracer("kewl_luckydraw_loading")
                .putString("userid2", videoInfo.getUserId())
                .putString("liveid2", videoInfo.getVideoId())
                .putString("userid3", AccountManager.getInstance().getUid())
                .putString("enter_time", "")
                .putLong("show_time", System.currentTimeMillis() - showStartTime)
                .report();
    }

    public static void reportEntrance(VideoDataInfo videoInfo, int type1, int type2, int type3) {
        if (videoInfo == null) {
            return;
        }
        // Parameters map to keys by position: type1 goes to kid, type2 to type1, and type3 to act.
        new BaseTracerImpl("kewl_luckydraw_entrance")
                .putString("userid2", videoInfo.getUserId())
                .putString("liveid2", videoInfo.getVideoId())
                .putString("userid3", AccountManager.getInstance().getUid())
                .putInt("kid", type1)
                .putInt("type1", type2)
                .putInt("act", type3)
                .report();
    }

    /**
     * Requires a non-null videoInfo, since there is no early return as in reportLoading. Keys
     * follow the code, not the parameter names: error goes to extract_start, rand to error, type2
     * to gold, type3 to luck and type4 to luck_value. kid is type1 plus one, so 0 is sent as 1.
     * re_gold is read from the current account at report time.
     */
    public static void reportAction(VideoDataInfo videoInfo, int type, int error, int rand, int type1,
                                    int type2, int type3, int type4) {
        new BaseTracerImpl("kewl_luckydraw_action")
                .putString("userid2", videoInfo.getUserId())
                .putString("liveid2", videoInfo.getVideoId())
                .putString("userid3", AccountManager.getInstance().getUid())
                .putInt("extract_type", type)
                .putInt("extract_start", error)
                .putInt("gold", type2)
                .putInt("re_gold", AccountManager.getInstance().getCurrentAccount().gold)
                .putInt("luck", type3)
                .putInt("kid", type1 + 1)
                .putInt("luck_value", type4)
                .putInt("error", rand)
                .report();
    }

    /**
     * Same fields as reportAction minus luck_value, sent under the event lm_turntable through a
     * direct tracer.
     */
    public static void reportTurntable(VideoDataInfo videoInfo, int type, int error, int rand, int type1,
                                       int type2, int type3) {
        DualTracerImpl.newDirectTracer("lm_turntable")
                .putString("userid2", videoInfo.getUserId())
                .putString("liveid2", videoInfo.getVideoId())
                .putString("userid3", AccountManager.getInstance().getUid())
                .putInt("extract_type", type)
                .putInt("extract_start", error)
                .putInt("gold", type2)
                .putInt("re_gold", AccountManager.getInstance().getCurrentAccount().gold)
                .putInt("luck", type3)
                .putInt("kid", type1 + 1)
                .putInt("error", rand)
                .report();
    }
}
