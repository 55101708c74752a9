/*
 * Fetches one page of discovery topics filtered by an interests code. Paging, interests and an
 * optional spi value go into a QueryUtil-built body, and the reply is kept as a raw JSONObject.
 * The constructor fills the fields that getPostTextParam reads, marks the request batchable and
 * only then calls build.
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

public class TopicListRequest extends SessionManager.BaseSessionHttpMsg {

    public int pageIndex;
    public int pageSize;
    public int interests;

    public int spiType;

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");
        params.put("interests", interests + "");
        // Type 1 sends spi=015, type 2 sends spi=016, and any other type leaves spi out entirely.
        if (spiType == 1) {
            params.put("spi", "015");
        } else if (spiType == 2) {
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
        // Returns 2 for empty text or a JSON parse failure, and 1 once the parsed object is
        // stored; the status field is not inspected here.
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
        return ServerUrls.apiBase() + "/discovery/topiclist";
    }

    public TopicListRequest(int pageIndex, int pageSize, int interests, ResultCallback callback, int type) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.interests = interests;
        this.spiType = type;
        setCallback(callback);
        setCanBatch(true);
        build();
    }
}
