/*
 * Requests one page of a fan club's gift ranking and turns the JSON reply into a RankPage of
 * GiftRankUser rows. The constructor stores the club id and page, sets the callback and calls
 * build(). getGetTextParam supplies fid, page and a fixed page size of 20 as query parameters, and
 * there is no POST body. onRawResultContent parses the reply through parseUsers and hands the page
 * over with setResultObject.
 */
package app.gift.rank;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.gift.GiftRankUser;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftRankRequest extends SessionManager.BaseSessionHttpMsg {

    public String fanClubId;
    public int page = 1;

    /**
     * One page of results: the parsed users plus total and next copied from the reply's data
     * object. users stays null when the reply is not a success.
     */
    public class RankPage {
      public List<GiftRankUser> users;
      public int total;
      public int next;
    }

    public GiftRankRequest(String fid, int nPage, ResultCallback cb) {
        super(true);
        fanClubId = fid;
        page = nPage;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/videoGift/getGiftRankingList";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> arg = new HashMap<>();
        arg.put("fid", fanClubId);
        // The page number is sent as text, so page 3 becomes "3".
        arg.put("page", page + "");
        arg.put("pagesize", "20");
        return arg;
    }

    /**
     * Builds one GiftRankUser for each JSON object in the array and skips entries that are not
     * objects. A null array gives an empty list.
     */
    public final List<GiftRankUser> parseUsers(JSONArray array) {
        List<GiftRankUser> users = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    GiftRankUser user = new GiftRankUser();
                    user.setLevel(obj.optString("level"));
                    user.setUid(obj.optString("uid"));
                    user.setNickname(obj.optString("nickname"));
                    user.setFace(obj.optString("face"));
                    user.setSex(obj.optString("sex"));
                    user.setVerified(obj.optString("is_verified"));
                    JSONObject giftInfo = obj.optJSONObject("gift_info");
                    // A missing gift_info becomes an empty object, so each of the four optInt
                    // reads below gives 0 instead of failing.
                    if (giftInfo == null) {
                        giftInfo = new JSONObject();
                    }
                    user.setStar(giftInfo.optInt("star"));
                    user.setGold(giftInfo.optInt("gold"));
                    user.setGoldCount(giftInfo.optInt("gold_count"));
                    user.setStarCount(giftInfo.optInt("star_count"));
                    user.setLastAddTime(obj.optLong("last_addtime"));
                    users.add(user);
                }
            }
        }
        return users;
    }

    @Override
    public int onRawResultContent(String content) {
        // Stays 2 for empty content, a non-200 status or a JSON error such as a missing status
        // key. Only a full parse sets it to 1.
        int result = 2;
        RankPage object = new RankPage();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jobj = new JSONObject(content);
                if (jobj.getInt("status") == 200) {
                    JSONObject data = jobj.optJSONObject("data");
                    object.users = parseUsers(data.optJSONArray("list"));
                    object.total = data.optInt("total");
                    object.next = data.optInt("next");
                    result = 1;
                }
            } catch (JSONException e) {
            }
        }
        // Runs on every path, so a failed call still delivers a RankPage whose users is null.
        setResultObject(object);
        return result;
    }
}
