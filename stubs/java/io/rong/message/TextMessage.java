package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IM clients' text message (shared by the LinkV stand-in through
 * io.linkv.message.TextMessage): text plus extra, encoded as JSON.
 */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends io.linkv.imlib.model.MessageContent {
    private String content;
    private String extra;

    protected TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = obj.optString("content", null);
            extra = obj.optString("extra", null);
            if (obj.has("user")) setUserInfo(parseJsonToUserInfo(obj.getJSONObject("user")));
            if (obj.has("mentionedInfo")) setMentionedInfo(parseJsonToMentionInfo(obj.getJSONObject("mentionedInfo")));
        } catch (JSONException e) {
        }
    }

    public TextMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public byte[] encode() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("content", content);
            obj.putOpt("extra", extra);
            obj.putOpt("user", getJSONUserInfo());
            obj.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
        }
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        public TextMessage createFromParcel(Parcel in) { return new TextMessage(in); }
        public TextMessage[] newArray(int size) { return new TextMessage[size]; }
    };
}
