/*
 * Parses the end-of-round message: the examiner's identity, word type, topic, the correct answer
 * and a countdown, plus a per-player score list. Each entry of "integral_info" becomes a
 * GroupAudioUser carrying only a uid and a score, appended to mPlayersList in array order.
 * toString includes every field, with the answer last.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.cmcm.letter.vcall.GroupAudioUser;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Game Over (current round) MsgContent
 */

@CMMessageTag("calvatra:gartic_5")
@SuppressLint("ParcelCreator")
public class EvnoVikEndOfRoundMsgContent extends EvnoVikBaseMsgContent {

    /**
     * Question master Uid.
     */
    public String mAskedUid;
    /**
     * Question master nickname.
     */
    public String mNickName;
    /**
     * Question master avatar url.
     */
    public String mFace;
    /**
     * Countdown time.
     */
    public long mCountDownTime;
    /**
     * Word type.
     */
    public String mWordType;
    /**
     * Topic.
     */
    public String mLanguageName;
    /**
     * The original text of the correct answer.
     */
    public String mCorrectAnswer;
    /**
     * The uid and integrals of the players.
     */
    public ArrayList<GroupAudioUser> mPlayersList = new ArrayList<>();

    public EvnoVikEndOfRoundMsgContent() {
    }

    public EvnoVikEndOfRoundMsgContent(String jsonStr) {
        try {
            // If the string is not valid JSON this throws, nothing is assigned, and mPlayersList
            // stays the empty list it was initialised with.
            JSONObject mJson = new JSONObject(jsonStr);
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            mAskedUid = mJson.optString("examiner");
            mNickName = mJson.optString("nickname");
            mFace = mJson.optString("face");
            mCountDownTime = mJson.optLong("countdown");
            mWordType = mJson.optString("word_type");
            mLanguageName = mJson.optString("language_name");
            // The answer text comes from the "answer" key; an absent key gives an empty string,
            // not null.
            mCorrectAnswer = mJson.optString("answer");

            // A missing or non-array "integral_info" gives null here and leaves the player list
            // empty rather than failing.
            JSONArray playersJson = mJson.optJSONArray("integral_info");
            if (playersJson != null) {
                for (int i = 0; i < playersJson.length(); i++) {
                    // Non-object entries are skipped, so [{"uid":"a","integral":5}, 7] yields one
                    // player with uid "a" and score 5; an entry without "integral" scores 0.
                    JSONObject playerInfo = playersJson.optJSONObject(i);
                    if (playerInfo != null) {
                        GroupAudioUser player = new GroupAudioUser();
                        // Only uid and game score are set; other GroupAudioUser fields keep
                        // whatever its no-argument constructor gives them.
                        player.setUid(playerInfo.optString("uid"));
                        player.setGameScore(playerInfo.optInt("integral"));
                        mPlayersList.add(player);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("EndOfRoundMsgContent", "JSONException = " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "EvnoVikEndOfRoundMsgContent{" +
                "mAskedUid='" + mAskedUid + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mFace='" + mFace + '\'' +
                ", mCountDownTime=" + mCountDownTime +
                ", mWordType='" + mWordType + '\'' +
                ", mLanguageName='" + mLanguageName + '\'' +
                ", mPlayersList=" + mPlayersList +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mSyncType=" + mSyncType +
                ", mCorrectAnswer=" + mCorrectAnswer +
                '}';
    }
}
