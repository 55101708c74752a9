/*
 * Fetches the chat state between the current user and receiver rid from /converse/selruidoff and
 * maps it into a ChatInfo, including an optional first-chat gift. The constructor calls
 * enableSignature() before build(). getSignParams merges rid with LetterUtilSDK's common
 * parameters. parseResponse returns 4 for status 404, 2 for any other non-200 status, an empty
 * reply or any exception, and 1 after setResult(chatInfo).
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.util.LetterUtilSDK;
import com.cmcm.letter.view.BO.ChatInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RejectedInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String rid;

    public RejectedInfoMessage(String rid, AsyncActionCallback callback) {
        super(false);
        this.rid = rid;
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int code = 2;

        try {
            JSONObject jsonObject = new JSONObject(response);
            // 404 is tested before the general non-200 branch so it gets its own code 4 instead of
            // 2.
            if (jsonObject.optInt("status") == 404) {
                code = 4;
            } else if (jsonObject.optInt("status") != 200) {
                code = 2;
            } else {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                // When "data" is absent, dataObject is null and this call throws
                // NullPointerException; the broad catch below turns that into code 2 with no
                // result set.
                JSONObject receiveGiftObj = dataObject.optJSONObject("first_chat_gift");
                GiftV2 receiveGift = null;
                // Numeric gift fields arrive as strings and are parsed. A missing key gives ""
                // from optString, so parseInt or parseDouble throws NumberFormatException and the
                // whole reply yields 2, not a ChatInfo without a gift. For example "gold":"50"
                // parses to 50 and "gold":"" fails.
                if (receiveGiftObj != null) {
                    receiveGift = new GiftV2();
                    receiveGift.setId(receiveGiftObj.optString("id"));
                    receiveGift.setGold(Integer.parseInt(receiveGiftObj.optString("gold")));
                    receiveGift.setName(receiveGiftObj.optString("name"));
                    receiveGift.setImg(receiveGiftObj.optString("img"));
                    receiveGift.setExpAdd(Double.parseDouble(receiveGiftObj.optString("expAdd")));
                    receiveGift.setDiamondAdd(Integer.parseInt(receiveGiftObj.optString("diamondAdd")));
                }

                ChatInfo chatInfo = new ChatInfo();

                // Each local holds the value of the key read on its own line, and the setters
                // below go by the local. For example the "followoff" value reaches setGiftCount
                // and the "allow_newuser_onetime_msg" value reaches setRank.
                int isblack = dataObject.optInt("isblack");
                int giftcount = dataObject.optInt("followoff");
                int hasicon = dataObject.optInt("sid_hasChat_rid");
                int worn_badge = dataObject.optInt("rid_hasChat_sid");
                int badgecount = dataObject.optInt("relation");
                int newuseronetimemsg = dataObject.optInt("sendStrangerGT20");
                int scoor = dataObject.optInt("isfirstchat");
                int censorrank = dataObject.optInt("inbubble");
                int followoff = dataObject.optInt("allow_newuser_onetime_msg");
                String wornbadge = dataObject.optString("worn_badge");
                String title = dataObject.optString("rproject");
                String subTitle = dataObject.optString("sns_id");
                String signature = dataObject.optString("issigning");

                chatInfo.setIsBlack(isblack);

                chatInfo.setGiftCount(giftcount);
                // Boolean flags are true only for exactly 1. A value of 0, 2 or a missing key
                // (optInt gives 0) all give false.
                chatInfo.setMuted(hasicon == 1);
                chatInfo.setBlocked(worn_badge == 1);
                chatInfo.setBadgeCount(badgecount);
                chatInfo.setFollowed(newuseronetimemsg == 1);
                chatInfo.setOnline(scoor == 1);
                chatInfo.setScore(censorrank);
                chatInfo.setWornBadge(wornbadge);
                chatInfo.setRank(followoff);
                int transStatus = dataObject.optInt("trans_status");
                // A trans_status of 0, which includes a missing key, makes the chat visible; any
                // other value hides it.
                chatInfo.visible = transStatus == 0 ? true : false;
                chatInfo.setGift(receiveGift);
                chatInfo.setTitle(title);
                chatInfo.setSubtitle(subTitle);
                chatInfo.setSignature(signature);

                setResult(chatInfo);
                code = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);

        // Common parameters are merged after rid, so with HashMap.putAll a common key named "rid"
        // would replace it.
        HashMap<String, String> commonparams = LetterUtilSDK.getCommonParams();
        if (commonparams != null) {
            params.putAll(commonparams);
        }

        return SignatureGen.buildQuery(params);

    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/selruidoff";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
