/*
 * Fetches one page of a live video's contributors and turns each entry into a VCallUser carrying
 * uid, name, face, verified flag, level and contribution count. The page and page size always go
 * in the body, while vid and uid are sent only when non-empty. onRawResultContent returns 1 for
 * status 200 and 2 for any other status or for a parse error.
 */
package app.live.groupcall.request;

import android.text.TextUtils;

import com.torrovex.video.chat.vcall.host.VCallUser;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributionListRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String uid;
    public int page;
    public int pageSize;

    public ContributionListRequest(String vid, String uid, int page, int pageSize, ResultCallback callback) {
        super(true);
        this.videoId = vid;
        this.uid = uid;
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/contribution/getLiveContribute";
    }

    @Override
    public String getPostTextParam() {
        // Example: vid "v1", uid "u9", page 2 and pageSize 20 give
        // "vid=v1&uid=u9&page=2&pagesize=20"; an empty uid just drops "&uid=u9".
        StringBuilder sb = new StringBuilder();
        try {
            if (!TextUtils.isEmpty(videoId)) {
                sb.append("vid=" + URLEncoder.encode(videoId, "UTF-8"));
            }
            if(!TextUtils.isEmpty(uid)){
                sb.append("&uid=" + URLEncoder.encode(uid, "UTF-8"));
            }
            sb.append("&page=" + URLEncoder.encode("" + page , "UTF-8"));
            sb.append("&pagesize=" + URLEncoder.encode("" + pageSize ,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public int onRawResultContent(String rawStr) {
        try {
            JSONObject jsonObject = new JSONObject(rawStr);

            if(jsonObject.optInt("status") == 200){
                JSONArray data = jsonObject.optJSONArray("data");
                if(data != null ){
                    List<VCallUser> followList = new ArrayList<>();
                    for(int i = 0; i < data.length() ; i ++) {
                        // getJSONObject throws on an element that is not an object, and the catch
                        // below then discards the whole page and returns 2.
                        JSONObject user = data.getJSONObject(i);
                        VCallUser vCallUser = new VCallUser();
                        // The opt getters turn a missing string key into "" and a missing cnt into
                        // 0, so partial entries still produce a VCallUser.
                        vCallUser.setUid(user.optString("uid"));
                        vCallUser.setUname(user.optString("uname"));
                        vCallUser.setFace(user.optString("face"));
                        vCallUser.setIsVerified(user.optString("is_verified"));
                        vCallUser.setLevel(user.optString("level"));
                        vCallUser.setContributeCount(user.optLong("cnt"));
                        followList.add(vCallUser);
                    }

                    setResultObject(followList);
                }
                // A status 200 reply without a data array still returns 1, with no result object
                // set.
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
