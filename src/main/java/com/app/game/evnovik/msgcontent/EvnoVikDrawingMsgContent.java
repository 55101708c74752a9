/*
 * Parses the JSON payload of the drawing step into examiner details, language, countdown and word
 * type, plus the submitter and score for a correct answer. mOperationType tells the two uses
 * apart: MSG_TYPE_INIT marks the start of drawing and MSG_TYPE_ANSWER_RIGHT a correct answer.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:gartic_4" message, sent for the start of drawing and for correct answers.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_4")
public class EvnoVikDrawingMsgContent extends EvnoVikBaseMsgContent {

    public static final int MSG_TYPE_INIT = 1;
    public static final int MSG_TYPE_ANSWER_RIGHT = 2;

    /**
     * The initial MSG_TYPE_INIT holds only for the no-argument constructor, because parsing
     * overwrites it.
     */
    public int mOperationType = MSG_TYPE_INIT;

    public String mAskedUid;
    public String mNickName;
    public String mFace;
    public String mLanguageName;
    public long mCountDownTime;
    public String mWordType;
    public String mAnsweredUid;
    public int mAnsweredScore;

    @Override
    public String toString() {
        return "EvnoVikDrawingMsgContent{" +
                "mOperationType=" + mOperationType +
                ", mAskedUid='" + mAskedUid + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mFace='" + mFace + '\'' +
                ", mCountDownTime=" + mCountDownTime +
                ", mWordType='" + mWordType + '\'' +
                ", mAnsweredUid='" + mAnsweredUid + '\'' +
                ", mAnsweredScore='" + mAnsweredScore + '\'' +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mSyncType=" + mSyncType +
                '}';
    }

    public EvnoVikDrawingMsgContent(){

    }

    public EvnoVikDrawingMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mSyncType = object.optInt("sync_format");
            mAskedUid = object.optString("examiner");
            mNickName = object.optString("nickname");
            mFace = object.optString("face");
            // Here the language comes from "language_name".
            mLanguageName = object.optString("language_name");
            mCountDownTime = object.optLong("countdown");
            // optInt gives 0 when "operation_type" is missing, so such a payload matches neither
            // constant rather than falling back to MSG_TYPE_INIT.
            mOperationType = object.optInt("operation_type");
            mWordType = object.optString("word_type");
            // The submitter and their points come from "submitter" and "submitter_integral"; they
            // are empty and 0 when the payload has none.
            mAnsweredUid = object.optString("submitter");
            mAnsweredScore = object.optInt("submitter_integral");
        }catch (JSONException e){
            // Malformed JSON leaves everything, mOperationType included, at its initial value.
            String message = "JSONException = " + e.getMessage();
        }
    }
}
