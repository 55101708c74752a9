/*
 * Fetches the task coin status for one uid with a GET query and maps the "data" object into a
 * TaskCoinStatus. The constructor stores uid, sets the callback and calls setCanBatch(true) before
 * build. onRawResultContent stores the parsed object and returns 1. It returns 2 for an empty
 * reply, a missing "data" object or any JSON error.
 */
package app.live.redpacket;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCoinStatusRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;

    public TaskCoinStatusRequest(String uid, ResultCallback callback) {
        super(true);

        this.uid = uid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/redPacket/taskCoinStatus";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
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
            TaskCoinStatus obj = parseTaskStatus(data);
            if (obj != null) {
                setResultObject(obj);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final TaskCoinStatus parseTaskStatus(JSONObject json) {
        // Null only for a null argument; onRawResultContent always passes the non-null object
        // returned by getJSONObject.
        if (json == null) {
            return null;
        }

        TaskCoinStatus obj = new TaskCoinStatus();
        // optString and optInt give "" and 0 for absent keys, so a sparse reply still yields a
        // fully filled object.
        obj.uid = json.optString("uid");
        obj.name = json.optString("name");
        obj.logo = json.optString("logo");
        obj.gift = json.optString("gift");
        obj.taskType = json.optInt("taskType");
        obj.gold = json.optInt("gold");
        obj.totalNumber = json.optInt("totalNumber");
        obj.completeNumber = json.optInt("completeNumber");
        obj.verified = json.optInt("verified");
        obj.giftId = json.optString("gift_id");
        JSONObject sponsor = json.optJSONObject("sponsor_info");
        // Without sponsor_info, the three sponsor fields stay null, unlike the other string
        // fields, which default to "".
        if (sponsor != null) {
            obj.sponsorLink = sponsor.optString("link");
            obj.sponsorNickname = sponsor.optString("nickname");
            obj.sponsorFace = sponsor.optString("face");
        }
        obj.link = json.optString("link");

        return obj;
    }

    public static class TaskCoinStatus {
        public String uid;
        public String name;
        public String logo;
        public String gift;
        public String giftId;
        public int taskType;
        public int gold;
        /**
         * totalNumber and completeNumber are copied straight from the reply; nothing checks that
         * complete stays at or below total.
         */
        public int totalNumber;
        public int completeNumber;
        public int verified;
        public String sponsorLink;
        public String sponsorNickname;
        public String sponsorFace;
        public String link;
    }
}
