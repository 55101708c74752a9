/*
 * Builds an HTTP request that posts a user id to the live-status endpoint and turns the JSON reply
 * into a VideoDataInfo result. The nested message assigns its fields, sets the callback, allows
 * batching and only then calls build(), so the fields are in place before building. The reply
 * handler returns 1 when status is 200 and 2 otherwise, and stores video info through
 * setResultObject only when a data object is present.
 */
package com.app.user.livestatus.model;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatusMsg {

    /**
     * 查询主播直播状态信息
     */
    public static class AnchorLiveStatusMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String mUserId;
        /**
         * A value of 1 lets the reply handler replace the vid with a non-empty hostvid and set
         * vtype 8.
         */
        public int mFrom;

        public AnchorLiveStatusMsg(String userId, int from, AsyncActionCallback callback) {
            super(true);
            mUserId = userId;
            mFrom = from;

            setCallback(callback);
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/user/livestatus";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("userid=").append(URLEncoder.encode(mUserId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // status is read as a string and parsed, so a missing or non-numeric status throws
                // NumberFormatException, which is caught below and yields 2.
                int status = Integer.parseInt(jsonObject.optString("status"));

                if (status == 200) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        VideoDataInfo videoDataInfo = new VideoDataInfo("");
                        // vid is written first; with mFrom 1 and a non-empty hostvid, the second
                        // access_vid call overwrites it.
                        videoDataInfo.proxy.access_vid(dataJson.optString("vid"), 2);
                        if (mFrom == 1 && !TextUtils.isEmpty(dataJson.optString("hostvid"))) {
                            videoDataInfo.proxy.access_vid(dataJson.optString("hostvid"), 2);
                            videoDataInfo.proxy.access_vtype(8, 2);
                        }
                        videoDataInfo.reload();
                        setResultObject(videoDataInfo);
                    }
                    // Returns 1 even when data is missing, in which case no result object is set.
                    return 1;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

}
