/*
 * Posts a target user id and a feed id to the ins delete endpoint and reports only whether the
 * server answered with status 200. The constructor installs a callback that does nothing, so a
 * caller learns the outcome only from the code onRawResultContent returns: 1 for status 200 and 2
 * otherwise.
 */
package app.dynamic.feed.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InsDeleteRequest extends SessionManager.BaseSessionHttpMsg {

    public String feedId;
    public String targetUid;

    /**
     * The uid parameter is stored as targetUid and sent as tuid.
     */
    public InsDeleteRequest(String feedId, String uid) {
        super(true);

        this.feedId = feedId;
        this.targetUid = uid;

        setCallback(new ResultCallback() {
            @Override
            public void onResult(int resultId, Object resultObject) {
            }
        });

        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/ins/insDel";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            builder
                    .append("&tuid=" + URLEncoder.encode(targetUid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return builder.toString().trim();
    }

    @Override
    public int onRawResultContent(String rawContent) {
        try {
            JSONObject jsonObject = new JSONObject(rawContent);
            // status is read as a string and then parsed, so both 200 and "200" match; a missing
            // status gives "", whose parse throws and is caught, returning 2.
            int status = Integer.parseInt(jsonObject.optString("status"));
            if (status == 200) {
                return 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
