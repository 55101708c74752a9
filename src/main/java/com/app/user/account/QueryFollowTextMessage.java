/*
 * Requests a list of text strings from the getLiveFollowGuide path, sent without retry and with no
 * query or body parameters of its own. The reply is read as JSON, and only a status of 200 with a
 * non-empty data array succeeds, in which case each array element becomes one string in a list
 * passed to setResultObject.
 */
package com.app.user.account;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryFollowTextMessage extends SessionManager.BaseSessionHttpMsg2 {
    public QueryFollowTextMessage(AsyncActionCallback callback) {
        super(false);
        // The callback is set before build; a null callback is replaced by a FallbackMsgCallback
        // in setCallback.
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/comCopyWriting/getLiveFollowGuide";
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
    public int onRawResultContent(String response) {
        // Returns 1 on success and 2 on any failure: empty text, a status other than 200 (a
        // missing status reads as 0), a missing or empty data array, or malformed JSON.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject reponseObject = new JSONObject(response);
            if (reponseObject.optInt("status", 0) != 200) {
                return 2;
            }
            JSONArray datas = reponseObject.optJSONArray("data");
            if(datas == null || datas.length() <= 0) {
                return 2;
            }

            List<String> list = new ArrayList<>();
            // Every element is kept, so the list has the same length and order as the data array.
            for(int i = 0; i < datas.length(); ++i) {
                String text = datas.optString(i);
                list.add(text);
            }
            setResultObject(list);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
