/*
 * Builds a message content object from a JSON string carrying a title, body text, image, rule
 * text, rule link, countdown and type. The constructor is the only place these fields are set, and
 * the getters return them unchanged. If the string is not valid JSON, the error is printed and the
 * object keeps its defaults: null strings and zero numbers.
 */
package com.app.live.activity;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:coverbreakrules")
@SuppressLint("ParcelCreator")
public class UploadCoverLiveMessage extends AbsBaseMsgContent {
    private int type;
    private int countdown;
    private String content;
    private String title;
    private String image;
    private String rule_text;
    private String rule_link;

    /**
     * Any Throwable from parsing is caught here, so bad JSON leaves a half-empty object instead of
     * failing the caller.
     */
    public UploadCoverLiveMessage(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            parseJsonByType(jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A missing key gives an empty string or 0 through optString/optInt, so a parsed message
     * differs from a failed parse, whose strings stay null.
     */
    private void parseJsonByType(JSONObject json) {
        if (json != null) {
            content = json.optString("content");
            rule_link = json.optString("rule_link");
            rule_text = json.optString("rule_text");
            title = json.optString("title");
            image = json.optString("image");
            countdown = json.optInt("countdown");
            type = json.optInt("type");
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

    /**
     * 规则文字
     */
    public String getRule_text() {
        return rule_text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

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
