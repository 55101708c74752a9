/*
 * Fetches a numbered page of recent users for a video from the tqavList endpoint and parses the
 * reply into a RecentResult. The constructor stores page and vid and builds the message, and
 * getGetTextParam sends them with a page size of 40. Unlike InviteFansMessage, the reply's status
 * field is never checked: any body that parses and contains a data object counts as success and
 * returns 1.
 */
package com.torrovex.video.chat.vcall.sevencontrol.invite;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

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
        this.setCallback(callback);
        this.page = page;
        this.vid = vid;
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveFriends/tqavList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap();
        params.put("page_size", "40");
        // The int page is sent as its decimal string, so page 3 becomes "3".
        params.put("page", page + "");
        params.put("vid", this.vid);
        return params;
    }

    @Override
    public int onRawResultContent(String rawContentStr) {
        // There is no empty-body check here. An empty string makes the JSONObject constructor
        // throw, which returns 2.
        try {
            JSONObject obj = new JSONObject(rawContentStr);

            InviteRecentMessage.RecentResult result = new InviteRecentMessage.RecentResult();
            List<VcallInviteAdapter.InviteUser> list = new ArrayList<>();
            // A reply without a data object throws here and yields 2.
            JSONObject data = obj.getJSONObject("data");
            result.lastCount = data.optInt("remaincount");
            JSONArray jsonArray = data.optJSONArray("list");
            // A missing list gives an empty result list rather than a failure.
            if (jsonArray != null) {
                for(int i = 0; i < jsonArray.length(); ++i) {
                    VcallInviteAdapter.InviteUser user = VcallInviteAdapter.InviteUser.fromJson(jsonArray.optJSONObject(i));
                    // Null users from fromJson are skipped, so mList may be shorter than the JSON
                    // array.
                    if (user != null) {
                        list.add(user);
                    }
                }
            }
            result.mList = list;
            this.setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Holds only the users and the remaincount value, with no paging flags.
     */
    public static class RecentResult {
        public int lastCount;
        public List<VcallInviteAdapter.InviteUser> mList = new ArrayList();

        public RecentResult() {
        }
    }
}
