/*
 * Carries a chat message content with a user's uid, name, logo, verify type and level, and
 * converts it both ways between JSON bytes and an Android Parcel. encode and the byte[]
 * constructor handle the JSON form, while writeToParcel and the Parcel constructor handle the
 * Parcel form. In both forms the base class's common data follows this class's own fields. The
 * getters and setters are used by the decoding paths, so each field is set in one place.
 */
package com.torrovex.lvvideo.chat.myvoice;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import app.live.chat.support.myvoice.StarJoinChatroomBeanCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:starjoinmsgcontent", flag = 3)
public class StarJoinChatroomBean extends BaseContent {
    public int verify_type;
    public String uid;
    public String logo;
    public String level;
    public String name;
    /**
     * Android unmarshals Parcelable objects through a public static CREATOR field, which here is
     * supplied by a separate creator class.
     */
    public static final Parcelable.Creator<StarJoinChatroomBean> CREATOR = new StarJoinChatroomBeanCreator();

    public StarJoinChatroomBean(String uid, int verifyType, String name, String logo, String level) {
        this.verify_type = verifyType;
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.level = level;
    }

    /**
     * Reads uid, name, logo, verify_type, level and then the common data, the same order
     * writeToParcel writes them. If either side is reordered, every later value lands in the wrong
     * field.
     */
    public StarJoinChatroomBean(Parcel p) {
        this.setUid(ParcelUtils.readFromParcel(p));
        this.setName(ParcelUtils.readFromParcel(p));
        this.setLogo(ParcelUtils.readFromParcel(p));
        this.setVerify_type(ParcelUtils.readIntFromParcel(p));
        this.setLevel(ParcelUtils.readFromParcel(p));
        this.readCommonDataFromParcel(p);
    }

    /**
     * Builds a JSON object with five keys plus the common data and returns its UTF-8 bytes. A
     * JSONException is only logged, so the keys put before the failure are still encoded.
     */
    public byte[] encode() {
        JSONObject data = new JSONObject();

        try {
            data.put("uid", this.uid);
            data.put("name", this.name);
            data.put("logo", this.logo);
            data.put("verify_type", this.verify_type);
            data.put("level", this.level);
            this.writeCommonDataToJson(data);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        String parseStr = data.toString();

        try {
            // UTF-8 is a charset every Java runtime must support, so the null return below is not
            // reached in practice.
            return parseStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The uid and verify_type keys are required, because getString and getInt throw on a missing key;
     * a missing level, logo or name is read as null. Fields after the failing one, including common
     * data, stay at their defaults. For example, without "uid" only level, logo and name get set.
     */
    public StarJoinChatroomBean(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            this.setLevel(json.optString("level", null));
            this.setLogo(json.optString("logo", null));
            this.setName(json.optString("name", null));
            this.setUid(json.getString("uid"));
            this.setVerify_type(json.getInt("verify_type"));
            this.readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    public int getVerify_type() {
        return this.verify_type;
    }

    public void setVerify_type(int verify_type) {
        this.verify_type = verify_type;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0.0 for any positive length and 1.0 for zero or negative. For example, 5 gives 0.0
     * and 0 gives 1.0.
     */
    public double probabilityOfShow(int messageLenth) {
        return messageLenth > 0?0.0D:1.0D;
    }

    /**
     * Uses the same rule as probabilityOfShow: a positive length gives 0.0, and anything else
     * gives 1.0.
     */
    public double probabilityOfSend(int messageLenth) {
        return messageLenth > 0?0.0D:1.0D;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.name);
        ParcelUtils.writeToParcel(dest, this.logo);
        // verify_type is boxed so it can go through the same helper as the strings. The read side
        // takes it back with readIntFromParcel.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.verify_type));
        ParcelUtils.writeToParcel(dest, this.level);
        this.writeCommonDataToParcel(dest);
    }

    public String toString() {
        // String fields are printed in quotes and verify_type without them. A null field prints as
        // null inside the quotes.
        return "StarJoinChatroomBean{uid=\'" + this.uid + '\'' + ", name=\'" + this.name + '\'' + ", logo=\'" + this.logo + '\'' + ", verify_type=" + this.verify_type + ", level=\'" + this.level + '\'' + '}';
    }
}
