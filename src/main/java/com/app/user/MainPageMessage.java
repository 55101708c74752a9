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
 * GET request for a home tab's list page (tab, sub-tab and extra from the caller). The result
 * object is the whole parsed response.
 */
public class MainPageMessage extends SessionManager.BaseSessionHttpMsg2 {

    public boolean useCache;
    public int pageIndex;
    public int pageSize;
    public int tabType;
    public int subType;
    public String extra;

    public MainPageMessage(boolean useCache, int pageIndex, int pageSize, int tabType, int subType,
            String extra, AsyncActionCallback callback) {
        super(true);
        this.useCache = useCache;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.tabType = tabType;
        this.subType = subType;
        this.extra = extra;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/featurelist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("page_size", pageSize + "");
        params.put("page_index", pageIndex + "");
        params.put("tab_type", tabType + "");
        params.put("sub_type", subType + "");
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        params.put("pid", "8");
        params.put("posid", "8002");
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
