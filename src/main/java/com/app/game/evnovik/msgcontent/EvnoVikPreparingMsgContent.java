/*
 * Parses the JSON payload of the preparing step: how it was started, the examiner's uid, nickname
 * and face, and the shared step, game, time and sync fields. isAutoPrepare reports whether the
 * start was automatic.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.util.Log;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:gartic_1" message, for the preparing step.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:gartic_1")
public class EvnoVikPreparingMsgContent extends EvnoVikBaseMsgContent {
    /**
     * mInitType: 1手动 2自动
     */
    public int mInitType = INIT_TYPE_MANUAL;

    public static final int INIT_TYPE_MANUAL = 1;
    public static final int INIT_TYPE_AUTO = 2;

    public String mUid;
    public String mNickName;
    public String mFace;

    public EvnoVikPreparingMsgContent(){

    }

    public boolean isAutoPrepare() {
        // Any value other than INIT_TYPE_AUTO, 0 included, counts as not automatic.
        return mInitType == INIT_TYPE_AUTO;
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

    public EvnoVikPreparingMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            // A missing "type" gives 0 and overrides the INIT_TYPE_MANUAL initial value, so the
            // field then matches neither constant.
            mInitType = object.optInt("type");
            mGameStep = object.optInt("step");
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mSyncType = object.optInt("sync_format");

            // The uid comes from the "examiner" key.
            mUid = object.optString("examiner");
            mNickName = object.optString("nickname");
            mFace = object.optString("face");

        }catch (JSONException e){
            String message = "JSONException = " + e.getMessage();
            // The failure is logged with its stack trace, and every field keeps its default.
            Log.e("EvnoVikPreparingMsgContent", message, e);
        }
    }
}
