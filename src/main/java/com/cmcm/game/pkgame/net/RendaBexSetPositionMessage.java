/*
 * Builds a signed upPosition request with the same tqavinfo payload as setReady: room vid, match
 * id as pkid, the logged-in uid as vuid, and a JSON string of both players' slots and profiles.
 * The only constructor is protected and takes no arguments. It calls none of enableSignature,
 * setCallback or build. gameInfo and opponentUser must be assigned before getSignParams runs,
 * because their getters are called without null checks. parseResponse returns 1 for status 200 and
 * 2 otherwise.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cmcm.game.pkgame.data.RendaBexInfoData;
import com.cmcm.game.pkgame.data.RendaBexUserData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.vcall.dimensutils.PkDimensUtils;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexSetPositionMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String gameid;

    /**
     * Supplies pktitle and punish. A null here throws out of getSignParams, because only
     * JSONException is caught.
     */
    public RendaBexInfoData gameInfo;
    /**
     * Source of the second userinfo entry.
     */
    public RendaBexUserData opponentUser;

    protected RendaBexSetPositionMessage() {
        // No session is required for this message.
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/upPosition";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("vid", vid);
        p.put("pkid", gameid);
        p.put("vuid", AccountManager.getInstance().getUid() + "");

        // Entry 0 is the local account in slot 0, and entry 1 is the opponent in slot 1. The order
        // pairs each profile with its slot geometry.
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("interviewx", PkDimensUtils.getIndexRectPx(0).left);
            jsonObject1.put("interviewy", PkDimensUtils.getIndexRectPx(0).top);
            jsonObject1.put("interviewwidth", PkDimensUtils.getIndexRectPx(0).width());
            jsonObject1.put("interviewheight", PkDimensUtils.getIndexRectPx(0).height());

            // Stream size is the fixed 368 by 640 for both entries and is not read from
            // VcallDimensUtils.
            jsonObject1.put("streamwidth", 368);
            jsonObject1.put("streamheight", 640);

            jsonObject1.put("uid", AccountManager.getInstance().getUid());
            jsonObject1.put("headurl", AccountManager.getInstance().getCurrentAccount().headUrl);
            // If gameid was never set, gameid + "" sends the text "null".
            jsonObject1.put("pkid", gameid + "");
            jsonObject1.put("name", AccountManager.getInstance().getCurrentAccount().nickName);
            jsonObject1.put("score", 0);
            jsonObject1.put("vid", vid);

            array.put(jsonObject1);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("interviewx", PkDimensUtils.getIndexRectPx(1).left);
            jsonObject2.put("interviewy",PkDimensUtils.getIndexRectPx(1).top);
            jsonObject2.put("interviewwidth", PkDimensUtils.getIndexRectPx(1).width());
            jsonObject2.put("interviewheight", PkDimensUtils.getIndexRectPx(1).height());

            jsonObject2.put("streamwidth", 368);
            jsonObject2.put("streamheight", 640);

            jsonObject2.put("uid", opponentUser.getUid());
            jsonObject2.put("headurl", opponentUser.getHeadurl());
            jsonObject2.put("pkid", gameid + "");
            jsonObject2.put("name", opponentUser.getNickname());
            // The opponent's score goes out as text, while the own score is the int 0.
            jsonObject2.put("score", opponentUser.getMark() + "");
            jsonObject2.put("vid", opponentUser.getVid());

            array.put(jsonObject2);

            jsonObject.put("userinfo", array);
            jsonObject.put("pkid", gameid + "");
            jsonObject.put("pktitle", gameInfo.getPkTitle() + "");
            jsonObject.put("punish", gameInfo.getPunish() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        p.put("tqavinfo", jsonObject.toString());

        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if (status == 200) {

                    // The data object is not used; status 200 alone means success.
                    result.optJSONObject("data");

                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

        }
    }
}
