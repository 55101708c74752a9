/*
 * Requests a page from the live/girls endpoint and stores the parsed reply JSONObject as the
 * result. Unlike the other messages here, it passes true to the base constructor and sends its
 * values through getParams, while getSignParams returns null.
 */
package com.cmcm.user.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryGirlVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int page;

    public int pageSize;

    public int spiType;

    @Override
    public String getSignParams() {
        return null;
    }

    public QueryGirlVideoMessage(int page, int pageSize, AsyncActionCallback asyncActionCallback, int spiType) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.spiType = spiType;
        setCallback(asyncActionCallback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String str) {
        // Only JSON validity is checked: an empty body or invalid JSON gives 2, and any JSON
        // object gives 1 whatever its status.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            setResult(new JSONObject(str));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // The page values are turned into text, and pid and posid are fixed. spi is added only
        // when spiType is exactly 1, so a spiType of 0 or 2 leaves it out.
        HashMap hashMap = new HashMap();
        hashMap.put("pagesize", "" + this.pageSize);
        hashMap.put("page", "" + this.page);
        hashMap.put("pid", "8");
        hashMap.put("posid", "8005");
        if (this.spiType == 1) {
            hashMap.put("spi", "016");
        }
        return hashMap;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/girls";
    }
}
