/*
 * Parses the JSON payload that ends the game with a ranking. Each object in "ranks" becomes a
 * GroupAudioUser holding uid, score, face, nickname, rank, gift count and gift icon. They are kept
 * in array order and are not re-sorted by rank here.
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
 * Content of the "calvatra:gartic_6" message, carrying the final ranking.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_6")
public class EvnoVikEndShowRankMsgContent extends EvnoVikBaseMsgContent {

    public long mCountDownTime;
    /**
     * Never null; it stays empty when "ranks" is missing or is not an array.
     */
    public ArrayList<GroupAudioUser> mPlayersList = new ArrayList<>();

    @Override
    public String toString() {
        return "EvnoVikEndShowRankMsgContent{" +
                "mCountDownTime=" + mCountDownTime +
                ", mPlayersList=" + mPlayersList +
                ", mGameStep=" + mGameStep +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mSyncType=" + mSyncType +
                '}';
    }

    public EvnoVikEndShowRankMsgContent(){

    }

    public EvnoVikEndShowRankMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mSyncType = object.optInt("sync_format");

            mCountDownTime = object.optLong("countdown");

            JSONArray integralArray = object.optJSONArray("ranks");
            if(integralArray != null){
                for ( int i = 0; i < integralArray.length(); i++  ) {
                    JSONObject player = integralArray.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if(player != null){
                        GroupAudioUser groupAudioUser = new GroupAudioUser();
                        groupAudioUser.setUid(player.optString("uid"));
                        groupAudioUser.setGameScore(player.optInt("integral"));
                        groupAudioUser.setFace(player.optString("face"));
                        groupAudioUser.setNickname(player.optString("nickname"));
                        // A missing "rank" gives 0.
                        groupAudioUser.setRank(player.optInt("rank"));
                        groupAudioUser.setGiftNum(player.optInt("gift_num"));
                        // The gift icon comes from the key "icon".
                        groupAudioUser.setGiftIcon(player.optString("icon"));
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
