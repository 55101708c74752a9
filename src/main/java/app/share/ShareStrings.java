/*
 * Looks up share text stored in app preferences by mapping a numeric type to a preference key.
 */
package app.share;

import app.context.AppState;
import app.prefs.AppPreferences;

public class ShareStrings {

    public static String getShareText(int type) {
        // An unknown type produces an empty key, which is then looked up like any other. A missing
        // entry yields the empty default.
        return AppPreferences.initInstance(AppState.getApplication()).getString(getShareKey(type), "");
    }

    /**
     * Types 1 to 6 each map to one fixed key; every other value maps to the empty string.
     */
    public static String getShareKey(int type) {
        String key = "";
        switch (type) {
            case 1:
                key = "type_live_share_title";
                break;
            case 2:
                key = "type_live_share_message_flow_content";
                break;
            case 3:
                key = "type_other_page_share_text";
                break;
            case 4:
                key = "type_other_page_share_title";
                break;
            case 5:
                key = "type_replay_end_share_title";
                break;
            case 6:
                key = "type_live_share_text";
                break;
            default:
                key = "";
                break;
        }
        return key;
    }
}
