/*
 * Groups HTTP messages for short-video server endpoints: background music lists, video publishing,
 * and upload tokens. Each one extends a session message base class through getBaseUrl,
 * getSignParams and parseResponse. parseResponse reads a JSON envelope, treats status 200 as
 * success, stores the parsed object with setResult and returns 1. Any other status, or malformed
 * JSON, returns 2. Sign parameters are URL-encoded key=value pairs joined by '&', and an encoding
 * failure yields an empty string. Every class here returns null from getParams.
 */
package com.cmcm.shortvideo.model;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.shortvideo.presenter.PublishVidInfo;
import com.cmcm.shortvideo.presenter.TokenBO;
import com.cmcm.shortvideo.presenter.bo.BgmBO;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVidMsg {

    /**
     * Fetches one page of music entries; type selects which endpoint is called.
     */
    public final static class BgmMsg extends SessionManager.BaseSessionHttpMsg2 {

        public int type;
        public int page;
        public int pageSize;

        protected BgmMsg() {
            super(false);
        }

        @Override
        public int parseResponse(String json) {
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                // optInt gives 0 for a missing status, so a reply without one counts as a failure.
                int status = obj.optInt("status");
                if (status == 200) {
                    obj = obj.optJSONObject("data");
                    if (obj != null) {
                        // A missing or empty list still succeeds with an empty result, and hasnext
                        // is still read.
                        JSONArray array = obj.optJSONArray("list");
                        List<BgmBO> list = new ArrayList<>();
                        if (array != null && array.length() != 0) {
                            JSONObject child;
                            int len = array.length();
                            for (int i = 0; i < len; i++) {
                                child = array.optJSONObject(i);
                                // Entries that are not objects are skipped, so the result can be
                                // shorter than the array. index comes from the JSON rather than
                                // the position in it.
                                if (child != null) {
                                    BgmBO bo = new BgmBO();
                                    bo.index = child.optInt("index");
                                    bo.name = child.optString("name");
                                    // The JSON "voice" field becomes the entry's url.
                                    bo.url = child.optString("voice");
                                    bo.author = child.optString("author");
                                    bo.image = child.optString("image");
                                    bo.link = child.optString("link");
                                    bo.length = child.optString("length");
                                    list.add(bo);
                                }
                            }
                        }
                        // hasNext is static on BgmBO, so every response writes the same value and
                        // the last one parsed wins; a missing field gives 0.
                        BgmBO.hasNext = obj.optInt("hasnext");
                        setResult(list);
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();

            try {
                // Encoding plain digits leaves them unchanged: page 2 with pageSize 20 gives
                // "page=2&pagesize=20".
                sb.append("page=" + URLEncoder.encode("" + page, "UTF-8"))
                        .append("&pagesize=" + URLEncoder.encode("" + pageSize, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }
        @Override
        public String getBaseUrl() {
            // type 0 maps to /video/bgm; 1 and every other value map to /video/audio.
            if(type == 0) {
                return ServerAddressUtils.getServerBaseUrl() + "/video/bgm";
            }else if(type == 1) {
                return ServerAddressUtils.getServerBaseUrl() + "/video/audio";
            }else {
                return ServerAddressUtils.getServerBaseUrl() + "/video/audio";
            }
        }
        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /**
     * Publishes an uploaded video's metadata and parses the reply into a short-video FeedBO.
     */
    public final static class VidInfoMsg extends SessionManager.BaseSessionHttpMsg2 {

        public PublishVidInfo vidInfo;
        public int mType;

        protected VidInfoMsg() {
            super(false);
        }

        @Override
        public int parseResponse(String json) {
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                int status = obj.optInt("status");
                if (status == 200) {
                    obj = obj.optJSONObject("data");
                    if (obj != null) {
                        FeedBO bo = new FeedBO();
                        bo.setType(FeedBO.FeedType.SHORT_VIDEO);
                        bo.setFeedId(obj.optString("feed_id"));
                        // The reply's url field becomes the feed's video capture.
                        bo.setVideoCapture(obj.optString("url"));
                        bo.setVideoSource(obj.optString("video_source"));
                        setResult(bo);
                        return 1;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            // Durations of zero or less are sent as 1: 0 or -3 becomes 1, while 14 stays 14.
            int duration = vidInfo.duration <= 0 ? 1 : vidInfo.duration;
            try {
                // URLEncoder.encode throws NullPointerException on a null string. title,
                // description, tagsAsText() and followTagsJson() must therefore be non-null,
                // whereas fields joined with "" turn null into the text "null". Note that tag_id
                // carries description.
                sb.append("type=" + URLEncoder.encode("" + mType, "UTF-8"))
                        .append("&title=" + URLEncoder.encode(vidInfo.title, "UTF-8"))
                        .append("&tag_id=" + URLEncoder.encode(vidInfo.description, "UTF-8"))
                        .append("&tag_name=" + URLEncoder.encode(vidInfo.tagsAsText(), "UTF-8"))
                        .append("&at_user=" + URLEncoder.encode(vidInfo.followTagsJson(), "UTF-8"))
                        .append("&vid=" + URLEncoder.encode("" + vidInfo.vid, "UTF-8"))
                        .append("&video_url=" + URLEncoder.encode("" + vidInfo.videoUrl, "UTF-8"))
                        .append("&image_url=" + URLEncoder.encode("" + vidInfo.coverUrl, "UTF-8"))
                        .append("&filesize=" + URLEncoder.encode("" + vidInfo.videoSizeKb, "UTF-8"))
                        .append("&width=" + URLEncoder.encode("" + vidInfo.width, "UTF-8"))
                        .append("&height=" + URLEncoder.encode("" + vidInfo.height, "UTF-8"))
                        .append("&duration=" + URLEncoder.encode("" + duration, "UTF-8"))
                        .append("&cut_time=" + URLEncoder.encode("" + vidInfo.cut_time, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }


        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/video/publishV2";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /**
     * Requests an upload token for one file type, optionally tied to an existing vid.
     */
    public final static class GetTokenMsg extends SessionManager.BaseSessionHttpMsg2 {

        public String fileType;
        public String vid;
        public int mType;

        protected GetTokenMsg() {
            super(false);
        }

        @Override
        public int parseResponse(String json) {
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                int status = obj.optInt("status");
                if (status == 200) {
                    obj = obj.optJSONObject("data");
                    if (obj != null) {
                        TokenBO tbo = new TokenBO();
                        tbo.token = obj.optString("token");
                        // The JSON key "vid" is stored in TokenBO.id.
                        tbo.id = obj.optString("vid");
                        setResult(tbo);
                    }
                    // Status 200 returns 1 even when data is missing, in which case no result is
                    // set.
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();

            try {
                sb.append("type=" + URLEncoder.encode("" + mType, "UTF-8"));
                sb.append("&filetype=" + URLEncoder.encode("" + fileType, "UTF-8"));
                // vid is sent only when non-empty, but filetype is always sent, with null becoming
                // "null".
                if (!TextUtils.isEmpty(vid)) {
                    sb.append("&vid=" + URLEncoder.encode(vid, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }
        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/video/getToken";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /**
     * Requests image and video tokens in one call. The constructor assigns every field before
     * build(), so anything build reads from them sees the constructor arguments.
     */
    public final static class GetTokenV2Msg extends SessionManager.BaseSessionHttpMsg2 {

        public String fileType = "";
        public String vid = "";
        public int mType;
        public int service;

        public GetTokenV2Msg(int service, int type, String fileType, String vid, AsyncActionCallback callback) {
            super(true);
            this.service = service;
            this.mType = type;
            this.fileType = fileType;
            this.vid = vid;
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String json) {
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                int status = obj.optInt("status");
                if (status == 200) {
                    obj = obj.optJSONObject("data");
                    if (obj != null) {
                        // The array has fixed slots: index 0 holds the image token and index 1 the
                        // video token. A section absent from the reply leaves its slot null.
                        TokenBO[] tbo = new TokenBO[2];

                        JSONObject image = obj.optJSONObject("image");
                        if (image != null) {
                            TokenBO tb = new TokenBO();
                            tb.token = image.optString("token");
                            tb.id = image.optString("vid");
                            tb.url = image.optString("url");
                            tb.type = "image";
                            tbo[0] = tb;
                        }
                        JSONObject video = obj.optJSONObject("video");
                        if (video != null) {
                            TokenBO tb = new TokenBO();
                            tb.token = video.optString("token");
                            tb.id = video.optString("vid");
                            tb.url = video.optString("url");
                            tb.type = "video";
                            tbo[1] = tb;
                        }
                        setResult(tbo);
                    }
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 2;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();

            try {
                sb.append("service=" + URLEncoder.encode("" + service, "UTF-8"));
                sb.append("&type=" + URLEncoder.encode("" + mType, "UTF-8"));
                sb.append("&filetype=" + URLEncoder.encode("" + fileType, "UTF-8"));
                // TextUtils.isEmpty is true for both null and "", so neither adds a vid parameter.
                if (!TextUtils.isEmpty(vid)) {
                    sb.append("&vid=" + URLEncoder.encode("" + vid, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/video/getTokenV2";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }
}
