/*
 * Sends a settlement request for the live stream given by vid and reads back the settled diamond
 * and follower totals. The body holds only the URL-encoded vid. A status 200 reply with a data
 * object becomes a DivideData result.
 */
package com.torrovex.lvvideo.chat.grouplive.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算 接口
 */

public class UnionLiveDivideMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public UnionLiveDivideMessage(String vid, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/gift/tqavcalc";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // An empty vid gives an empty body, and an encoding failure also gives an empty string.
        StringBuilder sb = new StringBuilder();

        try {
            if (!TextUtils.isEmpty(vid)) {
                sb.append("vid=" + URLEncoder.encode(vid, "UTF-8"));
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            int status = dataObj.optInt("status");
            // Status 200 returns 1 even without a data object, in which case no result is set;
            // other statuses and malformed JSON return 2.
            if (status == 200) {
                JSONObject dataObjs = dataObj.optJSONObject("data");
                if(dataObjs != null) {
                    DivideData divideData = new DivideData();
                    divideData.groupdividediamond = dataObjs.optLong("groupdividediamond");
                    divideData.groupdividefollowers = dataObjs.optInt("groupdividefollowers");
                    setResultObject(divideData);
                }

                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Holds the totals from the reply; a missing key leaves its value at 0, because optLong and
     * optInt fall back to 0.
     */
    public static class DivideData{
        public long groupdividediamond = 0;
        public int groupdividefollowers = 0;
    }
}
