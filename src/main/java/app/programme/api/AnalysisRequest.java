package app.programme.api;

import android.text.TextUtils;

import app.user.session.SessionManager;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.live.official.model.OfficialLiveStats;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authenticated HTTP message for the programme analysis endpoint. It sends no parameters and
 * parses the response's "data" object into OfficialLiveStats.
 */
public class AnalysisRequest extends SessionManager.BaseSessionHttpMsg {

    public AnalysisRequest(ResultCallback callback) {
        super(true);
        addSignature();
        setCallback(callback);
        build();
    }

    /**
     * Returns 1 after storing a parsed result. It returns 2 for an empty body, malformed JSON, a
     * missing "data" object, or a null from the stats parser.
     */
    @Override
    public int onRawResultContent(String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseContent);
            OfficialLiveStats result = parseResult(jsonObject.optJSONObject("data"));
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Guards against a null "data" object before handing parsing to OfficialLiveStats.
     */
    public final OfficialLiveStats parseResult(JSONObject result) {
        if (result == null) {
            return null;
        }
        return OfficialLiveStats.parse(result);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/programme/analysis";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
