/*
 * Holds six strings, an anchor id and name, a sender id and name, a video id and the text, and
 * exchanges them as JSON text instead of bytes or Parcels. parse fills the fields from a JSON
 * string and runs from the constructor. send serializes the same six keys and passes the string to
 * sendMsgToChatRoom, inherited from AbsBaseMsgContent. The JSON key for mContent is "content"; the
 * other keys match their field names.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

/**
 * Suppresses Android lint's check for a Parcelable class that lacks a CREATOR field, which this
 * class does not declare.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:worldmsg")
public class WorldMessageContent extends AbsBaseMsgContent {

    /**
     *   anchorId	String 主播id
     *   anchorName	String 主播名称
     *   senderId	String 发信者id
     *   senderName	String 发信者
     *   videoId	String 视频id
     *   content	String 内容
     */
    private String mContent;
    private String anchorId;
    private String anchorName;
    private String senderId;
    private String senderName;
    private String videoId;

    public WorldMessageContent(String jsonStr) {
        parse(jsonStr);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getContent() {
        return mContent;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void parse(String jsonStr) {

        try {
            // Every exception is swallowed, so malformed input leaves each field unchanged, which
            // is null right after construction. Only a successful parse assigns all six fields,
            // with "" for any missing key.
            JSONObject jsonObject = new JSONObject(jsonStr);
            anchorId = jsonObject.optString("anchorId");
            anchorName = jsonObject.optString("anchorName");
            senderId = jsonObject.optString("senderId");
            senderName = jsonObject.optString("senderName");
            videoId = jsonObject.optString("videoId");
            mContent = jsonObject.optString("content");
        } catch (Exception e) {
        }
    }

    public void send() {

        try {
            JSONObject jsonObject = new JSONObject();
            // Null fields drop their keys, so parsing this text later yields "" for them.
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("anchorName", anchorName);
            jsonObject.put("senderId", senderId);
            jsonObject.put("senderName", senderName);
            jsonObject.put("videoId", videoId);
            jsonObject.put("content", mContent);
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception e) {
        }
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

}
