/*
 * Sends a session HTTP request for a paged list at the host API's /live/ninelist path, passing
 * page size, page index and gender as query parameters. The constructor stores these fields before
 * adding the signature and building the request. A signed POST body is produced only for the
 * social source. Replies are parsed as JSON into the result object, with 1 for success and 2 when
 * the reply is empty or not valid JSON.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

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
    /**
     * Any fromType other than FROM_SOCIAL gets no POST body.
     */
    public static final int FROM_DEFAULT = 1;
    public static final int FROM_SOCIAL = 2;
    public int fromType;
    public int pageIndex;
    public int pageSize;
    public int gender;

    public NineVideoListMessage(int fromType, int pageIndex, int pageSize, int gender, AsyncActionCallback callback) {
        super(true);
        this.fromType = fromType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.gender = gender;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            // An empty reply is treated like a parse failure and gets the same code 2.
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

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/ninelist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap();
        map.put("page_size", "" + this.pageSize);
        map.put("page_index", "" + this.pageIndex);
        map.put("gender", "" + this.gender);
        return map;
    }

    @Override
    public String getPostTextParam() {
        // Only FROM_SOCIAL (2) produces a body; it carries fixed pid and posid values plus gender
        // and is signed by SignatureGen.
        if (this.fromType != 2) {
            return null;
        }
        Map<String, String> postMap = new HashMap();
        postMap.put("pid", "8");
        postMap.put("posid", "8026");
        postMap.put("gender", "" + this.gender);
        return SignatureGen.getRequestString(postMap);
    }
}
