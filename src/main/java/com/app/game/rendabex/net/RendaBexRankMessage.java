/*
 * Fetches the supporter list for a match as a query-string request with session. It sends vid, the
 * match id as pkid and the host id as vuid. Each element of the reply's data array becomes a
 * Supporter through getAccountInfo, and the resulting list becomes the result object. A status-200
 * reply with no data array still produces an empty list. An empty body, any other status or bad
 * JSON gives 2.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexRankMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid, hostid, gameid;
    public int isGame = 0;

    /**
     * The argument order is vid, gameid, hostid, which differs from the field order on the line
     * above.
     */
    public RendaBexRankMessage(String vid, String gameid,String hostid, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        this.hostid = hostid;
        this.gameid = gameid;
        addSignature();
        setCallback(callback);
        build();
    }

    /**
     * Supporter holds one supporter's profile and two flags: whether the user follows them, and a
     * selection mark that starts false.
     */
    public static class Supporter {
        public String headImgUrl;
        public boolean isChecked;
        public boolean isFollow;
        public String nickname;
        public String uid;
    }

    /**
     * Missing string keys become empty strings through optString. isFollow is true only when
     * relation equals 1, so a missing relation (0) or any other value gives false.
     */
    public Supporter getAccountInfo(JSONObject jSONObject) {
        Supporter supporter = new Supporter();
        supporter.uid = jSONObject.optString("uid");
        supporter.nickname = jSONObject.optString("nickname");
        supporter.headImgUrl = jSONObject.optString("face");
        supporter.isFollow = jSONObject.optInt("relation") == 1;
        supporter.isChecked = false;
        return supporter;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/pkSupport";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Parameters go in the query string, so getPostTextParam returns null.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("vid", vid);
        hashMap.put("pkid", gameid);
        // vuid here is the host id passed by the caller, not the logged-in user's id.
        hashMap.put("vuid", hostid);
        return hashMap;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            int status = jSONObject.optInt("status");
            if (status == 200) {
                // In this reply, data is an array of supporter objects rather than an object.
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                List arrayList = new ArrayList();
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(getAccountInfo(optJSONArray.optJSONObject(i)));
                    }
                }
                // The list is raw-typed but holds only Supporter objects, in reply order.
                setResultObject(arrayList);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
