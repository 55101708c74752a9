/*
 * Requests one page of recommended feed data by POST, sending paging, the app id and a fixed
 * posid, and stores the parsed reply as a JSONObject.
 */
package app.home.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFeedRequest extends BaseSessionHttpMsg {
    public int pageSize;
    public int pageIndex;

    public RecommendFeedRequest(int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        // The URL comes whole from ServerUrls.audioGamesUrl, with no path appended as the other
        // requests here do.
        return ServerUrls.audioGamesUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Both paging values are sent as decimal strings, so pageIndex 0 becomes "0".
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "" + pageSize);
        map.put("page_index", "" + pageIndex);
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid", "8030");
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // The JSON is stored without checking a status field.
            setResultObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // An empty or unparseable body returns 2.
        return 1;
    }
}
