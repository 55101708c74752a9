/*
 * Builds a signed session HTTP request for a page of the PK video list and hands back the reply as
 * a JSON object. The constructor stores the list type and paging values, then attaches the
 * callback and signing before build(), so the request is assembled from fields that are already
 * set. getParams sends page_size and page_index as decimal strings.
 */
package com.cmcm.game.rendabex.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PKVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageIndex;
    public int pageSize;
    public int listType;

    public PKVideoListMessage(int listType, int pageIndex, int pageSize, AsyncActionCallback callback) {
        super(true);
        this.listType = listType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.setCallback(callback);
        this.enableSignature();
        this.build();
    }

    @Override
    public int parseResponse(String response) {
        // An empty or null reply returns 2 and sets no result. Any body that parses as JSON is
        // stored whole and returns 1, whatever its status field says.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            setResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl()+"/livePk/pklistv2";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_size", ""+pageSize);
        params.put("page_index", ""+pageIndex);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
