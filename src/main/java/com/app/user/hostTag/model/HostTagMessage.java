/*
 * Groups three request classes for the host API's /anchor endpoints: reading an anchor's tags,
 * reading its tag list, and setting tags. Each class sends anchor_id as a GET parameter, and the
 * setter also sends tag_ids and vid. All three build the same POST body from the current user id
 * and the encoded XD value. The two readers turn data.list into TagModel objects and store that
 * list as the result object, while the setter checks only the status. Each returns 1 for status
 * 200 and 2 for any other status or for a JSON error.
 */
package com.app.user.hostTag.model;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.im.imlogic.utils.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播标签消息类
 */
public class HostTagMessage {

    /**
     * 获取主播标签
     */
    public static class GetTagListMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String anchorId;

        public GetTagListMessage(String anchorId, AsyncActionCallback callback) {
            super(true);

            this.anchorId = anchorId;

            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/anchor/getTag";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> paramMap = new HashMap<>();
            // Appending "" turns a null anchorId into the text "null" instead of failing.
            paramMap.put("anchor_id", anchorId + "");

            return paramMap;
        }

        @Override
        public String getPostTextParam() {
            StringBuilder tmp = new StringBuilder();
            try {
                // tuid is the current user id, URL-encoded. xid is the XD string taken as UTF-8
                // bytes, Base64-encoded by Base64Utils and then URL-encoded. For example, user id
                // 123 gives a body that starts "tuid=123&xid=".
                tmp.append("tuid=").append(URLEncoder.encode(AccountManager.getInst().getCurrentUserId() + "", "UTF-8")).append("&xid=")
                        .append(URLEncoder.encode(Base64Utils.encode(CommonsSDK.getXD().getBytes("UTF-8")) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime supports; if this branch ever ran, the
                // body would be empty.
                e.printStackTrace();
                return "";
            }
            return tmp.toString().trim();
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                List<TagModel> tags = new ArrayList<>();
                JSONObject root = new JSONObject(content);
                int status = root.optInt("status");
                if (status == 200) {
                    JSONObject data = root.optJSONObject("data");
                    // A 200 reply without a data object still returns 1 but leaves the result
                    // object unset.
                    if (data != null) {
                        // getJSONArray throws JSONException when "list" is missing or is not an
                        // array, so such a 200 reply ends in the catch and returns 2.
                        JSONArray list = data.getJSONArray("list");
                        if (list != null) {
                            TagModel model;
                            for (int i = 0; i < list.length(); ++i) {
                                model = new TagModel();
                                // getJSONObject throws for an element that is not an object, and
                                // the whole parse then returns 2 even if earlier tags were read.
                                JSONObject tag = list.getJSONObject(i);
                                // optString returns an empty string for a missing key. For
                                // example, {"tag_id":"5","tag_name":"a"} becomes code "5", name
                                // "a" and an empty color.
                                model.setTagColor(tag.optString("tag_color"));
                                model.setTagCode(tag.optString("tag_id"));
                                model.setTagName(tag.optString("tag_name"));

                                tags.add(model);
                            }
                            setResultObject(tags);
                        }
                    }
                    // Status alone decides success; an empty list still gives 1 with an empty list
                    // as the result.
                    return 1;
                } else {
                    // Any status other than 200, including a missing status that optInt reads as
                    // 0, returns 2.
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * 获取主播标签列表
     */
    public static class GetTopTagMessage extends SessionManager.BaseSessionHttpMsg2 {
        /**
         * Sent as anchor_id; a null value becomes the text "null".
         */
        public String anchorId;

        public GetTopTagMessage(String anchorId, AsyncActionCallback callback) {
            super(true);

            this.anchorId = anchorId;

            setCallback(callback);
            // This is the only request in this file marked as batchable; the other two keep the
            // default.
            setCanBatch(true);
            build();
        }

        @Override
        public String getBaseUrl() {
            // Differs from GetTagListMessage only in this path and in being batchable.
            return ServerAddressUtils.URL_HOST_API() + "/anchor/getTagList";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("anchor_id", anchorId + "");

            return paramMap;
        }

        @Override
        public String getPostTextParam() {
            // Builds the same tuid and xid body as GetTagListMessage.
            StringBuilder tmp = new StringBuilder();
            try {
                tmp.append("tuid=").append(URLEncoder.encode(AccountManager.getInst().getCurrentUserId() + "", "UTF-8")).append("&xid=")
                        .append(URLEncoder.encode(Base64Utils.encode(CommonsSDK.getXD().getBytes("UTF-8")) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return tmp.toString().trim();
        }

        @Override
        public int onRawResultContent(String content) {
            // Parses the reply the same way as GetTagListMessage, with the same results for a
            // missing data or list.
            try {
                List<TagModel> tags = new ArrayList<>();
                JSONObject root = new JSONObject(content);
                int status = root.optInt("status");
                if (status == 200) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.getJSONArray("list");
                        if (list != null) {
                            TagModel model;
                            for (int i = 0; i < list.length(); ++i) {
                                model = new TagModel();
                                JSONObject tag = list.getJSONObject(i);
                                model.setTagColor(tag.optString("tag_color"));
                                model.setTagCode(tag.optString("tag_id"));
                                model.setTagName(tag.optString("tag_name"));

                                tags.add(model);
                            }
                            setResultObject(tags);
                        }
                    }
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    /**
     * 为主播设置标签
     */
    public static class SetTagMessage extends SessionManager.BaseSessionHttpMsg2 {
        public String anchorId;//主播id
        public String vid;
        public String tagIds;//标签ids

        /**
         * vid comes before anchorId here, unlike the field order.
         */
        public SetTagMessage(String vid, String anchorId, String tagIds, AsyncActionCallback callback) {
            super(true);

            this.anchorId = anchorId;
            this.vid = vid;
            this.tagIds = tagIds;

            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/anchor/setTag";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("anchor_id", anchorId + "");
            // tagIds is sent as one tag_ids value, unchanged; a null becomes the text "null".
            paramMap.put("tag_ids", tagIds + "");
            paramMap.put("vid", vid + "");

            return paramMap;
        }

        @Override
        public String getPostTextParam() {
            // Builds the same tuid and xid body as the two readers.
            StringBuilder tmp = new StringBuilder();
            try {
                tmp.append("tuid=").append(URLEncoder.encode(AccountManager.getInst().getCurrentUserId() + "", "UTF-8")).append("&xid=")
                        .append(URLEncoder.encode(Base64Utils.encode(CommonsSDK.getXD().getBytes("UTF-8")) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return tmp.toString().trim();
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject root = new JSONObject(content);
                int status = root.optInt("status");
                // Success depends only on status 200, and no result object is ever set for this
                // request.
                if (status == 200) {
                    root.optJSONObject("data");

                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                // Malformed JSON returns 2.
                e.printStackTrace();
                return 2;
            }
        }
    }
}
