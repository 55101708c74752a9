package app.home.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import app.chat.common.QueryUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadFlagRequest extends SessionManager.BaseSessionHttpMsg {
    public String followUid;
    public int type;

    public UnreadFlagRequest(
            String followUid,
            int type,
            ResultCallback callback) {
        super(true);
        this.followUid = followUid;
        this.type = type;
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("followUid", followUid);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public String getBaseUrl() {
        if (type == 1) {
            return ServerUrls.apiBase() + "/video/updateUnreadFlag";
        } else {
            return ServerUrls.apiBase() + "/video/updateUnreadSevenFlag";
        }
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject rjson = new JSONObject(s);
            int status = rjson.optInt("status");
            if (status == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
