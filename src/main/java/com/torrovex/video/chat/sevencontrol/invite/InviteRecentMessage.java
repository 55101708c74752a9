/*
 * Requests one page of recent users from the liveFriends/tqavList endpoint and turns the reply
 * into a RecentResult. The constructor stores the page number and video id before calling build().
 * getGetTextParam sends them with a fixed page size of 40. onRawResultContent parses the data
 * object and passes the result to setResultObject.
 */
package com.torrovex.video.chat.sevencontrol.invite;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.sevencontrol.ui.VcallInviteAdapter;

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

    public InviteRecentMessage(int page, String vid, AsyncActionCallback callBack) {
        super(false);
        setCallback(callBack);
        this.page = page;
        this.vid = vid;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveFriends/tqavList";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("page_size", "40");
        // The int page becomes text by concatenation, so page 3 is sent as "3".
        params.put("page", "" + page);
        params.put("vid", vid);
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        // Unlike the invite and fans messages, this reads no status field: any reply that parses
        // and holds a data object returns 1, even with an empty list.
        try {
            JSONObject jsonRoot = new JSONObject(content);
            RecentResult result = new RecentResult();
            List<VcallInviteAdapter.User> recentList = new ArrayList<>();
            // If data is missing or is not an object, getJSONObject throws JSONException, which
            // ends at return 2.
            JSONObject data = jsonRoot.getJSONObject("data");
            result.lastCount = data.optInt("remaincount");
            JSONArray list = data.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    VcallInviteAdapter.User user = VcallInviteAdapter.User.parse(list.optJSONObject(i));
                    // Entries that parse to null are skipped, so mList can be shorter than the
                    // list the server sent.
                    if (user != null) {
                        recentList.add(user);
                    }
                }
            }
            result.mList = recentList;
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class RecentResult {

        public List<VcallInviteAdapter.User> mList = new ArrayList<>();
        public int lastCount;
    }
}
