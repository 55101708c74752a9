/*
 * Carries a doodle update through the chat room in both directions. sendMsg builds the outgoing
 * JSON, flags the content as the user's own and hands it to sendMsgToChatRoom; the String
 * constructor reads a received payload back into fields. The outgoing payload has no "sync_format"
 * or "doodle_position" key, so reading it back gives 0 for both.
 */
package com.app.game.evnovik.msgcontent;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import app.user.session.UserSession;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the "calvatra:doodlepadmsg" message. The same class both sends a doodle update and
 * parses one that was received.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:doodlepadmsg")
public class EvnoVikDoodlePadMsgContent extends EvnoVikBaseMsgContent {
    public String mDrawingUid;
    public String mDoodleJson;
    /**
     * Read from "doodle_position", and 0 when that key is absent.
     */
    public int mDoodlePosition;

    public EvnoVikDoodlePadMsgContent(){
    }

    public void sendMsg(String evnoVikId, String doodleJson, boolean withInvitation){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", evnoVikId);
            jsonObject.put("draw_uid", UserSession.getInstance().getUserId());
            jsonObject.put("draw_nickname", UserSession.getInstance().getCurrentAccount().nickname);
            // elapsedRealtime counts milliseconds since the device booted, so this time belongs to
            // the sender's device and is not a wall-clock time.
            jsonObject.put("time", SystemClock.elapsedRealtime());
            jsonObject.put("doodle_content", doodleJson);
            setIsMine(true);
            // Both flags are set before sendMsgToChatRoom is called.
            mIsMaster = withInvitation;
            sendMsgToChatRoom(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return "EvnoVikDoodlePadMsgContent{" +
                "mGameId='" + mGameId + '\'' +
                ", mTimeStamp=" + mTimeStamp +
                ", mDrawingUid='" + mDrawingUid + '\'' +
                ", mSyncType='" + mSyncType + '\'' +
                ", mDoodleJson.size='" + (TextUtils.isEmpty(mDoodleJson) ? "empty" : mDoodleJson.length()) + '\'' +
                '}';
    }

    public EvnoVikDoodlePadMsgContent(String content){
        try {
            JSONObject object = new JSONObject(content);
            mGameId = object.optString("game_id");
            mTimeStamp = object.optLong("time");
            mSyncType = object.optInt("sync_format");
            mDrawingUid = object.optString("draw_uid");
            mDoodlePosition = object.optInt("doodle_position");
            mDoodleJson = object.optString("doodle_content");
        }catch (JSONException e){
            // Malformed JSON leaves every field at its default.
            String message = "JSONException = " + e.getMessage();
        }
    }
}
