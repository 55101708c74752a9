/*
 * Holds a join type switch notice for a room received over instant messaging. The constructor
 * parses vid and jointype from the content string and ignores parse errors, so bad input leaves
 * vid null and jointype 0.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:groupliveswitchjointype")
public class NineVcallSwitchJoinTypeMsgContent extends AbsBaseMsgContent {
    public String vid;

    public int jointype;

    public NineVcallSwitchJoinTypeMsgContent(String s) {
        super();
        parse(s);
    }

    public String getVid() {
        return vid;
    }

    public int getJointype() {
        return jointype;
    }

    public void parse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            vid = jsonObject.optString("vid");
            jointype = jsonObject.optInt("jointype");
        } catch (Exception e) {
        }
    }
}
