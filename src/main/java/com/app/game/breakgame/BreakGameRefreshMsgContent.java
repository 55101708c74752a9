/*
 * Carries a live game update, registered under its message tag, with a user id, the current life
 * and an end flag. The string constructor fills these fields from JSON.
 */
package com.app.game.breakgame;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@CMMessageTag(value = "calvatra:breakgameupdatedmsg")
public class BreakGameRefreshMsgContent extends AbsBaseMsgContent {
    public String sUid;
    public int curLife;
    public boolean endShow;

    public BreakGameRefreshMsgContent() {

    }

    public int getCurLife() {
        return curLife;
    }

    public String getsUid() {
        return sUid;
    }

    public boolean isEndShow() {
        return endShow;
    }

    public void setCurLife(int curLife) {
        this.curLife = curLife;
    }

    public void setEndShow(boolean endShow) {
        this.endShow = endShow;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public BreakGameRefreshMsgContent(String msgValue) {
        try {
            JSONObject jSONObject = new JSONObject(msgValue);
            sUid = jSONObject.optString("sUid");
            // A missing curLife becomes -1, which applyRefresh treats as no value. If the text is
            // not valid JSON, the exception comes first and curLife stays 0.
            curLife = jSONObject.optInt("curLife",-1);
            endShow = jSONObject.optInt("endShow",0) == 1;

            readCommonDataFromJson(jSONObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }
}
