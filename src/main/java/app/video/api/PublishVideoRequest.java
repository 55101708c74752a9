/*
 * Publishes an uploaded short video by POSTing its metadata from a PublishVidInfo, and turns the
 * reply into a FeedBO for the new feed item. The constructor stores the type and info, sets the
 * callback and calls build(). getPostTextParam encodes the form body, and onRawResultContent reads
 * feed_id, url and video_source from data.
 */
package app.video.api;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.shortvideo.presenter.PublishVidInfo;

import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;

public final class PublishVideoRequest extends SessionManager.BaseSessionHttpMsg {

    public PublishVidInfo publishInfo = null;
    public int type;

    public PublishVideoRequest(int ty, PublishVidInfo info, ResultCallback cb) {
        super(true);
        type = ty;
        publishInfo = info;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/video/publishV2";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        // Duration falls back to 1 when progressCount is 0 or negative. For example, progressCount
        // 15 sends duration=15, and progressCount 0 sends duration=1.
        int t = publishInfo.progressCount > 0 ? publishInfo.progressCount : 1;
        try {
            // Form keys take PublishVidInfo fields as written, for example description into
            // tag_id, chunkCount into width, chunkIndex into height and location into cut_time.
            // Appending "" turns numbers and nulls into text, so a null videoUrl is sent as the
            // word null.
            sb.append("type=" + URLEncoder.encode(type + "", "UTF-8"))
                    .append("&title=" + URLEncoder.encode(publishInfo.title, "UTF-8"))
                    .append("&tag_id=" + URLEncoder.encode(publishInfo.description, "UTF-8"))
                    .append("&tag_name=" + URLEncoder.encode(publishInfo.getTagsText(), "UTF-8"))
                    .append("&at_user=" + URLEncoder.encode(publishInfo.getFollowTagsJson(), "UTF-8"))
                    .append("&vid=" + URLEncoder.encode(publishInfo.videoId + "", "UTF-8"))
                    .append("&video_url=" + URLEncoder.encode(publishInfo.videoUrl + "", "UTF-8"))
                    .append("&image_url=" + URLEncoder.encode(publishInfo.coverUrl + "", "UTF-8"))
                    .append("&filesize=" + URLEncoder.encode(publishInfo.videoSize + "", "UTF-8"))
                    .append("&width=" + URLEncoder.encode(publishInfo.chunkCount + "", "UTF-8"))
                    .append("&height=" + URLEncoder.encode(publishInfo.chunkIndex + "", "UTF-8"))
                    .append("&duration=" + URLEncoder.encode(t + "", "UTF-8"))
                    .append("&cut_time=" + URLEncoder.encode(publishInfo.location + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this empty-body fallback is not expected to
            // run.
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
        try {
            JSONObject jobj = new JSONObject(content);
            int status = jobj.optInt("status");
            // A non-200 status, a missing data object or malformed JSON each return 2 without
            // setting any result object.
            if (status != 200) {
                return 2;
            }
            JSONObject data = jobj.optJSONObject("data");
            if (data != null) {
                FeedBO feedBO = new FeedBO();
                // The feed is marked as a short video before the server's values are copied in.
                // Missing keys become empty strings.
                feedBO.setFeedType(FeedBO.FeedType.SHORT_VIDEO);
                feedBO.setFeedId(data.optString("feed_id"));
                feedBO.setUrl(data.optString("url"));
                feedBO.setVideoSource(data.optString("video_source"));
                setResultObject(feedBO);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
