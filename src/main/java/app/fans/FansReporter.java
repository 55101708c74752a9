/*
 * Sends one batched analytics event for a fans-related click, carrying the broadcaster id, source,
 * page, tag and button plus the signed-in user's id.
 */
package app.fans;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class FansReporter {
    public static void reportFansClick(String id, String source, String page, String tag, String button) {
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_fans");
        // Concatenating with an empty string turns a null id into the text "null" rather than a
        // null value.
        builder.put("fans_broadcaster_uid", "" + id);
        builder.put("fans_source",source);
        builder.put("fans_page",page);
        builder.put("fans_tag",tag);
        builder.put("fans_button",button);
        builder.put("userid2",UserSession.getInstance().getUserId());
        builder.send();
    }
}
