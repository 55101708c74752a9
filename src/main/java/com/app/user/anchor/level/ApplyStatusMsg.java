/*
 * Fetches the anchor's application status with a parameter-less request. The reply becomes a
 * Result carrying the server status code and, on a 200 status, the data object mapped to ApplyBO
 * through AppIdentity.create.
 */
package com.app.user.anchor.level;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import base.json.proxy.AppIdentity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyStatusMsg extends SessionManager.BaseSessionHttpMsg2 {
    protected ApplyStatusMsg() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/anchor/gettvstatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        try {
            Result result = new Result();
            JSONObject jsonObject = new JSONObject(s);
            int status = jsonObject.optInt("status");
            result.setStatusCode(status);
            // The Result is stored before the status check, so a non-200 reply still gives the
            // caller its status code. Only malformed JSON leaves no result object, because the
            // JSONObject constructor throws before this line.
            setResultObject(result);
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                // A 200 reply without a data object still returns 1, with applyInfo left null.
                if (data != null) {
                    ApplyBO bo = AppIdentity.create(data, ApplyBO.class);
                    result.setApplyInfo(bo);
                }
                return 1;
            }
            // Any status other than 200 returns 2, including a missing status key, which optInt
            // reads as 0.
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public int statusCode;
        public ApplyBO applyInfo;

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public void setApplyInfo(ApplyBO applyInfo) {
            this.applyInfo = applyInfo;
        }
    }
}
