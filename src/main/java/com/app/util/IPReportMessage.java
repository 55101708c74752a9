/*
 * Builds an authenticated HTTP POST that reports two client IP strings for the current user, then
 * interprets the JSON reply. The constructor stores the IPs and the callback. The base message
 * class asks for the URL and the POST body, then hands the raw response text to
 * onRawResultContent. That method keeps the text as the result object only when the JSON status is
 * 200.
 */
package com.app.util;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IPReportMessage extends SessionManager.BaseSessionHttpMsg {
    private String mIp1;
    private String mIp2;

    public IPReportMessage(String cip1, String cip2, ResultCallback callback) {
        super(true);
        this.mIp1 = cip1;
        this.mIp2 = cip2;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/init/getippush";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("uid", UserSession.getInstance().getUserId());
        // Null or empty IPs are sent as empty values, so both the "cip" and "cip2" keys are always
        // present in the body.
        maps.put("cip", (TextUtils.isEmpty(mIp1) ? "" : mIp1));
        maps.put("cip2", (TextUtils.isEmpty(mIp2) ? "" : mIp2));
        return QueryUtil.buildQuery(maps);
    }

    @Override
    public int onRawResultContent(String text) {
        // The result is 2 for empty text, unparseable JSON or any status other than 200. A missing
        // status also gives 2, because optInt reads it as 0. Only status 200 gives 1.
        int ret = 2;
        if (TextUtils.isEmpty(text)) {
            return ret;
        }

        try {
            JSONObject jsonObject = new JSONObject(text);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                ret = 1;
                setResultObject(text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No GET parameters are supplied; the request data travels in the POST body.
        return null;
    }
}
