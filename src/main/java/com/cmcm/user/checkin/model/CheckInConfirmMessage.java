/*
 * Posts a check-in to the server's /NewSign/signin path as a signed, batchable session HTTP
 * message and turns the JSON reply into a CheckInResult. The constructor wires the callback and
 * enables signing and batching; parseResponse stores the result with setResult and returns 1 on
 * success or 2 on failure. No form parameters are sent, and the sign parameters carry a timestamp
 * only when the main-thread check flag is on.
 */
package com.cmcm.user.checkin.model;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.checkin.presenter.info.CheckInResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInConfirmMessage extends SessionManager.BaseSessionHttpMsg2 {

    public CheckInConfirmMessage(AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        enableSignature();
        setCanBatch(true);
    }

    // 返回 1 表示成功，2 表示失败
    @Override
    public int parseResponse(String response) {
        // A null or empty reply fails at once, without parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when status is missing or not numeric, which matches neither branch
            // and ends in 2.
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    CheckInResult result = CheckInResult.fromJson(jsonData);
                    // A data object that CheckInResult cannot build falls through to 2.
                    if (result != null) {
                        setResult(result);
                        return 1;
                    }
                }
            } else if (status == 4011) {
                CheckInResult result = new CheckInResult();
                result.hasRewards = true;
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/NewSign/signin";
    }

    @Override
    public String getSignParams() {
        // With the flag on this returns testime in whole seconds, e.g. 1234567 ms gives
        // testime=1234; with it off it returns null.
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

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
