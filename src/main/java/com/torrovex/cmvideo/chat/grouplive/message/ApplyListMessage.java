/*
 * Posts a signed, batchable request for the group-live apply list of one video and turns the JSON
 * reply into an ApplyListData. The form body is built from vid, time and vType, and each field is
 * sent only when it is non-empty. On a reply with status 200 the data object, if there is one, is
 * parsed into the result object and the method returns 1. Any other status, or a reply that is not
 * JSON, returns 2.
 */
package com.torrovex.cmvideo.chat.grouplive.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String vType;
    public String time;

    /**
     * Every field, the signature and the callback are set before build() is called as the last
     * step. Passing false to the superclass is also what ApplyListMessage uses, where
     * ApplyOrCancelMessage passes true.
     */
    public ApplyListMessage(final String vType, final String vid, final String time, final AsyncActionCallback cb) {
        super(false);
        this.vid = vid;
        this.vType = vType;
        this.time = time;
        this.addSignature();
        this.setCallback(cb);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/groupLive/applyList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returning null here means no query-string parameters; everything goes in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Each value is URL-encoded as UTF-8. For example, vid "a b" and time "5" with an empty
        // vType give "vid=a+b&time=5".
        StringBuilder params = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(vid)) {
                params.append("vid=" + URLEncoder.encode(vid, "UTF-8"));
            }
            if (!TextUtils.isEmpty(time)) {
                params.append("&time=" + URLEncoder.encode(time, "UTF-8"));
            }
            if (!TextUtils.isEmpty(vType)) {
                params.append("&vtype=" + URLEncoder.encode(vType, "UTF-8"));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, an empty body is sent.
            return "";
        }
        return params.toString().trim();
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject resultObject = new JSONObject(result);
            int status = resultObject.optInt("status");
            // A 200 status counts as success even when "data" is missing, in which case no result
            // object is set and callers receive whatever the message held before.
            if (status == 200) {
                JSONObject data = resultObject.optJSONObject("data");
                if (data != null) {
                    ApplyListData applyListData = new ApplyListData();
                    applyListData.applyStatus = data.optInt("isapply");
                    applyListData.totalApply = data.optInt("totalApply");
                    // applyList stays null when "applylist" is absent, but is an empty list when
                    // the array is present and empty.
                    JSONArray applyList = data.optJSONArray("applylist");
                    if (applyList != null) {
                        applyListData.applyList = new ArrayList<>();
                        for (int i = 0; i < applyList.length(); i++) {
                            GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo =
                                    GroupLiveApplyOrCancelData.ApplyUserInfo.fromJson(applyList.optString(i));
                            if (applyUserInfo != null) {
                                applyListData.applyList.add(applyUserInfo);
                            }
                        }
                    }

                    setResultObject(applyListData);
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
}
