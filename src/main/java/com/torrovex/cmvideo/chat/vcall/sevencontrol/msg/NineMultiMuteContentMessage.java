/*
 * Parses a batch mute notification from its JSON content into vid, uid, lasttime and talkmode,
 * plus a set of per-user mute entries. The constructor first hands the raw string to the base
 * class, then parse fills the fields, and then the content is logged. The mute entries are built
 * in one loop and kept in two forms: an ordered list of MuteInfo, and a map from uid to a boolean.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@CMMessageTag("calvatra:ninemultimutecontent")
@SuppressLint("ParcelCreator")
public class NineMultiMuteContentMessage extends CMBaseMsgContent {
    public String vid;

    public String uid;

    public int getTalkmode() {
        return talkmode;
    }

    public HashMap<String, Boolean> getHashMuteInfo() {
        return hashMuteInfo;
    }

    public int talkmode;
    public ArrayList<MuteInfo> muteinfo;//mute:0 没禁麦，1禁麦
    /**
     * Built together with muteinfo in parse, mapping each uid to mute != 0. It stays null when the
     * content has no muteinfo array, and setMuteinfo replaces only the list without rebuilding
     * this map.
     */
    public HashMap<String, Boolean> hashMuteInfo;


    public long getLasttime() {
        return lasttime;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public long lasttime;

    public String getVid() {
        return vid;
    }

    public String getUid() {
        return uid;
    }



    public ArrayList<MuteInfo> getMuteinfo() {
        return muteinfo;
    }

    public NineMultiMuteContentMessage(String content){
        super(content);
        parse(content);
        Log.d("ninemultimute","ninemultimutecontent批量禁麦  : content : " + content);
    }

    public void setTalkmode(int talkmode) {
        this.talkmode = talkmode;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }



    public void setMuteinfo(ArrayList<MuteInfo> muteinfo) {
        this.muteinfo = muteinfo;
    }

    /**
     * Missing keys fall back to the org.json defaults: an empty string for vid and uid, and 0 for
     * lasttime and talkmode. If the content cannot be parsed as JSON, the outer catch returns and
     * the fields keep their previous values.
     */
    public void parse(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            setVid(jsonObject.optString("vid"));
            setUid(jsonObject.optString("uid"));
            setLasttime(jsonObject.optLong("lasttime"));
            setTalkmode(jsonObject.optInt("talkmode"));
            JSONArray array = jsonObject.optJSONArray("muteinfo");
            if(array != null){
                // Both collections are replaced only when a muteinfo array is present, so a later
                // parse without that array keeps the earlier ones.
                muteinfo = new ArrayList<>();
                hashMuteInfo = new HashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    try{
                        JSONObject innerjsonObject = array.optJSONObject(i);
                        // Elements that are not JSON objects are skipped. A duplicate uid stays
                        // twice in the list, but the map keeps only the last value: entries u1
                        // mute 1 then u1 mute 0 give two list items and u1 -> false.
                        if(innerjsonObject != null){
                            MuteInfo info = new MuteInfo();
                            String muteuid = innerjsonObject.optString("uid");
                            int isMute = innerjsonObject.optInt("mute");
                            info.setUid(muteuid);
                            info.setMute(isMute);
                            muteinfo.add(info);
                            // Any non-zero mute counts as muted, so mute 2 also maps to true.
                            hashMuteInfo.put(muteuid,isMute != 0);
                        }
                    }catch (Exception e){

                    }

                }
            }

        }catch (Exception e){

        }
    }

    /**
     * One uid with its raw mute integer, as read from a single muteinfo element.
     */
    public static class MuteInfo {
        public int mute;
        public String uid;

        public int getMute() {
            return mute;
        }

        public void setMute(int mute) {
            this.mute = mute;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
