/*
 * Parses the JSON payload sent at the end of a round: examiner details, countdown, word type,
 * language, the correct answer and a points list. Each object in "integral_info" becomes a
 * GroupAudioUser carrying only a uid and a game score, kept in payload order. The other
 * GroupAudioUser fields keep whatever its constructor sets.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;

import app.letter.vcall.GroupAudioUser;

import im.api.ServiceName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:gartic_5" message. It holds the round's answer and each player's points.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_5")
public class EvnoVikEndOfRoundMsgContent extends EvnoVikBaseMsgContent {

    public String mAskedUid;
    public String mNickName;
    public String mFace;
    public long mCountDownTime;
    public String mWordType;
    public String mLanguageName;
    /**
     * Never null; it stays empty when the payload has no "integral_info" array.
     */
    public ArrayList<GroupAudioUser> mPlayersList = new ArrayList<>();
    /**
     * Read from "answer", and empty when that key is absent.
     */
    public String mCorrectAnswer;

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

    public EvnoVikEndOfRoundMsgContent(){

    }

    public EvnoVikEndOfRoundMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mSyncType = object.optInt("sync_format");
            mAskedUid = object.optString("examiner");
            mNickName = object.optString("nickname");
            mFace = object.optString("face");
            mCountDownTime = object.optLong("countdown");
            mWordType = object.optString("word_type");
            mLanguageName = object.optString("language_name");
            mCorrectAnswer = object.optString("answer");

            JSONArray integralArray = object.optJSONArray("integral_info");
            if(integralArray != null){
                // For [{"uid":"a","integral":5}, null], one user a with score 5 is added, because
                // entries that are not objects are skipped.
                for ( int i = 0; i < integralArray.length(); i++  ) {
                    JSONObject player = integralArray.optJSONObject(i);
                    if(player != null){
                        GroupAudioUser groupAudioUser = new GroupAudioUser();
                        groupAudioUser.setUid(player.optString("uid"));
                        // A missing "integral" gives a score of 0, which cannot be told apart from
                        // a real zero.
                        groupAudioUser.setGameScore(player.optInt("integral"));
                        mPlayersList.add(groupAudioUser);
                    }
                }
            }
        }catch (JSONException e){
            // Malformed JSON leaves the list empty and every field at its default.
            String message = "JSONException = " + e.getMessage();
        }
    }
}
