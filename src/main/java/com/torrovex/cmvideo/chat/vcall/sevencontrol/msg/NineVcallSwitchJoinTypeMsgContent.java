/*
 * Holds a join-type switch notification by parsing vid and jointype from the JSON content. A
 * missing key leaves "" or 0, and invalid JSON leaves both fields unset.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:groupliveswitchjointype")
@SuppressLint("ParcelCreator")
public class NineVcallSwitchJoinTypeMsgContent extends CMBaseMsgContent {
    public String vid; //直播的vid
    public int jointype;

    public int getJointype() {
        return jointype;
    }

    public String getVid() {
        return vid;
    }

    public NineVcallSwitchJoinTypeMsgContent(String content){
        parse(content);
    }

    /**
     * optString and optInt return defaults for absent keys, so only a failure to build the
     * JSONObject reaches the catch.
     */
    public void parse(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            vid = jsonObject.optString("vid");
            jointype = jsonObject.optInt("jointype");
        }catch (Exception e){
        }
    }
}
