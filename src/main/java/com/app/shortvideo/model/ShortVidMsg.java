/*
 * Request messages for the short-video upload and music flow: a token request for one file, a
 * two-part token request that returns image and video credentials, a publish request that posts a
 * finished video's metadata and yields a feed item, and a paged background-music listing. Each
 * class stores its fields and callback in the constructor and then calls build(). Each one posts a
 * URL-encoded form body to a path on the API host. Each parses a JSON reply whose status field
 * must be 200 for success.
 */
package com.app.shortvideo.model;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.live.utils.ServerAddressUtils;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VideoToken;
import com.app.shortvideo.presenter.bo.BgmBO;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVidMsg {
    public static final class GetTokenMsg extends SessionManager.BaseSessionHttpMsg2 {
        /**
         * Values meant for fileType, which is sent as the filetype form field.
         */
        public static final String FILE_TYPE_VID = "mp4";
        public static final String FILE_TYPE_IMG = "jpg";
        public String vid = "";
        public int type;
        public String fileType = "";

        public GetTokenMsg(String vid, int type, String filetype, AsyncActionCallback callback) {
            super(true);
            this.vid = vid;
            this.type = type;
            this.fileType = filetype;
            setCallback(callback);
            // build() runs only after every field and the callback have been assigned.
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/video/getToken";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("type=" + URLEncoder.encode("" + type, "UTF-8"));
                sb.append("&filetype=" + URLEncoder.encode("" + fileType, "UTF-8"));
                // vid is optional: with type 1, fileType "mp4" and an empty vid the body is
                // "type=1&filetype=mp4", while a non-empty vid appends "&vid=" and its encoded
                // value.
                if (!TextUtils.isEmpty(vid)) {
                    sb.append("&vid=" + URLEncoder.encode(vid, "UTF-8"));
                }
                return sb.toString().trim();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only when UTF-8 encoding is reported unsupported, in which case the body is
            // an empty string.
            return  "";
        }

        @Override
        public final int onRawResultContent(String rawData) {
            try {
                JSONObject obj = new JSONObject(rawData);
                int status = obj.optInt("status");
                // A status of 200 returns 1 even when data is absent, and then no result object is
                // set; any other status, or text that is not valid JSON, returns 2.
                if (status == 200) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        VideoToken videoToken = new VideoToken();
                        videoToken.token = data.optString("token");
                        videoToken.vid = data.optString("vid");
                        setResultObject(videoToken);
                    }
                    return 1;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            // No query parameters are supplied; all request data goes in the POST body.
            return null;
        }
    }

    /**
     * Like GetTokenMsg, but it adds a service field and asks for image and video credentials in
     * one call.
     */
    public static final class GetTokenV2Msg extends SessionManager.BaseSessionHttpMsg2 {
        public int service;
        public int type;
        public String fileType = "";
        public String vid = "";

        public GetTokenV2Msg(int service, int type, String filetype, String vid, AsyncActionCallback callback) {
            super(true);
            this.service = service;
            this.type = type;
            this.fileType = filetype;
            this.vid = vid;
            setCallback(callback);
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/video/getTokenV2";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            try {
                // Body order is service, type, filetype, then vid when non-empty, e.g. service=2,
                // type=1, fileType "jpg" and no vid give "service=2&type=1&filetype=jpg".
                sb.append("service=" + URLEncoder.encode("" + service, "UTF-8"));
                sb.append("&type=" + URLEncoder.encode("" + type, "UTF-8"));
                sb.append("&filetype=" + URLEncoder.encode("" + fileType, "UTF-8"));
                if (!TextUtils.isEmpty(vid)) {
                    sb.append("&vid=" + URLEncoder.encode("" + vid, "UTF-8"));
                }
                return sb.toString().trim();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return  "";
        }

        @Override
        public final int onRawResultContent(String rawData) {
            try {
                JSONObject obj = new JSONObject(rawData);
                int status = obj.optInt("status");
                if (status == 200) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        // Slot 0 holds the image token and slot 1 the video token; a slot stays
                        // null when its object is missing from data, so readers of the result must
                        // check both.
                        VideoToken[] videoTokens = new VideoToken[2];
                        JSONObject imgObj = dataObj.optJSONObject("image");
                        if (imgObj != null) {
                            VideoToken videoToken = new VideoToken();
                            videoToken.token = imgObj.optString("token");
                            videoToken.vid = imgObj.optString("vid");
                            videoToken.url = imgObj.optString("url");
                            videoToken.type = "image";
                            videoTokens[0] = videoToken;
                        }
                        JSONObject videoObj = dataObj.optJSONObject("video");
                        if (videoObj != null) {
                            VideoToken videoToken = new VideoToken();
                            videoToken.token = videoObj.optString("token");
                            videoToken.vid = videoObj.optString("vid");
                            videoToken.url = videoObj.optString("url");
                            videoToken.type = "video";
                            videoTokens[1] = videoToken;
                        }
                        setResultObject(videoTokens);
                    }
                    return 1;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }
    }

    /**
     * Publishes an uploaded video's metadata and turns the reply into a short-video feed item.
     */
    public static final class VidInfoMsg extends SessionManager.BaseSessionHttpMsg2 {
        public int type;
        public PublishVidInfo info = null;

        public VidInfoMsg(int type, PublishVidInfo info, AsyncActionCallback callback) {
            super(true);
            this.type = type;
            this.info = info;
            setCallback(callback);
            build();
        }

        @Override
        public final String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/video/publishV2";
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            // The server always receives a duration of at least 1: 0 or -5 becomes 1, while 12
            // stays 12.
            int duration = info.duration <= 0 ? 1 : info.duration;
            try {
                sb.append("type=" + URLEncoder.encode("" + type, "UTF-8"));
                sb.append("&title=" + URLEncoder.encode(info.title, "UTF-8"));
                sb.append("&tag_id=" + URLEncoder.encode(info.tag_id, "UTF-8"));
                // Tag names and mentioned users come from PublishVidInfo helpers and are each
                // encoded as a single form value.
                sb.append("&tag_name=" + URLEncoder.encode(info.buildTagParams(), "UTF-8"));
                sb.append("&at_user=" + URLEncoder.encode(info.buildFollowTagParams(), "UTF-8"));
                sb.append("&vid=" + URLEncoder.encode("" + info.vid, "UTF-8"));
                sb.append("&video_url=" + URLEncoder.encode("" + info.vidUrl, "UTF-8"));
                sb.append("&image_url=" + URLEncoder.encode("" + info.coverUrl, "UTF-8"));
                sb.append("&filesize=" + URLEncoder.encode("" + info.vidFileSize, "UTF-8"));
                sb.append("&width=" + URLEncoder.encode("" + info.width, "UTF-8"));
                sb.append("&height=" + URLEncoder.encode("" + info.height, "UTF-8"));
                sb.append("&duration=" + URLEncoder.encode("" + String.valueOf(duration), "UTF-8"));
                sb.append("&cut_time=" + URLEncoder.encode("" +info.cut_time, "UTF-8"));
                return sb.toString().trim();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return  "";
        }

        @Override
        public final int onRawResultContent(String rawData) {
            try {
                JSONObject obj = new JSONObject(rawData);
                int status = obj.optInt("status");
                if (status == 200) {
                    JSONObject data = obj.optJSONObject("data");
                    // Unlike the token messages, a 200 status without data returns 2, so a return
                    // of 1 here always comes with a FeedBO result.
                    if (data != null) {
                        FeedBO feedBO = new FeedBO();

                        feedBO.setType(FeedBO.FeedType.SHORT_VIDEO);
                        feedBO.setFeedId(data.optString("feed_id"));
                        // The reply's url becomes the feed cover and video_source the playback
                        // address.
                        feedBO.setFeedCoverUrl(data.optString("url"));
                        feedBO.setFeedPlaybackUrl(data.optString("video_source"));

                        setResultObject(feedBO);
                        return 1;
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }
    }

    /**
     * Fetches one page of background music or audio clips; page defaults to 1 and pageSize to 10,
     * but the constructor overwrites both.
     */
    public static final class BgmMsg extends SessionManager.BaseSessionHttpMsg2 {
        public int page = 1;
        public int pageSize = 10;
        public int listType = 0;

        public BgmMsg(int type, int currentPage, int itemSize, AsyncActionCallback callback) {
            super(true);
            page = currentPage;
            pageSize = itemSize;
            listType = type;
            setCallback(callback);
            build();
        }

        @Override
        public final String getBaseUrl() {
            // listType 0 selects the bgm list; 1 and every other value select the audio list.
            if (listType == 0) {
                return ServerAddressUtils.URL_HOST_API() + "/video/bgm";
            } else if (listType == 1) {
                return ServerAddressUtils.URL_HOST_API() + "/video/audio";
            } else {
                return ServerAddressUtils.URL_HOST_API() + "/video/audio";
            }
        }

        @Override
        public final String getPostTextParam() {
            StringBuilder sb = new StringBuilder();
            try {
                // page and pageSize are sent as given, with no bounds check here.
                sb.append("page=" + URLEncoder.encode(page + "", "UTF-8"));
                sb.append("&pagesize=" + URLEncoder.encode(pageSize + "", "UTF-8"));
                return sb.toString().trim();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return  "";
        }

        @Override
        public final int onRawResultContent(String rawData) {
            try {
                JSONObject obj = new JSONObject(rawData);
                int status = obj.optInt("status");
                if (status == 200) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        JSONArray array = dataObj.optJSONArray("list");
                        List<BgmBO> bgmBOList = new ArrayList<>();
                        // A missing or empty list yields an empty result list rather than null,
                        // and entries that are not JSON objects are skipped.
                        if (array != null && array.length() != 0) {
                            for(int i = 0; i < array.length(); i++) {
                                JSONObject objItem = array.optJSONObject(i);
                                if (objItem != null) {
                                    BgmBO item = new BgmBO();
                                    item.index = objItem.optInt("index");
                                    item.name = objItem.optString("name");
                                    item.url = objItem.optString("voice");
                                    item.author = objItem.optString("author");
                                    item.image = objItem.optString("image");
                                    item.link = objItem.optString("link");
                                    item.length = objItem.optString("length");
                                    bgmBOList.add(item);
                                }
                            }
                        }
                        // hasnext is stored in a static field on BgmBO, so every caller shares it
                        // and each parsed page overwrites the previous value; a missing key gives
                        // 0.
                        BgmBO.hasNext = dataObj.optInt("hasnext");
                        setResultObject(bgmBOList);
                        return 1;
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public final Map<String, String> getGetTextParam() {
            return null;
        }

    }

}
