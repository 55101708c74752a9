/*
 * Carries an instant message that sets the mute state of many users at once. The constructor hands
 * the raw JSON to the base class, and then parse fills in vid, uid, lasttime, talkmode and the
 * per-user entries. Each entry is stored twice: as a MuteInfo list in message order and as a
 * uid-to-boolean map for lookup. The content string is logged after parsing.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;
import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@CMMessageTag("calvatra:ninemultimutecontent")
public class NineMultiMuteContentMessage extends AbsBaseMsgContent {

    public String vid;

    public String uid;

    public long lasttime;

    public int talkmode;

    public ArrayList<MuteInfo> muteinfo;

    /**
     * This map is built only by parse. setMuteinfo replaces the list but leaves this map
     * unchanged.
     */
    public HashMap<String,Boolean> hashMuteInfo;

    public NineMultiMuteContentMessage(String s) {
        super(s);
        parse(s);
        Log.d("ninemultimute", "ninemultimutecontent批量禁麦  : content : " + s);
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getLasttime() {
        return lasttime;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public int getTalkmode() {
        return talkmode;
    }

    public void setTalkmode(int talkmode) {
        this.talkmode = talkmode;
    }

    public ArrayList<MuteInfo> getMuteinfo() {
        return muteinfo;
    }

    public void setMuteinfo(ArrayList<MuteInfo> muteinfo) {
        this.muteinfo = muteinfo;
    }

    public HashMap<String, Boolean> getHashMuteInfo() {
        return hashMuteInfo;
    }

    public void parse(String s) {
        // Any parse failure is swallowed. Fields assigned before the failure keep their values,
        // and the rest stay at their defaults.
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optString gives an empty string for a missing vid or uid, and the numeric fields
            // default to 0.
            vid = jsonObject.optString("vid");
            uid = jsonObject.optString("uid");
            lasttime = jsonObject.optLong("lasttime");
            talkmode = jsonObject.optInt("talkmode");
            // Without a muteinfo array, both muteinfo and hashMuteInfo stay null rather than
            // empty.
            JSONArray jsonArray = jsonObject.optJSONArray("muteinfo");
            if (jsonArray != null){
                muteinfo = new ArrayList<>();
                hashMuteInfo = new HashMap<>();
                for (int i = 0;i < jsonArray.length();i++){
                    try {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // Entries that are not objects are skipped. A missing uid becomes an empty
                        // string and a missing mute becomes 0.
                        if (object != null){
                            MuteInfo muteInfo = new MuteInfo();
                            String mUid = object.optString("uid");
                            int mute = object.optInt("mute");
                            muteInfo.setUid(mUid);
                            muteInfo.setMute(mute);
                            muteinfo.add(muteInfo);
                            // Any non-zero mute maps to true, so mute 2 gives true. A repeated uid
                            // adds a second list entry, but the map keeps only the last one.
                            hashMuteInfo.put(mUid,mute == 0 ? false:true);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static class MuteInfo {
        public int mute;     // 禁麦状态（0：未禁麦；非0：已被禁麦）

        public String uid;

        public void setMute(int mute) {
            this.mute = mute;
        }

        public int getMute() {
            return mute;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
