/*
 * Sends player telemetry in two ways. postPlayerReport queues a VideoPlayerReportTask on a
 * background thread. reportPlayerEvent builds one event and reports it directly on the calling
 * thread. Neither method keeps state; both only pass their arguments through.
 */
package com.cmcm.cmlive.activity;

import com.app.video.report.VideoPlayerReportTask;

import com.cm.common.util.BackgroundThread;
import com.cm.kinfoc.base.DualTracerImpl;

/**
 * desc: video player report class
 */
public class VideoPlayerReport {
    public static void postPlayerReport(final String liveId, final int kid, final int beauty,
                                        final int source, final long requestTime, final long endTime,
                                        final int playerType, final String anchorId,
                                        final int source2, final int kTop, final int isGame,
                                        final int type,int isTrivia,int level,int isVerified,
                                        int errorCode,long delayTime,int isSkip,int bufferNums,boolean isBirthday) {
        // The task's argument order differs from this signature. kid comes before liveId,
        // requestTime moves ahead of beauty, and errorCode and delayTime come before type. A new
        // value must be placed at the matching position in both lists.
        BackgroundThread.post(new VideoPlayerReportTask(kid, liveId, requestTime, beauty, source, endTime,
                playerType, anchorId, source2, kTop, isGame, errorCode, delayTime, type, isTrivia, level, isVerified, isSkip, bufferNums, isBirthday));
    }

    public static void reportPlayerEvent(String liveId, int kid, int beauty,String userId, int source ,int source2,int kTop,String fans,int is_verified,int types,int isGame,int isTrivia,int level2,boolean isBirthday) {
        // isBirthday is encoded as short 1 for true and 2 for false, not 0 and 1. Some names
        // change on the way out: liveId is sent as liveid2, userId as userid2 and level2 as
        // level2.
        new DualTracerImpl("kewl_70002")
                .putInt("kid", kid)
                .putString("liveid2", liveId)
                .putInt("beauty", beauty)
                .putString("userid2", userId)
                .putInt("source",source)
                .putInt("source2", source2)
                .putInt("k_top", kTop)
                .putString("fans", fans)
                .putInt("is_verified", is_verified)
                .putInt("types", types)
                .putInt("isgame", isGame)
                .putInt("istrivia", isTrivia)
                .putInt("level2", level2)
                .putShort("is_birthday", isBirthday ? (short) 1 : (short) 2)
                .report();
    }

}
