/*
 * Parses the drawing-phase message, whose mOperationType tells whether it is the initial message
 * or a correct-answer report. The string constructor fills in the examiner's identity, the topic,
 * the word type and the countdown, plus the submitter's uid and points. toString prints all of
 * them except mLanguageName.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Drawing game - Drawing MsgContent
 */

@CMMessageTag("calvatra:gartic_4")
@SuppressLint("ParcelCreator")
public class EvnoVikDrawingMsgContent extends EvnoVikBaseMsgContent {

    /**
     * The state of operation, see the definition inside the class, default is the initialization state
     */
    public int mOperationType = MSG_TYPE_INIT;
    /**
     * The two values mOperationType takes from the "operation_type" key. MSG_TYPE_INIT is also the
     * field's value before parsing, and it survives only when the JSON fails to parse.
     */
    public static final int MSG_TYPE_INIT = 1;
    public static final int MSG_TYPE_ANSWER_RIGHT = 2;
    /**
     * Question Master uid.
     */
    public String mAskedUid;
    /**
     * Question Master nickname.
     */
    public String mNickName;
    /**
     * Question Master avatar url.
     */
    public String mFace;
    /**
     * 本局游戏题材。
     */
    public String mLanguageName;
    /**
     * Countdown time.
     */
    public long mCountDownTime;
    /**
     *  单词类型
     */
    public String mWordType;
    /**
     * Guessed right uid.
     */
    public String mAnsweredUid;
    /**
     * Integrals gained from getting right.
     */
    public int mAnsweredScore;

    public EvnoVikDrawingMsgContent() {
    }

    public EvnoVikDrawingMsgContent(String jsonStr) {
        try {
            JSONObject mJson = new JSONObject(jsonStr);
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            mAskedUid = mJson.optString("examiner");
            mNickName = mJson.optString("nickname");
            mFace = mJson.optString("face");
            mLanguageName = mJson.optString("language_name");
            mCountDownTime = mJson.optLong("countdown");
            // optInt returns 0 for a missing or non-numeric key, a value equal to neither
            // MSG_TYPE_INIT nor MSG_TYPE_ANSWER_RIGHT, so a parsed message without this key
            // replaces the default.
            mOperationType = mJson.optInt("operation_type");
            mWordType = mJson.optString("word_type");
            // The correct guesser's uid and the points earned come from "submitter" and
            // "submitter_integral"; when absent they read as an empty string and 0.
            mAnsweredUid = mJson.optString("submitter");
            mAnsweredScore = mJson.optInt("submitter_integral");
        } catch (JSONException e) {
            Log.e("DrawingMsgContent", "JSONException = " + e.getMessage());
        }
    }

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
}
