/*
 * Builds a signed session POST that sends a video id to the live getPdesc endpoint and turns the
 * JSON reply into a PaidDescResult holding the paid description, password, gold price and video
 * type. onRawResultContent stores the parsed result with setResultObject and returns 1. It returns
 * 2 for an empty body, for a missing or non-object "data" field, or for a numeric field that fails
 * to parse.
 */
package app.live.paid;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaidDescRequest extends SessionManager.BaseSessionHttpMsg {
    public String vid;

    /**
     * vid and the callback are assigned before addSignature() and build() run, so anything those
     * calls read from this object is already set.
     */
    public PaidDescRequest(String vid, ResultCallback callback) {
        super(true);
        this.vid = vid;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + '/' + "live" + '/' + "getPdesc";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content) {
        String msg = "content: " + content;
        if (TextUtils.isEmpty(content)) {
            // An empty or null body counts as failure 2 without any parsing.
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getJSONObject throws JSONException when "data" is absent or not an object, which
            // lands in the catch below and yields 2.
            JSONObject dataJson = jsonObject.getJSONObject("data");
            PaidDescResult result = parseResult(dataJson);
            if (null != result) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            msg = "json parse exception: " + e;
        } catch (NumberFormatException e) {
            msg = "number format exception: " + e;
        }

        return 2;
    }

    /**
     * optString gives "" for a missing key, so an absent pgold or ispvt leaves gold and videoType
     * at 0. A value such as "30" becomes gold 30, while "abc" throws NumberFormatException out to
     * onRawResultContent, which then returns 2.
     */
    public final PaidDescResult parseResult(JSONObject dataJson) {
        if (null == dataJson) {
            return null;
        }
        PaidDescResult result = new PaidDescResult();
        result.description = dataJson.optString("pdesc");
        result.password = dataJson.optString("passwd");

        String goldStr = dataJson.optString("pgold");
        String videoTypeStr = dataJson.optString("ispvt");
        if (!TextUtils.isEmpty(goldStr)) {
            result.gold = Integer.valueOf(goldStr);
        }
        if (!TextUtils.isEmpty(videoTypeStr)) {
            result.videoType = Integer.valueOf(videoTypeStr);
        }

        return result;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public static final class PaidDescResult {
        public String description;
        public int gold;
        public String password;
        public int videoType;

        @Override
        public String toString() {
            return "Result{" +
                    "mDescription='" + description + '\'' +
                    ", mGold='" + gold + '\'' +
                    ", mPassword='" + password + '\'' +
                    ", mVideoType='" + videoType + '\'' +
                    '}';
        }
    }
}
