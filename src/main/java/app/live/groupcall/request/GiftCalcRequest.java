/*
 * Asks the server for a video's groupdividediamond and groupdividefollowers values and parses them
 * into a GiftCalcResult. Only vid is sent. onRawResultContent returns 1 for status 200 and 2 for
 * any other status or for unparsable JSON.
 */
package app.live.groupcall.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCalcRequest extends SessionManager.BaseSessionHttpMsg {

    public static class GiftCalcResult {
        /**
         * Both fields stay 0 when the server omits their keys, since optLong and optInt fall back
         * to 0.
         */
        public long groupDivideDiamond = 0;
        public int groupDivideFollowers = 0;
    }

    public String videoId;

    public GiftCalcRequest(String vid, ResultCallback callback) {
        super(true);
        videoId = vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gift/tqavcalc";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        try {
            // An empty vid yields an empty body.
            if (!TextUtils.isEmpty(videoId)) {
                sb.append("vid=" + URLEncoder.encode(videoId,"UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String rawStr) {
        try {
            JSONObject jsonObject = new JSONObject(rawStr);
            if(jsonObject.optInt("status") == 200){
                JSONObject data = jsonObject.optJSONObject("data");
                // Status 200 without a data object returns 1 with no result object set.
                if(data != null){
                    GiftCalcResult result = new GiftCalcResult();
                    result.groupDivideDiamond = data.optLong("groupdividediamond");
                    result.groupDivideFollowers = data.optInt("groupdividefollowers");
                    setResultObject(result);
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
