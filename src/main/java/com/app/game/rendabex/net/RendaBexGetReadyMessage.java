/*
 * Tells the server that the current user is ready in a match. It posts vid, the match id under the
 * key pkid, the current user id as vuid, and a JSON string, tqavinfo, that describes both players.
 * The self entry uses layout slot 0 and the current account. The opponent entry uses slot 1 and
 * opponentData. rendaBexInfoData supplies the match title and punishment title. The reply only
 * decides the return code: status 200 gives 1 and anything else gives 2. No result object is set.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.data.RendaBexInfoData;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.vcall.dimensutils.PkDimensUtils;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetReadyMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String gameid;
    /**
     * opponentData fills the second userinfo entry, and rendaBexInfoData fills the top-level
     * pktitle and punish keys.
     */
    public RendaBexUserData opponentData;
    public RendaBexInfoData rendaBexInfoData;

    public RendaBexGetReadyMessage(boolean needSession, String vid, String gameid, RendaBexInfoData rendaBexInfoData, RendaBexUserData opponentData, AsyncActionCallback callback) {
        super(needSession);
        this.vid = vid;
        this.gameid = gameid;
        this.rendaBexInfoData = rendaBexInfoData;
        this.opponentData = opponentData;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/setReady";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap hashMap = new HashMap();
        hashMap.put("vid", vid);
        hashMap.put("pkid", gameid);
        // Appending "" turns the user id into a String for the form parameters, while the JSON uid
        // further down is put without conversion.
        hashMap.put("vuid", AccountManager.getInst().getCurrentUserId() + "");
        JSONObject jsonObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();

        JSONObject jsonSelf = new JSONObject();
        try {
            // Each of these four values comes from its own getIndexRectPx(0) call. Together they
            // give the left, top, width and height of slot 0, which is the current user's view.
            jsonSelf.put("interviewx", PkDimensUtils.getIndexRectPx(0).left);
            jsonSelf.put("interviewy", PkDimensUtils.getIndexRectPx(0).top);
            jsonSelf.put("interviewwidth", PkDimensUtils.getIndexRectPx(0).width());
            jsonSelf.put("interviewheight", PkDimensUtils.getIndexRectPx(0).height());
            jsonSelf.put("streamwidth", VcallDimensUtils.BIG_IMAGE_W);
            jsonSelf.put("streamheight", VcallDimensUtils.BIG_IMAGE_H);
            jsonSelf.put("uid", AccountManager.getInst().getCurrentUserId());
            jsonSelf.put("headurl", AccountManager.getInst().getAccountInfo().face);
            // gameid + "" turns a null gameid into the text "null" rather than omitting the key.
            // The same applies to the other + "" values below.
            jsonSelf.put("pkid", gameid + "");
            jsonSelf.put("name", AccountManager.getInst().getAccountInfo().nickname);
            // The self score is always the number 0, while the opponent's score below is sent as a
            // string built from getMark().
            jsonSelf.put("score", 0);
            jsonSelf.put("vid", vid);

            jSONArray.put(jsonSelf);

            JSONObject jsonOpponent = new JSONObject();
            // Slot 1 holds the opponent's view rectangle, so the userinfo array is ordered self
            // first, then opponent.
            jsonOpponent.put("interviewx", PkDimensUtils.getIndexRectPx(1).left);
            jsonOpponent.put("interviewy", PkDimensUtils.getIndexRectPx(1).top);
            jsonOpponent.put("interviewwidth", PkDimensUtils.getIndexRectPx(1).width());
            jsonOpponent.put("interviewheight", PkDimensUtils.getIndexRectPx(1).height());
            jsonOpponent.put("streamwidth", VcallDimensUtils.BIG_IMAGE_W);
            jsonOpponent.put("streamheight", VcallDimensUtils.BIG_IMAGE_H);
            // opponentData and rendaBexInfoData must be non-null here. A null dereference is not a
            // JSONException, so it is not caught below.
            jsonOpponent.put("uid", opponentData.getUid());
            jsonOpponent.put("headurl", opponentData.getHeadurl());
            jsonOpponent.put("pkid", gameid + "");
            jsonOpponent.put("name", opponentData.getNickname());
            jsonOpponent.put("score", opponentData.getMark() + "");
            jsonOpponent.put("vid", opponentData.getVid());

            jSONArray.put(jsonOpponent);

            jsonObject.put("userinfo", jSONArray);
            jsonObject.put("pkid", gameid + "");
            // A null title becomes the string "null" because of the + "" concatenation.
            jsonObject.put("pktitle", rendaBexInfoData.getPkTitle() + "");
            jsonObject.put("punish", rendaBexInfoData.getPunishTitle() + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The nested JSON travels as one string value among the form parameters, so SignatureGen
        // signs it together with vid, pkid and vuid.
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
            // Only the status decides the outcome. A missing or non-numeric status reads as 0 and
            // gives 2.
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
