/*
 * Builds a POST request that adds or edits an announcement for a video and reports whether the
 * server accepted it. The constructor stores the video id, announcement and content type, then
 * sets the callback and calls build(). getPostTextParam turns those fields into a URL-encoded form
 * body, and onRawResultContent maps the JSON reply's status to a result code.
 */
package app.live.bulletin;

import com.torrovex.video.chat.bulletin.BulletinInfo;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnnouncementAddRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId = "";
    public int contentType = 1;

    public BulletinInfo bulletin;

    public AnnouncementAddRequest(String videoId, BulletinInfo bulletin, int contentType,
                                  ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.bulletin = bulletin;
        this.contentType = contentType;

        setCallback(callback);
        // build() runs only after videoId, bulletin, contentType and the callback are assigned,
        // and the body methods read those fields.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/announcement/addOrEditAnnouncement";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("videoid=" + URLEncoder.encode(videoId, "UTF-8"));

            // With a bulletin, its id, text and position percentages are sent. With null, the
            // literal "shop" is sent as both content and announcement_id.
            if (bulletin != null) {
                builder.append("&announcement_id=" + URLEncoder.encode(""
                        + bulletin.res.id, "UTF-8"));
                // "" + value turns a null content into the text "null" rather than throwing.
                builder.append("&content=" + URLEncoder.encode("" + bulletin.content, "UTF-8"));
                builder.append("&x_coordinate=" + URLEncoder.encode("" + bulletin.getXPercent(),
                        "UTF-8"));
                builder.append("&y_coordinate=" + URLEncoder.encode("" + bulletin.getYPercent(),
                        "UTF-8"));
            } else {// add or edit bulletin shop
                builder.append("&content=" + URLEncoder.encode("shop", "UTF-8"));
                builder.append("&announcement_id=" + URLEncoder.encode("shop", "UTF-8"));
            }

            builder.append("&content_type=" + URLEncoder.encode(""
                    + contentType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this empty-body path is not
            // expected to run.
            return "";
        }

        return builder.toString().trim();
    }

    @Override
    public int onRawResultContent(String s) {
        int status = 0;
        try {
            JSONObject obj = new JSONObject(s);
            // optInt gives 0 when status is missing or not numeric, so such replies end as code 2.
            status = obj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        // Only status 200 yields 1. Any other status, or a body that is not a JSON object, yields
        // 2.
        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
    }
}
