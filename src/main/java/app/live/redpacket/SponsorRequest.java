/*
 * Asks the server for sponsor data tied to a user, a video owner and a video, sending them as a
 * POST body built by QueryUtil.buildQuery. onRawResultContent parses the "data" object with
 * parseResult into a SponsorResult that may hold a Sponsor. It stores the result and returns 1, or
 * returns 2 on an empty reply or a JSON error. Unlike the other requests here, the constructor
 * passes false to the base class.
 */
package app.live.redpacket;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取赞助商信息
 */
public class SponsorRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String videoUid;
    public String videoId;

    public SponsorRequest(String userId, String videoUid, String videoId, ResultCallback callback) {
        super(false);

        this.userId = userId;
        this.videoUid = videoUid;
        this.videoId = videoId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/redPacket/sponsor";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tuid", userId);
        // An empty or null videoUid is sent as "0", so the key always has a value; for example, a
        // null videoUid yields video_uid=0.
        if (TextUtils.isEmpty(videoUid)) {
            map.put("video_uid", "0");
        } else {
            map.put("video_uid", videoUid);
        }
        map.put("videoid", videoId);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.getJSONObject("data");
            SponsorResult obj = parseResult(data);
            // parseResult returns null only for null data, so a data object with neither info nor
            // treasure_box still returns 1, with a null sponsor.
            if (obj != null) {
                setResultObject(obj);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final SponsorResult parseResult(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONObject infoJson = json.optJSONObject("info");
        JSONObject treasureJson = json.optJSONObject("treasure_box");
        // Each sub-object is optional: a missing key leaves its part of the result null instead of
        // failing the request.
        Sponsor sponsor = infoJson != null ? parseSponsor(infoJson) : null;
        TreasureBox treasure = treasureJson != null ? parseTreasureBox(treasureJson) : null;

        SponsorResult result = new SponsorResult();
        result.setSponsor(sponsor);
        result.setTreasureBox(treasure);
        return result;
    }

    public final Sponsor parseSponsor(JSONObject json) {
        if (json == null) {
            return null;
        }

        Sponsor obj = new Sponsor();
        // uid and face are read but not kept
        json.optString("uid");
        obj.nickname = json.optString("nickname");
        json.optString("face");
        // Missing keys become empty strings through optString, so nickname and link are never
        // null.
        obj.link = json.optString("link");
        return obj;
    }

    public final TreasureBox parseTreasureBox(JSONObject json) {
        if (json == null) {
            return null;
        }

        TreasureBox obj = new TreasureBox();
        // the fields are read but not kept
        json.optString("link");
        json.optString("img");
        json.optInt("phase");
        json.optInt("task_schedule");
        json.optString("phase_text");
        json.optInt("current");
        json.optInt("next_standard_current");
        json.optInt("standard_measure");
        return obj;
    }

    /**
     * These inner classes are not static, so they can only be created through a SponsorRequest
     * instance, as parseResult does.
     */
    public class SponsorResult {
        /**
         * Null when the reply had no info object.
         */
        public Sponsor sponsor;

        public Sponsor getSponsor() {
            return sponsor;
        }

        public void setSponsor(Sponsor sponsor) {
            this.sponsor = sponsor;
        }

        public void setTreasureBox(TreasureBox treasure) {

        }
    }

    public class Sponsor {
        public String nickname;
        public String link;
    }

    public class TreasureBox {
    }
}
