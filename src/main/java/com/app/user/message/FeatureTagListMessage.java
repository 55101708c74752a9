/*
 * Requests the navigation tag list from the /navigation path on the API host, with no query or
 * body parameters, and turns the JSON reply into a list of FeatureTagBo items. The constructor
 * sets the callback and batching before it calls build. onRawResultContent stores a Result through
 * setResultObject and returns 1 when the status is 200. It returns 2 for an empty body, any other
 * status or a JSON error.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.homepage.bo.FeatureTagBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.tasksystem.banner.BannerManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureTagListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public FeatureTagListMessage(AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/navigation";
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
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Any status other than 200 falls through to return 2, and that includes a missing
            // status, which optInt reads as 0.
            if (jsonObject.optInt("status") == 200) {
                FeatureTagListMessage.Result result = new FeatureTagListMessage.Result();
                JSONArray array = jsonObject.optJSONArray("data");
                // A missing or empty data array still succeeds, with an empty mList, and nothing
                // is saved.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object. That ends the whole
                        // parse with 2 and discards the tags already read.
                        JSONObject jb = array.getJSONObject(i);
                        if (jb != null) {
                            FeatureTagBo ftb = new FeatureTagBo();
                            // The JSON key icon goes into ico and navigation_id goes into id.
                            // Missing keys become 0 or the empty string.
                            ftb.type = jb.optInt("type");
                            ftb.name = jb.optString("name");
                            ftb.area = jb.optString("area");
                            ftb.ico = jb.optString("icon");
                            ftb.id = jb.optString("navigation_id");
                            // Items that fail isValid are dropped without any log.
                            if (ftb.isValid()) {
                                result.mList.add(ftb);
                            }
                        }
                    }
                    // The whole raw response is saved, not the filtered list, and only when data
                    // has at least one element.
                    BannerManager.getInstance().saveTag(str);
                }
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public ArrayList<FeatureTagBo> mList = new ArrayList<>();
    }

}
