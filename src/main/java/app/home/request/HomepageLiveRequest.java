/*
 * Requests one page of homepage live data with everything in query parameters and no POST body,
 * and stores the parsed reply as a raw JSONObject.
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

public class HomepageLiveRequest extends BaseSessionHttpMsg {
    /**
     * Defaults to "1" and is replaced only by a non-empty gender from the constructor, so null or
     * "" keep "1".
     */
    public String gender = "1";
    public int pageIndex;
    public int pageSize;

    public HomepageLiveRequest(boolean isRefresh, int pageIndex, int pageSize, String gender, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        if (!TextUtils.isEmpty(gender)) {
            this.gender = gender;
        }
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/homepageNew";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Every value is sent as a string. page_size and page_index are the int fields in decimal,
        // so 20 gives "20".
        Map<String, String> map = new HashMap<>();
        map.put("action", "enter");
        map.put("userid", UserSession.getInstance().getUserId());
        map.put("page_size", "" + this.pageSize);
        map.put("page_index", "" + this.pageIndex);
        map.put("gender", this.gender);
        map.put("pid", CalvaTraCommonFlavor.getAppId());
        map.put("posid", "8001");
        return map;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(str);
            // The whole reply is stored without checking any status field, so callers see the
            // server's JSON as it came.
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
