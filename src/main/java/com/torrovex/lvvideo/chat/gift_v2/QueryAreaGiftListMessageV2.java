/*
 * Requests a scene's gift list from giftV2/liveGiftList and turns the JSON reply into a Result.
 * Each constructor stores its arguments, sets the callback and calls build(). getGetTextParam then
 * supplies the query, and onRawResultContent parses the reply and passes the Result to
 * setResultObject. sceneType controls both steps: it decides whether receiveUid is sent, and
 * whether the reply's dataList is read as tabs of gifts (scene 1) or as a flat gift list (scenes 2
 * and 3).
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.util.MD5Util;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAreaGiftListMessageV2 extends SessionManager.BaseSessionHttpMsg2{

    public int sceneType;
    public String receiveUid;
    public String vid;
    /**
     * -1 means no version, and getGetTextParam then leaves ptver out; only the first and third
     * constructors set another value.
     */
    public int ptVersion = -1;

    public QueryAreaGiftListMessageV2(int ptVersion, int sceneType, String receiveUid, AsyncActionCallback callback ) {
        super(false);
        this.sceneType = sceneType;
        this.ptVersion = ptVersion;
        this.receiveUid = receiveUid;
        setCallback(callback);
        build();
    }

    public QueryAreaGiftListMessageV2(String vid, int sceneType, String receiveUid, AsyncActionCallback callback ) {
        super(false);
        this.vid = vid;
        this.sceneType = sceneType;
        this.receiveUid = receiveUid;
        setCallback(callback);
        build();
    }

    /**
     * Builds a request with no receiver: receiveUid stays null, ptver is fixed at 17 and the
     * request is marked batchable, so the query holds only vid, ptver=17 and sceneType.
     */
    public QueryAreaGiftListMessageV2(String vid,  int sceneType, AsyncActionCallback callback ) {
        super(false);
        this.vid = vid;
        this.ptVersion = 17;
        this.sceneType = sceneType;
        setCallback(callback);
        setCanBatch(true);
        build();
    }


    /**
     * Filled by onRawResultContent; dataList is filled only for scene 1 and giftList only for
     * scenes 2 and 3, and the other list is left empty rather than null.
     */
    public static class Result {
        public List<GiftTabV2> dataList;
        public int danmakuGold;
        public String countryCode;
        public String defaultTip;
        public String panelImage;
        public List<GiftV2> giftList;
        public int videoGiftHardware;
        public double star_to_exp;
    }

    public String getPostTextParam() {
        return null;
    }

    /**
     * Example: sceneType 2, receiveUid "u1" and ptVersion -1 give vid, sceneType=2 and
     * receiveUid=u1 with no ptver; sceneType 1 sends no receiveUid at all.
     */
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap();
        map.put("vid", this.vid);
        if (ptVersion != -1) {
            map.put("ptver",String.valueOf(ptVersion));
        }
        map.put("sceneType", String.valueOf(this.sceneType));
        // A null receiveUid is left out of the query.
        if ((sceneType == 2 || sceneType == 3) && receiveUid != null) {
            map.put("receiveUid", receiveUid);
        }
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/giftV2/liveGiftList";
    }

    @Override
    public int onRawResultContent(String rawString) {
        // An empty or null body fails at once with 2, before any Result is built.
        if (TextUtils.isEmpty(rawString)) return 2;
        try {
            Result result = new Result();
            result.dataList = new ArrayList<GiftTabV2>();
            result.giftList = new ArrayList<>();
            // A body without a data object throws JSONException and ends in 2; absent top-level
            // fields fall back to danmakuGold 0, hardware 1, star_to_exp NaN and empty strings.
            JSONObject object = (new JSONObject(rawString)).getJSONObject("data");
            result.danmakuGold = object.optInt("danmakuGold", 0);
            result.countryCode = object.optString("countryCode");
            result.defaultTip = object.optString("defaultTip");
            result.panelImage = object.optString("panelImage");
            result.videoGiftHardware = object.optInt("hardware", 1);
            result.star_to_exp = object.optDouble("star_to_exp");
            if (sceneType == 1) {
                // For scene 1 dataList is required, so a missing key throws and the whole reply
                // fails with 2.
                JSONArray jsonArray = object.getJSONArray("dataList");
                GiftV2 giftV2;
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tabObject = jsonArray.getJSONObject(i);
                        GiftTabV2 giftTabV2 = new GiftTabV2();
                        giftTabV2.tabID = tabObject.optInt("tabID");
                        giftTabV2.tabType = tabObject.optInt("tabType");
                        giftTabV2.tabTitle = tabObject.optString("tabTitle");
                        giftTabV2.isDefault = tabObject.optInt("isDefault") == 1;
                        giftTabV2.setActPlacePic(tabObject.optString("actPlacePic"));
                        giftTabV2.setActPlaceType(tabObject.optInt("actPlaceType"));
                        giftTabV2.setActPlaceId(tabObject.optString("actPlaceId"));
                        giftTabV2.setActPlaceUrl(tabObject.optString("actPlaceUrl"));
                        JSONArray array = tabObject.optJSONArray("giftList");
                        giftTabV2.giftList = new ArrayList<GiftV2>();
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                giftV2 = GiftV2.parseJson(array.getJSONObject(j));
                                // Gifts that parse to null or have animation type 9000 are left
                                // out of the tab.
                                if (giftV2 != null && giftV2.getAnimationType() != 9000) {
                                    giftTabV2.giftList.add(giftV2);
                                }
                            }
                        }
                        // The hash covers the tab's raw JSON, including any gifts filtered out
                        // above, so identical tab text gives the same MD5.
                        giftTabV2.setMd5(MD5Util.getMD5String(tabObject.toString()));
                        result.dataList.add(giftTabV2);
                    }
                }
            } else if (sceneType == 2 || sceneType == 3) {
                // Here dataList is optional: if it is absent, giftList stays empty and parsing
                // still succeeds; entries are added as parseJson returns them, without the filter
                // used for tabs.
                JSONArray array = object.optJSONArray("dataList");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        GiftV2 giftV2 = GiftV2.parseJson(array.getJSONObject(j));
                        result.giftList.add(giftV2);
                    }
                }
            }
            // Other scene types reach this point with both lists empty and still return 1.
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.d("giftdev", e.toString());
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d("giftdev--", e.toString());
            return 2;
        }
    }
}
