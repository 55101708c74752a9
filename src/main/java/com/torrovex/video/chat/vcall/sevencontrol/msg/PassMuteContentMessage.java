/*
 * Holds the vid and uid carried by a pass-mute message. The constructor passes the content string
 * to the base class, parses it and logs it.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;
import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

/**
 * 跳过麦序
 */
@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:passmutecontent")
public class PassMuteContentMessage extends AbsBaseMsgContent {

    public String vid;

    public String uid;

    public PassMuteContentMessage(String s) {
        super(s);
        parse(s);
        Log.d("ninemultimute", "passmutecontent   连麦正在发言跳过麦序\n : content : " + s);
    }

    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * On invalid JSON both fields stay null, and missing keys give empty strings.
     */
    public void parse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
        } catch (Exception e) {
        }
    }
}
