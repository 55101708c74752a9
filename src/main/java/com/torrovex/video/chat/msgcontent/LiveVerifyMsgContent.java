/*
 * Holds the result of a live-stream audit parsed from a JSON string: stream and user ids, a
 * message, a display style, an audit flag, and title and link texts. Unlike the parcelable
 * contents beside it, it has no encode or Parcel methods. The ParcelCreator lint warning is
 * suppressed rather than a CREATOR being declared. Both probability methods return 1.0 for any
 * argument.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName(value = "calvatra:liveauditretmsg")
@SuppressLint("ParcelCreator")
public class LiveVerifyMsgContent extends AbsBaseMsgContent {

    /**
     * These are the candidate values for style, numbered 1 to 8 with no repeats. TITLE is 7 and
     * KID is 8, despite the order in which they are listed.
     */
    public static final int STYLE_MESSAGE = 1;
    public static final int STYLE_DIALOG_SIMPLE = 2;
    public static final int STYLE_DIALOG_NEW = 3;

    public static final int STYLE_DIALOG_FACE = 4;
    public static final int STYLE_DIALOG_FACE_REMOVE = 5;
    public static final int STYLE_DIALOG_COVER = 6;
    public static final int STYLE_DIALOG_KID = 8;
    public static final int STYLE_DIALOG_TITLE = 7;

    private String vid;
    private String uid;
    private String msg;
    private int style;
    private boolean doAudit;
    private String titleText;
    private String linkText;


    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }

    public String getMsg() {
        return msg;
    }

    public int getStyle() {
        return style;
    }


    public LiveVerifyMsgContent(){
    }

    /**
     * Only the JSONObject constructor can throw here, since the opt calls fall back to empty
     * strings and 0. On malformed input every field keeps its default of null, 0 or false.
     */
    public LiveVerifyMsgContent(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
            msg = jsonObject.optString("msg");
            style = jsonObject.optInt("style");
            // Only a value of 1 sets the flag; 0, 2 or a missing key all give false.
            if (jsonObject.optInt("doaudit") == 1) {
                doAudit = true;
            } else {
                doAudit = false;
            }
            // The key names differ from the fields: content fills titleText and convention fills
            // linkText.
            titleText = jsonObject.optString("content");
            linkText = jsonObject.optString("convention");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isDoAudit() {
        return doAudit;
    }

    public void setDoAudit(boolean doAudit) {
        this.doAudit = doAudit;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }


    @Override
    public double probabilityOfShow(int i) {
        return 1.0d;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0d;
    }


    @Override
    public String toString() {
        return "LiveVerifyMsgContent{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", msg='" + msg + '\'' +
                ", style=" + style +
                ", doAudit=" + doAudit +
                ", titleText='" + titleText + '\'' +
                ", linkText='" + linkText + '\'' +
                '}';
    }
}
