/*
 * A session HTTP message for the /recharge/firstInfo path on the API host, sent with no GET or
 * POST parameters. onRawResultContent reads the "data" object from the reply and turns it into a
 * GarteViaBo through parseGarteVia, then stores it as the result object. It returns 1 after
 * storing the result, and 2 for empty content, a missing "data" object or a JSON error.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.homepage.bo.GarteViaBo;
import com.app.homepage.bo.GarteViaGiftBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarteViaDialogMessage extends SessionManager.BaseSessionHttpMsg2 {
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/recharge/firstInfo";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject decObj = new JSONObject(content);
            JSONObject dataObj = decObj.optJSONObject("data");
            if (dataObj == null) {
                return 2;
            }
            // The data object is turned back into a string and parsed again. If parseGarteVia
            // returns null, that null is stored and 1 is still returned.
            GarteViaBo garteVia = parseGarteVia(dataObj.toString());
            setResultObject(garteVia);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    /**
     * Keys that are missing fall back to the opt defaults, which are "" for strings and 0 for
     * numbers. presentList becomes a gift list only when it is present. Any exception, such as
     * from a presentList entry that is not an object, makes the method return null.
     */
    public static GarteViaBo parseGarteVia(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            GarteViaBo bo = new GarteViaBo();
            bo.setPrice(jo.optString("price"));
            // The firstTotalGold value is stored through setType.
            bo.setType(jo.optInt("firstTotalGold", 0));
            JSONArray jsonGifts = jo.optJSONArray("presentList");
            if (jsonGifts != null) {
                ArrayList<GarteViaGiftBo> gifts = new ArrayList<>();
                for (int i = 0; i < jsonGifts.length(); i++) {
                    JSONObject jsonGift = jsonGifts.optJSONObject(i);
                    GarteViaGiftBo gift = new GarteViaGiftBo();
                    gift.setIcon(jsonGift.optString("icon"));
                    gift.setCount(jsonGift.optInt("count"));
                    gift.setTime(jsonGift.optLong("time"));

                    gifts.add(gift);
                }

                bo.setGifts(gifts);
            }
            // The tip1, tip2 and tip3 values become the title, description and icon URL, in that
            // order.
            bo.setTitle(jo.optString("tip1"));
            bo.setDesc(jo.optString("tip2"));
            bo.setIconUrl(jo.optString("tip3"));

            return bo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    protected GarteViaDialogMessage() {
        super(false);
    }
}
