/*
 * Maps a conversation id to a drawable or string resource, so the inbox shows fixed icons and
 * titles for a set of known service conversations. Any other id gets a default icon or the
 * system-message title.
 */
package app.letter.convert;

import com.app.livesdk.R;

public class InboxIconHelper {
    /**
     * @return R.drawable.****
     */
    public static int getIcon(String convId) {
        // A null id gets the default round icon.
        if (convId == null) {
            return R.drawable.default_icon;
        }

        switch (convId) {
            // Ids "1" and "30002" share the system icon.
            case "1":
            case "30002":
                return R.drawable.live_inbox_system_ico;
            case "1338371949725884417":
                return R.drawable.live_inbox_vip_me_ico;
            case "790643910363185152":
                return R.drawable.live_inbox_live_ico;
            case "790648249609879552":
                return R.drawable.live_inbox_event_ico;
            case "790647015033274368":
                return R.drawable.live_inbox_store_ico;
            case "1270300564240080896":
                return R.drawable.live_inbox_agency_ico;


        }

        return R.drawable.default_icon;
    }

    /**
     * @return R.drawable.****
     */
    public static int getRectIcon(String convId) {
        // Mirrors getIcon but returns rectangular variants.
        if (convId == null) {
            return R.drawable.default_icon;
        }

        switch (convId) {
            case "1":
            case "30002":
                return R.drawable.live_inbox_system_ico_rect;
            case "1338371949725884417":
                return R.drawable.live_inbox_vip_me_ico_rect;
            case "790643910363185152":
                return R.drawable.live_inbox_live_ico_rect;
            case "790648249609879552":
                return R.drawable.live_inbox_event_ico_rect;
            case "790647015033274368":
                return R.drawable.live_inbox_store_ico_rect;
            case "1270300564240080896":
                return R.drawable.live_inbox_agency_ico;
        }

        // Ids not listed fall back to the rectangular default.
        return R.drawable.default_icon_rect;
    }

    /**
     * @return R.string.****
     */
    public static int getTitleRes(String convId) {
        // convId must not be null, because a switch on a null String throws NullPointerException.
        // Ids "1" and "30002" have no case here and reach the default, the system-message title.
        switch (convId) {
            case "1338371949725884417":
                return R.string.vip_me;
            case "790643910363185152":
                return R.string.live_me;
            case "790648249609879552":
                return R.string.event_me;
            case "790647015033274368":
                return R.string.store_me;
            case "1270300564240080896":
                return R.string.agency_me;
            default:
                return R.string.system_message;
        }
    }

}
