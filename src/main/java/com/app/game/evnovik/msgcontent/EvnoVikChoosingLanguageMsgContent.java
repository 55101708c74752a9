/*
 * Parses the JSON payload of a game step message into the step, game, time and sync fields, plus
 * the examiner's uid, nickname, face and countdown. Absent keys give 0 for numbers and an empty
 * string for text.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:gartic_2" message. It carries the examiner's identity and the countdown
 * for this step.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_2")
public class EvnoVikChoosingLanguageMsgContent extends EvnoVikBaseMsgContent {

    /**
     * Filled from the "examiner" key.
     */
    public String mAskedUid;
    public String mNickName;
    public String mFace;
    /**
     * Read from "countdown" as a long; no unit is fixed here.
     */
    public long mCountDownTime;

    @Override
    public String toString() {
        return "EvnoVikChoosingLanguageMsgContent{" +
                "mAskedUid='" + mAskedUid + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mFace='" + mFace + '\'' +
                ", mCountDownTime=" + mCountDownTime +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mSyncType=" + mSyncType +
                '}';
    }

    public EvnoVikChoosingLanguageMsgContent(){

    }

    public EvnoVikChoosingLanguageMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            // The sync type comes from the key "sync_format".
            mSyncType = object.optInt("sync_format");
            mAskedUid = object.optString("examiner");
            mNickName = object.optString("nickname");
            mFace = object.optString("face");
            mCountDownTime = object.optLong("countdown");
        }catch (JSONException e){
            // Malformed JSON is swallowed here, so this class's strings stay null and its numbers
            // stay zero.
            String message = "JSONException = " + e.getMessage();
        }
    }
}
