/*
 * Loads one page of the users who grabbed a given red packet. The signed POST carries the packet
 * id, the page number as text and AppUtil's common parameters. The reply's "data" object becomes a
 * GrabAllBonusesResult with header values and a BonusUser list. If any required field is missing,
 * the whole result is null and the outcome is 2.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.lvvideo.chat.gift.GrabAllBonusesResult;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBonusUserList extends SessionManager.BaseSessionHttpMsg2 {

    public String redPacketId;
    public int page;

    public QueryBonusUserList(String redPacketId, int page, AsyncActionCallback callback) {
        super(false);
        this.redPacketId = redPacketId;
        this.page = page;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/userList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("redPacketId", redPacketId);
        // page is sent as a decimal string, so 3 becomes "3"; no range check is made here.
        param.put("page", "" + page);
        HashMap<String, String> defaultParams = AppUtil.getCommonParamMap();
        if (null != defaultParams) {
            param.putAll(defaultParams);
        }
        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String body) {
        GrabAllBonusesResult result = parseBonusUsers(body);
        setResultObject(result);
        if (result == null) {
            return 2;
        } else {
            return 1;
        }
    }

    public final GrabAllBonusesResult parseBonusUsers(String rawbody) {
        // A null or empty body returns null before any JSON is read.
        if (TextUtils.isEmpty(rawbody)) return null;
        List<GrabAllBonusesResult.BonusUser> users = new ArrayList<GrabAllBonusesResult.BonusUser>();
        GrabAllBonusesResult result = new GrabAllBonusesResult();;
        try {
            JSONObject body = new JSONObject(rawbody);
            JSONObject data = body.getJSONObject("data");
            // "userCount", "grabGold", "sender", "senderIcon" and "userList" are required; if any
            // is absent the read throws and the method returns null. "count" and "desc" are
            // optional and default to 0 and an empty string.
            int count = data.getInt("userCount");
            int grabTotal = data.optInt("count");
            int grabgold = data.getInt("grabGold");
            String name = data.getString("sender");
            String ico = data.getString("senderIcon");
            String desc = data.optString("desc");
            JSONArray jarr = data.getJSONArray("userList");
            // Each entry needs uid, name, logo, gender, gold and top, and one bad entry discards
            // the whole page, not just that user. "verified" is optional and defaults to 0. An
            // empty array gives an empty userList.
            for(int i=0; i<jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                GrabAllBonusesResult.BonusUser bu = new GrabAllBonusesResult.BonusUser();
                bu.uid = jobj.getString("uid");
                bu.name = jobj.getString("name");
                bu.logo = jobj.getString("logo");
                bu.gender = jobj.getInt("gender");
                bu.gold = jobj.getString("gold");
                bu.top = jobj.getInt("top");
                bu.verified = jobj.optInt("verified");
                users.add(bu);
            }
            // These fields are copied only after every entry has parsed: grabGold goes to
            // resultCode, userCount to totalGold and count to count. For example, userCount 10,
            // count 4 and grabGold 50 give totalGold 10, count 4 and resultCode 50.
            result.resultCode = grabgold;
            result.totalGold = count;
            result.count = grabTotal;
            result.sender = name;
            result.senderLogo = ico;
            result.desc = desc;
            result.userList = users;
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

}
