/*
 * Builds and sends BatchEvent analytics records for a live session: a start record under one event
 * id and a status record under another. Each parameter is copied into a fixed field name, and
 * several field names differ from the parameter they carry, so the mapping has to be read line by
 * line. reportLiveStart defers its work through HandlerPool.post, while reportLiveStatus builds
 * and sends the event on the calling thread.
 */
package app.live.request;

import com.app.util.CloudConfigDefine;
import com.app.vcall.dimensutils.Beam9DimensUtils;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.live.config.HandlerPool;
import app.user.session.UserSession;

/** 主动统计，以 kewl_ 开头 */
public class LiveStatReporter {

    /**
     * 上报开播统计
     */
    public static void reportLiveStart(String liveId, int hostType, int playerRet, int playerCoreRet, long length2,
                                       long userId, int currentTopGift, String fans, int startPushCount, int isGame,
                                       int province, int clarity, int ignored, int loss_rate, int jank_time,
                                       int startPushResult, long prevStartPushTime, int bitrate, int playMode,
                                       boolean is_birthday, boolean filter) {
        // The Runnable captures the parameters, so their values are those at call time. The
        // session user id, however, is read only when the task runs.
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                EventBuilder endBuild = new BatchEvent("kewl_70001");
                endBuild.putInt("kid", hostType);
                endBuild.putString("liveid2", liveId);
                // Field length carries the length2 argument, and the length2 field below carries
                // the userId argument.
                endBuild.putLong("length", length2);
                endBuild.putInt("source", playerRet);
                endBuild.putInt("source2", playerCoreRet);
                endBuild.putString("userid2", UserSession.getInstance().getUserId());
                endBuild.putLong("length2", userId);
                endBuild.putInt("k_top", currentTopGift);
                endBuild.putString("fans", fans);

                endBuild.putInt("is_verified", startPushCount);
                endBuild.putInt("isgame", isGame);
                endBuild.putInt("types", province);
                endBuild.putInt("fans2", startPushResult);
                endBuild.putLong("fans3", prevStartPushTime);
                // fans4 is startPushResult divided by prevStartPushTime with truncation, for
                // example 10 / 4 = 2. It is 0 when prevStartPushTime is 0, which avoids division
                // by zero.
                endBuild.putInt("fans4", (prevStartPushTime != 0) ? (int) (startPushResult / prevStartPushTime) : 0);
                endBuild.putInt("f_length", 0);

                endBuild.putInt("level2", clarity);

                endBuild.putInt("istrivia", 2);

                endBuild.putInt("loss_rate", loss_rate);
                endBuild.putInt("fluency", jank_time);
                // These two totals come from CloudConfigDefine rather than from the arguments.
                endBuild.putInt("is_verified_total", CloudConfigDefine.getLoseRateHighNum());
                endBuild.putInt("fluenct_total", CloudConfigDefine.getLoseRateLowNum());
                endBuild.putInt("offficialid", bitrate);
                endBuild.putInt("playmode", playMode);

                // Booleans are sent as byte 1 for true and 2 for false.
                endBuild.putByte("is_birthday", is_birthday ? (byte) 1 : 2);
                endBuild.putByte("filter", filter ? (byte) 1 : 2);

                endBuild.send();
            }
        });
    }

    public static void reportLiveStatus(String liveId, int hostType, int currentTopGift, String userId2,
                                        int province, int startPushCount, int startPushResult, String fans,
                                        int is_verified, int isgame, int is_beds, int ignored, int level,
                                        boolean is_birthday, Beam9DimensUtils.NineBeamMode nineBeamMode, boolean has_double_match) {

        // isgame 为 8 时按九宫格模式及是否双人匹配细分上报类型
        if (isgame == 8) {
            // For example, TWO_MODE gives 15 with a double match and 11 without. NINE_MODE without
            // a match keeps 8, and a null or other mode leaves 8 unchanged.
            if (nineBeamMode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                isgame = has_double_match ? 15 : 11;
            } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                isgame = has_double_match ? 16 : 12;
            } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                isgame = has_double_match ? 17 : 13;
            } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                isgame = has_double_match ? 14 : 8;
            }
        }
        EventBuilder endBuild = new BatchEvent("kewl_70002");
        endBuild.putInt("kid", hostType);
        endBuild.putString("liveid2", liveId);
        // beauty carries currentTopGift, source carries province, source2 carries startPushCount,
        // and k_top carries startPushResult.
        endBuild.putInt("beauty", currentTopGift);
        endBuild.putString("userid2", userId2);
        endBuild.putInt("source", province);
        endBuild.putInt("source2", startPushCount);
        endBuild.putInt("k_top", startPushResult);

        endBuild.putString("fans", fans);
        endBuild.putInt("is_verified", is_verified);
        // types carries is_beds, and isgame is the value after the remapping above.
        endBuild.putInt("types", is_beds);
        endBuild.putInt("isgame", isgame);

        endBuild.putInt("istrivia", 2);
        endBuild.putInt("level2", level);
        endBuild.putByte("is_birthday", is_birthday ? (byte) 1 : 2);

        endBuild.send();
    }
}
