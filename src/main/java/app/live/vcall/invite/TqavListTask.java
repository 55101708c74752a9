/*
 * Fetches one page of up to 40 users for a video by page number, using a GET with page_size, page
 * and vid and no POST body. It parses the reply into a TqavListResult holding the users and a
 * remaining count.
 */
package app.live.vcall.invite;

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

public class TqavListTask extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public String vid;

    public TqavListTask(int page, String vid, ResultCallback callback){
        super(false);
        setCallback(callback);
        this.page = page;
        this.vid = vid;
        build();
    }

    @Override
    public String getPostTextParam(){
        return null;
    }

    @Override
    public int onRawResultContent(String content){
        try {
            JSONObject jsonObj = new JSONObject(content);
            TqavListResult result = new TqavListResult();
            List<VcallInviteAdapter.InviteUser> userList = new ArrayList<>();
            JSONObject data = jsonObj.getJSONObject("data");
            // remainCount becomes 0 when the response has no remaincount.
            result.remainCount = data.optInt("remaincount");
            JSONArray array = data.optJSONArray("list");
            VcallInviteAdapter.InviteUser user;
            // A missing list yields an empty list, and entries for which fromJson returns null are
            // skipped.
            if (array != null)
            for(int i = 0; i < array.length(); i++){
                user = VcallInviteAdapter.InviteUser.fromJson(array.optJSONObject(i));
                if (user != null)
                userList.add(user);
            }

            result.list = userList;
            setResultObject(result);
            return 1;

        } catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/liveFriends/tqavList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("page_size", "40");
        map.put("page", page + "");
        map.put("vid", vid);
        return map;
    }

    public static class TqavListResult {
        public List<VcallInviteAdapter.InviteUser> list = new ArrayList<>();
        public int remainCount;
    }
}
