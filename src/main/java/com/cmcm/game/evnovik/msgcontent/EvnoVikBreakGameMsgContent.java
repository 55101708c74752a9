/*
 * Parses the JSON for the game's break phase into a message holding step, game id, time and a
 * countdown. The default constructor leaves every field unset. The string constructor fills them,
 * and toString prints them for logs.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Drawing Game - Break Game MsgContent
 */

@CMMessageTag("calvatra:gartic_0")
@SuppressLint("ParcelCreator")
public class EvnoVikBreakGameMsgContent extends EvnoVikBaseMsgContent {
    /**
     * Countdown length read from "countdown"; 0 when the key is missing or the JSON fails to
     * parse.
     */
    public long mCountDownTime;

    public EvnoVikBreakGameMsgContent() {
    }

    @Override
    public String toString() {
        return "EvnoVikBreakGameMsgContent{" +
                "mCountDownTime=" + mCountDownTime +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                '}';
    }

    public EvnoVikBreakGameMsgContent(String jsonStr) {
        try {
            JSONObject mJson = new JSONObject(jsonStr);
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mCountDownTime = mJson.optLong("countdown");
        } catch (JSONException e) {
            Log.e("BreakGameMsgContent", "JSONException = " + e.getMessage());
        }
    }
}
