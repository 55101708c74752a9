/*
 * Parses left_time, programme_id and programme_name from the message JSON at construction. Invalid
 * JSON is only logged and leaves the fields at their defaults. The presenter uses leftTime both as
 * its ready countdown and as the delay before switching.
 */
package com.torrovex.lvvideo.chat.official.live;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:readyofficial")
public class OfficialReadyMsgContent extends AbsBaseMsgContent {

    public int leftTime;
    public String programme_id;
    public String programme_name;

    public OfficialReadyMsgContent(String extra) {
        this.parse(extra);
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public String getProgramme_id() {
        return programme_id;
    }

    public void setProgramme_id(String programme_id) {
        this.programme_id = programme_id;
    }

    public String getProgramme_name() {
        return programme_name;
    }

    public void setProgramme_name(String programme_name) {
        this.programme_name = programme_name;
    }

    public void parse(String extra) {
        try {
            JSONObject json = new JSONObject(extra);
            // A missing left_time gives 0, which the presenter treats as no ready message
            // received, so a later one is still handled.
            leftTime = json.optInt("left_time");
            // A missing key gives an empty string rather than null. The presenter later converts
            // programme_id to an int.
            programme_id = json.optString("programme_id");
            programme_name = json.optString("programme_name");
            Log.e("jsmith", "OfficialReadyMsgContent parse: content =======" + extra);
        } catch (Exception e) {
            Log.e("jsmith", "OfficialReadyMsgContent parse: exception =======" + extra);
        }
    }
}
