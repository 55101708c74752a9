/*
 * An instant-message content type, tagged through the Rong IM MessageTag, that carries a mute
 * notice made of type, hostid, uid, isself and vcalltype. The same fields travel two ways. One is
 * a UTF-8 JSON byte form, read by the byte-array constructor and written by encode. The other is a
 * Parcel form, written by writeToParcel and read back by the Parcel constructor through CREATOR.
 * In every path, the BaseContent helpers handle the shared fields before the mute fields.
 * probabilityOfShow and probabilityOfSend both return 1.0 whatever their argument.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户静音消息
 */
@MessageTag(value = "app:sevenvallmutecontent", flag = 3)
public class SevenUserMuteMsgContent extends BaseContent {
    public int type;
    public String hostid;
    public String uid;
    public int isself;
    public int vcalltype;

    /**
     * Decodes a UTF-8 JSON payload. A missing key leaves 0 in an int field and an empty string in
     * hostid or uid. A JSONException is logged, and any fields not yet read keep their Java
     * defaults.
     */
    public SevenUserMuteMsgContent(byte[] data) {
        String s = null;
        try {
            s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {

        }

        try {
            JSONObject object = new JSONObject(s);
            // The shared BaseContent fields come from the same JSON object as the mute fields.
            this.readCommonDataFromJson(object);
            type = object.optInt("type");
            hostid = object.optString("hostid", "");
            uid = object.optString("uid", "");
            isself = object.optInt("isself");
            vcalltype = object.optInt("vcalltype");

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        // Builds the JSON from the shared fields plus the five mute fields and returns its UTF-8
        // bytes. If a JSONException occurs, it is logged and whatever was already put is still
        // encoded. The method returns null only when UTF-8 encoding throws.
        JSONObject json = new JSONObject();
        try {
            this.writeCommonDataToJson(json);
            json.put("type", type);
            json.put("hostid", hostid);
            json.put("uid", uid);
            json.put("isself", isself);
            json.put("vcalltype", vcalltype);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public String toString() {
        return "SevenUserMuteMsgContent{" +
                "type=" + type +
                ", hostid='" + hostid + '\'' +
                ", uid='" + uid + '\'' +
                ", isself=" + isself +
                ", vcalltype=" + vcalltype +
                '}';
    }

    /**
     * Android uses CREATOR to rebuild this content from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<SevenUserMuteMsgContent> CREATOR = new Parcelable.Creator<SevenUserMuteMsgContent>() {

        @Override
        public SevenUserMuteMsgContent createFromParcel(Parcel source) {
            return new SevenUserMuteMsgContent(source);
        }

        @Override
        public SevenUserMuteMsgContent[] newArray(int size) {
            return new SevenUserMuteMsgContent[size];
        }
    };

    /**
     * The write order must match the read order in the Parcel constructor exactly: common data,
     * type, hostid, uid, isself, vcalltype. Moving a field on one side shifts every field read
     * after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeCommonDataToParcel(dest);
        // The int fields are cast to Integer so the boxed ParcelUtils overload is chosen, matching
        // readIntFromParcel on the read side.
        ParcelUtils.writeToParcel(dest, (Integer) type);
        ParcelUtils.writeToParcel(dest, (String) hostid);
        ParcelUtils.writeToParcel(dest, (String) uid);
        ParcelUtils.writeToParcel(dest, (Integer) isself);
        ParcelUtils.writeToParcel(dest, (Integer) vcalltype);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; CREATOR calls this.
     */
    public SevenUserMuteMsgContent(Parcel source) {
        this.readCommonDataFromParcel(source);
        type = ParcelUtils.readIntFromParcel(source);
        hostid = ParcelUtils.readFromParcel(source);
        uid = ParcelUtils.readFromParcel(source);
        isself = ParcelUtils.readIntFromParcel(source);
        vcalltype = ParcelUtils.readIntFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int maxHistory) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1.0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHostid() {
        return hostid;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public int getIsself() {
        return isself;
    }

    public void setIsself(int isself) {
        this.isself = isself;
    }

    public int getVcalltype() {
        return vcalltype;
    }

    public void setVcalltype(int vcalltype) {
        this.vcalltype = vcalltype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
