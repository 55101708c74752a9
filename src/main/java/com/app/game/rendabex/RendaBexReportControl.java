package com.app.game.rendabex;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

/**
 * Reports of a 1v1 PK's play, in the order the team PK's PkStatReporter sends its battle reports
 * (act, room, battle, viewers, times, the other side's ids and rest times).
 */
public class RendaBexReportControl {

    public static final String TABLE = "kewl_pk";

    public static void reportPlaying(int act, int result, String roomId, String battleId, int userCount,
                                     int matchTime, int duration, String uid2, int pkRestTime,
                                     int punishRestTime, int score, String vid2, String uid3,
                                     int score2, int source) {
        EventBuilder event = new ClientEvent(TABLE);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("act", act);
        event.putInt("result", result);
        event.putString("liveid", roomId);
        event.putString("battleid", battleId);
        event.putInt("viewers", userCount);
        event.putInt("match_time", matchTime);
        event.putInt("duration", duration);
        event.putString("uid2", uid2);
        event.putInt("pk_rest_time", pkRestTime);
        event.putInt("punish_rest_time", punishRestTime);
        event.putInt("score", score);
        event.putString("vid2", vid2);
        event.putString("uid3", uid3);
        event.putInt("score2", score2);
        event.putInt("source", source);
        event.report();
    }
}
