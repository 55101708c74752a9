/*
 * Fetches navigation tags from the navigation endpoint and parses the reply into a Result holding
 * a list of FeatureTagBo items. The request sends no parameters. parseResponse keeps each item
 * that passes isValid, hands the raw reply to BannerManager when the data array is not empty, and
 * stores the Result.
 */
package com.cmcm.user.message;

import android.text.TextUtils;

import com.cmcm.homepage.bo.FeatureTagBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.tasksystem.banner.BannerManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureTagListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {

        public ArrayList<FeatureTagBo> mList = new ArrayList<>();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/navigation";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * No callback is set and build() is not called here.
     */
    protected FeatureTagListMessage() {
        super(false);
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String str) {
        // Returns 1 for status 200 even when data is empty or missing, so {"status":200} stores an
        // empty list, saves nothing and returns 1. An empty body, any other status or a
        // JSONException gives 2.
        int i = 2;
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(str);
            if (object.optInt("status") == 200) {
                Result result = new Result();
                JSONArray array = object.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int index = 0; index < array.length(); index++) {
                        // getJSONObject throws if an element is not an object; that skips
                        // setResult and makes the whole parse return 2.
                        JSONObject item = array.getJSONObject(index);
                        if (item != null) {
                            FeatureTagBo featureTagBo = new FeatureTagBo();
                            // Missing fields fall back to 0 or an empty string through the opt
                            // calls, and isValid then decides whether the item is kept.
                            featureTagBo.type = item.optInt("type");
                            featureTagBo.name = item.optString("name");
                            featureTagBo.area = item.optString("area");
                            featureTagBo.iconUrl = item.optString("icon");
                            featureTagBo.id = item.optString("navigation_id");
                            if (featureTagBo.isValid()) {
                                result.mList.add(featureTagBo);
                            }
                        }
                    }
                    // The whole raw reply is saved, not only the kept items, and only when data
                    // has at least one element.
                    BannerManager.getInstance().saveNavigationData(str);
                }
                setResult(result);
                i = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }
}
