/*
 * Requests one page of up to 40 users from the liveFriends/niceList endpoint and turns the reply
 * into a FansResult. The constructor stores the video id, role and offset and then calls build().
 * getGetTextParam sends these as query parameters with a fixed limit. onRawResultContent parses
 * the reply and hands the result to setResultObject. The result takes its role and offset from the
 * response, not from this message's fields.
 */
package com.torrovex.video.chat.sevencontrol.invite;

import android.text.TextUtils;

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

public class InviteFansMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String role;
    public String offset;
    public String vid;

    public InviteFansMessage(String vid, String role, String offset, AsyncActionCallback callBack) {
        super(false);
        setCallback(callBack);
        this.role = role;
        this.offset = offset;
        this.vid = vid;
        // build() comes after the assignments; called any earlier, it would run while vid, role
        // and offset are still null.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveFriends/niceList";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        // The page size is fixed at "40". Offset, role and vid are passed through exactly as the
        // constructor received them.
        params.put("limit", "40");
        params.put("offset", offset);
        params.put("role", role);
        params.put("vid", vid);
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        // Empty or null content returns 2 without any parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonRoot = new JSONObject(content);
            int nCode = jsonRoot.optInt("status");
            // Only status 200 builds a result. Any other status ends at return 2, and so does a
            // missing data object, because getJSONObject throws JSONException.
            if (nCode == 200) {
                JSONObject data = jsonRoot.getJSONObject("data");
                FansResult result = new FansResult();
                JSONArray list = data.optJSONArray("list");
                List<VcallInviteAdapter.User> fansList = new ArrayList<>();
                // A missing list leaves mList empty instead of failing the parse.
                for (int i = 0; list != null && i < list.length(); i++) {
                    VcallInviteAdapter.User user = VcallInviteAdapter.User.parse(list.optJSONObject(i));
                    fansList.add(user);
                }
                result.mList = fansList;
                // hasMore is true only when next equals 1; a missing next reads as 0 and so gives
                // false. remaincount becomes lastCount, which is 0 when absent.
                result.hasMore = data.optInt("next") == 1;
                result.role = data.optString("role");
                result.offset = data.optString("offset");
                result.lastCount = data.optInt("remaincount");
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class FansResult {
        public List<VcallInviteAdapter.User> mList = new ArrayList<>();
        public boolean hasMore;
        public String role;
        public String offset;
        public int lastCount;
    }
}
