package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IM clients' voice message (shared by the LinkV stand-in through
 * io.linkv.message.VoiceMessage): a recording's uri and length in seconds, encoded as JSON.
 */
@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends io.linkv.imlib.model.MessageContent {
    private Uri uri;
    private int duration;
    private String base64;
    private String extra;

    protected VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = obj.optString("uri", null);
            uri = u == null ? null : Uri.parse(u);
            duration = obj.optInt("duration");
            base64 = obj.optString("content", null);
            extra = obj.optString("extra", null);
            if (obj.has("user")) setUserInfo(parseJsonToUserInfo(obj.getJSONObject("user")));
        } catch (JSONException e) {
        }
    }

    public VoiceMessage(Parcel in) {
        uri = ParcelUtils.readFromParcel(in, Uri.class);
        duration = ParcelUtils.readIntFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getBase64() { return base64; }
    public void setBase64(String base64) { this.base64 = base64; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public byte[] encode() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("uri", uri == null ? null : uri.toString());
            obj.put("duration", duration);
            obj.putOpt("content", base64);
            obj.putOpt("extra", extra);
            obj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
        }
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uri);
        ParcelUtils.writeToParcel(dest, duration);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        public VoiceMessage createFromParcel(Parcel in) { return new VoiceMessage(in); }
        public VoiceMessage[] newArray(int size) { return new VoiceMessage[size]; }
    };
}
