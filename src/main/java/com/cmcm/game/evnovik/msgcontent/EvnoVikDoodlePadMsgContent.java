/*
 * Carries one drawing payload between players of the drawing game. sendMsg builds the outgoing
 * JSON from the signed-in account, flags the message as the sender's own and hands the JSON to
 * sendMsgToChatRoom. The string constructor parses a received payload into the drawer uid,
 * position and doodle JSON.
 */
package com.cmcm.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.user.account.AccountManager;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Drawing Game - Doodle Pad MsgContent
 */

@CMMessageTag("calvatra:doodlepadmsg")
@SuppressLint("ParcelCreator")
public class EvnoVikDoodlePadMsgContent extends EvnoVikBaseMsgContent {
    /**
     * The uid of draw.
     */
    public String mDrawingUid;
    /**
     * 画图的位置
     */
    public int mDoodlePosition;
    /**
     * The picture of draw.
     */
    public String mDoodleJson;

    public EvnoVikDoodlePadMsgContent() {
    }

    /**
     * @param gameId    游戏id
     * @param jsonPath  数据
     * @param isMaster  是否出题人
     */
    public void sendMsg(String gameId, String jsonPath, boolean isMaster) {

        JSONObject json = new JSONObject();
        try {
            json.put("game_id", gameId);
            json.put("draw_uid", AccountManager.getInstance().getUid());
            json.put("draw_nickname", AccountManager.getInstance().getCurrentAccount().nickName);
            // SystemClock.elapsedRealtime() is milliseconds since device boot, not wall-clock
            // time, so this value is only comparable with others taken on the same device.
            json.put("time", SystemClock.elapsedRealtime());
            json.put("doodle_content", jsonPath);

            // Both flags are set on this object before the send call, so they are already in place
            // when sendMsgToChatRoom runs.
            setIsMine(true);
            mIsMaster = isMaster;

            sendMsgToChatRoom(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public EvnoVikDoodlePadMsgContent(String jsonStr) {
        try {
            JSONObject mJson = new JSONObject(jsonStr);
            mGameId = mJson.optString("game_id");
            mTimeStamp = mJson.optLong("time");
            mSyncType = mJson.optInt("sync_format");
            mDrawingUid = mJson.optString("draw_uid");
            // The JSON built by sendMsg has no "doodle_position" key, so for such payloads this
            // reads 0.
            mDoodlePosition = mJson.optInt("doodle_position");
            mDoodleJson = mJson.optString("doodle_content");
        } catch (JSONException e) {
            Log.e("DoodlePadMsg", "JSONException = " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Prints the doodle's length instead of its content to keep logs short; "empty" covers
        // both null and an empty string.
        return "EvnoVikDoodlePadMsgContent{" +
                "mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mDrawingUid='" + mDrawingUid + '\'' +
                ", mSyncType='" + mSyncType + '\'' +
                ", mDoodleJson.size='" + (TextUtils.isEmpty(mDoodleJson) ? "empty" : mDoodleJson.length()) + '\'' +
                '}';
    }
}
