/*
 * Sends one batch analytics event per share, carrying the caller's values plus the current user id
 * read at send time.
 */
package app.config;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

/**
 * 分享统计上报。
 */
public class ShareReporter {

    /**
     * liveId is sent under "liveid2" and buid under "buid". The reporting user id is not a
     * parameter; it is taken from UserSession under "userid2".
     */
    public static void reportShareEvent(int kid, int kid2, int source, String liveId,
                                        String buid, int act, int viewer,
                                        int vidtype, String topic) {
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_190004");
        eventBuilder.putInt("kid", kid);
        eventBuilder.putInt("kid2", kid2);
        eventBuilder.putInt("source", source);
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("buid", buid);
        eventBuilder.putInt("act", act);
        eventBuilder.putInt("viewer", viewer);
        eventBuilder.putInt("vidtype", vidtype);
        eventBuilder.putString("topic", topic);
        eventBuilder.send();
    }
}
