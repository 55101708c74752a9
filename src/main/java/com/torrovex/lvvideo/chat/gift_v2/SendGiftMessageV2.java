/*
 * Builds the POST request that sends a gift through giftV2/sendGift and parses the reply into a
 * Result. The constructor stores every request field, replaces a null c with "", then calls
 * addSignature, setCallback and build. getPostTextParam puts the fields into a string map and
 * passes it to SignatureGen.getRequestString. onRawResultContent returns 1 once a Result is
 * stored, and 2 for an empty body, a missing data object or bad JSON.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftMessageV2 extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * sceneType（场景类型）
     */
    public static final String SCENE_TYPE_BROADCAST = "1";//直播间
    public static final String SCENE_TYPE_LETTER = "2";//点对点
    public static final String SCENE_TYPE_SHORT_VIDEO = "3";//短视频

    /**
     * sourceType（消耗账户）
     */
    public static final String SOURCE_TYPE_ACCOUNT = "201";//金币账户
    public static final String SOURCE_TYPE_BAG = "202";//背包

    /**
     * finanType（交易类型）
     */
    public static final String FINAN_TYPE_GOLD = "101";//送出礼物
    public static final String FINAN_TYPE_START = "102";//收到礼物转星星


    public String giftId;
    /**
     * 收礼人rid
     */
    public String rid;
    /**
     * 场景类型
     */
    public String sceneType;
    /**
     * 消耗账户
     */
    public String sourceType;
    /**
     * 交易类型
     */
    public String finanType;
    /**
     * 直播间内用到房间id
     */
    public String resourceId;

    /**
     * Not interpreted here; it is posted as it is and copied into Result.trans.
     */
    public String trans;

    /**
     * Sent as send_num in decimal text, so 3 becomes "3"; the reply's send_num goes into
     * Result.gradeCount.
     */
    public int sendNumber;
    /**
     * The constructor turns a null argument into "", so the posted c is at least an empty string.
     */
    public String c;

    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/giftV2/sendGift";
    }

    public String getPostTextParam() {
        HashMap<String, String> result = new HashMap<>();
        result.put("giftId", giftId);
        result.put("rid", rid);
        result.put("sceneType", sceneType);
        result.put("sourceType", sourceType);
        result.put("finanType", finanType);
        result.put("resourceId", resourceId);
        result.put("trans", trans);
        result.put("c", c);
        result.put("send_num", sendNumber + "");
        return SignatureGen.getRequestString(result);
    }

    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Codes for Result.status. SUCCESS and FAILED use the same numbers, 1 and 2, that
     * onRawResultContent returns.
     */
    public static class Result {
        public static final int SUCCESS = 1;
        public static final int FAILED = 2;
        public static final int INSUFFICIENT = 0;
        public static final int BLOCKED_YOU = 50005;
        public static final int BLOCKED_HIM = 50006;
        public static final int BLOCKED_EACH = 50007;
        public static final int FAMILLY_FAILED = 50014;

        /**
         * FAILED is only the starting value; onRawResultContent overwrites it with optInt, which
         * gives 0 (INSUFFICIENT) when the reply has no status.
         */
        public int status = FAILED;
        public int sceneType;
        public int sourceType;
        public int remainValue;
        public int finanType;
        public String gradeID;
        public int gradeCount;
        public String orderID;
        public int comboCount;
        public int panelStyle;
        public int comboStyle;
        public int minExpr;
        public String trans;
        public int msgValue;
        public String showContent;
        public String showLogo;
        public String showContentBg;
        public String showTxtColor;
        public String showHeadBg;
    }

    public int onRawResultContent(String rawString) {
        if (TextUtils.isEmpty(rawString)) return 2;
        try {
            JSONObject object = new JSONObject(rawString);
            // optJSONObject gives null for a missing or non-object data, and that is turned into 2
            // instead of an exception.
            object = object.optJSONObject("data");
            if (object == null) return 2;
            Result result = new Result();
            result.status = object.optInt("status");
            result.sceneType = object.optInt("sceneType");
            result.sourceType = object.optInt("sourceType");
            result.remainValue = object.optInt("remainValue");
            // The reply's send_num fills gradeCount; gradeID and finanType are not read and keep
            // null and 0.
            result.gradeCount = object.optInt("send_num");
            result.orderID = object.optString("orderID");
            result.comboCount = object.optInt("comboCount");
            result.panelStyle = object.optInt("panelStyle");
            result.comboStyle = object.optInt("comboStyle");
            result.minExpr = object.optInt("minExpr");
            result.trans = trans;
            result.msgValue = object.optInt("msgValue");
            result.showContent = object.optString("showContent");
            result.showLogo = object.optString("showLogo");
            result.showContentBg = object.optString("showContentBg");
            result.showTxtColor = object.optString("showTxtColor");
            result.showHeadBg = object.optString("showHeadBg");
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public SendGiftMessageV2(int sendNumber, String giftId, String rid, String sceneType,
                                String sourceType, String finanType, String resourceId,
                                String trans,
                                AsyncActionCallback callback, String c) {
        super(true);

        this.sendNumber = sendNumber;
        this.giftId = giftId;
        this.rid = rid;
        this.sceneType = sceneType;
        this.sourceType = sourceType;
        this.finanType = finanType;
        this.resourceId = resourceId;
        this.trans = trans;
        this.c = c;

        // Done before addSignature and build run, so those steps see "" and not null.
        if (this.c == null) {
            this.c = "";
        }
        addSignature();
        setCallback(callback);
        build();
    }
}
