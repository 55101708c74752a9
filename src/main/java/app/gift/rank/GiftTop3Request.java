/*
 * Asks the server for the top three givers of one gift on a video within a fan club, sending vid,
 * giftid and fid as query parameters. The reply becomes a Top3Result. The flow matches
 * GiftRankRequest: the constructor sets fields and the callback and calls build(), then
 * onRawResultContent reads the status, the list and two extra strings.
 */
package app.gift.rank;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.gift.GiftRankItem;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftTop3Request extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public String giftId;
    public String fanClubId;

    /**
     * Holds the ranked entries plus cost_up_third and current_rank as the strings the server sent.
     * Those two are empty strings when the keys are missing.
     */
    public class Top3Result {
        public List<GiftRankItem> users;
        public String costUpThird;
        public String currentRank;
    }

    public GiftTop3Request(String vid, String gid, String fid, ResultCallback cb) {
        super(true);
        videoId = vid;
        giftId = gid;
        fanClubId = fid;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/videoGift/getGiftTop3";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> arg = new HashMap<>();
        arg.put("vid", videoId);
        arg.put("giftid", giftId);
        arg.put("fid", fanClubId);
        return arg;
    }

    /**
     * Each JSON object becomes a GiftRankItem. level, nickname, sex, is_verified and rank go to
     * setters that store nothing, so only uid, face and cost are kept.
     */
    public final List<GiftRankItem> parseUsers(JSONArray array) {
        List<GiftRankItem> users = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    GiftRankItem user = new GiftRankItem();
                    user.setLevel(obj.optString("level"));
                    user.setUid(obj.optString("uid"));
                    user.setNickname(obj.optString("nickname"));
                    user.setFace(obj.optString("face"));
                    user.setSex(obj.optString("sex"));
                    user.setVerified(obj.optString("is_verified"));
                    user.setRank(obj.optString("rank"));
                    user.setCost(obj.optString("cost"));
                    users.add(user);
                }
            }
        }
        return users;
    }

    @Override
    public int onRawResultContent(String content) {
        // Stays 2 for empty content, a status other than 200, or a JSON error such as a missing
        // status key.
        int result = 2;
        Top3Result object = new Top3Result();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jobj = new JSONObject(content);
                if (jobj.getInt("status") == 200) {
                    JSONObject data = jobj.optJSONObject("data");
                    object.users = parseUsers(data.optJSONArray("list"));
                    object.costUpThird = data.optString("cost_up_third");
                    object.currentRank = data.optString("current_rank");
                    result = 1;
                }
            } catch (JSONException e) {
            }
        }
        // Set on every path, so a failed call still delivers a Top3Result whose users list is
        // null.
        setResultObject(object);
        return result;
    }
}
