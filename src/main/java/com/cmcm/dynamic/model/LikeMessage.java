/*
 * Builds the HTTP requests for liking a feed and for paging through a feed's likes. Each nested
 * type extends the session HTTP message base, takes its fields and callback in the constructor,
 * calls build(), encodes those fields into a query string in getSignParams, and maps the reply's
 * status to an int code in parseResponse. AddLikeMessage returns only a code (1 for 200, 4 for
 * 400, 2 otherwise). LikeListMsg also passes a LikeConfig holding the total and the parsed likes
 * to setResult.
 */
package com.cmcm.dynamic.model;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.dynamic.presenter.bo.LikeConfig;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeMessage {
    /**
     * Sends a like operation on a feed. opType is passed through as "otype" without being checked,
     * so its meaning is left to the caller and the server.
     */
    public static class AddLikeMessage extends SessionManager.BaseSessionHttpMsg2 {
        public int opType;
        public String mResourceId;
        public String feedId;
        public FeedBO.FeedType feedType;

        public AddLikeMessage(String feedId, String mResourceId, FeedBO.FeedType feedType, int opType, AsyncActionCallback
                callback) {
            super(true);
            this.mResourceId = mResourceId;
            this.feedId = feedId;
            this.feedType = feedType;
            this.opType = opType;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/like/add";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                // sid and feed_id are encoded directly, so mResourceId and feedId must not be
                // null.
                sb.append("&sid=" + URLEncoder.encode(mResourceId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"))
                        .append("&otype=" + URLEncoder.encode("" + opType, "UTF-8"))
                        .append("&type=" + URLEncoder.encode("" + (feedType == null ? "" : "" + feedType.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String responseInfo) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                String status = jsonObject.optString("status");
                // The status is read as a string and then parsed, so a missing or non-numeric
                // status throws, and the catch turns that into code 2.
                int code = Integer.parseInt(status);
                if(code == 200) {
                    return 1;
                } else if(code == 400) {
                    // As in FeedInfoMsg, a 400 reply gets code 4 so that callers can tell it apart
                    // from other failures.
                    return 4;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

            return 2;
        }
    }

    /**
     * Fetches one page of the likes on a feed, using page and time as paging values, and yields a
     * LikeConfig.
     */
    public static class LikeListMsg extends SessionManager.BaseSessionHttpMsg2 {
        public String feedId;
        public String mResourceId;
        public long time;
        public int page;
        public FeedBO.FeedType feedType;

        public LikeListMsg(int page, String feedId, String mResourceId, long time, FeedBO.FeedType feedType,
                           AsyncActionCallback
                                   callback) {
            super(true);
            this.feedId = feedId;
            this.mResourceId = mResourceId;
            this.time = time;
            this.feedType = feedType;
            this.page = page;
            setCallback(callback);
            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/like/getlist";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("&sid=" + URLEncoder.encode(mResourceId, "UTF-8"))
                        .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"))
                        .append("&time=" + URLEncoder.encode("" + time, "UTF-8"))
                        .append("&type=" + URLEncoder.encode("" + feedType.getValue(), "UTF-8"))
                        .append("&page=" + URLEncoder.encode("" + page, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public int parseResponse(String responseInfo) {
            try {
                JSONObject json = new JSONObject(responseInfo);
                // optInt yields 0 for a missing status, so such a reply falls to code 2.
                int status = json.optInt("status");
                if (status == 200) {
                    JSONObject data = json.optJSONObject("data");
                    if(data != null) {
                        LikeConfig likeConfig = new LikeConfig();
                        // The total comes from "total" and defaults to 0; it is set even when the
                        // list itself is missing.
                        long total = data.optLong("total");
                        likeConfig.setCount(total);
                        JSONArray list = data.optJSONArray("list");
                        if(list != null) {
                            List<LikeBO> likeBOList = new ArrayList<>();
                            // Entries that are not JSON objects are skipped. The rest are inserted
                            // at index 0, so the array [a, b, c] becomes the list [c, b, a].
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject like = list.optJSONObject(i);
                                if(like == null) {
                                    continue;
                                }
                                LikeBO bo = MessageUtil.parseLike(like);

                                // newest entries end up first
                                likeBOList.add(0, bo);
                            }
                            // The like list is set only when "list" is an array; otherwise the
                            // LikeConfig carries just the count.
                            likeConfig.setLikeList(likeBOList);
                        }
                        // The LikeConfig is set only when data is present, but a 200 reply returns
                        // 1 either way.
                        setResult(likeConfig);
                    }
                } else {
                    return 2;
                }

                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A JSONException is caught without returning, so control reaches this line and the
            // call returns code 2.
            return 2;
        }
    }
}
