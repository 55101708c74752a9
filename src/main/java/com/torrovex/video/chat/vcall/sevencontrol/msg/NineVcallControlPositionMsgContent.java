/*
 * Holds a seat control notice received over instant messaging, with the room vid, join type, seat
 * index and a close flag. Unlike the mute messages, the constructor calls the base class without
 * the content string and only parses it.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:grouplivecontrolposition")
public class NineVcallControlPositionMsgContent extends AbsBaseMsgContent {
    public String vid;

    public int jointype;

    public int index;

    public int close; // 控位：1-True；0-False

    public NineVcallControlPositionMsgContent(String s) {
        super();
        parse(s);
    }

    public String getVid() {
        return vid;
    }

    public int getJointype() {
        return jointype;
    }

    /**
     * Only close == 1 gives true. A value of 0 or 2, or a missing value, gives false.
     */
    public boolean getClose() {
        return close == 1 ? true : false;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Invalid JSON is swallowed, which leaves vid null and the numbers at 0.
     */
    public void parse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            vid = jsonObject.optString("vid");
            jointype = jsonObject.optInt("jointype");
            close = jsonObject.optInt("close");
            index = jsonObject.optInt("index");
        } catch (Exception e) {
        }
    }
}
