/*
 * Parses left_time and the nested next_broadcast object's live_id and cover from the message JSON
 * at construction. Invalid JSON is only logged and leaves the defaults. The presenter uses vid to
 * decide whether the message names a new video, and uses leftTime to schedule the switch.
 */
package com.torrovex.lvvideo.chat.official.live;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:leaveofficial")
public class OfficialNextVideoMsgContent extends AbsBaseMsgContent {

    public long leftTime;
    public String vid;
    public String cover;

    public OfficialNextVideoMsgContent(String extra) {
        this.parse(extra);
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void parse(String tContent) {
        try {
            JSONObject json = new JSONObject(tContent);
            // A missing left_time gives 0, and the presenter would then schedule the switch with
            // no delay.
            leftTime = json.optLong("left_time");
            JSONObject broadCast = json.optJSONObject("next_broadcast");
            // Without next_broadcast, vid and cover stay null. If the object is present but lacks
            // a key, optString returns an empty string for it.
            if (broadCast != null) {
                vid = broadCast.optString("live_id");
                cover = broadCast.optString("cover");
            }
            Log.e("jsmith", "OfficialNextVideoMsgContent parse: content =======" + tContent);
        } catch (Exception e) {
            Log.e("jsmith", "OfficialNextVideoMsgContent parse: exception =======" + tContent);
        }
    }
}
