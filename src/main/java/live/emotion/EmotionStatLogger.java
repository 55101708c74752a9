/*
 * Sends one batch analytics event with the current user id and the video id. from is recorded
 * under pages, first under buttons and second under status.
 */
package live.emotion;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class EmotionStatLogger {

    public static void report(String vid, int act, int first, int second, int from) {
        EventBuilder event = BatchEvent.createBatchEvent("kewl_check");
        event.putString("uid", UserSession.getInstance().getUserId());
        event.putString("vid", vid);

        int pages = from;
        event.putInt("pages", pages);
        event.putInt("act", act);
        event.putInt("buttons", first);
        event.putInt("status", second);

        event.send();
    }
}
