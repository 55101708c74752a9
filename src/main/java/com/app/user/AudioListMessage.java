/*
 * Builds a signed POST request for one page of the audio live list and keeps the parsed JSON root
 * as the result. The URL comes from ServerAddressUtils.AUDIO_LIVE_LIST(). The page fields and
 * fixed pid/posid values go into the body. onRawResultContent turns the reply into a JSONObject
 * without checking any fields.
 */
package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageIndex;
    public int pageSize;

    /**
     * Stores the page values that getPostTextParam reads when the body is built, and marks the
     * message as batchable.
     */
    public AudioListMessage(int pageIndex, int pageSize, AsyncActionCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.AUDIO_LIVE_LIST();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The ints become strings by concatenation, so pageIndex 3 is sent as "3".
        // SignatureGen.getRequestString turns the map into the signed request text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_size", pageSize + "");
        params.put("page_index", pageIndex + "");
        params.put("pid", "8");
        params.put("posid", "8030");
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body returns 2. Unparseable JSON is logged and also returns 2, with no
        // result object set.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(content);
            setResultObject(root);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }
}
