/*
 * Fetches one page of up to 40 invitable users with a GET carrying offset, role and vid, and has
 * no POST body. The reply is parsed into a NiceFriendsResult, which is stored with
 * setResultObject. The response also returns role and offset values, which match the request
 * parameters of the same names, along with a hasNext flag and a remaining count.
 */
package app.live.vcall.invite;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NiceFriendsTask extends SessionManager.BaseSessionHttpMsg {
    public String role;
    public String offset;
    public String vid;

    public NiceFriendsTask(String vid, String role, String offset, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.role = role;
        this.offset = offset;
        this.vid = vid;
        build();
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Returns 1 and stores a result only when status is 200. Empty content, any other status or a
     * JSON error returns 2 and stores nothing.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObj = new JSONObject(content);
            if (jsonObj.optInt("status") == 200) {
                JSONObject data = jsonObj.optJSONObject("data");
                NiceFriendsResult result = new NiceFriendsResult();
                JSONArray array = data.optJSONArray("list");
                List<VcallInviteAdapter.InviteUser> list = new ArrayList<>();
                // A missing list array yields an empty list rather than a failure.
                for (int i = 0; array != null && i < array.length(); i++) {
                    VcallInviteAdapter.InviteUser user = VcallInviteAdapter.InviteUser.fromJson(array.optJSONObject(i));
                    list.add(user);
                }
                result.list = list;
                // hasNext is true only when next is exactly 1; a missing value reads as 0.
                result.hasNext = data.optInt("next") == 1;
                result.role = data.optString("role");
                result.offset = data.optString("offset");
                result.remainCount = data.optInt("remaincount");
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/liveFriends/niceList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("limit", "40");
        map.put("offset", offset);
        map.put("role", role);
        map.put("vid", vid);
        return map;
    }

    /**
     * Holds one parsed page. list starts as an empty list before parsing assigns it.
     */
    public static class NiceFriendsResult {
        public List<VcallInviteAdapter.InviteUser> list = new ArrayList<>();
        public boolean hasNext;
        public String role;
        public String offset;
        public int remainCount;
    }
}
