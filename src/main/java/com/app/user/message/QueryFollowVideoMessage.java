/*
 * Sends a signed POST to /live/getUserFollowersVideo for one page of videos and hands back the
 * reply as a raw JSONObject. page and pageSize come from the constructor. The body also carries
 * fixed pid and posid values and any device headers that CommonsSDK supplies. No query parameters
 * are used.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFollowVideoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int page;

    public static final int VIDEO_PAGE_COUNT = 30;
    public int pageSize;

    public QueryFollowVideoMessage(int page, int pageSize, AsyncActionCallback callback) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/getUserFollowersVideo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "" + pageSize);
        map.put("pid", "8");
        map.put("posid", "8013");
        // The device headers are merged after the paging fields, so a header keyed page, pagesize,
        // pid or posid would replace that value. A null map adds nothing.
        HashMap<String, String> paramMap = CommonsSDK.getDeviceHeaders();
        if (paramMap != null) {
            map.putAll(paramMap);
        }
        return SignatureGen.getRequestString(map);
    }

    /**
     * An empty or unparsable body returns 2. The parsed object is passed on whole and its status
     * is not checked here.
     */
    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject info = new JSONObject(str);
            setResultObject(info);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
