/*
 * Builds and sends one client click event carrying page, click, a value, two user id strings and
 * extra text as fields.
 */
package app.stats3;

import analytics.ClientEvent;
import analytics.EventBuilder;

public class ClickStats {
    public static void reportFunctionClick(int page, int click, int value, String buid, String tuid, String extra){
        EventBuilder eventBuilder = new ClientEvent("kewl_function_click");
        eventBuilder.putInt("page", page);
        eventBuilder.putInt("click", click);
        eventBuilder.putInt("", value);
        eventBuilder.putString("buid", buid);
        eventBuilder.putString("tuid", tuid);
        eventBuilder.putString("", extra);
        eventBuilder.send();
    }
}
