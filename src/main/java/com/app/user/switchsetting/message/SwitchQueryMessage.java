/*
 * Queries the values of a list of switch keys from the offon all endpoint in one signed, batchable
 * request. The result is a map that holds only the requested keys the response actually has.
 */
package com.app.user.switchsetting.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * The keys to pick out of the response's data object. The list must not be null if the
     * response carries data.
     */
    public List<String> mList;

    public SwitchQueryMessage(List<String> list, AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        mList = list;
        setCanBatch(true);
        addSignature();
    }

    /**
     * Worked example: with mList ["a","b"] and data {"a":1,"c":2}, the result is {a=1}. A
     * status-200 response with no data object still yields an empty map and returns 1. Any other
     * status, or invalid JSON, returns 2 and sets no result.
     */
    @Override
    public int onRawResultContent(String content) {
        int status = 2;
        if (TextUtils.isEmpty(content)) {
            return status;
        }

        try {
            JSONObject json = new JSONObject(content);
            int statusCode = json.optInt("status");
            if (statusCode == 200) {
                JSONObject jsonData = json.optJSONObject("data");
                Map<String,Object> map = new HashMap<>();
                for(int i=0;jsonData != null && i<mList.size();i++){
                    Object value = jsonData.opt(mList.get(i));
                    if(value != null){
                        map.put(mList.get(i), value);
                    }
                }
                setResultObject(map);
                status = 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/offon/all";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
