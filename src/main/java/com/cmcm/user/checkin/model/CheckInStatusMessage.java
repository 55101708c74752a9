/*
 * Requests the user's check-in state from /NewSign/status as a signed, batchable session HTTP
 * message and turns the JSON reply into a CheckInInfo stored with setResult. parseResponse returns
 * 1 only when status is 200 and the data object yields a CheckInInfo, and 2 in every other case.
 * No form parameters are sent, and the sign parameters carry only a seconds timestamp while the
 * main-thread check flag is on.
 */
package com.cmcm.user.checkin.model;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.checkin.presenter.info.CheckInInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    public CheckInStatusMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        enableSignature();
        setCanBatch(true);
    }

    // 返回 1 表示成功，2 表示失败
    @Override
    public int parseResponse(String response) {
        // Null or empty replies fail before any JSON parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Unlike the sign-in reply, no other status code is treated as success; a missing
            // status reads as 0 and fails.
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    CheckInInfo checkInInfo = CheckInInfo.fromJson(jsonData);
                    // A null CheckInInfo from fromJson, like a missing data object, falls through
                    // to 2.
                    if (checkInInfo != null) {
                        setResult(checkInInfo);
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/NewSign/status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        if (CommonConflict.mainThreadCheckEnabled) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("testime=").append(URLEncoder.encode(System.currentTimeMillis() / 1000 + "", "UTF-8"));
                return sb.toString().trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
        return null;
    }
}
