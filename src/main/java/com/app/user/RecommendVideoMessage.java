package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET request for the videos recommended after a video (its vid and owner); posid names the list
 * (3001 recently watched, 8032 recommended for you). The result object is the whole parsed response.
 */
public class RecommendVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String uid;
    public int posid;
    public int pageIndex;
    public int pageSize;

    public RecommendVideoMessage(String vid, String uid, int posid, int pageIndex, int pageSize,
            AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        this.uid = uid;
        this.posid = posid;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/recommend";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("vid", vid);
        params.put("uid", uid);
        params.put("page_size", pageSize + "");
        params.put("page_index", pageIndex + "");
        params.put("pid", "8");
        params.put("posid", posid + "");
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            setResultObject(new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
