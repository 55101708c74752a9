/*
 * Requests one page of nearby live data for a given position and sex, sends everything as query
 * parameters, and stores the parsed reply as a JSONObject.
 */
package app.home.request;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyLiveRequest extends BaseSessionHttpMsg {
    public double lat;
    public double lon;
    public int page;
    public int pageSize;
    public int sex;

    /**
     * The constructor takes lon before lat. Both are plain doubles, so a swapped call still
     * compiles and sends the wrong coordinates.
     */
    public NearbyLiveRequest(boolean isRefresh, int page, int pageSize, double lon, double lat, int sex, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.lon = lon;
        this.lat = lat;
        this.sex = sex;
        setCallback(callback);
        setCanBatch(true);
        setSenorsReport(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/nearby";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "enter");
        map.put("userid", UserSession.getInstance().getUserId());
        map.put("page_size", "" + pageSize);
        map.put("page", "" + page);
        // Coordinates use Java's default double text, so 121.5 becomes "121.5" and 0.0001 becomes
        // "1.0E-4".
        map.put("lon", "" + lon);
        map.put("lat", "" + lat);
        map.put("sex", "" + sex);
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        // Uses the same posid value as HotLiveRequest.
        map.put("posid", "8503");
        return map;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // No status field is checked before the JSON is stored.
            setResultObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // An empty body or invalid JSON returns 2.
        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
