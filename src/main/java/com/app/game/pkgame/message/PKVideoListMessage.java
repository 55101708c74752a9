/*
 * Builds a signed GET request for a page of PK videos at /livePk/pklistv2 and hands back the
 * parsed JSON body. Paging values travel only as query parameters; there is no POST body.
 */
package com.app.game.pkgame.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PKVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mPageFrom;
    public int pageIndex;
    public int pageSize;

    /**
     * The paging fields are assigned before addSignature() and build() run, so they are already
     * set when the request is assembled.
     */
    public PKVideoListMessage(int from, int page, int size, AsyncActionCallback cb) {
        super(true);
        this.mPageFrom = from;
        this.pageIndex = page;
        this.pageSize = size;
        setCallback(cb);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/pklistv2";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Values are sent as decimal strings, e.g. pageSize 20 and pageIndex 0 give page_size "20"
        // and page_index "0".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + pageIndex);
        return params;
    }

    /**
     * Returns 2 for null or empty text and 2 when the text isn't a JSON object. Any parseable
     * object returns 1, with the whole JSONObject stored as the result, without checking a status
     * field. For example, "{}" yields 1.
     */
    @Override
    public int onRawResultContent(String strContent) {
        if (TextUtils.isEmpty(strContent)) {
            return 2;
        }
        JSONObject obj;
        int nStatus;
        try {
            obj = new JSONObject(strContent);
            setResultObject(obj);
            nStatus = 1;
        } catch (JSONException e) {
            e.printStackTrace();
            nStatus = 2;
        }
        return nStatus;
    }
}
