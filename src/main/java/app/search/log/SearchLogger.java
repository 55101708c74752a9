/*
 * Sends search analytics events. Each method builds a ClientEvent under its own event name, tags
 * it with the current user id under userid2, adds its arguments and sends it at once. No state is
 * kept between calls.
 */
package app.search.log;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

public class SearchLogger {

    public static void reportSearchClick(int logs, String kid, String button, String liveid, String userid3) {
        EventBuilder builder = new ClientEvent("kewl_search_new1");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putInt("logs", logs);
        builder.putString("kid", kid);
        builder.putString("button", button);
        // The live id is reported under the key liveid2, not liveid.
        builder.putString("liveid2", liveid);
        builder.putString("userid3", userid3);
        builder.send();
    }

    public static void reportSearchSource(int logs, String source, String liveid, String userid3) {
        EventBuilder builder = new ClientEvent("kewl_search_new2");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putInt("logs", logs);
        builder.putString("source", source);
        builder.putString("liveid2", liveid);
        builder.putString("userid3", userid3);
        builder.send();
    }

    public static void reportSearchTime(int page, long length) {
        EventBuilder builder = new ClientEvent("kewl_search_time");
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putInt("page", page);
        // page and length are the only fields besides the user id.
        builder.putLong("length", length);
        builder.send();
    }
}
