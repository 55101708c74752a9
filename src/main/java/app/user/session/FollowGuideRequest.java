/*
 * Fetches a list of follow-guide strings from the server as a GET with no query parameters and no
 * POST body. The constructor sets the callback before build. When the raw body arrives,
 * onRawResultContent parses it and passes the strings to setResultObject.
 */
package app.user.session;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowGuideRequest extends SessionManager.BaseSessionHttpMsg {

    public FollowGuideRequest(ResultCallback cb) {
        super(false);
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/comCopyWriting/getLiveFollowGuide";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // Returns 2 for an empty body, a status other than 200, a missing or empty data array, or
        // malformed JSON, and 1 only after the list is stored. For example,
        // {"status":200,"data":["a","b"]} stores ["a","b"] and returns 1, while "data":[] returns
        // 2.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status != 200) {
                return 2;
            }
            JSONArray array = json.optJSONArray("data");
            if (array == null || array.length() <= 0) {
                return 2;
            }

            List<String> list = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                // optString gives the text form of each element, so a number 5 is stored as "5".
                String s = array.optString(index);
                list.add(s);
            }

            setResultObject(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }
}
