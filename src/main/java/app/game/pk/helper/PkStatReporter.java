package app.game.pk.helper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

/**
 * Reports of the host's team PK: the battle's progress (start, punish, end) and the match invite.
 * Users 1-3 are the other three anchors of the battle, with their vids.
 */
public class PkStatReporter {

    public static final String TABLE = "kewl_teampk";

    /**
     * act: 0 start, 1 punish, 2 end with a result, 5 end with result 0. duration is the ms since the
     * last report.
     */
    public static void reportPlayingEnd(int act, String roomId, String battleId, int userCount, int matchTime,
                                        int duration, String uid2, int pkRestTime, int punishRestTime,
                                        String uid1, String uid3, String vid2, String vid1, String vid3) {
        EventBuilder event = base(act, roomId, battleId, userCount, matchTime, duration, uid1, uid2, uid3, vid1, vid2, vid3);
        event.putInt("pk_rest_time", pkRestTime);
        event.putInt("punish_rest_time", punishRestTime);
        event.report();
    }

    public static void reportMatchInvite(int act, String roomId, String battleId, int userCount, int matchTime,
                                         int duration, String uid1, String uid2, String uid3,
                                         String vid1, String vid2, String vid3) {
        base(act, roomId, battleId, userCount, matchTime, duration, uid1, uid2, uid3, vid1, vid2, vid3).report();
    }

    public static EventBuilder base(int act, String roomId, String battleId, int userCount, int matchTime,
                                    int duration, String uid1, String uid2, String uid3,
                                    String vid1, String vid2, String vid3) {
        EventBuilder event = new ClientEvent(TABLE);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("act", act);
        event.putString("liveid", roomId);
        event.putString("battleid", battleId);
        event.putInt("viewers", userCount);
        event.putInt("match_time", matchTime);
        event.putInt("duration", duration);
        event.putString("uid1", uid1);
        event.putString("uid2", uid2);
        event.putString("uid3", uid3);
        event.putString("vid1", vid1);
        event.putString("vid2", vid2);
        event.putString("vid3", vid3);
        return event;
    }
}
