/*
 * Fetches one page of hot live content. Page index, page size and an optional spi marker are sent
 * as a form body built by QueryUtil, and a non-empty JSON reply is stored whole as the result. The
 * constructor copies its arguments into the public fields that getPostTextParam reads, then sets
 * the callback and calls build.
 */
package app.discovery.net;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLiveRequest extends SessionManager.BaseSessionHttpMsg {

    public int pageIndex;
    public int pageSize;
    public int spiType;

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");
        // Only type 1 adds spi=016; any other type sends just the two paging fields.
        if (spiType == 1) {
            params.put("spi", "016");
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) return 2;
        try {
            JSONObject json = new JSONObject(content);
            setResultObject(json);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/discovery/hotlive";
    }

    public HotLiveRequest(int pageIndex, int pageSize, ResultCallback callback, int type) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.spiType = type;
        setCallback(callback);
        build();
    }
}
