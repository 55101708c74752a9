/*
 * Reports a "kewl_msg_act" analytics event tagged with the current user id, the live id, the
 * message type, the action and the kid value.
 */
package app.video.kewl;

import analytics.event.BatchEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

public class KewlMessageStats {
    public KewlMessageStats() {

    }

    /**
     * Each call builds a fresh event from the arguments plus the session's user id and reports it
     * straight away.
     */
    public static void sendKewlMessageStat(int msgType, String liveId, int act, int kid) {
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_msg_act");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("liveid2", liveId);
        builder.putInt("msg_type", msgType);
        builder.putInt("act", act);
        builder.putInt("kid", kid);
        builder.report();
    }
}
