/*
 * Two static helpers report player statistics. postPlayerReport packs its arguments into a
 * PlayerStatsTask and posts it to BackgroundThread, so that work runs off the caller's thread.
 * reportPlayerStats sends the "kewl_70002" event through DualTracerImpl directly on the calling
 * thread.
 */
package com.app.live.activity;

import com.app.common.util.BackgroundThread;
import com.app.kdatareport.base.DualTracerImpl;

import support.app.live.activity.PlayerStatsTask;

public class VideoPlayerReport {

    public static void postPlayerReport(String k_liveid, int k_uid, int isPreLive, int isPublic,
                                        long openTime, long endTime, int endType, String anchorUid,
                                        int fans, int teamType, int isGame, int error, int buffer_time,
                                        int bufferCount, int bufferTotalTime, int liveType, long playTime,
                                        int firstFrameTime, int netType, boolean is_birthday){

        // The constructor's argument order differs from this method's own: uid comes before
        // liveid, openTime before isPreLive, and liveType and playTime before error. Keep the
        // constructor's order when adding or moving fields.
        PlayerStatsTask task = new PlayerStatsTask(k_uid, k_liveid, openTime, isPreLive, isPublic,
                endTime, endType, anchorUid, fans, teamType, isGame, liveType, playTime, error, buffer_time,
                bufferCount, bufferTotalTime, firstFrameTime, netType, is_birthday);
        BackgroundThread.post(task);
    }

    public static void reportPlayerStats(String liveId, int kid, int isPreLive, String userId,
                                         int endType, int liveType, int k_top, String fans,
                                         int teamType, int isGame, int error, int isScreen, int timeModel, boolean isBirthday) {
        // Several keys differ from their parameter names: isPreLive is sent as "beauty", endType
        // as "source", liveType as "source2", teamType as "is_verified", error as "types",
        // isScreen as "istrivia" and timeModel as "level2". isBirthday is sent as short 1 for true
        // and 2 for false.
        new DualTracerImpl("kewl_70002")
                .setV("kid", kid)
                .setV("liveid2", liveId)
                .setV("beauty", isPreLive)
                .setV("userid2", userId)
                .setV("source", endType)
                .setV("source2", liveType)
                .setV("k_top", k_top)
                .setV("fans", fans)
                .setV("is_verified", teamType)
                .setV("types", error)
                .setV("isgame", isGame)
                .setV("istrivia", isScreen)
                .setV("level2", timeModel)
                .setV("is_birthday", isBirthday ? (short)1 : (short)2)
                .report();
    }
}
