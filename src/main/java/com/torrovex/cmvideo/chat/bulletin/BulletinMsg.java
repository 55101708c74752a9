/*
 * Defines three session HTTP requests for bulletins: fetching the resource list with shop info,
 * adding or editing a bulletin or shop entry for a video, and deleting it. Each constructor stores
 * its inputs and sets the callback before calling build(), so anything build() reads from those
 * fields is already set. parseResponse reduces the reply to a code: 1 when the JSON status is 200,
 * and 2 for any other status or an unparsable body. Only ResList also stores a Result holding the
 * parsed list and shop info.
 */
package com.torrovex.cmvideo.chat.bulletin;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulletinMsg {

    public static final class ResList extends SessionManager.BaseSessionHttpMsg2 {

        public ResList(AsyncActionCallback callback) {
            super(false);
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String rawResponse) {
            try {
                JSONObject jsonObject = new JSONObject(rawResponse);
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    // A missing data array still gives an empty list on success, and entries that
                    // are not objects are skipped.
                    JSONArray datas = jsonObject.optJSONArray("data");
                    ArrayList<BulletinInfo.BulletinRes> list = new ArrayList<>();
                    if (datas != null) {
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject data = datas.optJSONObject(i);
                            if (data != null) {
                                // Each entry is serialized back to a string so
                                // BulletinRes.fromJson can read it by its flat keys.
                                BulletinInfo.BulletinRes res = BulletinInfo.BulletinRes.fromJson(data.toString());
                                list.add(res);
                            }
                        }
                    }
                    // 解析商店信息
                    BulletinShopInfo shopInfo = parseShopInfo(jsonObject.optJSONObject("shopInfo"));
                    // shopInfo is null when the reply has no shopInfo object. The result is stored
                    // before 1 is returned.
                    Result result = new Result();
                    result.resList = list;
                    result.shopInfo = shopInfo;
                    setResult(result);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        public final BulletinShopInfo parseShopInfo(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            // Missing keys give 0 for shopOrH5 and empty strings for the others, so a present but
            // empty object still produces a BulletinShopInfo.
            int shopOrH5 = jsonObject.optInt("shopOrH5");
            String hint = jsonObject.optString("shop_entry_dec");
            String url = jsonObject.optString("shop_icon");
            String uri = jsonObject.optString("shop_h5_android_url");
            return new BulletinShopInfo(shopOrH5, hint, url, uri);
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/announcement/getList";
        }

        /**
         * Together with the null signed params below, this means no parameters are sent;
         * getBaseUrl alone describes the request.
         */
        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            return null;
        }

        public static class Result {
            public ArrayList<BulletinInfo.BulletinRes> resList;
            public BulletinShopInfo shopInfo;
        }
    }

    public static final class Announce extends SessionManager.BaseSessionHttpMsg2 {

        public String videoId = "";
        public BulletinInfo bulletinInfo;
        public int contentType = 1;

        public Announce(String videoId, BulletinInfo bulletinInfo, int contentType, AsyncActionCallback callback) {
            super(true);
            this.videoId = videoId;
            this.bulletinInfo = bulletinInfo;
            this.contentType = contentType;
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String rawResponse) {
            try {
                JSONObject json = new JSONObject(rawResponse);
                int status = json.optInt("status");
                if (status == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+"/announcement/addOrEditAnnouncement";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                // Each value is URL-encoded as UTF-8. For example, a video id "a b" becomes
                // videoid=a+b, and a stored fraction of 0.5 is sent as x_coordinate=0.5, not as
                // pixels.
                sb.append("videoid="+URLEncoder.encode(videoId, "UTF-8"));
                // With a bulletin, its resource id, text and position are sent. With null, the
                // literal "shop" fills both content and announcement_id.
                if (bulletinInfo != null) {
                    sb.append("&announcement_id="+URLEncoder.encode(bulletinInfo.res.id + "", "UTF-8"));
                    sb.append("&content="+URLEncoder.encode(bulletinInfo.content + "", "UTF-8"));
                    sb.append("&x_coordinate="+URLEncoder.encode(bulletinInfo.getXPercent() + "", "UTF-8"));
                    sb.append("&y_coordinate="+URLEncoder.encode(bulletinInfo.getYPercent() + "", "UTF-8"));
                } else {
                    sb.append("&content="+URLEncoder.encode("shop", "UTF-8"));
                    sb.append("&announcement_id="+URLEncoder.encode("shop", "UTF-8"));
                }
                // content_type is sent in both branches, taken from the constructor argument.
                sb.append("&content_type="+URLEncoder.encode(contentType + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }
    }

    public static final class Delete extends SessionManager.BaseSessionHttpMsg2  {

        public String videoId = "";
        public int contentType = 1;

        /**
         * Only the video id and content type identify what is removed; no bulletin data is sent.
         */
        public Delete(String videoId, int contentType, AsyncActionCallback callback) {
            super(true);
            this.videoId = videoId;
            this.contentType = contentType;
            setCallback(callback);
            build();
        }

        @Override
        public int parseResponse(String rawResponse) {
            try {
                JSONObject json = new JSONObject(rawResponse);
                int status = json.optInt("status");
                if (status == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl()+"/announcement/delAnnouncement";
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getSignParams() {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("videoid="+URLEncoder.encode(videoId, "UTF-8"));
                sb.append("&content_type="+URLEncoder.encode(contentType + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }
    }
}
