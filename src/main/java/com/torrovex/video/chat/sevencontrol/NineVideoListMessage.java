/*
 * Builds the HTTP request for one page of the list at the API host's /live/ninelist path. The
 * constructor stores the source and paging values before it calls addSignature and build, so any
 * use of the getters during those calls sees them. Page size and index go as query text, and a
 * fixed signed body is added only for source 2. The raw reply is parsed into a JSONObject that
 * becomes the result object.
 */
package com.torrovex.video.chat.sevencontrol;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NineVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mPageFrom;

    public int pageIndex;

    public int pageSize;

    public NineVideoListMessage(int from, int page_index, int page_size, AsyncActionCallback callback) {

        super(true);
        mPageFrom = from;
        pageIndex = page_index;
        pageSize = page_size;

        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {

        return ServerAddressUtils.URL_HOST_API() + "/live/ninelist";
    }

    @Override
    public Map<String, String> getGetTextParam() {

        Map<String, String> params = new HashMap<String, String>();
        // Values go as decimal strings, so a page size of 20 is sent as "20".
        params.put("page_size", pageSize + "");
        params.put("page_index", pageIndex + "");

        return params;
    }

    @Override
    public String getPostTextParam() {

        // Any other source value returns null, so no body text is supplied.
        if (mPageFrom == 2) {
            HashMap<String, String> unsortedParams = new HashMap<String, String>();
            unsortedParams.put("pid", "8");
            unsortedParams.put("posid", "8026");
            return SignatureGen.getRequestString(unsortedParams);
        }

        return null;
    }

    @Override
    public int onRawResultContent(String content) {

        // 1: parsed, 2: empty or invalid content
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            setResultObject(new JSONObject(content));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


}
