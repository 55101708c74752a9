/*
 * Message content registered under a CMMessageTag. It is built from a JSON string carrying a type,
 * a countdown, content, a title, an image, and a rule text and link. The constructor parses once
 * into the public fields, and each getter only returns its field.
 */
package com.cmcm.cmlive.activity;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calvatra.immsgmodel.CMBaseMsgContent;
import com.calvatra.immsgmodel.CMMessageTag;

import org.json.JSONObject;

/**
 * Content for messages tagged calvatra:coverbreakrules. All fields come from the JSON string given
 * to the constructor.
 */
@CMMessageTag("calvatra:coverbreakrules")
@SuppressLint("ParcelCreator")
public class UploadCoverLiveMessage extends CMBaseMsgContent {
    public int type;
    public int countdown;
    public String content;
    public String title;
    public String image;
    public String rule_text;
    public String rule_link;

    /**
     * Any Throwable from parsing is caught and printed, leaving every field at its Java default:
     * null strings and zero ints. The data string is logged only after a successful parse.
     */
    public UploadCoverLiveMessage(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            parseJsonByType(jsonObject);
            Log.d("UploadCoverLiveMessage", data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * optString gives an empty string for a missing key and optInt gives 0. After a successful
     * parse no string field is null, unlike after a failed one.
     */
    private void parseJsonByType(JSONObject object) {
        if (object != null) {
            content = object.optString("content");
            rule_link = object.optString("rule_link");
            rule_text = object.optString("rule_text");
            title = object.optString("title");
            image = object.optString("image");
            countdown = object.optInt("countdown");
            type = object.optInt("type");
        }

    }

    public String getContent() {
        return content;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getImage() {
        return image;
    }

    public String getRule_link() {
        return rule_link;
    }

    public String getRule_text() {
        return rule_text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Lists all seven fields for logging, with strings in single quotes; a null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "UploadCoverLiveMessage{" +
                "type=" + type +
                ", countdown=" + countdown +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", rule_text='" + rule_text + '\'' +
                ", rule_link='" + rule_link + '\'' +
                '}';
    }
}
