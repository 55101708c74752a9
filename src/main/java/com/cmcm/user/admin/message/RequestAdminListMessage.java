/*
 * Builds a session HTTP request to "/manager/getmanagerlist" with no parameters, and on status 200
 * turns the "data" array into a list of BlackUserInfo stored as the result. Any other outcome
 * returns 2 and sets no result.
 */
package com.cmcm.user.admin.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.view.BO.BlackUserInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdminListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public RequestAdminListMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        // No signed query parameters are sent for this request.
        return null;
    }

    @Override
    public String getBaseUrl() {
        String host = ServerAddressUtils.getServerBaseUrl();
        String url = host + "/manager/getmanagerlist";
        return url;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            if (status == 200) {
                List<BlackUserInfo> list = new ArrayList<BlackUserInfo>();
                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        BlackUserInfo item = new BlackUserInfo();
                        // JSON keys map as uid to uid, "uname" to name and "uface" to avatar; a
                        // missing key becomes "" through optString.
                        item.setUid(object.optString("uid"));
                        item.setName(object.optString("uname"));
                        item.setAvatar(object.optString("uface"));
                        list.add(item);
                    }
                }

                setResult(list);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
