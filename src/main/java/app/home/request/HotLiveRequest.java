/*
 * Requests the hot live list using query parameters only, with no POST body, and stores the parsed
 * reply as a JSONObject.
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

public class HotLiveRequest extends BaseSessionHttpMsg {
    public int pageIndex;

    public HotLiveRequest(int pageIndex, ResultCallback callback) {
        super(true);
        setCallback(callback);
        this.pageIndex = pageIndex;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/hotnew";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        // No page_size is sent here. The parameters are action, userid, an optional page index,
        // pid and posid.
        map.put("action", "enter");
        map.put("userid", UserSession.getInstance().getUserId());
        // page_index is sent only for a positive page, so page 0 or a negative page sends no
        // page_index key.
        if (pageIndex > 0) {
            map.put("page_index", "" + pageIndex);
        }
        map.put("pid", CalvaTraCommonFlavor.getAppId());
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
            // The JSONObject is stored as it is, without reading a status field.
            setResultObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
