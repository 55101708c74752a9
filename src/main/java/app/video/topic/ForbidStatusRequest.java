/*
 * Posts caller-supplied parameters plus device headers to a given URL and parses the reply into a
 * ForbidStatus of moderation flags and counts. It uses the same chain as the other builder
 * requests: addParam calls, then buildRequest, which merges the headers, sets the callback and
 * builds. Unlike those requests, the constructor also turns on setSenorsReport.
 */
package app.video.topic;

import com.app.live.utils.CommonsSDK;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForbidStatusRequest extends SessionManager.BaseSessionHttpMsg {
    public HashMap<String, String> params = new HashMap<String, String>();
    public ResultCallback callback;
    public String baseUrl;

    public ForbidStatusRequest(String baseUrl, ResultCallback callback) {
        super(false);
        this.baseUrl = baseUrl;
        this.callback = callback;
        setSenorsReport(true);
    }

    public ForbidStatusRequest buildRequest() {
        HashMap<String, String> otherMap = CommonsSDK.getDeviceHeaders();
        if (otherMap != null) {
            params.putAll(otherMap);
        }
        setCallback(callback);
        build();

        return this;
    }

    public ForbidStatusRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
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
    public int onRawResultContent(String rawContent) {
        // A ForbidStatus is always set and 1 is always returned. If the body fails to parse or has
        // no data object, every field keeps its default of false or 0.
        ForbidStatus status = new ForbidStatus();
        try {
            JSONObject object = new JSONObject(rawContent);
            JSONObject data = object.getJSONObject("data");
            // Flags arrive as ints and count as true only when they equal exactly 1, so a missing
            // key, 0 or 2 all read as false. optInt never throws, so once data exists every field
            // is filled.
            status.forbid = data.optInt("forbid", 0) == 1;
            status.interval = data.optInt("interval", 0);
            status.blacklist = data.optInt("blacklist", 0) == 1;
            status.isAdmin = data.optInt("isAdmin", 0) == 1;
            status.forbidAdmin = data.optInt("forbid_admin", 0) == 1;
            status.nowUserCount = data.optInt("nowusercount", 0);
            status.isSuper = data.optInt("isSuper", 0) == 1;
            status.isRemoveRoom = data.optInt("isRemoveRoom", 0) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setResultObject(status);

        return 1;
    }

    /**
     * Plain result holder, with booleans and ints defaulting to false and 0.
     */
    public static class ForbidStatus {
        public boolean forbid = false;
        public int interval = 0;
        public boolean blacklist;
        public boolean isAdmin;
        public boolean forbidAdmin;
        public boolean isSuper;
        public boolean isRemoveRoom;
        public int nowUserCount;
    }
}
