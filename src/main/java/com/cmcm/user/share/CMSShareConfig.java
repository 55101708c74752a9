/*
 * Looks up share text from the service configuration. Each share type constant maps to a fixed
 * string key, and getShareText reads that key's value with an empty string as the fallback.
 */
package com.cmcm.user.share;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;

/**
 * static 获取分享的文案
 */
public class CMSShareConfig {


    //分享类型
    public static final int TYPE_LIVE_SHARE_TITLE = 1;
    public static final int TYPE_LIVE_SHARE_MESSAGE_FLOW_CONTENT = 2;
    public static final int TYPE_OTHER_PAGE_SHARE_TEXT = 3;
    public static final int TYPE_OTHER_PAGE_SHARE_TITLE = 4;
    public static final int TYPE_REPLAY_END_SHARE_TITLE = 5;
    public static final int TYPE_LIVE_SHARE_TEXT = 6;

    /**
     * Any type outside 1 to 6 breaks out of the switch and gets an empty key.
     */
    public static String getShareTextKey(int type) {
        switch (type) {
            case TYPE_LIVE_SHARE_TITLE:
                return "type_live_share_title";
            case TYPE_LIVE_SHARE_MESSAGE_FLOW_CONTENT:
                return "type_live_share_message_flow_content";
            case TYPE_OTHER_PAGE_SHARE_TEXT:
                return "type_other_page_share_text";
            case TYPE_OTHER_PAGE_SHARE_TITLE:
                return "type_other_page_share_title";
            case TYPE_REPLAY_END_SHARE_TITLE:
                return "type_replay_end_share_title";
            case TYPE_LIVE_SHARE_TEXT:
                return "type_live_share_text";
            default:
                break;
        }
        return "";
    }

    public static String getShareText(int type) {
        String key = getShareTextKey(type);
        // Uses the application object rather than a caller's context, so this can be called from
        // static code that has none.
        return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getStringValue(key, "");
    }


}
