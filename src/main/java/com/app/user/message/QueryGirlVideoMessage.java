/*
 * Requests one page from /live/girls as a GET with query parameters and returns the whole reply as
 * a JSONObject. It passes true to the base constructor, where the other messages here pass false.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryGirlVideoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int page;
    public int mPageFrom;

    public QueryGirlVideoMessage(int page, int pageSize, AsyncActionCallback callback, int from) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        mPageFrom = from;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    /**
     * This field is declared below the constructor, but field order does not matter for the
     * assignment made there.
     */
    public int pageSize;
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/girls";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("pagesize", "" + pageSize);
        map.put("page", "" + page);
        map.put("pid", "8");
        map.put("posid", "8005");
        // The spi entry is added only when the constructor's from is 1. Any other value sends just
        // the four fixed keys.
        if (1 == mPageFrom) {
            map.put("spi", "016");
        }
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        JSONObject jsonObject;
        try {
            // Any valid JSON object succeeds, whatever its status. Only an empty body or a parse
            // failure gives 2.
            jsonObject = new JSONObject(str);
            setResultObject(jsonObject);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
