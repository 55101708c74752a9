/*
 * Carries a voice-mute instruction delivered as an instant-message body under the service name
 * given in the annotation. The string constructor parses the JSON body into type, mute flag, uid
 * and name; absent keys become an empty string or 0.
 */
package com.torrovex.video.chat.vcall.host;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@ServiceName("calvatra:voice_mute_set")
public class VoiceMuteSetContent extends AbsBaseMsgContent {

    private String type;
    private int mute;
    private String uid;
    private String name;

    public VoiceMuteSetContent() {
    }

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "VoiceMuteSetContent{" +
                "type='" + type + '\'' +
                ", mute=" + mute +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * When the body is not valid JSON, the exception is caught and all four fields keep their
     * defaults, null for the strings and 0 for mute, so callers get an object instead of an
     * exception.
     */
    public VoiceMuteSetContent(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            type = obj.optString("type");
            mute = obj.optInt("mute");
            uid = obj.optString("uid");
            name = obj.optString("name");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

}
