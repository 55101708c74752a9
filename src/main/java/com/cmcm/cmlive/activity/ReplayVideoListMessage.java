/*
 * Requests one page of replay videos from the Share/morelive endpoint and stores the parsed JSON
 * object as the result. Page and page size travel only through the signed query string, never
 * through the parameter map.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int page;
    public int pageSize;

    /**
     * page and pagesize are kept as ints here and are turned into strings only when getSignParams
     * runs.
     */
    public ReplayVideoListMessage(int page, int pagesize, AsyncActionCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pagesize;
        this.setCallback(callback);
        this.enableSignature();
        this.build();
    }

    @Override
    public int parseResponse(String result) {
        // An empty body or one that is not valid JSON returns 2. Otherwise the parsed object is
        // set as the result and 1 is returned.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject  jsonResponse = new JSONObject(result);
            setResult(jsonResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getSignParams() {
        // Each int becomes its decimal string, so page 2 with size 20 puts "2" under page and "20"
        // under page_size. SignatureGen.buildQuery then joins them.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/Share/morelive";
    }

    @Override
    public Map<String, String> getParams() {
        // There is no parameter map; page and page_size reach the request only through
        // getSignParams.
        return null;
    }
}
