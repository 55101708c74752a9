package app.live.request;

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
 * Adds the broadcaster's live with where it is broadcast from (the location and the address).
 * Code 1 with the response JSON for status 200, else 2.
 */
public class LiveAddRequest extends BaseSessionHttpMsg {
    public String uid;
    public String vid;
    public String location;
    public String address;

    public LiveAddRequest(String uid, String vid, String location, String address, ResultCallback callback) {
        super(false);
        this.uid = uid;
        this.vid = vid;
        this.location = location;
        this.address = address;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/add";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("vid", vid);
        params.put("location", location == null ? "" : location);
        params.put("address", address == null ? "" : address);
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
