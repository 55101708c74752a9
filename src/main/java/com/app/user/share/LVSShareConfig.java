/*
 * Maps six share-text types to config keys and stores their texts in ServiceConfigManager, where
 * getShareConfig reads them with an empty-string default. updateShareConfigFromCMS sends a
 * ShareConfigRequest. On result 1 with a JSONObject body and status 200, it passes the data object
 * to CheckInPelreTo. Then, if a share array is present, it clears all six cached texts and writes
 * each entry's content under the key for its location. Any exception inside the callback is logged
 * and dropped.
 */
package com.app.user.share;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.user.checkin.presenter.utils.CheckInPelreTo;
import com.app.util.ShineUIHelper;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class LVSShareConfig {

    public static final int TYPE_LIVE_SHARE_TITLE = 1;

    public static final int TYPE_LIVE_SHARE_MESSAGE_FLOW_CONTENT = 2;

    public static final int TYPE_OTHER_PAGE_SHARE_TEXT = 3;

    public static final int TYPE_OTHER_PAGE_SHARE_TITLE = 4;

    // 结束页面分享的标题
    public static final int TYPE_REPLAY_END_SHARE_TITLE = 5;

    //直播间，分享弹窗中，分享的text文字
    public static final int TYPE_LIVE_SHARE_TEXT = 6;

    /**
     * Unknown types map to the empty key through getShareKey and read back the "" default.
     */
    public static String getShareConfig(int shareType) {
        return ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).
                getStringValue(getShareKey(shareType), "");
    }

    public static void clearShareConfig() {
        // The loop walks types 1 through 6 inclusive, relying on the constants being consecutive;
        // a new type placed above TYPE_LIVE_SHARE_TEXT would not be cleared unless this bound
        // changes.
        for (int shareType = TYPE_LIVE_SHARE_TITLE; shareType <= TYPE_LIVE_SHARE_TEXT; shareType++) {
            String sharekey = getShareKey(shareType);
            // Each type in the loop's range has a key, so this check only matters if the range and
            // the switch drift apart.
            if (!TextUtils.isEmpty(sharekey)) {
                ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).
                        setStringValue(sharekey, "");
            }
        }
    }

    /**
     * Returns an empty string for any type outside 1 to 6.
     */
    public static String getShareKey(int shareType) {
        String shareKey = "";
        switch (shareType) {
            case TYPE_LIVE_SHARE_TITLE:
                shareKey = "type_live_share_title";
                break;
            case TYPE_LIVE_SHARE_MESSAGE_FLOW_CONTENT:
                shareKey = "type_live_share_message_flow_content";
                break;
            case TYPE_OTHER_PAGE_SHARE_TEXT:
                shareKey = "type_other_page_share_text";
                break;
            case TYPE_OTHER_PAGE_SHARE_TITLE:
                shareKey = "type_other_page_share_title";
                break;
            case TYPE_REPLAY_END_SHARE_TITLE:
                shareKey = "type_replay_end_share_title";
                break;
            case TYPE_LIVE_SHARE_TEXT:
                shareKey = "type_live_share_text";
                break;

            default:
                break;
        }
        return shareKey;
    }

    /**
     * Returns the same key as getShareKey.
     */
    public static String getShareTypeKey(int shareType) {
        return getShareKey(shareType);
    }

    public static void updateShareConfigFromCMS() {
        ShareConfigRequest getShareConfigRequest = new ShareConfigRequest(new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object outsideContext) {
                try {
                    // The instanceof test already rejects null, so the body must be a JSONObject
                    // to be used.
                    if (result == 1 && outsideContext != null
                            && outsideContext instanceof JSONObject) {
                        JSONObject dataObject = (JSONObject) outsideContext;
                        int statusCode = dataObject.optInt("status");
                        if (statusCode == 200) {
                            JSONObject jsonObject = dataObject.optJSONObject("data");
                            if (jsonObject != null) {
                                CheckInPelreTo.getCheckInMsgFromCMS(jsonObject);

                                // Old texts are cleared only when the share array is present, so a
                                // response without it leaves the earlier cached texts in place.
                                JSONArray shareArray = jsonObject.optJSONArray("share");
                                if (shareArray != null) {
                                    // 更新内容前，需要先把 旧缓存清除
                                    clearShareConfig();
                                    for (int shareIndex = 0; shareIndex < shareArray.length(); shareIndex++) {
                                        JSONObject shareObject = shareArray.optJSONObject(shareIndex);
                                        // The location selects the key; for example, location 3
                                        // writes to type_other_page_share_text, and a location
                                        // outside 1 to 6 writes under the empty key.
                                        int location = shareObject.optInt("location");
                                        String content = shareObject.optString("content");
                                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).
                                                setStringValue(getShareTypeKey(location), ShineUIHelper.getNonNullString(content));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including one partway through the writes, is only logged, so
                    // texts already cleared or written stay as they are.
                    LogHelper.d("LVSShareConfig", "updateShareConfigFromCMS Exception = " + e.toString());
                }
            }
        });
        HttpManager.getInstance().send(getShareConfigRequest);
    }
}
