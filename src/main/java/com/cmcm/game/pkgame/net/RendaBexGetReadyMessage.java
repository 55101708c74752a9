/*
 * Builds a signed setReady request for a PK match. The query carries the room vid, the match id as
 * pkid, the logged-in uid as vuid, and a tqavinfo JSON string with both players' slot geometry and
 * profiles. The constructor stores the match data and the opponent first, then enables signing,
 * sets the callback and calls build(). parseResponse maps the reply to 1 for status 200 and to 2
 * for anything else, and discards the data object.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.pkgame.data.RendaBexInfoData;
import com.cmcm.game.pkgame.data.RendaBexUserData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.vcall.dimensutils.PkDimensUtils;
import com.cmcm.vcall.dimensutils.VcallDimensUtils;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetReadyMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String gameid;

    /**
     * Supplies pktitle and punish. It must be non-null when getSignParams runs, because only
     * JSONException is caught there.
     */
    public RendaBexInfoData gameInfo;
    /**
     * Source of the second userinfo entry. A null here is not caught either.
     */
    public RendaBexUserData opponentUser;

    public RendaBexGetReadyMessage(boolean sessionMustHave, String vid, String gameid, RendaBexInfoData info,
                                 RendaBexUserData opponent,
                                 AsyncActionCallback callback) {
        super(sessionMustHave);
        this.vid = vid;
        this.gameid = gameid;
        gameInfo = info;
        opponentUser = opponent;

        // Signing is switched on before build(). The whole request goes through getSignParams,
        // because getParams returns null.
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/setReady";
    }

    @Override
    public Map<String, String> getParams() {
        // There are no unsigned parameters; every value is sent through getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("vid", vid);
        p.put("pkid", gameid);
        // vuid is read from AccountManager at signing time and is not stored in the message.
        p.put("vuid", AccountManager.getInstance().getUid() + "");

        // tqavinfo has the shape {userinfo:[self, opponent], pkid, pktitle, punish}. Order
        // matters: index 0 pairs slot 0 geometry with the local account, and index 1 pairs slot 1
        // with the opponent.
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        JSONObject jsonObject1 = new JSONObject();
        try {
            // Slot 0 position and size come from PkDimensUtils in pixels, and the rect is fetched
            // again for each key.
            jsonObject1.put("interviewx", PkDimensUtils.getIndexRectPx(0).left);
            jsonObject1.put("interviewy", PkDimensUtils.getIndexRectPx(0).top);
            jsonObject1.put("interviewwidth", PkDimensUtils.getIndexRectPx(0).width());
            jsonObject1.put("interviewheight", PkDimensUtils.getIndexRectPx(0).height());

            // Stream size is taken from the current VcallDimensUtils values at call time, and both
            // entries get the same values.
            jsonObject1.put("streamwidth", VcallDimensUtils.currentWidth);
            jsonObject1.put("streamheight", VcallDimensUtils.currentHeight);

            jsonObject1.put("uid", AccountManager.getInstance().getUid());
            // getCurrentAccount() must return an account here; a null would not be caught.
            jsonObject1.put("headurl", AccountManager.getInstance().getCurrentAccount().headUrl);
            jsonObject1.put("pkid", gameid + "");
            jsonObject1.put("name", AccountManager.getInstance().getCurrentAccount().nickName);
            // The own score is the int 0, while the opponent's score is sent as text. For example,
            // getMark() of 5 becomes "5".
            jsonObject1.put("score", 0);
            jsonObject1.put("vid", vid);

            array.put(jsonObject1);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("interviewx", PkDimensUtils.getIndexRectPx(1).left);
            jsonObject2.put("interviewy",PkDimensUtils.getIndexRectPx(1).top);
            jsonObject2.put("interviewwidth", PkDimensUtils.getIndexRectPx(1).width());
            jsonObject2.put("interviewheight", PkDimensUtils.getIndexRectPx(1).height());

            jsonObject2.put("streamwidth", VcallDimensUtils.currentWidth);
            jsonObject2.put("streamheight", VcallDimensUtils.currentHeight);

            jsonObject2.put("uid", opponentUser.getUid());
            jsonObject2.put("headurl", opponentUser.getHeadurl());
            jsonObject2.put("pkid", gameid + "");
            jsonObject2.put("name", opponentUser.getNickname());
            jsonObject2.put("score", opponentUser.getMark() + "");
            jsonObject2.put("vid", opponentUser.getVid());

            array.put(jsonObject2);

            jsonObject.put("userinfo", array);
            jsonObject.put("pkid", gameid + "");
            // Concatenating with "" turns a null title or punish into the text "null" instead of
            // leaving the key out.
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

            // A null or empty body counts as failure.
            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                // optInt yields 0 when status is missing or not numeric, and that falls to the
                // failure branch.
                if (status == 200) {

                    // The data object is looked up but not used; status 200 alone means success.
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
