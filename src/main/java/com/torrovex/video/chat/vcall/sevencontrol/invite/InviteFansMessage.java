/*
 * Requests one page of invitable users for a video from the niceList endpoint and turns the JSON
 * reply into a FansResult. The constructor stores vid, role and offset, sets the callback and
 * builds the message. getGetTextParam sends those fields as query parameters with a fixed limit of
 * 40. onRawResultContent parses the reply, stores the result object and returns 1 on success or 2
 * otherwise. FansResult carries the server's role, offset, next flag and remaining count alongside
 * the user list.
 */
package com.torrovex.video.chat.vcall.sevencontrol.invite;

import android.text.TextUtils;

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

public class InviteFansMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String role;
    public String offset;
    public String vid;

    /**
     * build() runs last, after the callback and all three fields are assigned.
     */
    public InviteFansMessage(String vid, String role, String offset, AsyncActionCallback callback) {
        super(false);
        this.setCallback(callback);
        this.role = role;
        this.offset = offset;
        this.vid = vid;
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveFriends/niceList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap();
        // Page size is fixed at 40 per request, and offset, role and vid go out exactly as given.
        params.put("limit", "40");
        params.put("offset", this.offset);
        params.put("role", this.role);
        params.put("vid", this.vid);
        return params;
    }

    @Override
    public int onRawResultContent(String rawContentStr) {
        // A null or empty body returns 2 without attempting to parse.
        if (TextUtils.isEmpty(rawContentStr)) {
            return 2;
        } else {
            try {
                JSONObject obj = new JSONObject(rawContentStr);
                // Only status 200 is parsed. Any other status, including a missing one, which
                // optInt reads as 0, falls through to return 2.
                if (obj.optInt("status") == 200) {
                    // getJSONObject throws if data is absent, and the catch below turns that into
                    // 2.
                    JSONObject data = obj.getJSONObject("data");
                    FansResult result = new FansResult();
                    JSONArray jsonArray = data.optJSONArray("list");
                    List list = new ArrayList();

                    // A missing list leaves the result list empty. Each fromJson result is added
                    // without a null check, whereas InviteRecentMessage skips null users.
                    for(int i = 0; jsonArray != null && i < jsonArray.length(); ++i) {
                        VcallInviteAdapter.InviteUser user = VcallInviteAdapter.InviteUser.fromJson(jsonArray.optJSONObject(i));
                        list.add(user);
                    }

                    result.mList = list;
                    // hasNext is true only when next is exactly 1, so next 0 or a missing next
                    // gives false. lastCount is read from remaincount and is 0 when absent.
                    result.hasNext = data.optInt("next") == 1;
                    result.role = data.optString("role");
                    result.offset = data.optString("offset");
                    result.lastCount = data.optInt("remaincount");
                    this.setResultObject(result);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Holds one parsed page: the users plus the paging values echoed by the server.
     */
    public static class FansResult {
        public boolean hasNext;
        public String role;
        public String offset;
        public int lastCount;
        public List<VcallInviteAdapter.InviteUser> mList = new ArrayList();

        public FansResult() {
        }
    }
}
