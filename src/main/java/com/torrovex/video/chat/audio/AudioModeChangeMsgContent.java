package com.torrovex.video.chat.audio;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The audio room's seat mode changed: type 1 moves the viewer's own seat to the mode given.
 */
@SuppressLint("ParcelCreator")
@ServiceName("calvatra:audiomodechange")
public class AudioModeChangeMsgContent extends AbsBaseMsgContent {
    private int type;
    private int mode;

    public AudioModeChangeMsgContent() {
    }

    /**
     * Missing keys leave 0; a malformed body leaves both at 0 without throwing.
     */
    public AudioModeChangeMsgContent(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            type = obj.optInt("type");
            mode = obj.optInt("mode");
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }
}
