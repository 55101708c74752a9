/*
 * Fetches the users of a video call, using GET parameters vid and hostid, and sorts them into
 * three lists of VCallUser. onRawResultContent reads the audience_list, judges_list and
 * performer_list arrays from the data object. It tags each parsed user with a list type, and a
 * VideoTqavUsersResult holding all three lists is stored as the result object.
 */
package app.live.chat.common.vcall.host;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoTqavUsersRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public String hostId;

    public GetVideoTqavUsersRequest(String vid, String hostId, boolean forcePost, ResultCallback cb) {
        // The forcePost flag goes straight to the base constructor. build() runs only after
        // videoId and hostId are set.
        super(forcePost);
        this.videoId = vid;
        this.hostId = hostId;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Contribution/getVideoTqavUsers";
    }

    @Override
    public String getPostTextParam() {
        // No POST body is sent; the parameters come from getGetTextParam.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("hostid", hostId);
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            try {
                VideoTqavUsersResult result = new VideoTqavUsersResult();
                result.audienceList = new ArrayList<>();
                JSONObject json = new JSONObject(content);
                JSONObject data = json.optJSONObject("data");
                // A missing data object is not treated as a failure: the result is stored with
                // three empty lists and 1 is returned.
                if (data != null) {
                    data.optInt("subtype");
                    JSONArray array = data.optJSONArray("audience_list");
                    JSONArray props = data.optJSONArray("judges_list");
                    JSONArray crafts = data.optJSONArray("performer_list");

                    // List type: 0 audience, 1 judges, 2 performers
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        VCallUser user = VCallUser.fromJson(obj);
                        if (user != null) {
                            // Example: two audience entries and one judge entry give an
                            // audienceList of size 2 tagged 0 and a judgesList of size 1 tagged 1.
                            user.setListType(0);
                            result.audienceList.add(user);
                        }
                    }
                    for (int i = 0; props != null && i < props.length(); i++) {
                        JSONObject obj = props.optJSONObject(i);
                        VCallUser user = VCallUser.fromJson(obj);
                        if (user != null) {
                            user.setListType(1);
                            result.judgesList.add(user);
                        }
                    }
                    for (int i = 0; crafts != null && i < crafts.length(); i++) {
                        JSONObject obj = crafts.optJSONObject(i);
                        VCallUser user = VCallUser.fromJson(obj);
                        if (user != null) {
                            user.setListType(2);
                            result.performerList.add(user);
                        }
                    }
                }
                setResultObject(result);

                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a JSONException, in which case no result object is set.
            return 2;
        }
    }

    public static class VideoTqavUsersResult {
        /**
         * Each list starts empty, so readers can iterate without null checks even when parsing
         * found nothing.
         */
        public List<VCallUser> audienceList = new ArrayList<>();
        public List<VCallUser> judgesList = new ArrayList<>();
        public List<VCallUser> performerList =new ArrayList<VCallUser>();
    }
}
