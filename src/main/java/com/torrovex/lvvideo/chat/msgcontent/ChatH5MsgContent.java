/*
 * Parses a JSON string into one URL field plus the base class's common data.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@CMMessageTag(value = "calvatra:webtoastmsg")
public class ChatH5MsgContent extends AbsBaseMsgContent {

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ChatH5MsgContent() {
    }

    /**
     * A missing "url" key gives "", while malformed JSON is only logged and leaves url null.
     */
    public ChatH5MsgContent(String data) {
        try {
            JSONObject jCntData = new JSONObject(data);
            url = jCntData.optString("url");
            readCommonDataFromJson(jCntData);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }
}
