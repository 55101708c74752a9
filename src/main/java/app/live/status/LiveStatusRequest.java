/*
 * HTTP message that posts a user id as userid to /user/livestatus under ServerUrls.apiBase and
 * turns the reply into a result code plus a LiveVideoInfo. The constructor stores the id and
 * callback, marks the request batchable with setCanBatch and then calls build. onRawResultContent
 * decides the code and sets the result object.
 */
package app.live.status;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.user.session.SessionManager;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatusRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;

    public LiveStatusRequest(String uid, ResultCallback callback) {
        super(true);
        this.userId = uid;
        setCallback(callback);
        setCanBatch(true);

        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/livestatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        return  QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String postResult) {
        try {
            JSONObject jsonObject = new JSONObject(postResult);
            // Status is read as a string and then parsed. A missing status gives "" and a
            // non-numeric one fails to parse; both throw NumberFormatException and return 2, while
            // 200 sent as a number or a string passes.
            int status = Integer.parseInt(jsonObject.optString("status"));
            if (status != 200) {
                return 2;
            }
            // With status 200 but no data object the method still returns 1 and sets no result
            // object here.
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                LiveVideoInfo liveVideoInfo = new LiveVideoInfo();
                liveVideoInfo.vid = dataObject.optString("vid");
                liveVideoInfo.hostVid = dataObject.optString("hostvid");

                setResultObject(liveVideoInfo);
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }
}
