/*
 * Parses a team battle end message: the JSON body yields the battle data through
 * BrabeZaInfoData.fromJson and an integer end type.
 */
package com.app.game.pk.rendabex_team.message;

import com.live.immsgmodel.AbsBaseMsgContent;

import app.pk.team.control.BrabeZaInfoData;
import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("live:teambattleend")
public class BrabeZaEndContent extends AbsBaseMsgContent {

    /**
     * These are named end-type values; the constructor stores whatever integer the message carries
     * and does not check it against them.
     */
    public static final int PKEND = 2;
    public static final int GAMEEND = 3;
    public BrabeZaInfoData brabeZaInfoData;
    /**
     * PK结束方式，包括PK自然结束和游戏结束
     */
    public int mBattleEndType;

    public BrabeZaInfoData getBrabeZaInfoData() {
        return brabeZaInfoData;
    }

    public int getmBattleEndType() {
        return mBattleEndType;
    }

    @Override
    public String toString() {
        return "BrabeZaEndContent{" +
                " mBattleEndType=" + mBattleEndType +
                "，brabeZaInfoData=" + brabeZaInfoData +
                '}';
    }

    public BrabeZaEndContent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            brabeZaInfoData = BrabeZaInfoData.fromJson(object);
            // This is -1 when the key is absent. On malformed JSON the exception is swallowed,
            // brabeZaInfoData stays null and the type stays 0.
            mBattleEndType = object.optInt("mBattleEndType", -1);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Leaves brabeZaInfoData null and mBattleEndType 0 until the fields are set directly.
     */
    public BrabeZaEndContent() {
    }
}
