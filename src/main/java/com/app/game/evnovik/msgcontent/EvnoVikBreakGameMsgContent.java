/*
 * Parses the JSON payload of one game message into its step, game id, time and countdown; the
 * no-argument constructor leaves everything at defaults.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:gartic_0" chat message, built from its JSON payload.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_0")
public class EvnoVikBreakGameMsgContent extends EvnoVikBaseMsgContent {

    public long mCountDownTime;

    @Override
    public String toString() {
        return "EvnoVikBreakGameMsgContent{" +
                "mCountDownTime=" + mCountDownTime +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                '}';
    }

    public EvnoVikBreakGameMsgContent(){

    }

    public EvnoVikBreakGameMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            // Missing keys do not throw: optInt and optLong give 0, and optString gives an empty
            // string.
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mCountDownTime = object.optLong("countdown");
        }catch (JSONException e){
            // Only the JSONObject constructor can throw here, so malformed content leaves every
            // field at its default. The error text is built and then dropped.
            String message = "JSONException = " + e.getMessage();
        }
    }
}
