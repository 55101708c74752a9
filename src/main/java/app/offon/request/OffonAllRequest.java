/*
 * Fetches values for a list of switch keys through a signed, batchable session request and hands
 * the callback a map of those present in the response data.
 */
package app.offon.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests all given keys; the result object maps each key present in the response data to its value.
 */
public class OffonAllRequest extends SessionManager.BaseSessionHttpMsg {
    public List<String> keys;

    public OffonAllRequest(List<String> keys, ResultCallback callback) {
        super(true);
        setCallback(callback);
        this.keys = keys;
        setCanBatch(true);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/offon/all";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Neither parameter method supplies anything, so within this class the keys only select
        // entries from the response.
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(content);
            int status = jo.optInt("status");
            if (status == 200) {
                JSONObject data = jo.optJSONObject("data");
                HashMap<String, Object> infoMap = new HashMap<String, Object>();

                for (int i = 0; i < keys.size(); i++) {
                    // A missing data object yields an empty map that is still returned with 1; for
                    // keys [a, b] and data {"a":1} the map is {a=1}. opt returns JSONObject.NULL,
                    // not null, for an explicit JSON null, so such keys are kept.
                    Object value = data != null ? data.opt(keys.get(i)) : null;
                    if (value != null) {
                        infoMap.put(keys.get(i), value);
                    }
                }

                setResultObject(infoMap);
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-200 status, empty content or invalid JSON all return 2 without a result object.
        return 2;
    }
}
