/*
 * Deletes a feed post. The body carries uid and feed_id, plus vid when one is given. The reply is
 * judged only by its status field: 200 gives 1, and everything else, including unparsable JSON,
 * gives 2. No result object is set on any path.
 */
package app.dynamic.feed.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedDelRequest extends SessionManager.BaseSessionHttpMsg {


    public String uid;
    public String feedId;
    public String vid;

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed/del";
    }


    @Override
    public String getPostTextParam() {
        StringBuilder params = new StringBuilder();
        try {
            // uid is encoded as it is, while feedId is first joined with an empty string so a null
            // becomes the text null.
            params.append("uid=" + URLEncoder.encode(uid, "UTF-8"));
            params.append("&feed_id=" + URLEncoder.encode(feedId + "", "UTF-8"));
            // An empty or null vid leaves the vid field out of the body instead of sending an
            // empty value.
            if (!TextUtils.isEmpty(vid)) {
                params.append("&vid=" + URLEncoder.encode(vid, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return params.toString().trim();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject rs = new JSONObject(content);
            int status = rs.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public FeedDelRequest(String uid, String feedId, String vid,
                          ResultCallback listener) {
        super(true);
        this.uid = uid;
        this.feedId = feedId;
        this.vid = vid;
        setCallback(listener);
        build();
    }
}
