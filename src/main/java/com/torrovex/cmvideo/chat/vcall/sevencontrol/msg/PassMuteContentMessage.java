/*
 * Reads vid and uid from the JSON content of a pass-mute notification, after first passing the
 * content to the base constructor. It then logs the raw content under the ninemultimute tag, which
 * the batch mute message also uses.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:passmutecontent")
@SuppressLint("ParcelCreator")
public class PassMuteContentMessage extends CMBaseMsgContent {
    public String vid; //直播的vid

    public String uid; //发言的uid



    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }

    public PassMuteContentMessage(String content){
        super(content);
        parse(content);
        Log.d("ninemultimute","passmutecontent   连麦正在发言跳过麦序\n" +
                " : content : " + content);
    }

    /**
     * A missing key yields an empty string, and unparsable content leaves both fields null.
     */
    public void parse(String content){
     try{
         JSONObject jsonObject = new JSONObject(content);
         vid = jsonObject.optString("vid");
         uid = jsonObject.optString("uid");
     }catch (Exception e){

     }

    }
}
