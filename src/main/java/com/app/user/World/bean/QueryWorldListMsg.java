/*
 * Fetches one page of the world list by posting a signed page index and page size. It hands back
 * the whole parsed reply as a JSONObject.
 */
package com.app.user.World.bean;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWorldListMsg extends SessionManager.BaseSessionHttpMsg2{

    public static final int DEFAULT_PAGE_SIZE = 30;

    public int pageSize;
    public int page;

    public QueryWorldListMsg(int page, int pageSize, AsyncActionCallback cb) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Index/world";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page_size", "" + pageSize);
        // Both values are sent as decimal strings. For example, page 2 with size 30 sends
        // page_size "30" and page_index "2".
        hashMap.put("page_index", "" + page);

        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }

        try {
            JSONObject rootJson = new JSONObject(rawResult);
            // Any parsable JSON counts as success here, because the status field is not checked,
            // unlike in QueryWorldMsg.
            setResultObject(rootJson);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only for unparsable text, since empty or null input has already returned 2
        // above.
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

}
