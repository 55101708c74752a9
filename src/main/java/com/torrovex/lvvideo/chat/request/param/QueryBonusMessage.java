/*
 * Asks whether a red packet is available and, if one is, turns the reply into a Gift for it. Its
 * own code sets no parameters and no callback; the protected constructor only calls the
 * superclass.
 */
package com.torrovex.lvvideo.chat.request.param;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.ServerAddressUtils;
import com.app.livesdk.R;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.gift.BonusManager;
import com.torrovex.money.util.Gift;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是否有红包消息
 *
 */
public class QueryBonusMessage extends SessionManager.BaseSessionHttpMsg2 {

    protected QueryBonusMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/get";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String body) {
        Gift gift = parseGift(body);
        // The result is set even when it is null; no gift gives 2 and a gift gives 1.
        setResultObject(gift);
        if (null == gift) {
            return 2;
        }
        return 1;
    }

    public final Gift parseGift(String rawbody) {
        Gift gift = null;
        try {
            JSONObject body = new JSONObject(rawbody);
            JSONObject data = body.getJSONObject("data");
            // "isEnable" must be exactly 1. If it is absent or has any other value, the method
            // returns null before "logo" and "gold" are read.
            int flag = data.optInt("isEnable", 0);
            boolean enable = flag == 1 ? true : false;
            if (!enable) return null;
            String icon = data.getString("logo");
            // "logo" and "gold" are required: if either is missing, getString or getInt throws and
            // the catch returns null. gold is stored as text, so 100 becomes "100".
            int gold = data.getInt("gold");
            String goldS = "" + gold;
            gift = new Gift();
            // The id (BonusManager.invalidId), the localized bonus_name and animation type 0 are
            // fixed values that do not come from the response.
            gift.setId(BonusManager.invalidId);
            gift.setGold(goldS);
            gift.setName(ApplicationDelegate.getApplication().getString(R.string.bonus_name));
            gift.setUrl(icon);
            gift.setAnimationType(0);
        } catch (JSONException e) {
            return null;
        }
        return gift;
    }
}
