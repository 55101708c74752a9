/*
 * Parses the final ranking shown after the game ends: a countdown and a list of ranked players.
 * Each object in "ranks" becomes a GroupAudioUser with uid, score, avatar, nickname, rank, gift
 * count and icon text. The players are kept in array order, without sorting.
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
 * Description : Game Over (show Rank) MsgContent
 */

@CMMessageTag("calvatra:gartic_6")
@SuppressLint("ParcelCreator")
public class EvnoVikEndShowRankMsgContent extends EvnoVikBaseMsgContent {

    /**
     * Countdown read from "countdown"; 0 when absent.
     */
    public long mCountDownTime;
    /**
     * Filled only by the string constructor; empty when "ranks" is missing, is not an array, or
     * the JSON fails to parse.
     */
    public ArrayList<GroupAudioUser> mPlayersList = new ArrayList<>();

    public EvnoVikEndShowRankMsgContent() {
    }

    public EvnoVikEndShowRankMsgContent(String jsonStr) {
        try {
            JSONObject mJson = new JSONObject(jsonStr);
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            mCountDownTime = mJson.optLong("countdown");

            JSONArray playersJson = mJson.optJSONArray("ranks");
            if (playersJson != null) {
                // The list follows the array order; the "rank" values are stored but not used to
                // sort.
                for (int i = 0; i < playersJson.length(); i++) {
                    JSONObject playerInfo = playersJson.optJSONObject(i);
                    if (playerInfo != null) {
                        GroupAudioUser player = new GroupAudioUser();
                        player.setUid(playerInfo.optString("uid"));
                        player.setGameScore(playerInfo.optInt("integral"));
                        player.setFace(playerInfo.optString("face"));
                        player.setNickname(playerInfo.optString("nickname"));
                        player.setRank(playerInfo.optInt("rank"));
                        // The gift count from "gift_num" is stored through setPk and the "icon"
                        // string through setLevelText; missing keys give 0 or an empty string.
                        player.setPk(playerInfo.optInt("gift_num"));
                        player.setLevelText(playerInfo.optString("icon"));
                        mPlayersList.add(player);
                    }
                }
            }

        } catch (JSONException e) {
            Log.e("EndShowRank", "JSONException = " + e.getMessage());
        }
    }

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
}
