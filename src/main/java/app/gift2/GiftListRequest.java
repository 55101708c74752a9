/*
 * Builds the GET request for a live gift list and parses its JSON reply into a GiftListResponse.
 * The constructor's sceneType decides both the query and the parse. Scene 1 produces tabbed
 * GiftBundles, each holding its filtered gifts. Scenes 2 and 3 produce a flat gift list.
 * onRawResultContent stores the response with setResultObject and returns 1, or returns 2 when the
 * body is empty or cannot be parsed.
 */
package app.gift2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.gift.show.GiftLogUtils;
import app.live.config.Md5Utils;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import gift.model.Gift;
import gift.model.GiftBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼物列表
 */
public class GiftListRequest extends SessionManager.BaseSessionHttpMsg {
    
    public String vid;
    
    /**
     * -1 means no ptver parameter is sent.
     */
    public int ptver = -1;
    
    public int sceneType;
    
    public String receiveUid;
    
    public GiftListRequest(String vid, int sceneType, String receiveUid, ResultCallback callback) {
        super(false);
        this.vid = vid;
        this.sceneType = sceneType;
        this.receiveUid = receiveUid;
        // Scene 1 always asks for ptver 24. Other scenes built through this constructor send none.
        if (sceneType == 1) {
            ptver = 24;
        }
        setCallback(callback);
        // Only this constructor marks the request as batchable. The ptver constructor does not.
        setCanBatch(true);
        setSenorsReport(true);
        build();
    }
    
    /**
     * Lets the caller choose ptver directly. vid stays null here and is still put into the query
     * map.
     */
    public GiftListRequest(int ptver, int sceneType, String receiveUid, ResultCallback callback) {
        super(false);
        this.sceneType = sceneType;
        this.ptver = ptver;
        this.receiveUid = receiveUid;
        setCallback(callback);
        setSenorsReport(true);
        build();
    }
    
    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/giftV2/liveGiftList";
    }
    
    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        // A ptver left at -1 is omitted, so the server sees no ptver at all.
        if (ptver != -1)
            params.put("ptver", String.valueOf(ptver));
        params.put("sceneType", String.valueOf(sceneType));
        // A null receiveUid is left out of the query.
        if (receiveUid != null)
            params.put("receiveUid", String.valueOf(receiveUid));
        return params;
    }
    
    @Override
    public String getPostTextParam() {
        return null;
    }
    
    @Override
    public int onRawResultContent(String cont) {
        // 2 is the failure code. The same value is returned at the end when parsing throws.
        if (TextUtils.isEmpty(cont))
            return 2;
        try {
            String contentLog = "cont=====================" + cont;
            GiftListResponse response = new GiftListResponse();
            response.areaGiftList = new ArrayList<GiftBundle>();
            response.giftList = new ArrayList<Gift>();
            JSONObject root = new JSONObject(cont);
            // getJSONObject throws if "data" is missing or is not an object. The catch below then
            // turns that into 2.
            JSONObject data = root.getJSONObject("data");
            response.area = data.optString("area");
            response.danmakuGold = data.optInt("danmakuGold", 0);
            data.optString("countryCode");
            data.optString("defaultTip");
            response.panelImage = data.optString("panelImage");
            response.hardware = data.optInt("hardware", 1);
            // optDouble gives NaN when star_to_exp is absent. That NaN is what AreaGiftResultTask
            // copies into the manager.
            response.starToExp = data.optDouble("star_to_exp");
            // A sceneType other than 1, 2 or 3 still returns 1, with both lists empty.
            if (sceneType == 1) {
                // In scene 1 a missing dataList throws, so the whole result fails. Scenes 2 and 3
                // use optJSONArray and simply get an empty list.
                JSONArray bundleArray = data.getJSONArray("dataList");
                if (bundleArray != null) {
                    for (int index = 0; index < bundleArray.length(); index++) {
                        JSONObject bd = bundleArray.getJSONObject(index);
                        GiftBundle bundle = new GiftBundle();
                        bundle.index = bd.optInt("tabID");
                        bundle.kind = bd.optInt("tabType");
                        bundle.name = bd.optString("tabTitle");
                        bundle.hidden = (bd.optInt("isDefault") == 1);
                        bundle.cover = bd.optString("material_url");
                        bundle.setRoomId(bd.optString("actPlacePicNew"));
                        bundle.setCount(bd.optInt("actPlaceType"));
                        bundle.setTag(bd.optString("actPlaceId"));
                        bundle.setAlias(bd.optString("actPlaceUrl"));
                        JSONArray giftArray = bd.optJSONArray("giftList");
                        bundle.gifts = new ArrayList<Gift>();
                        if (giftArray != null) {
                            for (int giftIndex = 0; giftIndex < giftArray.length(); giftIndex++) {
                                Gift gift = Gift.fromJson(giftArray.getJSONObject(giftIndex));
                                // Gifts that fromJson cannot build, and those with animation type
                                // 9000, are left out of the bundle.
                                if (gift == null || gift.getAnimationType() == 9000)
                                    continue;
                                bundle.gifts.add(gift);
                            }
                        }
                        // The id is the MD5 of the bundle's full JSON text. Any change in that
                        // text, including its gifts, gives the bundle a new id.
                        bundle.setId(Md5Utils.md5String(bd.toString()));
                        response.areaGiftList.add(bundle);
                    }
                }
            } else if (sceneType == 2 || sceneType == 3) {
                JSONArray giftArray = data.optJSONArray("dataList");
                if (giftArray != null) {
                    for (int giftIndex = 0; giftIndex < giftArray.length(); giftIndex++) {
                        // Unlike scene 1, each result of fromJson is added as returned, with no
                        // null or type filtering.
                        Gift gift = Gift.fromJson(giftArray.getJSONObject(giftIndex));
                        response.giftList.add(gift);
                    }
                }
            }
            setResultObject(response);
            return 1;
        } catch (JSONException e) {
            GiftLogUtils.logException("gift", e);
        } catch (Exception ex) {
            GiftLogUtils.logException("gift", ex);
        }
        return 2;
    }
    
    /**
     * The Class GiftListResponse.
     * 
     * @Description: informations for getting gifts.
     */
    public static class GiftListResponse {
        
        /**
         * Filled only in scene 1. It is what AreaGiftResultTask caches per area.
         */
        public List<GiftBundle> areaGiftList;
        
        public int danmakuGold;
        
        public String area;
        
        public double starToExp;
        
        public String panelImage;
        
        public List<Gift> giftList;
        
        public int hardware;
    }
    
}
