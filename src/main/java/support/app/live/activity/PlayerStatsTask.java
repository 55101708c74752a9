package support.app.live.activity;

import com.app.kdatareport.base.DualTracerImpl;

/**
 * The viewer's player report (event kewl_70002, the keys VideoPlayerReport.reportPlayerStats
 * uses) with the play's times, buffering and first frame; run on a background thread.
 */
public class PlayerStatsTask implements Runnable {
    public final int kUid;
    public final String liveId;
    public final long openTime;
    public final int isPreLive;
    public final int isPublic;
    public final long endTime;
    public final int endType;
    public final String anchorUid;
    public final int fans;
    public final int teamType;
    public final int isGame;
    public final int liveType;
    public final long playTime;
    public final int error;
    public final int bufferTime;
    public final int bufferCount;
    public final int bufferTotalTime;
    public final int firstFrameTime;
    public final int netType;
    public final boolean isBirthday;

    public PlayerStatsTask(int kUid, String liveId, long openTime, int isPreLive, int isPublic, long endTime,
                           int endType, String anchorUid, int fans, int teamType, int isGame, int liveType,
                           long playTime, int error, int bufferTime, int bufferCount, int bufferTotalTime,
                           int firstFrameTime, int netType, boolean isBirthday) {
        this.kUid = kUid;
        this.liveId = liveId;
        this.openTime = openTime;
        this.isPreLive = isPreLive;
        this.isPublic = isPublic;
        this.endTime = endTime;
        this.endType = endType;
        this.anchorUid = anchorUid;
        this.fans = fans;
        this.teamType = teamType;
        this.isGame = isGame;
        this.liveType = liveType;
        this.playTime = playTime;
        this.error = error;
        this.bufferTime = bufferTime;
        this.bufferCount = bufferCount;
        this.bufferTotalTime = bufferTotalTime;
        this.firstFrameTime = firstFrameTime;
        this.netType = netType;
        this.isBirthday = isBirthday;
    }

    @Override
    public void run() {
        new DualTracerImpl("kewl_70002")
                .setV("kid", kUid)
                .setV("liveid2", liveId)
                .setV("beauty", isPreLive)
                .setV("ispublic", isPublic)
                .setV("userid2", anchorUid)
                .setV("source", endType)
                .setV("source2", liveType)
                .setV("fans", fans)
                .setV("is_verified", teamType)
                .setV("isgame", isGame)
                .setV("types", error)
                .setV("opentime", openTime)
                .setV("endtime", endTime)
                .setV("length", playTime)
                .setV("buffer_time", bufferTime)
                .setV("buffer_count", bufferCount)
                .setV("buffer_total", bufferTotalTime)
                .setV("first_frame", firstFrameTime)
                .setV("net", netType)
                .setV("is_birthday", isBirthday ? (short) 1 : (short) 2)
                .report();
    }
}
