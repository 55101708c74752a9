/*
 * Fetches the supporter list of a PK through pkSupport. vid, pkid and the host's vuid go out as
 * plain parameters from getParams, while getSignParams returns null. On status 200, each element
 * of the data array becomes a Supporter through parseSupporter, and the list is stored with
 * setResult. A missing data array gives an empty list; any other status, an empty body or bad JSON
 * returns 2.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexRankMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String gameid;
    public String hostid;

    public int isGame = 0;

    public RendaBexRankMessage(String vid, String gameid, String hostid, AsyncActionCallback callback) {
        // A session is always required.
        super(true);
        this.vid = vid;
        this.hostid = hostid;
        this.gameid = gameid;

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/pkSupport";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> p = new HashMap<>();
        p.put("vid", vid);
        p.put("pkid", gameid);
        // vuid here is the hostid passed in, not the logged-in account.
        p.put("vuid", hostid);

        return p;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if (status == 200) {

                    JSONArray array = result.optJSONArray("data");
                    List<Supporter> rankers = new ArrayList<>();
                    // A missing data array still counts as success, with an empty list as the
                    // result.
                    if(array != null) {
                        // The list keeps the server's array order.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            rankers.add(parseSupporter(obj));
                        }
                    }
                    setResult(rankers);

                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

        }
    }

    /**
     * optString fills a missing uid, nickname or face with an empty string.
     */
    public Supporter parseSupporter(JSONObject object) {
        Supporter ranker = new Supporter();
        ranker.uid = object.optString("uid");
        ranker.nickname = object.optString("nickname");
        ranker.headUrl = object.optString("face");
        // A relation of 1 means followed; any other value, or none, gives false.
        ranker.isFollow = object.optInt("relation") == 1 ? true : false;
        // Every parsed supporter starts unselected.
        ranker.isSelected = false;
        return ranker;
    }

    public static class Supporter {
        public String uid;
        public String nickname;
        public String headUrl;
        public boolean isFollow;
        public boolean isSelected;
    }
}
