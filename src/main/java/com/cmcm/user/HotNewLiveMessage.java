/*
 * Requests one page of the hot/new live list from the live/hotnew endpoint. Parameters go through
 * getParams as a plain map with the enter action, the current uid and an optional page index,
 * while getSignParams returns null. parseResponse keeps the whole JSON object as the result for
 * the callback to read; pageIndex is set before build() runs.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewLiveMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageIndex;

    public HotNewLiveMessage(int pageIndex, AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        this.pageIndex = pageIndex;
        build();
    }


    /**
     * Returns 2 for an empty body or malformed JSON. The status field is not checked.
     */
    @Override
    public int parseResponse(String result) {
        if(TextUtils.isEmpty(result)){
            return 2;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            setResult(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "enter");
        param.put("userid", AccountManager.getInstance().getUid());
        // page_index is sent only for positive pages, so pageIndex 0 sends just action and userid.
        if (pageIndex > 0) {
            param.put("page_index", "" + pageIndex);
        }
        return param;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/hotnew";
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
