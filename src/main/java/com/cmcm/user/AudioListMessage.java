/*
 * Describes a batchable session HTTP request for one page of audio list data. The page index and
 * size go into a signed query string sent to the audio games URL, and the response body is stored
 * as a JSONObject result.
 */
package com.cmcm.user;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageIndex;
    public int pageSize;

    public AudioListMessage(int pageIndex, int pageSize, AsyncActionCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        setCanBatch(true);
    }

    @Override
    public int parseResponse(String body) {
        // An empty body or one that fails to parse as JSON yields 2, with no result set.
        if (TextUtils.isEmpty(body)) {
            return 2;
        } else {
            try {
                setResult(new JSONObject(body));
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            // Returns 1 only after setResult has received the parsed object.
            return 1;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        // For example, pageIndex 0 and pageSize 30 sign page_size "30" and page_index "0" together
        // with fixed pid and posid values; getParams() adds nothing.
        Map<String, String> param = new HashMap<String, String>();
        param.put("page_size", pageSize + "");
        param.put("page_index", pageIndex + "");
        param.put("pid", "8");
        param.put("posid", "8030");
        return SignatureGen.buildQuery(param);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getAudioGamesUrl();
    }
}
