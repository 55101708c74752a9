/*
 * Builds the signed, batchable request that submits a check-in to the /NewSign/signin endpoint and
 * turns the JSON reply into a CheckInResult for the callback. The reply handler returns 1 on
 * success and 2 otherwise. A status of 4011 also counts as success, with a result marked as reward
 * already claimed. In the debug server environment the POST body carries a test timestamp.
 */
package com.app.user.checkin.model;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.checkin.presenter.info.CheckInResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签到结果
 */
public class CheckInConfirmMessage extends SessionManager.BaseSessionHttpMsg2 {

    public CheckInConfirmMessage(AsyncActionCallback callBack) {
        super(true);
        setCallback(callBack);
        addSignature();
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/NewSign/signin";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        // Empty or null content fails with 2 before any parsing.
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        int ret = 2;

        try {
            JSONObject rawJSONObject = new JSONObject(rawContent);

            int statusCode = rawJSONObject.optInt("status");

            // Status 200 succeeds only with a non-null data object that CheckInResult.fromJson
            // turns into a non-null result. A missing status reads as 0 and falls through to 2.
            if (statusCode == 200) {
                JSONObject dataJsonObject = rawJSONObject.optJSONObject("data");

                if (dataJsonObject != null) {
                    CheckInResult result = CheckInResult.fromJson(dataJsonObject);

                    if (result != null) {
                        setResultObject(result);
                        ret = 1;
                    }
                }
            } else if (statusCode == 4011) {
                // Status 4011 carries no data, so an empty CheckInResult with isRewardClaimed set
                // is delivered as success. This lets callers tell an already claimed reward apart
                // from an error.
                CheckInResult result = new CheckInResult();
                result.isRewardClaimed = true;
                setResultObject(result);
                ret = 1;
            }
        } catch (JSONException e) {
            // Malformed JSON leaves ret at 2, so the caller sees a plain failure.
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public String getPostTextParam() {
        // Outside the debug environment the body is null. Inside it, the body is testime= followed
        // by the current milliseconds divided by 1000, that is, whole epoch seconds. If UTF-8
        // encoding is reported unsupported, the body is an empty string.
        if (CommonConflict.DEBUG_SERVER_ENV) {
            StringBuilder stringBuilder = new StringBuilder();

            try {
                stringBuilder.append("testime=").append(
                        URLEncoder.encode("" + System.currentTimeMillis() / 1000, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }

            return stringBuilder.toString().trim();
        }
        return null;
    }
}
