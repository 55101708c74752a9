/*
 * Carries a mute or room-mode switch notice between room members as an instant message, in two
 * encodings. encode and the byte-array constructor convert it to and from UTF-8 JSON.
 * writeToParcel and the Parcel constructor do the same over a Parcel. Each method handles the
 * common base data first, then type, hostid, uid, isself and vcalltype. A field added to one side
 * of either pair must be added to the other.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.chat.seven.msg.parcel.creator.SevenUserMuteMsgContentCreator;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value string names this message type for the Rong IM library.
 */
@MessageTag(flag = 3, value = "app:sevenvallmutecontent")
public class SevenUserMuteMsgContent extends BaseContent {
    public int type; //开关类型：            /1:开启静音,2：关闭静音 3:多人房切成并屏，4：并屏切成多人房
    public String hostid;
    public String uid; //被操作的用户 如果type=3，则uid为空
    public int isself;//用于自己发消息本地展示, 1自己 2其他
    public int vcalltype;//0普通直播，3双人连麦，5多人房 7并屏

    public SevenUserMuteMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Do Nothing
        }

        // If the JSON cannot be parsed, the exception is logged and the fields keep their
        // defaults: 0 for the ints and null for the strings.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            readCommonDataFromJson(jsonObject);
            this.type = jsonObject.optInt("type");
            // optString with a "" default means a parsed message never leaves hostid or uid null,
            // even when the sender omitted them.
            this.hostid = jsonObject.optString("hostid", "");
            this.uid = jsonObject.optString("uid", "");
            this.isself = jsonObject.optInt("isself");
            this.vcalltype = jsonObject.optInt("vcalltype");
        } catch (JSONException ex) {
            Log.e("JSONException", ex.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            writeCommonDataToJson(jsonObject);
            jsonObject.put("type", type);
            // org.json drops a key whose value is null. A null hostid or uid is therefore left out
            // here and is read back as "" on the receiving side.
            jsonObject.put("hostid", hostid);
            jsonObject.put("uid", uid);
            jsonObject.put("isself", isself);
            jsonObject.put("vcalltype", vcalltype);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public double probabilityOfShow(int p) {
        return 1;
    }


    @Override
    public double probabilityOfSend(int p) {
        return 1;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public static final Parcelable.Creator<SevenUserMuteMsgContent> CREATOR = new SevenUserMuteMsgContentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in exactly this order. Reordering either side
        // shifts every later field.
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, hostid);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, isself);
        ParcelUtils.writeToParcel(dest, vcalltype);
    }

    public SevenUserMuteMsgContent(Parcel in) {
        readCommonDataFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        hostid = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        isself = ParcelUtils.readIntFromParcel(in);
        vcalltype = ParcelUtils.readIntFromParcel(in);
    }
}
