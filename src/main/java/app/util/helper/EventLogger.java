/*
 * Sends two analytics click events through ClientEvent, each carrying the "vid" string and an
 * index under "kid"; the profile one also carries a source type.
 */
package app.util.helper;

import analytics.ClientEvent;
import analytics.EventBuilder;

public class EventLogger {
    public static void reportMomentClick(String vid, int index) {
        EventBuilder event = new ClientEvent("kewl_moments_con_cl");
        event.putString("vid", vid);
        event.putInt("kid", index);
        event.send();
    }

    public static void reportProfileInsClick(String vid, int index, int type) {
        EventBuilder event = new ClientEvent("kewl_profileins_con");
        event.putString("vid", vid);
        event.putInt("kid", index);
        event.putInt("source", type);
        event.send();
    }
}
