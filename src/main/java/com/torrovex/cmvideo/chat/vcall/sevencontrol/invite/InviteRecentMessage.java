/*
 * Requests one numbered page of recent invitees for a video from liveFriends/tqavList and parses
 * the reply into a RecentResult holding the user list and the remaining count. The constructor
 * stores page and vid and then calls build(); parseResponse passes the filled result to setResult.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.invite;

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

public class InviteRecentMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int page;
    public String vid;

    public InviteRecentMessage(int page, String vid, AsyncActionCallback callback) {
        super(false);
        setCallback(callback);
        this.page = page;
        this.vid = vid;
        build();
    }

    @Override
    public int parseResponse(String body) {
        // The status field is never read here. Any body that parses as JSON with a data object
        // returns 1, and bad JSON or a missing data object returns 2.
        try {
            JSONObject dataJson = new JSONObject(body);
            RecentResult result = new RecentResult();
            List<VcallInviteAdapter.User> lst = new ArrayList<VcallInviteAdapter.User>();
            // A missing or non-object data field throws here and ends in 2, before setResult is
            // reached.
            JSONObject data = dataJson.getJSONObject("data");

            // An absent remaincount gives 0.
            result.lastCount = data.optInt("remaincount");
            JSONArray friends = data.optJSONArray("list");
            if (friends != null) {
                for (int i  = 0; i < friends.length(); i++) {
                    VcallInviteAdapter.User user = VcallInviteAdapter.User.parse(friends.optJSONObject(i));
                    // Null users from User.parse are dropped, so mList holds only parsed entries;
                    // a missing list gives an empty mList.
                    if (user != null) {
                        lst.add(user);
                    }
                }
            }
            result.mList = lst;
            setResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Pages hold 40 entries; page is sent as its decimal string, so page 3 becomes "3".
        params.put("page_size", "40");
        params.put("page", page + "");
        params.put("vid", vid);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveFriends/tqavList";
    }

    /**
     * Unlike FansResult there is no has-more flag or offset; paging here uses the page number in
     * the request.
     */
    public static class RecentResult {
        public List<VcallInviteAdapter.User> mList = new ArrayList<VcallInviteAdapter.User>();
        public int lastCount;
    }
}
