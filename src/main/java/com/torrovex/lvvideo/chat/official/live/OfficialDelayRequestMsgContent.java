/*
 * Parses the delay_length field from the message JSON when the object is constructed. A missing
 * key or invalid JSON leaves it at 0, and the error is only logged. The presenter shows this value
 * to the host in minutes.
 */
package com.torrovex.lvvideo.chat.official.live;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag("calvatra:officialdelayrequest")
public class OfficialDelayRequestMsgContent extends AbsBaseMsgContent {

    public int delay_length;

    public OfficialDelayRequestMsgContent(String extra) {
        this.parse(extra);
    }

    public int getDelay_length() {
        return delay_length;
    }

    public void setDelay_length(int delay_length) {
        this.delay_length = delay_length;
    }

    public void parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // optInt returns 0 when the key is absent or not numeric, so no exception comes from
            // here.
            delay_length = json.optInt("delay_length");
            Log.e("jsmith", "OfficialDelayRequestMsgContent parse: content =======" + content);
        } catch (Exception e) {
            Log.e("jsmith", "OfficialDelayRequestMsgContent parse: exception =======" + content);
        }
    }
}
