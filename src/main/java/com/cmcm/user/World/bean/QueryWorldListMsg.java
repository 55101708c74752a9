/*
 * Requests one page of the world list from the server's /Index/world path. The constructor stores
 * page and pageSize, sets the callback, then calls build(). getSignParams carries the paging
 * values as page_size and page_index. parseResponse turns the body into a JSONObject result.
 */
package com.cmcm.user.World.bean;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWorldListMsg extends SessionManager.BaseSessionHttpMsg2
{
    public int page;
    public int pageSize;
    
    public QueryWorldListMsg(int page, int pageSize, AsyncActionCallback callback)
    {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
        build();
    }
    
    @Override
    public int parseResponse(String response)
    {
        // Returns 1 once the body parses as JSON and is set as the result, and 2 for an empty body
        // or a JSONException.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try
        {
            setResult(new JSONObject(response));
            return 1;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return 2;
    }
    
    @Override
    public String getBaseUrl()
    {
        return ServerAddressUtils.getServerBaseUrl() + "/Index/world";
    }
    
    @Override
    public Map<String, String> getParams()
    {
        return null;
    }
    
    @Override
    public String getSignParams()
    {
        HashMap params = new HashMap();
        params.put("page_size", this.pageSize + "");
        params.put("page_index", this.page + "");
        return SignatureGen.buildQuery(params);
    }
}
