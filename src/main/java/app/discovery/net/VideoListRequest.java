/*
 * Requests the discovery video list. The body carries at most one field, spi, and a non-empty JSON
 * reply is stored whole through setResultObject.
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

public class VideoListRequest extends SessionManager.BaseSessionHttpMsg {

    public int spiType;

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        // With any type other than 1 the map stays empty, so the body is whatever
        // QueryUtil.buildQuery produces for no entries.
        if (spiType == 1) {
            params.put("spi", "015");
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
        return ServerUrls.apiBase() + "/discovery/videolist";
    }

    public VideoListRequest(ResultCallback callback, int type) {
        super(true);
        // spiType is set before build runs; it is the only input getPostTextParam reads.
        this.spiType = type;
        setCallback(callback);
        setCanBatch(true);
        build();
    }
}
