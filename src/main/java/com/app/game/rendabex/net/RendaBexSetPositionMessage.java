/*
 * Reports both players' video positions for a match to the upPosition endpoint, using the same
 * payload shape as the ready request. The protected constructor only calls super(false). It does
 * not sign, set a callback or build, and the public fields stay unset until the caller assigns
 * them. getPostTextParam then reads those fields and the current account to build a tqavinfo JSON
 * string for slots 0 and 1. The reply status alone decides the return code: 200 gives 1 and
 * anything else gives 2.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.game.rendabex.data.RendaBexInfoData;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.PkDimensUtils;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the same tqavinfo layout as RendaBexGetReadyMessage to upPosition, but with a fixed stream
 * size.
 */
public class RendaBexSetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * No session is requested, and the constructor takes no arguments, so every field must be
     * assigned from outside before the body is built.
     */
    protected RendaBexSetPositionMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/upPosition";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * getPostTextParam reads all four fields. opponentData and rendaBexInfoData must be non-null by
     * then.
     */
    public String vid;
    public String gameid;
    public RendaBexUserData opponentData;
    public RendaBexInfoData rendaBexInfoData;

    @Override
    public String getPostTextParam() {
        HashMap hashMap = new HashMap();
        hashMap.put("vid", vid);
        // The match id travels as pkid both here and inside tqavinfo.
        hashMap.put("pkid", gameid);
        // vuid always comes from the logged-in account.
        hashMap.put("vuid", AccountManager.getInst().getCurrentUserId() + "");
        JSONObject jsonObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();

        JSONObject jsonSelf = new JSONObject();
        try {
            // Slot 0 gives the current user's rectangle, and slot 1 below gives the opponent's. So
            // userinfo is ordered self, then opponent.
            jsonSelf.put("interviewx", PkDimensUtils.getIndexRectPx(0).left);
            jsonSelf.put("interviewy", PkDimensUtils.getIndexRectPx(0).top);
            jsonSelf.put("interviewwidth", PkDimensUtils.getIndexRectPx(0).width());
            jsonSelf.put("interviewheight", PkDimensUtils.getIndexRectPx(0).height());
            // The stream size is fixed at 368x640 for both entries, whereas RendaBexGetReadyMessage
            // uses VcallDimensUtils.BIG_IMAGE_W and BIG_IMAGE_H.
            jsonSelf.put("streamwidth",368);
            jsonSelf.put("streamheight",640);
            jsonSelf.put("uid", AccountManager.getInst().getCurrentUserId());
            jsonSelf.put("headurl", AccountManager.getInst().getAccountInfo().face);
            jsonSelf.put("pkid", gameid+"");
            jsonSelf.put("name", AccountManager.getInst().getAccountInfo().nickname);
            // The self score is always the number 0, while the opponent's score is a string built
            // from getMark().
            jsonSelf.put("score", 0);
            jsonSelf.put("vid", vid);

            jSONArray.put(jsonSelf);

            JSONObject jsonOpponent = new JSONObject();
            jsonOpponent.put("interviewx", PkDimensUtils.getIndexRectPx(1).left);
            jsonOpponent.put("interviewy", PkDimensUtils.getIndexRectPx(1).top);
            jsonOpponent.put("interviewwidth", PkDimensUtils.getIndexRectPx(1).width());
            jsonOpponent.put("interviewheight", PkDimensUtils.getIndexRectPx(1).height());
            jsonOpponent.put("streamwidth",368);
            jsonOpponent.put("streamheight",640);
            jsonOpponent.put("uid", opponentData.getUid());
            jsonOpponent.put("headurl", opponentData.getHeadurl());
            jsonOpponent.put("pkid", gameid+"");
            jsonOpponent.put("name", opponentData.getNickname());
            // The + "" concatenation turns a null value into the text "null".
            jsonOpponent.put("score", opponentData.getMark()+"");
            jsonOpponent.put("vid", opponentData.getVid());

            jSONArray.put(jsonOpponent);

            jsonObject.put("userinfo", jSONArray);
            jsonObject.put("pkid", gameid+"");
            jsonObject.put("pktitle", rendaBexInfoData.getPkTitle()+"");
            jsonObject.put("punish", rendaBexInfoData.getPunishTitle()+"");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The nested JSON is one string form value, signed together with vid, pkid and vuid.
        hashMap.put("tqavinfo", jsonObject.toString());

        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing or non-numeric status reads as 0 and gives 2. No result object is set in
            // either case.
            if (jSONObject.optInt("status") == 200) {
                JSONObject data = jSONObject.optJSONObject("data");
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
