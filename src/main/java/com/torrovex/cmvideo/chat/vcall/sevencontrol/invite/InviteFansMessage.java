/*
 * Requests one page of candidate invitees for a video from the liveFriends/niceList endpoint and
 * turns the JSON reply into a FansResult. The constructor stores vid, role and offset and then
 * calls build(). parseResponse fills the result with the users, a has-more flag, the role and
 * offset sent back by the server and the remaining count, then passes it to setResult.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.invite;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFansMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String role;
    public String offset;
    public String vid;


    public InviteFansMessage(String vid, String role, String offset, AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        this.role = role;
        this.offset = offset;
        this.vid = vid;
        build();
    }

    @Override
    public int parseResponse(String body) {
        // An empty or null body returns 2 before any parsing, the same code used for a non-200
        // status and for JSON errors.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        try {
            JSONObject dataJson = new JSONObject(body);
            int status = dataJson.optInt("status");
            if (status == 200) {
                // getJSONObject throws if data is missing or is not an object, and the catch below
                // turns that into 2.
                JSONObject data = dataJson.getJSONObject("data");
                FansResult result = new FansResult();
                JSONArray friends = data.optJSONArray("list");

                List<VcallInviteAdapter.User> lst = new ArrayList<VcallInviteAdapter.User>();
                // A missing list leaves lst empty; each entry is added exactly as User.parse
                // returns it, with no null filter.
                for (int i  = 0; friends != null && i < friends.length(); i++) {
                    lst.add(VcallInviteAdapter.User.parse(friends.optJSONObject(i)));
                }
                result.mList = lst;
                // Only next == 1 means more pages; a missing field reads as 0, so hasNext is
                // false.
                result.hasNext = data.optInt("next") == 1;
                result.role = data.optString("role");
                // The reply's offset is kept as a string, the same form the request sends.
                result.offset = data.optString("offset");
                // remaincount defaults to 0 when absent.
                result.lastCount = data.optInt("remaincount");
                setResult(result);
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Page size is fixed at 40 per request; offset, role and vid are sent as given, and a null
        // passed to the constructor goes in as a null value.
        params.put("limit", "40");
        params.put("offset", offset);
        params.put("role", role);
        params.put("vid", vid);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveFriends/niceList";
    }

    /**
     * Holds one parsed page; mList starts as an empty list rather than null.
     */
    public static class FansResult {
        public List<VcallInviteAdapter.User> mList = new ArrayList<VcallInviteAdapter.User>();
        public boolean hasNext;
        public String role;
        public String offset;
        public int lastCount;
    }
}
