package app.live.request;

import android.location.Location;
import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates a live's title, place (coordinates when known, address, location text, whether the
 * address shows) and chosen activity. Code 1 with the response JSON for status 200, else 2.
 */
public class UpdateLiveInfoRequest extends BaseSessionHttpMsg {
    private final Map<String, String> params = new HashMap<String, String>();

    public UpdateLiveInfoRequest(String uid, String title, String vid, Location location, String address,
                                 String activityId, String isAddress, String locationText,
                                 String selectedActivity, ResultCallback callback) {
        super(false);
        put("uid", uid);
        put("title", title);
        put("vid", vid);
        if (location != null) {
            put("lat", String.valueOf(location.getLatitude()));
            put("lng", String.valueOf(location.getLongitude()));
        }
        put("address", address);
        put("activity_id", activityId);
        put("isaddress", isAddress);
        put("location", locationText);
        put("selected_activity", selectedActivity);
        setCallback(callback);
        build();
    }

    private void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/updateLiveInfo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String resultContent) {
        int resultCode = 2;
        if (!TextUtils.isEmpty(resultContent)) {
            try {
                JSONObject json = new JSONObject(resultContent);
                if (json.optInt("status") == 200) {
                    setResultObject(json);
                    resultCode = 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }
}
