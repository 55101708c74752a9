/*
 * Sends a gift through the same endpoint as its parent, posting gradeID in place of send_num and
 * reading gradeID and gradeCount from the reply. It reuses the parent's fields and Result type;
 * only the request body and the parsing differ. The protected constructor passes 0 and nulls to
 * the parent, so the parent constructor runs with sendNumber 0, c set to "" and a null callback,
 * and the public fields are assigned afterwards.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftMessageBV2 extends SendGiftMessageV2 {
    protected SendGiftMessageBV2() {
        super(0, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/giftV2/sendGift";
    }

    /**
     * Extra field of this variant, sent under the gradeID key by getPostTextParam.
     */
    public String gradeID;

    @Override
    public String getPostTextParam() {

        // Same keys as the parent's body, minus send_num and plus gradeID;
        // SignatureGen.getRequestString turns the map into the body text.
        HashMap<String, String> result = new HashMap<>();
        result.put("giftId", giftId);
        result.put("rid", rid);
        result.put("sceneType", sceneType);
        result.put("sourceType", sourceType);
        result.put("finanType", finanType);
        result.put("resourceId", resourceId);
        result.put("gradeID", gradeID);
        result.put("trans", trans);
        result.put("c", c);

        return SignatureGen.getRequestString(result);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawString) {
        if (TextUtils.isEmpty(rawString)) return 2;
        try {
            JSONObject object = new JSONObject(rawString);
            // Unlike the parent, a missing data object throws here and ends in 2.
            object = object.getJSONObject("data");
            Result result = new Result();
            result.status = object.optInt("status");
            result.sceneType = object.optInt("sceneType");
            result.sourceType = object.optInt("sourceType");
            result.remainValue = object.optInt("remainValue");
            // gradeCount is read from gradeCount, where the parent reads send_num; finanType is
            // never set and stays 0.
            result.gradeID = object.optString("gradeID");
            result.gradeCount = object.optInt("gradeCount");
            result.orderID = object.optString("orderID");
            result.comboCount = object.optInt("comboCount");
            result.panelStyle = object.optInt("panelStyle");
            result.comboStyle = object.optInt("comboStyle");
            result.minExpr = object.optInt("minExpr");
            // trans is copied from the request, not read from the reply.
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
}
