/*
 * Requests upload tokens for a video and its cover image and returns them as a two-slot MediaInfo
 * array. service, type and filetype are always POSTed, and vid only when it is non-empty.
 * onRawResultContent fills slot 0 from the image object and slot 1 from the video object.
 */
package app.video.api;

import android.text.TextUtils;

import app.bgm.MediaInfo;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoTokenRequest extends SessionManager.BaseSessionHttpMsg {
    public int service, type;
    public String fileType = "", videoId = "";

    public VideoTokenRequest(int st, int ty, String ft, String vid, ResultCallback cb) {
        super(true);
        service = st;
        type = ty;
        fileType = ft;
        videoId = vid;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/getTokenV2";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("service=" + URLEncoder.encode(service + "", "UTF-8"));
            sb.append("&type=" + URLEncoder.encode(type + "", "UTF-8"));
            sb.append("&filetype=" + URLEncoder.encode(fileType + "", "UTF-8"));
            // An empty or null videoId leaves vid out of the body entirely, for example
            // service=1&type=2&filetype=mp4 with no vid.
            if (!TextUtils.isEmpty(videoId)) {
                sb.append("&vid=" + URLEncoder.encode(videoId + "", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        String logMessage = "onRawResultContent: content = " + content;
        try {
            JSONObject jobj = new JSONObject(content);
            int status = jobj.optInt("status");
            // A non-200 status, a missing data object and malformed JSON all return 2 without
            // setting a result.
            if (status != 200) {
                return 2;
            }
            JSONObject data = jobj.optJSONObject("data");
            if (data != null) {
                // Index 0 is always the image and index 1 the video. A slot stays null when the
                // reply lacks that object, so callers must check each entry.
                MediaInfo[] result = new MediaInfo[2];
                JSONObject image = data.optJSONObject("image");
                if (image != null) {
                    MediaInfo media = new MediaInfo();
                    // In each MediaInfo, second holds the token, third the vid, fourth the url and
                    // first the kind label.
                    media.second = image.optString("token");
                    media.third = image.optString("vid");
                    media.fourth = image.optString("url");
                    media.first = "image";
                    result[0] = media;
                }
                JSONObject video = data.optJSONObject("video");
                if (video != null) {
                    MediaInfo media = new MediaInfo();
                    media.second = video.optString("token");
                    media.third = video.optString("vid");
                    media.fourth = video.optString("url");
                    media.first = "video";
                    result[1] = media;
                }
                // Success is returned once data exists, even if neither image nor video was
                // present and both slots are null.
                setResultObject(result);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
