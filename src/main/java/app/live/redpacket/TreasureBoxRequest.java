/*
 * Sends a treasure box request for one live video id as a GET query and reads back a status and a
 * count. The constructor calls setCanBatch(true) before build, as TaskCoinStatusRequest does.
 * onRawResultContent stores a TreasureBoxResult and returns 1, or returns 2 for an empty reply or
 * any exception while parsing.
 */
package app.live.redpacket;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TreasureBoxRequest extends SessionManager.BaseSessionHttpMsg {

    public String vid;

    public TreasureBoxRequest(String liveId, ResultCallback callback) {
        super(true);

        vid = liveId;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/bag/sendTreasurebox";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        return map;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");
            if (data == null) {
                return 2;
            }

            TreasureBoxResult obj = new TreasureBoxResult();
            obj.status = data.optInt("status");
            obj.count = data.optInt("count");
            setResultObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    public static class TreasureBoxResult {
        /**
         * Both fields default to 0 when missing from the reply, through optInt.
         */
        public int status;
        public int count;
    }
}
