package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the IM clients' image message (shared by the LinkV stand-in through
 * io.linkv.message.ImageMessage): thumbnail, local and remote uris, encoded as JSON.
 */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends io.linkv.imlib.model.MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String base64;
    private String extra;
    private boolean isFull;

    protected ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            remoteUri = parse(obj.optString("imageUri", null));
            localUri = parse(obj.optString("localPath", null));
            base64 = obj.optString("content", null);
            extra = obj.optString("extra", null);
            isFull = obj.optBoolean("isFull");
            if (obj.has("user")) setUserInfo(parseJsonToUserInfo(obj.getJSONObject("user")));
        } catch (JSONException e) {
        }
    }

    public ImageMessage(Parcel in) {
        thumUri = ParcelUtils.readFromParcel(in, Uri.class);
        localUri = ParcelUtils.readFromParcel(in, Uri.class);
        remoteUri = ParcelUtils.readFromParcel(in, Uri.class);
        extra = ParcelUtils.readFromParcel(in);
    }

    private static Uri parse(String s) {
        return s == null ? null : Uri.parse(s);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = obtain(thumUri, localUri);
        message.isFull = isFull;
        return message;
    }

    public Uri getThumUri() { return thumUri; }
    public void setThumUri(Uri uri) { this.thumUri = uri; }
    public Uri getLocalUri() { return localUri; }
    public void setLocalUri(Uri uri) { this.localUri = uri; }
    public Uri getRemoteUri() { return remoteUri; }
    public void setRemoteUri(Uri uri) { this.remoteUri = uri; }
    public Uri getMediaUrl() { return remoteUri; }
    public String getBase64() { return base64; }
    public void setBase64(String base64) { this.base64 = base64; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public boolean isFull() { return isFull; }
    public void setIsFull(boolean isFull) { this.isFull = isFull; }

    @Override
    public byte[] encode() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("imageUri", remoteUri == null ? null : remoteUri.toString());
            obj.putOpt("localPath", localUri == null ? null : localUri.toString());
            obj.putOpt("content", base64);
            obj.putOpt("extra", extra);
            obj.put("isFull", isFull);
            obj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
        }
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, thumUri);
        ParcelUtils.writeToParcel(dest, localUri);
        ParcelUtils.writeToParcel(dest, remoteUri);
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel in) { return new ImageMessage(in); }
        public ImageMessage[] newArray(int size) { return new ImageMessage[size]; }
    };
}
