/*
 * Sends one analytics event, under a fixed event name, each time a gift is sent.
 */
package app.gift;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

public class GiftStatReporter {
    /**
     * Each argument goes under a fixed key (bagType as gold, count as types, sent as success, tab
     * as secvuid), and the sender id is read from the current UserSession.
     */
    public static void reportGiftSend(String giftId, String bagType, String videoId, int count, int sent, String tab) {
        EventBuilder event = new ClientEvent("kewl_video_gift");
        event.putString("kid", giftId);
        event.putString("gold", bagType);
        event.putString("videoid", videoId);
        event.putInt("types", count);
        event.putInt("success", sent);
        event.putString("secvuid", tab);
        event.putString("senduid", UserSession.getInstance().getUserId());
        event.report();
    }
}
