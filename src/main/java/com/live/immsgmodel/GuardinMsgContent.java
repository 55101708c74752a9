/*
 * Carries a guard notice tagged "app:newguardmsgcontent": host id, name, uid, avatar, sex, guard
 * minimum price, guard duration, anchor diamond and last contribute. encode turns the fields into
 * UTF-8 JSON, and the byte[] constructor parses it with strict getters, so every key is required.
 * writeToParcel and the Parcel constructor copy the fields in one fixed order, followed by the
 * base-class common data. Both probability methods return 1, so the notice is never filtered by
 * level.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:newguardmsgcontent", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GuardinMsgContent extends BaseContent {

    public String hostid;
    public String name;
    public String uid;
    public String avatar;
    public int guardMinPrice;
    public String sex;
    public long guardDuration;
    public int anchorDiamond;
    public int lastContribute;

    /**
     * Every received notice is shown, whatever the sender's level.
     */
    @Override
    public double probabilityOfShow(int senderLevel) {
        return 1d;
    }

    /**
     * Sent at full probability, whatever the level.
     */
    @Override
    public double probabilityOfSend(int level) {
        return 1d;
    }

    /**
     * Android calls this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<GuardinMsgContent> CREATOR = new Parcelable.Creator<GuardinMsgContent>() {

        @Override
        public GuardinMsgContent createFromParcel(Parcel source) {
            return new GuardinMsgContent(source);
        }

        @Override
        public GuardinMsgContent[] newArray(int size) {
            return new GuardinMsgContent[size];
        }
    };

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     *
     * @param in
     */
    public GuardinMsgContent(Parcel in) {

        // Reads must mirror writeToParcel's order. guardDuration is read as a long, matching its
        // long write.
        setHostid(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        setSex(ParcelUtils.readFromParcel(in));
        setGuardMinPrice(ParcelUtils.readIntFromParcel(in));
        setGuardDuration(ParcelUtils.readLongFromParcel(in));
        setAnchorDiamond(ParcelUtils.readIntFromParcel(in));
        setLastContribute(ParcelUtils.readIntFromParcel(in));
        // The base data comes last, just as writeToParcel writes it last.
        readCommonDataFromParcel(in);

    }

    public GuardinMsgContent(String hostid, String name, String uid, String avatar, String sex, int guardMinPrice,
                             long guardDuration, int anchorDiamond, int lastContribute) {
        this.setHostid(hostid);
        this.setName(name);
        this.setUid(uid);
        this.setAvatar(avatar);
        this.setSex(sex);
        this.setGuardMinPrice(guardMinPrice);
        this.setGuardDuration(guardDuration);
        this.setAnchorDiamond(anchorDiamond);
        this.setLastContribute(lastContribute);
    }

    public int describeContents() {

        return 0;
    }


    /**
     * This order is the contract with the Parcel constructor; change both together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.hostid);
        ParcelUtils.writeToParcel(dest, this.name);
        ParcelUtils.writeToParcel(dest, this.uid);
        ParcelUtils.writeToParcel(dest, this.avatar);
        ParcelUtils.writeToParcel(dest, this.sex);
        ParcelUtils.writeToParcel(dest, this.guardMinPrice);
        ParcelUtils.writeToParcel(dest, this.guardDuration);
        ParcelUtils.writeToParcel(dest, this.anchorDiamond);
        ParcelUtils.writeToParcel(dest, this.lastContribute);
        writeCommonDataToParcel(dest);//父类里序列化
    }

    public GuardinMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getString, getInt and getLong throw JSONException when a key is missing. Parsing
            // then stops at that key: later fields stay null or 0, readCommonDataFromJson is
            // skipped, and the exception is only printed.
            this.setHostid(jsonObj.getString("hostid"));
            this.setName(jsonObj.getString("name"));
            this.setUid(jsonObj.getString("uid"));
            this.setAvatar(jsonObj.getString("avatar"));
            this.setSex(jsonObj.getString("sex"));
            this.setGuardMinPrice(jsonObj.getInt("guardMinPrice"));
            this.setGuardDuration(jsonObj.getLong("guardDuration"));
            this.setAnchorDiamond(jsonObj.getInt("anchorDiamond"));
            this.setLastContribute(jsonObj.getInt("lastContribute"));

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // With org.json, putting a null value leaves the key out of the object.
            jsonObj.put("hostid", this.hostid);
            jsonObj.put("name", this.name);
            jsonObj.put("uid", this.uid);
            jsonObj.put("avatar", this.avatar);
            jsonObj.put("sex", this.sex);
            jsonObj.put("guardMinPrice", this.guardMinPrice);
            jsonObj.put("guardDuration", this.guardDuration);
            jsonObj.put("anchorDiamond", this.anchorDiamond);
            jsonObj.put("lastContribute", this.lastContribute);

            // The base class adds its common data to the same object after the guard fields.
            writeCommonDataToJson(jsonObj);//父类里序列化
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Only reached if UTF-8 encoding were unavailable.
            return null;
        }
    }

    public String getHostid() {
        return hostid;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getGuardMinPrice() {
        return guardMinPrice;
    }

    public void setGuardMinPrice(int guardMinPrice) {
        this.guardMinPrice = guardMinPrice;
    }

    public long getGuardDuration() {
        return guardDuration;
    }

    public void setGuardDuration(long guardDuration) {
        this.guardDuration = guardDuration;
    }

    public int getAnchorDiamond() {
        return anchorDiamond;
    }

    public void setAnchorDiamond(int anchorDiamond) {
        this.anchorDiamond = anchorDiamond;
    }

    public int getLastContribute() {
        return lastContribute;
    }

    public void setLastContribute(int lastContribute) {
        this.lastContribute = lastContribute;
    }
}
