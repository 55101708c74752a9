/*
 * Sends one batch analytics event for a forbid action in a live room, tagged with the current
 * session's user id, the live id, the click type, the action and the target user.
 */
package app.live.room.seat;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class ForbiddenReporter {
    public static void reportForbidden(String liveId, int type, int action, String targetUserId) {
        EventBuilder b = BatchEvent.createBatchEvent("kewl_liveroom_forbbiden");
        b.putString("userid2", UserSession.getInstance().getUserId());
        // The role field is fixed at 1 for every report sent from here.
        b.putInt("role", 1);
        b.putString("liveid2", liveId);
        b.putInt("clicktype", type);
        b.putInt("act", action);
        b.putString("f_userid", targetUserId);
        b.report();
    }
}
