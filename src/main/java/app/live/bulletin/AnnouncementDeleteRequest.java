/*
 * Sends a POST request that deletes the announcement of a given content type for a video, with a
 * body holding only the video id and content type. As with the add request, the constructor sets
 * the callback and calls build(). The JSON reply's status then becomes 1 for 200 and 2 for
 * anything else.
 */
package app.live.bulletin;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnnouncementDeleteRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId = "";
    public int contentType = 1;

    public AnnouncementDeleteRequest(String videoId, int contentType, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.contentType = contentType;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/announcement/delAnnouncement";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            // For videoId "v 1" and contentType 1 the body is videoid=v+1&content_type=1, since
            // URLEncoder turns spaces into plus signs.
            builder.append("videoid=" + URLEncoder.encode(videoId, "UTF-8"));

            builder.append("&content_type=" + URLEncoder.encode(""
                    + contentType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        return builder.toString().trim();
    }

    @Override
    public int onRawResultContent(String s) {
        int status = 0;
        try {
            JSONObject obj = new JSONObject(s);
            // A missing or non-numeric status reads as 0 and so ends as failure code 2.
            status = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
    }
}
