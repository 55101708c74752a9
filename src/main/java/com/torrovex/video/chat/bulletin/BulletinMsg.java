/*
 * Builds the three session HTTP requests behind bulletins: deleting one, adding or editing one,
 * and fetching the list with optional shop details. Each constructor stores its arguments in
 * fields, registers the callback and then calls build(). Delete and Announce produce their body in
 * getPostTextParam as URL-encoded form pairs. Each onRawResultContent turns the JSON reply into 1
 * when status is 200 and 2 otherwise, including unparsable replies.
 */
package com.torrovex.video.chat.bulletin;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinMsg {
    // 删除公告消息
    public static final class Delete extends SessionManager.BaseSessionHttpMsg2 {
        public String videoId = "";
        /**
         * Sent as content_type; the presenter passes 2 for a local-only bulletin and 1 otherwise.
         */
        public int contentType = 1;

        public Delete(String videoId, int type, AsyncActionCallback callback) {
            super(true);
            this.videoId = videoId;
            this.contentType = type;

            this.setCallback(callback);
            build();
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject response = new JSONObject(content);
                int status = response.optInt("status");

                // Only a status of exactly 200 counts as success (1); a missing status reads as 0
                // through optInt and yields 2, as does a JSON parse error.
                if (status == 200) {
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getBaseUrl() {
            // The host is read from ServerAddressUtils each time this is called, and the path is
            // appended to it.
            return ServerAddressUtils.URL_HOST_API() + "/announcement/delAnnouncement";
        }

        @Override
        public String getPostTextParam() {
            StringBuilder params = new StringBuilder();
            try {
                // Yields a body such as videoid=abc&content_type=1; the encoding exception cannot
                // occur for the standard UTF-8 charset, but the catch would send an empty body.
                params.append("videoid=" + URLEncoder.encode(videoId, "UTF-8"));
                params.append("&content_type=" + URLEncoder.encode(contentType + "", "UTF-8"));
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
    }

    // 发表公告消息
    public static final class Announce extends SessionManager.BaseSessionHttpMsg2 {
        public String videoId = "";
        public BulletinInfo bulletinInfo;
        public int contentType = 1;

        public Announce(String videoId, BulletinInfo bulletinInfo, int contentType, AsyncActionCallback callback) {
            super(true);
            this.videoId = videoId;
            this.bulletinInfo = bulletinInfo;
            this.contentType = contentType;

            this.setCallback(callback);
            build();
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject response = new JSONObject(content);
                int status = response.optInt("status");

                if (status == 200) {
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/announcement/addOrEditAnnouncement";
        }

        @Override
        public String getPostTextParam() {
            StringBuilder params = new StringBuilder();
            try {
                params.append("videoid=" + URLEncoder.encode(videoId, "UTF-8"));

                if (bulletinInfo != null) {
                    // res must be non-null here. A null id or content is sent as the text
                    // "null" because of the + "" conversion.
                    params.append("&announcement_id=" + URLEncoder.encode(bulletinInfo
                            .res.id + "", "UTF-8"));
                    params.append("&content=" + URLEncoder.encode(bulletinInfo.content + "", "UTF-8"));

                    params.append("&x_coordinate=" + URLEncoder.encode(bulletinInfo.getXPercent()
                            + "", "UTF-8"));
                    params.append("&y_coordinate=" + URLEncoder.encode(bulletinInfo.getYPercent()
                            + "", "UTF-8"));
                } else {
                    // A null bulletinInfo marks a shop bulletin: the literal text shop is sent as
                    // both content and announcement_id, and the caller's contentType decides the
                    // kind.
                    params.append("&content=" + URLEncoder.encode("shop", "UTF-8"));
                    params.append("&announcement_id=" + URLEncoder.encode("shop", "UTF-8"));
                }
                params.append("&content_type=" + URLEncoder.encode(contentType + "", "UTF-8"));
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
    }

    // 获取公告消息
    public static final class ResList extends SessionManager.BaseSessionHttpMsg2 {

        /**
         * Holds the parsed list and shop details, stored with setResultObject when the reply
         * succeeds.
         */
        public static class Result {
            public ArrayList<BulletinInfo.BulletinRes> bulletins;
            public BulletinShopInfo shopInfo;
        }

        public ResList(AsyncActionCallback callback) {
            super(false);

            this.setCallback(callback);
            build();
        }

        @Override
        public int onRawResultContent(String content) {
            try {
                JSONObject response = new JSONObject(content);
                int status = response.optInt("status");

                if (status == 200) {
                    // A missing data array gives an empty list rather than null, and entries that
                    // are not objects are skipped; each object is reparsed from its string form by
                    // BulletinRes.fromJson.
                    JSONArray array = response.optJSONArray("data");
                    ArrayList<BulletinInfo.BulletinRes> list = new ArrayList<>();

                    if (array != null) {
                        for (int i = 0; i < array.length(); i ++) {
                            JSONObject object = array.optJSONObject(i);
                            if (object != null) {
                                list.add(BulletinInfo.BulletinRes.fromJson(object.toString()));
                            }
                        }
                    }

                    // shopInfo is null when the reply has no shopInfo object.
                    BulletinShopInfo shopInfo = parseShopInfo(response.optJSONObject("shopInfo"));

                    Result result = new Result();
                    result.bulletins = list;
                    result.shopInfo = shopInfo;

                    // The result is stored only on status 200; a failed reply returns 2 without
                    // setting one here.
                    setResultObject(result);
                    return 1;
                }
                return 2;
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        /**
         * Reads the server's snake_case keys (shop_entry_dec, shop_icon, shop_h5_android_url),
         * which differ from the camelCase keys BulletinShopInfo uses for its own stored JSON;
         * absent keys become 0 or empty strings through optInt and optString.
         */
        public final BulletinShopInfo parseShopInfo(JSONObject shopInfoJo) {
            if (shopInfoJo == null) {
                return null;
            }
            int shopOrH5Int = shopInfoJo.optInt("shopOrH5");
            String shopEntryDec = shopInfoJo.optString("shop_entry_dec");
            String shopIcon = shopInfoJo.optString("shop_icon");
            String shopH5Url = shopInfoJo.optString("shop_h5_android_url");

            return new BulletinShopInfo(shopOrH5Int, shopEntryDec, shopIcon, shopH5Url);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/announcement/getList";
        }

        @Override
        public String getPostTextParam() {
            return null;
        }

        @Override
        public Map<String, String> getGetTextParam() {
            return null;
        }
    }
}
