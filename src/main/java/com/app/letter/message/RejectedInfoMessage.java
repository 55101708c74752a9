/*
 * Posts the receiver id to the converse selruidoff endpoint, together with the session fields and
 * signed through SignatureGen, and turns the JSON reply into a ChatInfo that describes the chat
 * state with that receiver. The constructor stores rid, attaches the callback and calls
 * addSignature() before build(). onRawResultContent sets the ChatInfo as the result object and
 * returns 1 on a status-200 reply. It returns 4 on status 404, and 2 on any other status, an empty
 * body or any exception while parsing.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.util.LetterUtilSDK;
import com.app.letter.view.BO.ChatInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RejectedInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Receiver id, and the only request-specific parameter; getPostTextParam reads it when it
     * builds the body.
     */
    public String rid;

    public RejectedInfoMessage(String rid, AsyncActionCallback actionCallback) {
        super(false);
        this.rid = rid;
        setCallback(actionCallback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/converse/selruidoff";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("rid", this.rid);
        // Session fields are merged after rid, so a session key named rid would replace it; a null
        // map leaves rid as the only parameter.
        HashMap<String, String> commonMap = LetterUtilSDK.getPostSessionMap();
        if (commonMap != null) {
            param.putAll(commonMap);
        }
        return SignatureGen.getRequestString(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String resultContent) {
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(resultContent);
            int status = json.optInt("status");
            if (status == 404) {
                return 4;
            }
            if (status != 200) {
                return 2;
            }
            // A 200 reply with no data object makes the next line throw, and the catch below turns
            // that into 2.
            JSONObject data = json.optJSONObject("data");
            GiftV2 giftV2 = null;
            // The first-chat gift is optional: without it giftV2 stays null and ChatInfo gets a
            // null gift. With it, gold, expAdd and diamondAdd are read as strings and then parsed,
            // so a missing or non-numeric value throws and the whole reply yields 2, not a result
            // without the gift.
            JSONObject giftObj = data.optJSONObject("first_chat_gift");
            if (giftObj != null) {
                giftV2 = new GiftV2();
                giftV2.setId(giftObj.optString("id"));
                giftV2.setGold(Integer.parseInt(giftObj.optString("gold")));
                giftV2.setName(giftObj.optString("name"));
                giftV2.setImg(giftObj.optString("img"));
                giftV2.setExpAdd(Double.parseDouble(giftObj.optString("expAdd")));
                giftV2.setDiamondAdd(Integer.parseInt(giftObj.optString("diamondAdd")));
            }
            // optInt reads an absent field as 0, so a missing flag counts as false in the == 1
            // checks below.
            int isblack = data.optInt("isblack");
            int followoff = data.optInt("followoff");
            int sid_hasChat_rid = data.optInt("sid_hasChat_rid");
            int rid_hasChat_sid = data.optInt("rid_hasChat_sid");
            int relation = data.optInt("relation");
            int sendStrangerGT20 = json.optJSONObject("data").optInt("sendStrangerGT20");
            int isfirstchat = data.optInt("isfirstchat");
            int inbubble = data.optInt("inbubble");
            int allowNewUserFree = data.optInt("allow_newuser_onetime_msg");
            String wornBadge = data.optString("worn_badge");
            String rproject = data.optString("rproject");
            String sns_id = data.optString("sns_id");
            String issigning = data.optString("issigning");
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setIsBlack(isblack);
            chatInfo.setFollowOff(followoff);
            chatInfo.setHaveSendMsg(sid_hasChat_rid == 1);
            chatInfo.setHaveReceiveMsg(rid_hasChat_sid == 1);
            chatInfo.setRelation(relation);
            chatInfo.setSendStrangerGT20(sendStrangerGT20 == 1);
            chatInfo.setIsFirstChat(isfirstchat == 1);
            chatInfo.setInbubble(inbubble);
            chatInfo.setWornBadge(wornBadge);
            chatInfo.setAllowNewUserFree(allowNewUserFree);
            // Translation counts as open only when trans_status is 0, which is also what optInt
            // returns when the field is absent, e.g. a reply with no trans_status gives
            // isTransOpen true.
            int trans_status = data.optInt("trans_status");
            chatInfo.isTransOpen = trans_status == 0;
            chatInfo.setGiftV2(giftV2);
            chatInfo.setRproject(rproject);
            chatInfo.setSns_id(sns_id);
            chatInfo.setIssigning(issigning);
            setResultObject(chatInfo);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

}
