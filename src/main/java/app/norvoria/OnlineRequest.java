/*
 * Asks the server to place the user online at a seat in a room and turns the reply into an
 * OnlineResult whose status field tells three outcomes apart. The constructor rewrites the source
 * type before signing, so the stored value is the one later posted as "soucesType".
 */
package app.norvoria;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * status is 0 for a 200 reply with data, 1 for server status 2451 and 2 for server status
     * 2534. time is filled only in the first case and stays 0 otherwise.
     */
    public static class OnlineResult {
        public long time;
        public int status;
    }

    public String roomId;
    public int position;
    public int type;
    public int sourceType;

    public OnlineRequest(String roomId, int position, int type, int sourceType, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        this.position = position;
        this.type = type;
        // Source type 2 is sent to the server as 1
        if (sourceType == 2) {
            this.sourceType = 1;
        } else {
            this.sourceType = sourceType;
        }
        addSignature();
        setCallback(callback);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        // Two server error codes are handled as outcomes rather than failures. For example, a
        // reply of {"status":2451} returns 1 with a result whose status is 1, even though no data
        // is read.
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");
            if (status == 200) {
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj == null) {
                    return 2;
                }

                OnlineResult res = new OnlineResult();
                // A missing "time" reads as 0 through optLong.
                res.time = dataObj.optLong("time");
                res.status = 0;

                setResultObject(res);
                return 1;
            } else if (status == 2451) {
                OnlineResult res = new OnlineResult();
                res.status = 1;
                setResultObject(res);
                return 1;
            } else if (status == 2534) {
                OnlineResult res = new OnlineResult();
                res.status = 2;
                setResultObject(res);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any other status, an empty body, malformed JSON or a 200 reply without data returns 2
        // with no result set.
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/norvoRia/online";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * The type, position and converted source type set in the constructor are sent as decimal
     * text.
     */
    @Override
    public String getPostTextParam() {
        HashMap<String, String> textMap = new HashMap<>();
        textMap.put("roomid", roomId);
        textMap.put("type", type + "");
        textMap.put("position", position + "");
        textMap.put("soucesType", sourceType + "");
        return QueryUtil.buildQuery(textMap);
    }
}
