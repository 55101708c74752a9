/*
 * Holds a world chat message naming a video, an anchor, a sender and the text, and moves it as a
 * JSON string. The String constructor runs parse to fill the six fields; send builds the same JSON
 * from them and hands it to sendMsgToChatRoom. Setters let a caller fill the fields before send.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

/**
 * Silences Android lint's warning about a missing CREATOR field.
 */
@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:worldmsg")
public class WorldMessageContent extends AbsBaseMsgContent {

    public String videoId;
    public String anchorId;
    public String anchorName;
    public String senderId;
    public String senderName;
    public String mContent;

    public WorldMessageContent(String content) {
        parse(content);
    }

    /**
     * Reads the same six keys that send writes, with the text under "content"; a missing key
     * becomes an empty string. If content is not a JSON object the exception is swallowed and the
     * fields keep their values, which are null when called from the constructor.
     */
    public void parse(String content) {
        try {
            JSONObject root = new JSONObject(content);
            this.anchorId = root.optString("anchorId");
            this.anchorName = root.optString("anchorName");
            this.senderId = root.optString("senderId");
            this.senderName = root.optString("senderName");
            this.videoId = root.optString("videoId");
            this.mContent = root.optString("content");
        } catch (Exception e) {
        }
    }

    /**
     * A null field makes put drop its key, and parse later reads it as an empty string.
     */
    public void send() {
        try {
            JSONObject object = new JSONObject();
            object.put("anchorId", this.anchorId);
            object.put("anchorName", this.anchorName);
            object.put("senderId", this.senderId);
            object.put("senderName", this.senderName);
            object.put("videoId", this.videoId);
            object.put("content", this.mContent);
            // Any exception, from building the JSON or from the send, is swallowed, so a failure
            // here is silent to the caller.
            sendMsgToChatRoom(object.toString());
        } catch (Exception e) {
        }
    }

    public String getVideoId() {
        return videoId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return mContent;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
