/*
 * Holds three strings, name, url and uid, as an IM message payload. The payload can be turned into
 * UTF-8 JSON bytes and back, or written to and read from an Android Parcel. The JSON keys differ
 * from the field names: name travels as "uname", url as "face" and uid as "sid". In both forms the
 * three fields come first and the BaseContent common data last, and the Parcel writer and reader
 * must keep the same order.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次被某人关注消息
 */
@MessageTag(value = "app:userfirstfollowmsg", flag = 3)
public class UserFirstFollowMsgContent extends BaseContent {

    private String name;
    private String url;
    private String uid;

    public UserFirstFollowMsgContent() {}

    public UserFirstFollowMsgContent(byte[] data){
        String jStr = null;
        try {
            jStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ;
        }
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            // optString returns "" for a missing key, so a payload without "uname" gives an empty
            // name, not null. If the text is not valid JSON, the constructor stops before reading
            // the common data and all three fields stay null.
            name = jsonObject.optString("uname");
            url = jsonObject.optString("face");
            uid = jsonObject.optString("sid");
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null field removes its key instead of writing it, so after a JSON round trip that
            // field comes back as "" instead of null.
            jsonObject.put("uname", name);
            jsonObject.put("face", url);
            jsonObject.put("sid", uid);
            this.writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final Parcelable.Creator<UserFirstFollowMsgContent> CREATOR = new Parcelable.Creator<UserFirstFollowMsgContent>() {

        public UserFirstFollowMsgContent createFromParcel(Parcel parcel) {
            return new UserFirstFollowMsgContent(parcel);
        }

        public UserFirstFollowMsgContent[] newArray(int size) {
            return new UserFirstFollowMsgContent[size];
        }
    };

    public UserFirstFollowMsgContent(Parcel in) {
        // The field order here must match writeToParcel exactly; swapping two reads would silently
        // put the url value into name, and so on.
        name = ParcelUtils.readFromParcel(in);
        url = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, url);
        ParcelUtils.writeToParcel(dest, uid);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns a fixed 0.0 for any argument, as probabilityOfShow below does.
     */
    public double probabilityOfSend(int msgType) {
        return 0.0D;
    }

    public double probabilityOfShow(int msgType) {
        return 0.0D;
    }


    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UserFirstFollowMsgContent{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
