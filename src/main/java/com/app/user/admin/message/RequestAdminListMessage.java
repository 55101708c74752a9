/*
 * Requests the manager list from the API host's /manager/getmanagerlist path with no query or body
 * parameters. When the status is 200, it turns the reply's data array into a list of BlackUserInfo
 * and stores that list as the result object.
 */
package com.app.user.admin.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.view.BO.BlackUserInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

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
        // build() runs last, after the callback is set.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/manager/getmanagerlist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The request carries no body parameters.
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            // Any status other than 200 gives 2, and no result object is set.
            if (status != 200) return 2;
            List<BlackUserInfo> list = new ArrayList<>();
            JSONArray blackList = root.optJSONArray("data");
            // A reply without a data array still succeeds, with an empty list.
            if (blackList != null) {
                for (int i = 0; i < blackList.length(); i++) {
                    JSONObject element = blackList.optJSONObject(i);
                    BlackUserInfo data = new BlackUserInfo();
                    // Fields missing from an entry come back as empty strings from optString.
                    data.setUid(element.optString("uid"));
                    data.setName(element.optString("uname"));
                    data.setAvatar(element.optString("uface"));
                    list.add(data);
                }
            }
            // The list is stored before 1 is returned, so a success result always has a list,
            // possibly empty.
            setResultObject(list);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
