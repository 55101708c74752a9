/*
 * Holds the choosing-language phase message: the examiner's uid, nickname and avatar, and a
 * countdown, plus the shared step, game id, time and sync fields. The string constructor copies
 * them from a JSON object, and toString lists all of them for logging.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Drawing Game - Choosing Language MsgContent
 */

@CMMessageTag("calvatra:gartic_2")
@SuppressLint("ParcelCreator")
public class EvnoVikChoosingLanguageMsgContent extends EvnoVikBaseMsgContent {

    /**
     * Uid of the examiner, read from the "examiner" key.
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
     * Timing length.
     */
    public long mCountDownTime;

    public EvnoVikChoosingLanguageMsgContent() {
    }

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

    public EvnoVikChoosingLanguageMsgContent(String jsonStr) {
        try {
            // Only this parse can throw JSONException; if it does, no field is assigned and the
            // object keeps Java defaults (null strings, zero numbers). The opt getters after it
            // never throw and yield an empty string or 0 for absent keys.
            JSONObject mJson = new JSONObject(jsonStr);
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            mAskedUid = mJson.optString("examiner");
            mNickName = mJson.optString("nickname");
            mFace = mJson.optString("face");
            mCountDownTime = mJson.optLong("countdown");
        } catch (JSONException e) {
            Log.e("ChoosingLanguageMsg", "JSONException = " + e.getMessage());
        }
    }
}
