/*
 * Holds a position-control notification, with parse reading vid, jointype, close and index from
 * the JSON content. Missing keys leave "" or 0, and content that is not valid JSON leaves every
 * field at its default.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:grouplivecontrolposition")
@SuppressLint("ParcelCreator")
public class NineVcallControlPositionMsgContent extends CMBaseMsgContent {
    public String vid; //直播的vid
    public int jointype;
    public int close;//1禁麦 0打开话筒，
    public int index;

    /**
     * Only close == 1 reads as true; 0, a missing key or any other value such as 2 gives false.
     */
    public boolean getClose() {
        return close == 1;
    }

    public int getIndex() {
        return index;
    }

    public int getJointype() {
        return jointype;
    }



    public String getVid() {
        return vid;
    }

    public NineVcallControlPositionMsgContent(String content){
        parse(content);
    }

    public void parse(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            vid = jsonObject.optString("vid");
            jointype = jsonObject.optInt("jointype");
            close = jsonObject.optInt("close");
            index = jsonObject.optInt("index");
        }catch (Exception e){
        }
    }
}
