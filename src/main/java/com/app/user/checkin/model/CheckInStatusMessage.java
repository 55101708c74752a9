/*
 * Builds the signed, batchable request that asks /NewSign/status whether the user has checked in
 * and at which stage, and parses the reply into a CheckInInfo result. onRawResultContent returns 1
 * only for status 200 with a data object that CheckInInfo.parseResult turns into a non-null value,
 * and 2 otherwise. The POST body carries a testime field only in the debug server environment.
 */
package com.app.user.checkin.model;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.checkin.presenter.info.CheckInInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是否签到以及所在的什么阶段
 */
public class CheckInStatusMessage extends SessionManager.BaseSessionHttpMsg2 {
    public CheckInStatusMessage(AsyncActionCallback callBack) {
        super(true);
        setCallback(callBack);
        addSignature();
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/NewSign/status";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        // Empty or null content fails with 2 without parsing.
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        int ret = 2;

        try {
            JSONObject rawJSONObject = new JSONObject(rawContent);

            int statusCode = rawJSONObject.optInt("status");

            // Unlike CheckInConfirmMessage, no status other than 200 counts as success here. A
            // missing status reads as 0 and fails.
            if (statusCode == 200) {
                JSONObject dataJsonObject = rawJSONObject.optJSONObject("data");

                if (dataJsonObject != null) {
                    // A non-null CheckInInfo becomes the result object passed on to the callback.
                    // A null one leaves ret at 2.
                    CheckInInfo checkInInfo = CheckInInfo.parseResult(dataJsonObject);
                    if (checkInInfo != null) {
                        setResultObject(checkInInfo);
                        ret = 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public String getPostTextParam() {
        // The body is null outside debug and testime= plus the current epoch seconds inside it. It
        // is an empty string if UTF-8 encoding is reported unsupported.
        if (CommonConflict.DEBUG_SERVER_ENV) {
            StringBuilder stringBuilder = new StringBuilder();

            try {
                stringBuilder.append("testime=")
                        .append(URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return stringBuilder.toString().trim();
        }

        return null;
    }
}
