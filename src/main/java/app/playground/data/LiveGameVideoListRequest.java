/*
 * Requests one page of live game videos. The page index and size go in the GET parameters, and the
 * shared common parameters go in the POST body. The response is not interpreted: the whole parsed
 * JSON object becomes the result object. Any valid JSON object returns 1, and empty or invalid
 * content returns 2.
 */
package app.playground.data;

import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGameVideoListRequest extends SessionManager.BaseSessionHttpMsg {

    public int pageIndex;
    public int pageSize;

    public LiveGameVideoListRequest(boolean isPost, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // Both paging values are sent as decimal strings, exactly as the caller passed them.
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + pageIndex);

        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gameChannel/liveGameVideoList";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content))
            return 2;

        try {
            JSONObject jobjectContent = new JSONObject(content);

            // The callback receives the raw JSONObject, so no status check happens here. Callers
            // must read the fields and check the status themselves.
            setResultObject(jobjectContent);

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
