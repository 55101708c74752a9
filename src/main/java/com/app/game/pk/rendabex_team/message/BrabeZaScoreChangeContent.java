/*
 * Parses a score update message by handing its whole JSON body to BrabeZaInfoData.fromJson; the
 * parsed data is the only state it keeps.
 */
package com.app.game.pk.rendabex_team.message;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.pk.team.control.BrabeZaInfoData;
import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("live:teambattlescoreupdate")
public class BrabeZaScoreChangeContent extends AbsBaseMsgContent {

    public BrabeZaInfoData brabeZaInfoData;

    public BrabeZaInfoData getBrabeZaInfoData() {
        return brabeZaInfoData;
    }

    @Override
    public String toString() {
        return "BrabeZaScoreChangeContent{" +
                "BrabeZaInfoData='" + brabeZaInfoData + '\'' +
                '}';
    }

    public BrabeZaScoreChangeContent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // On malformed JSON the exception is swallowed and brabeZaInfoData stays null.
            brabeZaInfoData = BrabeZaInfoData.fromJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Leaves brabeZaInfoData null, the same result getBrabeZaInfoData gives after malformed JSON.
     */
    public BrabeZaScoreChangeContent() {
    }
}
