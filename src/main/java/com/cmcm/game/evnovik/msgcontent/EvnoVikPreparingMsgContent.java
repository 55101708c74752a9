/*
 * Parses the preparing-phase message naming the user behind the game, their nickname and avatar,
 * and whether the game was started manually or automatically. The string constructor reads "type"
 * into mInitType, which isAutoPrepare compares with INIT_TYPE_AUTO.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Drawing Game - Preparing MsgContent
 */

@CMMessageTag("calvatra:gartic_1")
@SuppressLint("ParcelCreator")
public class EvnoVikPreparingMsgContent extends EvnoVikBaseMsgContent {

    /**
     * Values of the "type" key: 1 for manual, 2 for automatic.
     */
    public static final int INIT_TYPE_MANUAL = 1;
    public static final int INIT_TYPE_AUTO = 2;
    /**
     * The initialization type of this game, automatic start or manual start.
     */
    public int mInitType = INIT_TYPE_MANUAL;
    /**
     * User uid.
     */
    public String mUid;
    /**
     * User nickname.
     */
    public String mNickName;
    /**
     * User avatar url.
     */
    public String mFace;

    public EvnoVikPreparingMsgContent() {
    }

    /**
     * @return if the game was prepared automatically
     */
    public boolean isAutoPrepare() {
        // True only for 2; a missing "type" key parses as 0 and so counts as not automatic, as
        // does any other value.
        return mInitType == INIT_TYPE_AUTO;
    }

    public EvnoVikPreparingMsgContent(String jsonStr) {
        try {
            JSONObject mJson = new JSONObject(jsonStr);
            // INIT_TYPE_MANUAL stays only if parsing fails; a parsed message always overwrites
            // mInitType, with 0 when "type" is absent.
            mInitType = mJson.optInt("type");
            mGameStep = mJson.optInt("step");
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            // The user uid is read from the "examiner" key, the same key the other phase messages
            // use for the examiner uid.
            mUid = mJson.optString("examiner");
            mNickName = mJson.optString("nickname");
            mFace = mJson.optString("face");
        } catch (JSONException e) {
            Log.e("PrepareMsgContent", "JSONException = " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "EvnoVikPreparingMsgContent{" +
                "mUid='" + mUid + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mFace='" + mFace + '\'' +
                ", mInitType=" + mInitType +
                ", mGameStep=" + mGameStep +
                ", mSyncType=" + mSyncType +
                ", mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                '}';
    }
}
