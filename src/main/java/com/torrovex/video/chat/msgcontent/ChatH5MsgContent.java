/*
 * Holds a url parsed from a JSON string under the key url, along with the shared data the base
 * class reads from the same object. A missing key gives an empty url; text that is not JSON leaves
 * url null and no shared data read.
 */
package com.torrovex.video.chat.msgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("calvatra:webtoastmsg")
public class ChatH5MsgContent extends AbsBaseMsgContent {

    private String url;

    public ChatH5MsgContent() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ChatH5MsgContent(String jsonMsg) {
        try {
            JSONObject json = new JSONObject(jsonMsg);
            this.url = json.optString("url");
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.getMessage();
        }

    }
}
