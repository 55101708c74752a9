/*
 * Parses a team battle start message by passing its whole JSON body to BrabeZaInfoData.fromJson
 * and keeping the result.
 */
package com.app.game.pk.rendabex_team.message;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.pk.team.control.BrabeZaInfoData;
import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("live:teambattlestart")
public class BrabeZaStartContent extends AbsBaseMsgContent {

    public BrabeZaInfoData brabeZaInfoData;

    public BrabeZaInfoData getBrabeZaInfoData() {
        return brabeZaInfoData;
    }

    @Override
    public String toString() {
        // The data is appended by string concatenation, so a null field prints as "null".
        return "BrabeZaStartContent{" +
                "brabeZaInfoData=" + brabeZaInfoData +
                '}';
    }

    public BrabeZaStartContent(String json) {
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
    public BrabeZaStartContent() {
    }
}
