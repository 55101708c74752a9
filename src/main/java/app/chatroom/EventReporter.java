/*
 * Sends a report-now analytics event carrying the live id, current user id, an id number, words
 * and a sequence number; report fills words with an empty string and sn with -1.
 */
package app.chatroom;

import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class EventReporter {

    public static void report(String liveId, int objId) {
        reportEvent(liveId, objId, "", -1);
    }

    public static void reportEvent(String liveId, int objId, String words, int sn) {
        BatchEvent event = new BatchEvent("kewl_70015");
        event.setReportNow(true);
        event.putString("liveid2", liveId);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("offficialid", objId);
        event.putString("words", words);
        event.putInt("sn", sn);
        event.send();
    }

}
